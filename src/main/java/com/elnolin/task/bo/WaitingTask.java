/*
 * Waiting-task record that extends the WAITINGTASK row mapping with taskId and taskType, two
 * fields the base class's column mapping does not include, and joins change tracking. isChanged
 * compares two tasks by id alone, and cloneBind builds a copy through doClone.
 */
package com.elnolin.task.bo;

import com.elnolin.listener.IChangeObject;
import com.elnolin.task.bo.base.BaseWaitingTask;

import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * 待处理任务
 */
public class WaitingTask extends BaseWaitingTask implements IChangeObject {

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

	/**
	 * 发送任务的ID
	 *
	 **/
	private String taskId;

	/**
	 * task类型
	 *
	 **/
	private int taskType;

	/**
	 * getter
	 * 
	 * @return
	 */
	public String getTaskId() {
		return taskId;
	}

	/**
	 * setter
	 * 
	 * @param taskId
	 */
	public void setTaskId(final String taskId) {
		this.taskId = taskId;
	}

	/**
	 * getter
	 * 
	 * @return
	 */
	public int getTaskType() {
		return taskType;
	}

	/**
	 * setter
	 * 
	 * @param taskType
	 */
	public void setTaskType(final int taskType) {
		this.taskType = taskType;
	}

	@Override
	public boolean isChanged(Object newObject) {
		// With a null argument the default true is returned, so null counts as a change.
		boolean ischanged = true;
		if (newObject != null) {
			if (!(newObject instanceof WaitingTask)) {
				// 类型不一样，则认为没有改变
				ischanged = false;
			} else {

				WaitingTask order = (WaitingTask) newObject;
				EqualsBuilder equalsBuilder = new EqualsBuilder();

				// Only getId is compared, so tasks with equal ids but different status or content
				// report no change: ids 5 and 5 give false, 5 and 6 give true.
				equalsBuilder.append(this.getId(), order.getId());

				if (equalsBuilder.isEquals())
					ischanged = false;
				else
					ischanged = true;

			}
		}
		return ischanged;
	}

	@Override
	public Object cloneBind() {
		// A new WaitingTask is created so the copy keeps this subclass type; doClone then fills it
		// from this object.
		WaitingTask result = new WaitingTask();
		this.doClone(result);
		return result;
	}

}
