/*
 * Sends a string with routing key push-apigateway, the queue name RabbitMqReceiver listens on. The
 * payload is also printed to standard output.
 */
package com.raldalix.apigateway.mq;

import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RabbitMqSender {
    @Autowired
    private AmqpTemplate rabbitTemplate;

    public void send(String content) {
        System.out.println("Sender : " + content);
        this.rabbitTemplate.convertAndSend("push-apigateway", content);
    }
}
