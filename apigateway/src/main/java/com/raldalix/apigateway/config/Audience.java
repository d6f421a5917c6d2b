/*
 * Spring-bound holder of the token signing secret.
 */
package com.raldalix.apigateway.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * JWT签名配置（audience.*）
 */
@Component
@ConfigurationProperties(prefix = "audience")
public class Audience {

	/**
	 * Bound from the audience.base64Secret property and null until set; JwtHelper takes Base64
	 * text of this kind and decodes it into the HMAC key.
	 */
	private String base64Secret;

	public String getBase64Secret() {
		return base64Secret;
	}

	public void setBase64Secret(String base64Secret) {
		this.base64Secret = base64Secret;
	}
}
