package com.elnolin.listener;

import android.os.Message;

/**
 * 内部消息监听器,主要是本程序内部,如activity和service之间等的消息监听
 */
public interface IInternalMessageListener {
	/**
	 * 接收到一个推送的消息
	 * 
	 * @param msg
	 */
	public void onMessageReceive(Message msg);
}
