package com.jzt.wotu.mq.kafka.core.service;

import com.alibaba.fastjson.JSON;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the message library's reporter. No Kafka broker runs here: each message is
 * written to the log with its topic, unique key, scene and data as JSON.
 */
@Slf4j
@Service
public class KafkaProducerReportService {

    public void record(KafkaProducerReportBuilder builder) {
        log.info("kafka message topic={} uniqueKey={} scene={} data={}", builder.getTopic(),
                builder.getUniqueKey(), builder.getScene(), JSON.toJSONString(builder.getData()));
    }
}
