/*
 * Sends receipt-printer command bytes in one of two ways. printUsb puts them, with the bill ID,
 * printer category and a callback action, into a broadcast intent for whatever receiver handles
 * it. print writes them directly to a network printer over a TCP socket and turns any I/O failure
 * into a BizException. Both methods are static synchronized, so calls to either one are serialized
 * on the class.
 */
package com.elnolin.utils;

import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import com.elnolin.exception.BizException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * @Description： 小票打印工具
 * 
 */
public class PrintUtils {

	/** 帐单类型 */
	public static final int TYPE_ACCOUNT = 1;
	/** 财务类型 */
	public static final int TYPE_FINANCE = 2;
	/** 其他类型 */
	public static final int TYPE_OTHERS = 3;

	/**
	 * Only static methods exist, so instances are never needed.
	 */
	private PrintUtils() {

	}

	/**
	 * @Description 将POS指令通过广播发送到USB打印机。
	 * @param context
	 *            系统上下文
	 * @param data
	 *            POS指令
	 * @param whichPrinter
	 *            打印机分类
	 * @param totalPayId
	 *            帐单ID
	 * @param Action
	 *            回调广播的action
	 */
	public static synchronized void printUsb(Context context, byte[] data, int whichPrinter, String totalPayId, String Action) {
		// The broadcast is fire-and-forget; the receiver reads these extras by their string keys,
		// so the keys must match on both sides.
		Intent intent = new Intent("action.usb.print");
		intent.putExtra("data.pos", data);
		intent.putExtra("data.callback.action", Action);
		intent.putExtra("data.totalpay.id", totalPayId);
		intent.putExtra("data.type", whichPrinter);
		context.sendBroadcast(intent);
	}

	/**
	 * @Description 使用socket方式发送打印数据到打印机。
	 * @param address
	 *            打印机IP
	 * @param port
	 *            打印机端口
	 * @param data
	 *            POS指令
	 */
	public static synchronized void print(String address, int port, byte[] data) {
		// Installs a log-only StrictMode policy on the calling thread, so the blocking socket work
		// below logs a violation instead of crashing, even on the main thread; the policy stays in
		// place after return.
		StrictMode.setThreadPolicy(ThreadUtils.SHARE_THREAD_POLICY);
		Socket mSocket = new Socket();
		OutputStream mOutputStream = null;
		try {
			// A 1000 ms connect timeout makes an unreachable printer fail after about one second.
			mSocket.connect(new InetSocketAddress(address, port), 1000);
			mOutputStream = mSocket.getOutputStream();
			mOutputStream.write(data);
			mOutputStream.flush();
		} catch (IOException e) {
			// Connect and write failures both surface as this one unchecked exception with a
			// user-facing message.
			throw new BizException("打印出错，原因：打印机不通或IP设置有误！请检查设置、网络及打印机。", e);
		} finally {
			if (mSocket != null) {
				try {
					// Closing the socket also closes its output stream; a close error is ignored
					// so it cannot replace the exception thrown above.
					mSocket.close();
				} catch (IOException e) {
					// 忽略
				}
			}
		}
	}

}
