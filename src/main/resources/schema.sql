CREATE TABLE IF NOT EXISTS farm_register (farm_code INT, status INT);
CREATE TABLE IF NOT EXISTS heart_beat (farm_code INT, cmd INT, create_time DATETIME);
CREATE TABLE IF NOT EXISTS alarm_history (farm_code INT, alarm_type INT, begin_time DATETIME);
CREATE TABLE IF NOT EXISTS phone_number (farm_code INT, alarm_type INT, status INT, phone_number VARCHAR(32));
