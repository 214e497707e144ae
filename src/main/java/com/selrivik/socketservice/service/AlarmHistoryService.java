/*
 * Service interface exposing MyBatis-Plus generic operations, such as save, for alarm history
 * rows.
 */
package com.selrivik.socketservice.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.selrivik.socketservice.entity.AlarmHistoryEntity;

public interface AlarmHistoryService extends IService<AlarmHistoryEntity> {
}
