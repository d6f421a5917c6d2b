/*
 * Starts the gateway as a Spring Boot application with Zuul routing, Feign clients, servlet
 * component scanning and MyBatis mappers from the mapper package. It also adds three beans: the
 * access token filter, a load-balanced RestTemplate and the push queue.
 */
package com.raldalix.apigateway;

import com.raldalix.apigateway.filter.AccessTokenFilter;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.amqp.core.Queue;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.cloud.netflix.feign.EnableFeignClients;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

/**
 * API网关启动类
 */
@SpringBootApplication
@EnableZuulProxy
@EnableFeignClients
@ServletComponentScan
@MapperScan("com.raldalix.apigateway.mapper")
public class ApiGatewayApplication {

	public static void main(String[] args) {
		SpringApplication.run(ApiGatewayApplication.class, args);
	}

	// 服务令牌过滤器
	@Bean
	public AccessTokenFilter accessTokenFilter() {
		return new AccessTokenFilter();
	}

	// 按服务名调用（base-push）
	@Bean
	@LoadBalanced
	public RestTemplate restTemplate() {
		return new RestTemplate();
	}

	// 推送消息队列
	@Bean
	public Queue pushQueue() {
		// A Queue built from a name alone is durable, non-exclusive and not auto-deleted.
		return new Queue("push-apigateway");
	}
}
