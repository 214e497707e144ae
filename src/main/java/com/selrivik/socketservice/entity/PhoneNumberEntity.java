/*
 * Row of phone_number binding a number to a farm and an alarm type with a status; Lombok generates
 * accessors.
 */
package com.selrivik.socketservice.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("phone_number")
public class PhoneNumberEntity {
    private Integer farmCode;
    private Integer alarmType;
    private Integer status;
    private String phoneNumber;
}
