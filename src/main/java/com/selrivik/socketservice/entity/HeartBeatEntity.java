/*
 * Row of heart_beat holding a farm code, a cmd value and a creation time, with Lombok-generated
 * accessors.
 */
package com.selrivik.socketservice.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import java.util.Date;
import lombok.Data;

@Data
@TableName("heart_beat")
public class HeartBeatEntity {
    private Integer farmCode;
    private Integer cmd;
    private Date createTime;
}
