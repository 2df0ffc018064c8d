package com.jzt.wotu.mq.kafka.core.service;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * Stand-in for the message library's builder: holds one message until it is recorded.
 */
@Getter
@Setter
@Accessors(chain = true)
public class KafkaProducerReportBuilder {
    private String scene;
    private String producerBean;
    private String uniqueKey;
    private String topic;
    private Object key;
    private Object data;
}
