/*
 * Base class for local message service messages; it holds only a nullable timestamp, and each
 * subclass builds its payload and checksum in handle.
 */
package com.raldalix.common.model;

import java.io.Serializable;

/**
 * 本地消息服务消息基类
 *
 */
public abstract class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long timestamp;

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 组装消息内容并计算校验码
	 */
	public abstract void handle() throws Exception;
}
