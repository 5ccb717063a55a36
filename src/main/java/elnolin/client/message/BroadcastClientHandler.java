/*
 * Handles one xSocket client connection: it tracks the connected state and turns each
 * CRLF-terminated line from the server into an Android Message dispatched through the platform's
 * registered listener. onConnect and onDisconnect update the shared connection fields under this
 * object's lock and dispatch codes 306 and 305. onData chooses its reactions by the configured
 * client type: ticket clients handle show commands, JSON task results and text, and call clients
 * handle change, video, text and name commands. The owner reads isConnected and calls reset before
 * it reconnects.
 */
package elnolin.client.message;

import android.os.Message;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.constants.Constants;
import com.elnolin.exception.FileLog;
import com.elnolin.task.vo.TaskResult;
import com.elnolin.utils.FileUtils;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.channels.ClosedChannelException;

import org.apache.commons.lang3.StringUtils;
import org.xsocket.MaxReadSizeExceededException;
import org.xsocket.connection.IConnectHandler;
import org.xsocket.connection.IDataHandler;
import org.xsocket.connection.IDisconnectHandler;
import org.xsocket.connection.INonBlockingConnection;

import elnolin.common.linstener.ITaskResultHandler;
import elnolin.common.platform.Platform;

public class BroadcastClientHandler implements IDataHandler, IDisconnectHandler, IConnectHandler {
	
	private ITaskResultHandler taskResultHandler;
	
	private FileLog fileLog;
	
	private ObjectMapper objectMapper;
	
	private Short clientType;
	
	private Platform platform;
	
	/**
	 * 是否连接上
	 */
	private volatile boolean isConnected;
	
	/**
	 * The connection most recently reported by onConnect, used to tell stale disconnects apart
	 * from current ones.
	 */
	private INonBlockingConnection currentConnection;
	
	
	public BroadcastClientHandler(ITaskResultHandler taskResultHandler,
			FileLog fileLog, ObjectMapper objectMapper, Short clientType,Platform platform) {
		this.taskResultHandler = taskResultHandler;
		this.fileLog = fileLog;
		this.objectMapper = objectMapper;
		this.clientType = clientType;
		this.platform = platform;
	}

	@Override
	public boolean onConnect(INonBlockingConnection arg0) throws IOException,
			BufferUnderflowException, MaxReadSizeExceededException {
		// The connection and the flag are set together under the lock so that onDisconnect never
		// sees a new connection with a stale flag.
		synchronized (this) {
			this.currentConnection = arg0;
			this.isConnected = true;
		}
		Message m = new Message();
		m.what = 306;
		platform.getListenerRegisterClient().dispatchMessage(m);
		return true;
	}

	@Override
	public boolean onDisconnect(INonBlockingConnection arg0) throws IOException {
		synchronized (this) {
			// A disconnect from an older connection, such as one closed during a reconnect after
			// the new one has connected, is ignored so that it cannot clear the live connection's
			// flag.
			if (this.currentConnection != null && this.currentConnection != arg0) {
				return true;
			}
			this.isConnected = false;
		}
		Log.e("Connect","BroadcastClientHandler.onDisconnect"+arg0);
		Message m = new Message();
		m.what = 305;
		platform.getListenerRegisterClient().dispatchMessage(m);
		return true;
	}

