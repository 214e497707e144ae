/*
 * MyBatis-Plus mapper giving generic CRUD over alarm_history rows.
 */
package com.selrivik.socketservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.socketservice.entity.AlarmHistoryEntity;

public interface AlarmHistoryDao extends BaseMapper<AlarmHistoryEntity> {
}
