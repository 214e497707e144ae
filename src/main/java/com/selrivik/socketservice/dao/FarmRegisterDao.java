/*
 * MyBatis-Plus mapper giving generic CRUD over farm_register rows.
 */
package com.selrivik.socketservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.socketservice.entity.FarmRegisterEntity;

public interface FarmRegisterDao extends BaseMapper<FarmRegisterEntity> {
}
