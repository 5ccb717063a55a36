package com.elnolin.listener;

/**
 * Implemented by the service side to reach every bound client.
 */
public interface IBroadcast {
	/**
	 * 向所有连接此服务的客户端发送广播消息
	 * 
	 * @param action
	 */
	void send(String action);
}
