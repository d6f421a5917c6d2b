/*
 * Signs and reads HS256 tokens with a key decoded from Base64 text; a token made by createJWT
 * parses back to claims only with the same secret.
 */
package com.raldalix.apigateway.util;

import com.raldalix.common.util.UUIDUtil;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Map;

import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

/**
 * JWT生成与解析
 */
public class JwtHelper {

	/**
	 * 解析token，签名校验不通过时返回null
	 */
	public static Claims parseJWT(String jsonWebToken, String base64Secret) {
		try {
			// Any exception from parsing, not only a bad signature, is caught and turned into
			// null, so callers cannot tell the causes apart.
			return Jwts.parser()
					.setSigningKey(DatatypeConverter.parseBase64Binary(base64Secret))
					.parseClaimsJws(jsonWebToken).getBody();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 生成token：用户信息放入user，签发者为appId；appSecret只用于登录校验，不写入token
	 */
	public static String createJWT(Map<String, Object> user, String appId, String appSecret, String base64Secret) {
		SignatureAlgorithm signatureAlgorithm = SignatureAlgorithm.HS256;
		byte[] apiKeySecretBytes = DatatypeConverter.parseBase64Binary(base64Secret);
		SecretKeySpec signingKey = new SecretKeySpec(apiKeySecretBytes, signatureAlgorithm.getJcaName());
		// A random id for each token makes two tokens for the same user and app differ; no
		// expiration is set, so the token carries no exp claim.
		return Jwts.builder().setHeaderParam("typ", "JWT")
				.setId(UUIDUtil.randomUUID())
				.claim("user", user)
				.setIssuer(appId)
				.signWith(signatureAlgorithm, signingKey)
				.compact();
	}
}
