/*
 * Service interface exposing MyBatis-Plus generic operations for heart_beat rows.
 */
package com.selrivik.socketservice.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.selrivik.socketservice.entity.HeartBeatEntity;

public interface HeartBeatService extends IService<HeartBeatEntity> {
}
