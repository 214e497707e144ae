/*
 * MyBatis-Plus mapper giving generic CRUD over phone_number rows.
 */
package com.selrivik.socketservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.socketservice.entity.PhoneNumberEntity;

public interface PhoneNumberDao extends BaseMapper<PhoneNumberEntity> {
}
