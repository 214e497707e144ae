/*
 * Starts the whole application on an in-memory H2 database in MySQL mode and points sms.url at a
 * local HTTP server that records each query string. Each test seeds rows with JdbcTemplate, calls
 * SendAlarmMassage directly, and then compares the recorded queries and the stored alarm types.
 * Every test runs in a transaction that is rolled back, and the recorded list is cleared before
 * each one.
 */
package com.selrivik.socketservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selrivik.socketservice.timmertask.SendAlarmMassage;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test;MODE=MySQL")
@Transactional
class SendAlarmMassageTest {

    /**
     * Synchronized because the gateway handler adds entries on the HTTP server's threads while
     * assertions read them on the test thread.
     */
    static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    static HttpServer gateway;

    @Autowired
    private SendAlarmMassage sendAlarmMassage;

    @Autowired
    private JdbcTemplate jdbc;

    @DynamicPropertySource
    static void smsUrl(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the system pick a free port, which is read back when sms.url is built.
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/sms", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            sent.add(query);
            // A query containing phone=down gets 500 and any other gets 200, so a test can force a
            // failed send.
            exchange.sendResponseHeaders(query.contains("phone=down") ? 500 : 200, -1);
            exchange.close();
        });
        gateway.start();
        // Registering the property here means the application context is built with the gateway's
        // real port.
        registry.add("sms.url", () -> "http://127.0.0.1:" + gateway.getAddress().getPort() + "/sms");
    }

    @BeforeEach
    void clear() {
        sent.clear();
    }

    void farm(int farmCode, int status) {
        jdbc.update("INSERT INTO farm_register VALUES (?, ?)", farmCode, status);
    }

    void phone(int farmCode, int alarmType, int status, String number) {
        jdbc.update("INSERT INTO phone_number VALUES (?, ?, ?, ?)", farmCode, alarmType, status, number);
    }

    /**
     * Serves heart_beat and alarm_history alike, inserting farm code, a type and a time secondsAgo
     * seconds before now; 300 gives five minutes back.
     */
    void at(String table, int farmCode, int type, long secondsAgo) {
        jdbc.update("INSERT INTO " + table + " VALUES (?, ?, ?)", farmCode, type,
                new Timestamp(System.currentTimeMillis() - secondsAgo * 1000));
    }

    List<Integer> alarmTypes() {
        return jdbc.queryForList("SELECT alarm_type FROM alarm_history WHERE farm_code = 7", Integer.class);
    }

    @Test
    void checkDeviceAbleTextsType1NumbersAndStoresAlarm() throws Exception {
        farm(7, 0);
        phone(7, 1, 0, "111");
        phone(7, 1, 0, "112");
        sendAlarmMassage.checkDeviceAble();
        assertEquals(List.of("phone=111&farm=7&type=1&code=1", "phone=112&farm=7&type=1&code=1"), sent);
        assertEquals(List.of(1), alarmTypes());
    }

    @Test
    void alarm2TextsType2NumbersAndStoresAlarm() throws Exception {
        farm(7, 0);
        phone(7, 2, 0, "221");
        phone(7, 2, 0, "222");
        sendAlarmMassage.alarm2();
        assertEquals(List.of("phone=221&farm=7&type=2&code=1", "phone=222&farm=7&type=2&code=1"), sent);
        assertEquals(List.of(2), alarmTypes());
    }

    @Test
    void onlyAHeartbeatOfTheSameCmdStopsTheAlarm() throws Exception {
        farm(7, 0);
        phone(7, 1, 0, "111");
        phone(7, 2, 0, "221");
        // A three-second-old heartbeat with cmd 1 is expected to suppress only the type-1 text, so
        // only 221 is texted.
        at("heart_beat", 7, 1, 3);
        sendAlarmMassage.checkDeviceAble();
        sendAlarmMassage.alarm2();
        assertEquals(List.of("phone=221&farm=7&type=2&code=1"), sent);
    }

    @Test
    void onlyActiveFarmsAndActiveNumbersOfTheTypeAreTexted() throws Exception {
        farm(7, 0);
        farm(8, 1);
        phone(7, 1, 0, "111");
        phone(7, 1, 1, "113");
        phone(7, 2, 0, "221");
        phone(8, 1, 0, "811");
        // Number 113 has status 1, farm 8 has status 1, and 221 is type 2, so only 111 is
        // expected.
        sendAlarmMassage.checkDeviceAble();
        assertEquals(List.of("phone=111&farm=7&type=1&code=1"), sent);
    }

    @Test
    void anAlarmWithinTenMinutesHoldsTheNextBack() throws Exception {
        farm(7, 0);
        farm(8, 0);
        phone(7, 1, 0, "111");
        phone(8, 1, 0, "811");
        // Farm 7's last alarm is 5 minutes old and farm 8's is 11, so only farm 8 is expected to
        // be texted.
        at("alarm_history", 7, 1, 5 * 60);
        at("alarm_history", 8, 1, 11 * 60);
        sendAlarmMassage.checkDeviceAble();
        assertEquals(List.of("phone=811&farm=8&type=1&code=1"), sent);
    }

    @Test
    void noNumbersSendsAndStoresNothing() throws Exception {
        farm(7, 0);
        sendAlarmMassage.checkDeviceAble();
        assertEquals(List.of(), sent);
        assertEquals(List.of(), alarmTypes());
    }

    @Test
    void aFailedSendThrowsAndStoresNothing() {
        farm(7, 0);
        phone(7, 1, 0, "down");
        // The gateway's 500 must surface as an IOException and leave alarm_history empty.
        assertThrows(IOException.class, sendAlarmMassage::checkDeviceAble);
        assertEquals(List.of(), alarmTypes());
    }
}
