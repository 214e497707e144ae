/*
 * Row of alarm_history recording a farm code, an alarm type and a start time; Lombok's @Data
 * generates accessors.
 */
package com.selrivik.socketservice.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import java.util.Date;
import lombok.Data;

@Data
@TableName("alarm_history")
public class AlarmHistoryEntity {
    private Integer farmCode;
    private Integer alarmType;
    private Date beginTime;
}
