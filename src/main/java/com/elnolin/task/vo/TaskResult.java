/*
 * Holds the reply to a task as a serializable bean: the task id, one of the four status codes, an
 * error message, and the result text.
 */
package com.elnolin.task.vo;

import java.io.Serializable;

/**
 * 任务处理结果，以 JSON 返回给发起任务的客户端。status 与 WaitingTask.STATUS_* 一致，
 * result 为处理结果的 JSON（如 TicketResult）。
 */
public class TaskResult implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 状态：未处理
	 */
	public static final Short STATUS_UN_PROCESS = 1;

	/**
	 * 状态：处理中
	 */
	public static final Short STATUS_IN_PROCESS = 2;

	/**
	 * 状态：处理成功
	 */
	public static final Short STATUS_PROCESS_SUCCESS = 3;

	/**
	 * 状态：处理失败
	 */
	public static final Short STATUS_PROCESS_FAIL = 4;

	private String taskId;

	private Short status;

	private String errorMsg;

	private String result;

	public TaskResult() {
	}

	/**
	 * For replies that carry only progress, such as in-process, with no error or result.
	 */
	public TaskResult(String taskId, Short status) {
		this.taskId = taskId;
		this.status = status;
	}

	public TaskResult(String taskId, Short status, String errorMsg, String result) {
		this.taskId = taskId;
		this.status = status;
		this.errorMsg = errorMsg;
		this.result = result;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
