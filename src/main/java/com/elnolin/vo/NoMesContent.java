/*
 * Wraps a pushed message as a type code plus its body, a JSON string.
 */
package com.elnolin.vo;

import java.io.Serializable;

/**
 * MQTT 推送的消息：type 为 MqttConstants 中的类型，content 为该类型消息的 JSON（GetNoMsg 或 CancelNoMsg）。
 */
public class NoMesContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer type;

	/**
	 * Must be parsed into the class that matches type before use.
	 */
	private String content;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
