/*
 * An Android Handler that keeps one xSocket connection to the server alive. A message with what 11
 * runs monitorConnection, which reconnects only when the link is down, no attempt is running and
 * the network is active. initConnection closes the old connection, resets the
 * BroadcastClientHandler it owns, parses the IPv4 string into bytes and opens a new
 * NonBlockingConnection that reports to that handler. Changing the server IP resets the handler so
 * the next check reconnects.
 */
package elnolin.client.message;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.constants.Constants;
import com.elnolin.exception.FileLog;
import com.elnolin.utils.MobileUtils;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.lang3.StringUtils;
import org.xsocket.connection.INonBlockingConnection;
import org.xsocket.connection.NonBlockingConnection;

import elnolin.common.linstener.ITaskResultHandler;
import elnolin.common.platform.Platform;

public class ConnectionClientMonitorHandler extends Handler {
	private INonBlockingConnection nbc;
	private BroadcastClientHandler clientHandler;
	/**
	 * Guards against starting a second attempt while one is still running.
	 */
	private boolean inConnect = false;
	private String serverIp;
	private int port;
	private Application application;
	private Short clientType = Constants.CLIENT_TYPE_TICKET;

	public ConnectionClientMonitorHandler(String serverIp, int port,
			ITaskResultHandler taskResultHandler, Application application,
			FileLog fileLog, ObjectMapper objectMapper, Short clientType,Platform platform) {
		this.serverIp = serverIp;
		this.port = port;
		this.application = application;
		this.clientType = clientType;
		this.clientHandler = new BroadcastClientHandler(taskResultHandler,
				fileLog, objectMapper, this.clientType,platform);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11: {
			monitorConnection();
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}

	// 检测是否断开,如果断开了就尝试再连
	public synchronized void monitorConnection() {
		// Runs on the Handler's thread; the one-second sleep below blocks that thread after each
		// attempt.
		if (!this.isConnected() && !inConnect
				&& MobileUtils.isNetworkActive(this.application)) {
			inConnect = true;
			try {
				initConnection();
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				inConnect = false; // 重置标志
			}
		}
	}

	public boolean isConnected() {
		// Both are needed: the nbc reference alone stays set after a disconnect, and only the
		// handler's flag follows the callbacks.
		return nbc != null && clientHandler.isConnected();
	}

	private void initConnection() {
		if (!StringUtils.isBlank(this.serverIp)
				&& MobileUtils.isNetworkActive(this.application)) {
			if (nbc != null) {
				try {
					Log.e("Connect","ConnectionMonitorHandler.initConnection  nbc.close();");
					nbc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				Log.e("Connect","ConnectionMonitorHandler.initConnection a ");
				clientHandler.reset();
				Log.e("Connect","ConnectionMonitorHandler.initConnection b "+this.serverIp + "|||||"+ this.port);
				// Expects a dotted IPv4 string; fewer than four parts or a non-number throws, and
				// the catch below logs the failure.
				String[] ipStr = this.serverIp.split("\\.");
				byte[] ipBuf = new byte[4];
				for (int i = 0; i < 4; i++) {
					// Each part is masked to eight bits, so "192" becomes byte -64 and "300"
					// becomes 44.
					ipBuf[i] = (byte) (Integer.parseInt(ipStr[i]) & 0xff);
				}
				InetAddress ia = InetAddress.getByAddress(ipBuf);
				Log.e("Connect","ConnectionMonitorHandler.initConnection c");
				// Connect timeout of 3000 ms; onConnect on clientHandler fires once the link is
				// up.
				nbc = new NonBlockingConnection(ia, this.port,
						clientHandler, 3000);
				Log.e("Connect","nbc.setIdleTimeoutMillis ");
				// A connection idle for 32 seconds is closed by xSocket, which fires onDisconnect
				// and lets the monitor reconnect.
				nbc.setIdleTimeoutMillis(32000);
				Log
						.e("Connect","ConnectionMonitorHandler.initConnection - success"
								+ this.serverIp + "|||||" + this.port);
			} catch (Throwable e) {
				e.printStackTrace();
				Log.e("Connect","ConnectionMonitorHandler.initConnection - failed "
								+ this.serverIp + "|||||" + this.port);
			}
		}
	}

	public void setServerIp(String serverIp) {
		// The reset makes isConnected false, so the next 11 message reconnects to the new address.
		this.serverIp = serverIp;
		clientHandler.reset();
	}
}
