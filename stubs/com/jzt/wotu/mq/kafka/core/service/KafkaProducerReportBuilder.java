package com.jzt.wotu.mq.kafka.core.service;

import lombok.Getter;

/**
 * Stand-in for the message library's builder: holds one message until it is recorded.
 */
@Getter
public class KafkaProducerReportBuilder {
    private String scene;
    private String producerBean;
    private String uniqueKey;
    private String topic;
    private Object key;
    private Object data;

    public KafkaProducerReportBuilder setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public KafkaProducerReportBuilder setProducerBean(String producerBean) {
        this.producerBean = producerBean;
        return this;
    }

    public KafkaProducerReportBuilder setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
        return this;
    }

    public KafkaProducerReportBuilder setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public KafkaProducerReportBuilder setKey(Object key) {
        this.key = key;
        return this;
    }

    public KafkaProducerReportBuilder setData(Object data) {
        this.data = data;
        return this;
    }
}
