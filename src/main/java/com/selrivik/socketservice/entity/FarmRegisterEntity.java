/*
 * Row of farm_register holding a farm code and its status, with Lombok-generated accessors.
 */
package com.selrivik.socketservice.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("farm_register")
public class FarmRegisterEntity {
    private Integer farmCode;
    private Integer status;
}
