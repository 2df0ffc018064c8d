package com.jzt.wotu.mq.kafka.core.vo;

import lombok.Data;

/**
 * Stand-in for the message library's key: the scene and unique key of one message.
 */
@Data
public class DefaultKafkaJsonKey {
    private String scene;
    private String uniqueKey;
}
