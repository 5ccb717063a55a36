/*
 * Receiver for sync progress: text messages, two kinds of error text, a total count, increments of
 * received size, and an end signal.
 */
package com.elnolin.listener;

public interface ISyncCallback {
    void showMsg(String text);                       //显示信息
    
    void onError(String text);                       //出错时
    
    void onUnusedError(String text);                 //主要用于进度条的取消按钮  
    
	void setTotalRecord(int totalRecords);           //设置总的进度条个数
	
	void addRecievedSize(int size);                  //设置当前的进度条个数
	
	void endSync();                                  //同步结束
}
