package com.elnolin.listener;

/**
 * 确认对话框的回调
 */
public interface IDialogConfirmCallBack {

	/**
	 * 用户确认后调用
	 *
	 * @param eventType 事件类型
	 * @param objects 附带的数据
	 */
	public void dialogCallBack(String eventType, Object... objects);
}
