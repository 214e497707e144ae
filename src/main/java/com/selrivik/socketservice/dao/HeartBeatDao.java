/*
 * MyBatis-Plus mapper giving generic CRUD over heart_beat rows.
 */
package com.selrivik.socketservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.socketservice.entity.HeartBeatEntity;

public interface HeartBeatDao extends BaseMapper<HeartBeatEntity> {
}
