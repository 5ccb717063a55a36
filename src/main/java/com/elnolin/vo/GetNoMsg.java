/*
 * Serializable bean carrying six values (a task id, a short source code, an entity id, a phone
 * number, a people count and a mac string) through plain getters and setters with no validation or
 * derived state.
 */
package com.elnolin.vo;

import java.io.Serializable;

public class GetNoMsg implements Serializable {

	private String taskId;
	
	private short source;

	private String entityId;

	private String telphone;

	/**
	 * Defaults to 0, like source, when the setter is never called; the String fields default to
	 * null.
	 */
	private int peopleCount;

	private String mac;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public short getSource() {
		return source;
	}

	public void setSource(short source) {
		this.source = source;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}
	
	public String getMac() {
		return mac;
	}
	
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	
}
