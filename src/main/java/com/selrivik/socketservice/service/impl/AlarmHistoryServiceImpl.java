/*
 * Spring service backing AlarmHistoryService with MyBatis-Plus's ServiceImpl, which runs each
 * operation on AlarmHistoryDao; SendWork calls its save to record alarms.
 */
package com.selrivik.socketservice.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.selrivik.socketservice.dao.AlarmHistoryDao;
import com.selrivik.socketservice.entity.AlarmHistoryEntity;
import com.selrivik.socketservice.service.AlarmHistoryService;
import org.springframework.stereotype.Service;

@Service
public class AlarmHistoryServiceImpl extends ServiceImpl<AlarmHistoryDao, AlarmHistoryEntity> implements AlarmHistoryService {
}
