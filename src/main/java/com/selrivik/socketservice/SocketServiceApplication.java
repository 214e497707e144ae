/*
 * Boots the Spring application, turns on scheduled tasks and registers the MyBatis mapper
 * interfaces in the dao package as beans.
 */
package com.selrivik.socketservice;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
@MapperScan("com.selrivik.socketservice.dao")
public class SocketServiceApplication {

    public static void main(String[] args) {
        SpringApplication.run(SocketServiceApplication.class, args);
    }
}
