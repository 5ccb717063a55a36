/*
 * Carries a cancel request as a serializable bean with taskId, queueId, entityId and mac, all as
 * received.
 */
package com.elnolin.vo;

import java.io.Serializable;

/**
 * MQTT 推送的取消排队请求。
 */
public class CancelNoMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id of the task that the result is reported against.
	 */
	private String taskId;

	/**
	 * The queue entry that the request asks to cancel.
	 */
	private String queueId;

	private String entityId;

	private String mac;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getQueueId() {
		return queueId;
	}

	public void setQueueId(String queueId) {
		this.queueId = queueId;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
