/*
 * Every ten seconds, two scheduled jobs scan each farm registered with status 0 and raise an alarm
 * when that farm has sent no heartbeat of a given cmd in the last 15 seconds. checkDeviceAble
 * watches cmd 1 and alarm2 watches cmd 2. Each then looks up alarm history of the matching type
 * that began in the last 10 minutes. Only if there is none does it load the farm's status-0 phone
 * numbers for that alarm type and hand them to SendWork. The two jobs share no fields and meet
 * only through the database tables they read.
 */
package com.selrivik.socketservice.timmertask;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.selrivik.socketservice.dao.AlarmHistoryDao;
import com.selrivik.socketservice.dao.FarmRegisterDao;
import com.selrivik.socketservice.dao.HeartBeatDao;
import com.selrivik.socketservice.dao.PhoneNumberDao;
import com.selrivik.socketservice.entity.AlarmHistoryEntity;
import com.selrivik.socketservice.entity.FarmRegisterEntity;
import com.selrivik.socketservice.entity.HeartBeatEntity;
import com.selrivik.socketservice.entity.PhoneNumberEntity;
import com.selrivik.socketservice.sendmassage.SendWork;
import com.selrivik.socketservice.service.AlarmHistoryService;
import com.selrivik.socketservice.service.HeartBeatService;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SendAlarmMassage {

    private static final Logger log = LoggerFactory.getLogger(SendAlarmMassage.class);

    @Autowired
    private HeartBeatService heartBeatService;

    @Autowired
    private HeartBeatDao heartBeatDao;

    @Autowired
    private FarmRegisterDao farmRegisterDao;

    @Autowired
    private AlarmHistoryDao alarmHistoryDao;

    @Autowired
    private AlarmHistoryService alarmHistoryService;

    @Autowired
    private SendWork sendWork;

    @Autowired
    private PhoneNumberDao phoneNumberDao;

    /**
     * This is a Spring six-field cron that fires at seconds 0, 10, 20 and so on of each minute.
     * The 15 second look-back is longer than the 10 second period, so consecutive runs' windows
     * overlap by 5 seconds, and a farm uploading cmd 1 every 10 seconds always has at least one
     * row in the window. An exception from any query or send ends the loop for this run, leaving
     * later farms unchecked until the next tick.
     */
    @Scheduled(cron = "0/10 * * * * ?") // 10秒
    public void checkDeviceAble() throws Exception {
        //获取所有的正常的牧场信息
        LambdaQueryWrapper<FarmRegisterEntity> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Only the farm code column is fetched, so selectObjs yields that single value per row.
        lambdaQueryWrapper.select(FarmRegisterEntity::getFarmCode);
        lambdaQueryWrapper.eq(FarmRegisterEntity::getStatus, 0);
        // The cast assumes the farm code column maps to Integer; any other type throws
        // ClassCastException here. An empty result simply skips the loop.
        List<Integer> Farmcodes = farmRegisterDao.selectObjs(lambdaQueryWrapper).stream().map(o -> (Integer) o).collect(Collectors.toList());
        System.out.println("牧场列表" + Farmcodes);

        //检测哪个牧场最近15秒没有cmd=1的上传记录
        for (Integer farmCode : Farmcodes) {
            Date now = new Date();//当前时间
            // 15 * 1000 = 15000 ms, so a run at second 30 of a minute checks rows created from
            // second 15 to second 30.
            Date settingTimesBefore = new Date(now.getTime() - 15 * 1000);//时间的前15秒

            LambdaQueryWrapper<HeartBeatEntity> wrapper1 = Wrappers.lambdaQuery();
            wrapper1.eq(HeartBeatEntity::getCmd, 1);
            wrapper1.eq(HeartBeatEntity::getFarmCode, farmCode);
            wrapper1.between(HeartBeatEntity::getCreateTime, settingTimesBefore, now);//15秒内的数据
            List<HeartBeatEntity> heartBeatEntities = heartBeatDao.selectList(wrapper1);
            // Any single cmd 1 row inside the window counts as healthy; only a completely empty
            // window leads on to the alarm check.
            if (heartBeatEntities.size() == 0) {
                System.out.println("有异常---物数据上传--判断最近十分钟是否已经报警");
                Date now1 = new Date();//当前时间
                // 10 * 60 * 1000 = 600000 ms. The start is measured from the heartbeat check's
                // now, while the end is now1, taken a few milliseconds later.
                Date settingTimesBefore1 = new Date(now.getTime() - 10 * 60 * 1000);//时间的前10分钟

                LambdaQueryWrapper<AlarmHistoryEntity> wrapper11 = Wrappers.lambdaQuery();
                wrapper11.eq(AlarmHistoryEntity::getAlarmType, 1);//1-- 物数据上传停止
                wrapper11.eq(AlarmHistoryEntity::getFarmCode, farmCode);
                wrapper11.between(AlarmHistoryEntity::getBeginTime, settingTimesBefore1, now1);//10分钟内的数据
                List<AlarmHistoryEntity> alarmHistoryEntities = alarmHistoryDao.selectList(wrapper11);
                // Repeat alarms are suppressed only when an alarm history row of type 1 for this
                // farm began within the window; SendWork stores such a row.
                if (alarmHistoryEntities.size() == 0) {
                    System.out.println("有异常而且最近十分钟没有报警-----》报警");
                    LambdaQueryWrapper<PhoneNumberEntity> lambdaQueryWrapper1 = new LambdaQueryWrapper<>();
                    // Only status-0 numbers registered for this farm and alarm type 1 are
                    // selected; send is still called when this list is empty.
                    lambdaQueryWrapper1.eq(PhoneNumberEntity::getStatus, 0);
                    lambdaQueryWrapper1.eq(PhoneNumberEntity::getFarmCode, farmCode);
                    lambdaQueryWrapper1.eq(PhoneNumberEntity::getAlarmType, 1);
                    List<PhoneNumberEntity> collect = phoneNumberDao.selectList(lambdaQueryWrapper1);
                    System.out.println("报警结束--存储历史报警信息**通知号码="+collect);
                    sendWork.send("1", collect);
                } else {
                    System.out.println("有故障但是十分钟内已经报警过了");
                }
            } else {
                System.out.println("一切正常");
            }
        }
    }

    /**
     * This job follows the same flow as checkDeviceAble but for cmd 2 heartbeats, type 2 alarm
     * history and type 2 phone numbers, delivered through send2. It runs on the same cron
     * independently, so one farm can trigger both alarms in the same tick.
     */
    @Scheduled(cron = "0/10 * * * * ?")
    public void alarm2() throws Exception {
        //获取所有的正常的牧场信息
        LambdaQueryWrapper<FarmRegisterEntity> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.select(FarmRegisterEntity::getFarmCode);
        lambdaQueryWrapper.eq(FarmRegisterEntity::getStatus, 0);
        List<Integer> Farmcodes = farmRegisterDao.selectObjs(lambdaQueryWrapper).stream().map(o -> (Integer) o).collect(Collectors.toList());
        System.out.println("牧场列表" + Farmcodes);

        //检测哪个牧场最近15秒没有cmd=2的上传记录
        for (Integer farmCode : Farmcodes) {
            Date now = new Date();//当前时间
            Date settingTimesBefore = new Date(now.getTime() - 15 * 1000);//时间的前15秒

            LambdaQueryWrapper<HeartBeatEntity> wrapper1 = Wrappers.lambdaQuery();
            // Only cmd 2 rows count here, so cmd 1 uploads do not keep this alarm quiet.
            wrapper1.eq(HeartBeatEntity::getCmd, 2);
            wrapper1.eq(HeartBeatEntity::getFarmCode, farmCode);
            wrapper1.between(HeartBeatEntity::getCreateTime, settingTimesBefore, now);//15秒内的数据
            List<HeartBeatEntity> heartBeatEntities = heartBeatDao.selectList(wrapper1);
            if (heartBeatEntities.size() == 0) {
                System.out.println("222有异常---物数据上传--判断最近十分钟是否已经报警");
                Date now1 = new Date();//当前时间
                Date settingTimesBefore1 = new Date(now.getTime() - 10 * 60 * 1000);//时间的前10分钟

                LambdaQueryWrapper<AlarmHistoryEntity> wrapper11 = Wrappers.lambdaQuery();
                // Suppression reads only type 2 history, so a recent type 1 alarm for the same
                // farm does not hold this one back.
                wrapper11.eq(AlarmHistoryEntity::getAlarmType, 2);
                wrapper11.eq(AlarmHistoryEntity::getFarmCode, farmCode);
                wrapper11.between(AlarmHistoryEntity::getBeginTime, settingTimesBefore1, now1);//10分钟内的数据
                List<AlarmHistoryEntity> alarmHistoryEntities = alarmHistoryDao.selectList(wrapper11);
                if (alarmHistoryEntities.size() == 0) {
                    System.out.println("222有异常而且最近十分钟没有报警-----》报警");
                    LambdaQueryWrapper<PhoneNumberEntity> lambdaQueryWrapper1 = new LambdaQueryWrapper<>();
                    lambdaQueryWrapper1.eq(PhoneNumberEntity::getStatus, 0);
                    lambdaQueryWrapper1.eq(PhoneNumberEntity::getFarmCode, farmCode);
                    lambdaQueryWrapper1.eq(PhoneNumberEntity::getAlarmType, 2);
                    List<PhoneNumberEntity> collect = phoneNumberDao.selectList(lambdaQueryWrapper1);
                    System.out.println("222报警结束--存储历史报警信息**通知号码="+collect);
                    // send2 receives the type 2 recipient list, and an empty list is still passed
                    // through.
                    sendWork.send2("1", collect);
                } else {
                    System.out.println("222有故障但是十分钟内已经报警过了");
                }
            } else {
                System.out.println("222一切正常");
            }
        }
    }
}