	@Override
	public boolean onData(INonBlockingConnection conn) throws IOException,
			BufferUnderflowException, ClosedChannelException,
			MaxReadSizeExceededException {
		// Reads one line up to CRLF; the delimiter is not part of the returned string.
		String broadcastMessage = conn.readStringByDelimiter("\r\n");
		fileLog.d("排队设备接收到的消息体:" + broadcastMessage);
		// This exact line is logged and dropped without any dispatch.
		if("_q_u_e_u_e__queue_heat".equals(broadcastMessage)){
			Log.e("CY","BroadcastClientHandler.onData - heart");
			return true;
		}
		if(!StringUtils.isBlank(broadcastMessage)){
			// Short.equals is used, so a null or unknown client type falls through both branches
			// and the line is ignored.
			if(Constants.CLIENT_TYPE_TICKET.equals(this.clientType)){
				//针对取号、排队设备端
				Log.e("cy","----cy---- BroadcastClientHandler 1");
				Log.e("CY","取号机--BroadcastClientHandler.onData" + broadcastMessage);
				
				if("_q_u_e_u_e__msg_queue_ticket_show_ticket".equals(broadcastMessage)){
					//目的是直接显示取号
					Log.e("CY","取号机--BroadcastClientHandler.onData显示取号");
					Message m = new Message();
					m.what = 203;
					m.getData().putString("_msg_key_string", broadcastMessage);
					platform.getListenerRegisterClient().dispatchMessage(m);
				}else if("_q_u_e_u_e__msg_queue_ticket_show_welcome".equals(broadcastMessage)){
					//显示欢迎页面
					Log.e("CY","取号机--BroadcastClientHandler.onData显示欢迎");
					Message m = new Message();
					m.what = 203;
					m.getData().putString("_msg_key_string", broadcastMessage);
					platform.getListenerRegisterClient().dispatchMessage(m);
				}else if(broadcastMessage.startsWith("{")){
					//通知保存下数据
					Log.e("cy","----cy---- BroadcastClientHandler 2");
					Log.e("CY","取号机--BroadcastClientHandler.onData数据保存成功处理数据");
					TaskResult result = objectMapper.readValue(broadcastMessage, TaskResult.class);
					taskResultHandler.doResult(result);
				}else if(broadcastMessage.startsWith("_q_u_e_u_e__msg_queue_ticket_text_show")){
					//显示字符串
					String textContent = null ;
					// For example, a line made of the text prefix, then the separator, then Hello
					// splits into two parts and dispatches Hello with code 308; text that contains
					// the separator again gives three parts and is dropped, and an empty text
					// gives one part because split removes trailing empties.
					String[] arr = broadcastMessage.split("<#>");
					if(arr.length == 2){
						textContent = arr[1];
						Message m = new Message();
						m.what = 308;
						m.getData().putString("_msg_key_string", textContent);
						platform.getListenerRegisterClient().dispatchMessage(m);
					}
					
				}
			}else if(Constants.CLIENT_TYPE_CALL.equals(this.clientType)){
				//针对叫号设备端
				Log.e("CY","叫号机--BroadcastClientHandler.onData" + broadcastMessage);
				if("_q_u_e_u_e_msg_queue_change".equals(broadcastMessage)){
					Log.e("CY","叫号机--BroadcastClientHandler.onData需要去火排队服务取最新数据显示在屏幕上");
					Message m = new Message();
					m.what = 303;
					platform.getListenerRegisterClient().dispatchMessage(m);
				}else if(broadcastMessage.startsWith("_q_u_e_u_e__msg_queue_call_video_play")){
					String fileName = "";
					String[] arr = broadcastMessage.split("<#>");
					if(arr.length == 2){
						fileName = arr[1];
						Message m = new Message();
						// Chooses code 301 when the file is already under the platform's file root
						// and 302 otherwise; both messages carry the file name.
						if(FileUtils.isExist(platform.getFileRoot(), fileName)){
							m.what = 301;
							Log.e("CY","叫号机--BroadcastClientHandler.onData文件已经存在直接播放即可,名字为" + fileName);
						}else{
							m.what = 302;
							Log.e("CY","叫号机--BroadcastClientHandler.onData文件不在存在需要去火排队服务器下载再播放需要访问的url地址为:" + 
									(platform.getServerIp() + ":7878/.download?filename=" + fileName));
						}
						m.getData().putString("_msg_key_string", fileName);
						platform.getListenerRegisterClient().dispatchMessage(m);
					}
				}
				else if(broadcastMessage.startsWith("_q_u_e_u_e__msg_queue_call_text_show")){
					//显示字符串
					String textContent = null ;
					String[] arr = broadcastMessage.split("<#>");
					if(arr.length == 2){
						textContent = arr[1];
						Message m = new Message();
						m.what = 304;
						m.getData().putString("_msg_key_string", textContent);
						platform.getListenerRegisterClient().dispatchMessage(m);
					}
				}else if(broadcastMessage.startsWith("_q_u_e_u_e__msg_queue_call_shopname")){
					//显示字符串
					String textContent = null ;
					// Same two-part rule as the text command, dispatched with code 309.
					String[] arr = broadcastMessage.split("<#>");
					if(arr.length == 2){
						textContent = arr[1];
						Message m = new Message();
						m.what = 309;
						m.getData().putString("_msg_key_string", textContent);
						platform.getListenerRegisterClient().dispatchMessage(m);
					}
				}
			}
		} 
		return true;
	}
	public boolean isConnected(){
		return this.isConnected;
	}
	/**
	 * 重置
	 */
	public void reset(){
		this.isConnected = false;
	}
	
	

}
