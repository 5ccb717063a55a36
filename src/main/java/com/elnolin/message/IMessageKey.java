/*
 * Integer message codes and string keys, clustered in the 200s, 300s and 401; some string keys
 * repeat their code's digits.
 */
package com.elnolin.message;

/**
 * 事件key
 */
public interface IMessageKey {
	/***
	 * 播放视频
	 **/
	int KEY_MSG_QUEUE_CALL_VIDEO_SHOW = 307;
	/***
	 * 视频下载进度
	 **/
	int KEY_DOWNLOAD_VIDEO = 302;
	/***
	 * 播放视频
	 **/
	int KEY_PLAY_VIDEO = 301;
	/***
	 * 语音提示队列变更
	 **/
	int KEY_MES_QUEUE_CHANGE_FETCH = 303;
	/***
	 * 语音提示队列变更
	 **/
	int KEY_MSG_QUEUE_CALL_TEXT_SHOW = 304;

	/***
	 * 语音提示队列变更
	 **/
	int KEY_MSG_QUEUE_CALL_SHOPNAME_SHOW = 309;

	/***
	 * 语音提示队列变更
	 **/
	int KEY_MSG_QUEUE_TICKET_TEXT_SHOW = 308;

	/***
	 * 服务断开连接
	 **/
	String KEY_DISCONNECTED_VALUE = "305_DISCONNECT";
	/**
	 * KEY_DISCONNECTED_VALUE carries this code, 305, as the prefix of its string.
	 */
	int KEY_DISCONNECTED = 305;

	/***
	 * 服务连接成功
	 **/
	String KEY_CONNECTED_VALUE = "306_CONNECT";
	/**
	 * Shares value 306 with KEY_MQTT_SENDTO_SERVICE, so the two cannot be separate case labels in
	 * one switch.
	 */
	int KEY_CONNECTED = 306;

	/***
	 * 队列信息
	 **/
	int TICKET_COUNT = 401;

	/***
	 * 刷新取号页面
	 **/
	int KEY_REFRESH_TASK = 200;
	/***
	 * 新的任务
	 **/
	int KEY_NEW_TASK = 201;

	/***
	 * 取号完成，需要刷新
	 **/
	int KEY_NEW_UPLOAD_TASK = 202;
	/**
	 * These four string keys all start with KEY_202, matching code 202.
	 */
	String KEY_NEW_UPLOAD_TASK_KEY = "KEY_202";
	String KEY_NEW_UPLOAD_TASK_KEY_QUEUE = "KEY_202_QUEUE";
	String KEY_NEW_UPLOAD_TASK_KEY_QUEUEOP = "KEY_202_QUEUEOP";
	String KEY_NEW_UPLOAD_TASK_KEY_QUEUESTATUS = "KEY_202_QUEUESTATUS";

	/***
	 * 取号成功，需要跳轉页面
	 **/
	int KEY_TICKET_PAGE_SHOW = 203;
	/***
	 * 任务执行完毕
	 **/
	int TASK_EXCUTE_DONE = 204;

	/**
	 * Paired with KEY_NEW_QRCODE_TASK_KEY, whose string carries the same 205.
	 */
	int KEY_NEW_QRCODE_TASK = 205;
	String KEY_NEW_QRCODE_TASK_KEY = "KEY_205";

	/***
	 * 推送过來的消息发送给服务
	 **/
	int KEY_MQTT_SENDTO_SERVICE = 306;


}
