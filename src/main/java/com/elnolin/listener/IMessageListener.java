package com.elnolin.listener;

import android.os.Message;

/**
 * 其他应用程序推送过来的消息的监听器
 */
public interface IMessageListener {
	/**
	 * 接收到一个推送的消息
	 * 
	 * @param msg
	 */
	public void onMessageReceive(Message msg);
}
