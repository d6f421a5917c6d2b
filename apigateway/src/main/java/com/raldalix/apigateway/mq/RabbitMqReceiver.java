/*
 * Takes string messages from the push-apigateway queue and hands each one to PushRestApi.push,
 * logging before and after the push.
 */
package com.raldalix.apigateway.mq;

import com.raldalix.apigateway.service.restapi.PushRestApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

// 监听 "push-apigateway" 队列
@Component
@RabbitListener(queues = "push-apigateway")
public class RabbitMqReceiver {

    private Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private PushRestApi pushRestApi;

    /**
     * Any exception from the push is logged and swallowed, so nothing propagates to the listener
     * container. A failed push shows up only in the log and the printed stack trace.
     */
    @RabbitHandler
    public void process(String content) {
        try{
            log.info("======进入消息队列，开始推送======");
            pushRestApi.push(content);
            log.info("======进入消息队列，推送完成======");
        }catch (Exception e){
            log.error("消息队列发送推送异常："+e.getLocalizedMessage());
            e.printStackTrace();
        }

    }
}
