/*
 * send and send2 differ only in the alarm type, 1 or 2, that they pass to sendAlarm. sendAlarm
 * issues one blocking GET per number and stores a single history row only after every request has
 * answered 200. A non-200 status ends the loop with an IOException, so later numbers are not
 * texted and nothing is stored, while numbers texted before it have already gone out.
 */
package com.selrivik.socketservice.sendmassage;

import com.selrivik.socketservice.entity.AlarmHistoryEntity;
import com.selrivik.socketservice.entity.PhoneNumberEntity;
import com.selrivik.socketservice.service.AlarmHistoryService;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Texts an alarm to each number through the SMS gateway at sms.url, then stores it in alarm_history.
 */
@Component
public class SendWork {

    /**
     * Built once and reused for every request this bean sends.
     */
    private final HttpClient httpClient = HttpClient.newHttpClient();

    @Value("${sms.url}")
    private String smsUrl;

    @Autowired
    private AlarmHistoryService alarmHistoryService;

    public void send(String code, List<PhoneNumberEntity> phoneNumbers) throws Exception {
        sendAlarm(code, 1, phoneNumbers);
    }

    public void send2(String code, List<PhoneNumberEntity> phoneNumbers) throws Exception {
        sendAlarm(code, 2, phoneNumbers);
    }

    private void sendAlarm(String code, int alarmType, List<PhoneNumberEntity> phoneNumbers) throws Exception {
        // Returning here sends and stores nothing for an empty list, and keeps get(0) below from
        // failing.
        if (phoneNumbers.isEmpty()) {
            return;
        }
        for (PhoneNumberEntity phoneNumber : phoneNumbers) {
            // Phone and code are URL-encoded and the rest are numbers; number 111, farm 7, type 1
            // and code 1 give phone=111&farm=7&type=1&code=1.
            String query = "phone=" + URLEncoder.encode(phoneNumber.getPhoneNumber(), StandardCharsets.UTF_8)
                    + "&farm=" + phoneNumber.getFarmCode() + "&type=" + alarmType
                    + "&code=" + URLEncoder.encode(code, StandardCharsets.UTF_8);
            HttpRequest request = HttpRequest.newBuilder(URI.create(smsUrl + "?" + query)).build();
            int status = httpClient.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
            if (status != 200) {
                throw new IOException("短信发送失败 " + status + " " + phoneNumber.getPhoneNumber());
            }
        }
        AlarmHistoryEntity alarmHistory = new AlarmHistoryEntity();
        // The row takes the first entry's farm, so the list should hold numbers of one farm.
        alarmHistory.setFarmCode(phoneNumbers.get(0).getFarmCode());
        alarmHistory.setAlarmType(alarmType);
        alarmHistory.setBeginTime(new Date());
        alarmHistoryService.save(alarmHistory);
    }
}
