/*
 * Builds a device deregistration message: handle() copies userId, userName and deviceId into an
 * ordered map and derives a checksum from that map. The three identity fields are marked not to be
 * serialized by fastjson, so the serialized form carries msgType, data and checksum. getData() and
 * getChecksum() return null until handle() has run.
 */
package com.raldalix.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本地消息服务注销设备消息
 *
 */
public class DeRegisterDeviceModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	@JSONField(serialize = false)
	private String userId;

	@JSONField(serialize = false)
	private String userName;

	@JSONField(serialize = false)
	private String deviceId;

	/**
	 * Fixed message type with no setter; it is part of the checksum input, so changing it changes
	 * every checksum.
	 */
	private String msgType = "deRegisterDevice";

	private Map<String, Object> data;

	private String checksum;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMsgType() {
		return msgType;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public String getChecksum() {
		return checksum;
	}

	@Override
	public void handle() throws Exception {
		// LinkedHashMap keeps insertion order, so toString() gives {userId=..., userName=...,
		// deviceId=...} in that order; the checksum depends on that exact text, and null fields
		// appear as "null".
		Map<String, Object> node = new LinkedHashMap<String, Object>();
		node.put("userId", userId);
		node.put("userName", userName);
		node.put("deviceId", deviceId);
		data = node;
		// 创建MD5
		MessageDigest md5 = MessageDigest
				.getInstance("MD5");
		Base64.Encoder base64en = Base64.getEncoder();
		String beforeMd = "1.0bpm" + msgType + node.toString() + "YOUR_APP_SECRET";
		// MD5 yields 16 bytes, which Base64 encodes as 24 characters ending in "=="; encoding the
		// text as UTF-8 keeps non-ASCII names consistent.
		String afterMd = base64en.encodeToString(md5.digest(beforeMd.getBytes("UTF-8")));
		checksum = afterMd;

	}
}
