/*
 * Spring service backing HeartBeatService through MyBatis-Plus's ServiceImpl, which runs each
 * generic operation on the HeartBeatDao mapper for heart_beat rows.
 */
package com.selrivik.socketservice.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.selrivik.socketservice.dao.HeartBeatDao;
import com.selrivik.socketservice.entity.HeartBeatEntity;
import com.selrivik.socketservice.service.HeartBeatService;
import org.springframework.stereotype.Service;

@Service
public class HeartBeatServiceImpl extends ServiceImpl<HeartBeatDao, HeartBeatEntity> implements HeartBeatService {
}
