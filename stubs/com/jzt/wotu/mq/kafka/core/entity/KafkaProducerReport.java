package com.jzt.wotu.mq.kafka.core.entity;

import com.jzt.wotu.mq.kafka.core.service.KafkaProducerReportBuilder;

/**
 * Stand-in for the message library's report: the entry point of the builder that the services fill.
 */
public class KafkaProducerReport {

    public static <K> KafkaProducerReportBuilder createBuilder() {
        return new KafkaProducerReportBuilder();
    }
}
