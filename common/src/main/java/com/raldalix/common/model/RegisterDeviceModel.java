/*
 * Describes one device registration: callers set the device and user fields, then call handle,
 * which copies them into the data map and computes the checksum that the getters expose with
 * msgType.
 */
package com.raldalix.common.model;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本地消息服务注册设备消息
 *
 */
public class RegisterDeviceModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String appVersion;

	private String deviceId;

	private String deviceName;

	private String deviceType;

	private String deviceToken;

	private String osType;

	private String osVersion;

	private String phoneModel;

	private String userId;

	private String userName;

	/**
	 * Has no setter, so every message of this class carries registerDevice.
	 */
	private String msgType = "registerDevice";

	private Map<String, Object> data;

	private String checksum;

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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
		// LinkedHashMap keeps insertion order, which fixes the text of node.toString() and so the
		// checksum; reordering these puts changes every checksum.
		Map<String, Object> node = new LinkedHashMap<String, Object>();
		node.put("userId", userId);
		node.put("userName", userName);
		node.put("deviceId", deviceId);
		node.put("deviceName", deviceName);
		node.put("deviceType", deviceType);
		node.put("deviceToken", deviceToken);
		node.put("osType", osType);
		node.put("osVersion", osVersion);
		node.put("phoneModel", phoneModel);
		node.put("appVersion", appVersion);
		// data and checksum stay null until handle runs, and setter changes made after it show up
		// only when it runs again.
		data = node;
		// 创建MD5
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// Unset fields appear as null in the map text; a message with only userId a0002 hashes
		// text containing {userId=a0002, userName=null, and so on.
		String beforeMd = "1.0bpm" + msgType + node.toString() + "YOUR_APP_SECRET";
		// The 16-byte digest becomes a 24-character Base64 checksum; getInstance and getBytes
		// throw checked exceptions, hence handle declares throws Exception.
		checksum = Base64.getEncoder().encodeToString(md5.digest(beforeMd.getBytes("UTF-8")));
	}
}
