/*
 * Carries a task outcome as a serializable bean with entityId, taskId, mac and a status.
 */
package com.elnolin.vo;

import java.io.Serializable;

/**
 * 通过 MQTT 回传给云端的任务处理结果。
 */
public class MesSendVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The status field holds one of these two codes, 1 for success and 2 for failure.
	 */
	public static final Short STATUS_SUCESS = 1;

	public static final Short STATUS_FAILED = 2;

	private String entityId;

	private String taskId;

	private String mac;

	/**
	 * A Short, so it stays null until a code is set.
	 */
	private Short status;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
}
