/*
 * A background service that keeps an MQTT subscription to a per-store topic and turns incoming
 * get-ticket and cancel messages into local tasks. onCreate builds the topic and client id from
 * the platform entity id and prepares the connection options. It then starts a thread that
 * reconnects every 10 seconds while the client is down, and a scheduled job that tears the
 * connection down and rebuilds it every 600 seconds; a QueueChangeShopEvent triggers the same
 * rebuild. Connecting and subscribing run on a dedicated handler thread, while reConnect, connect,
 * closeClient and messageArrived synchronize on the service. onDestroy sets the destroyed flag,
 * which stops every reconnect path.
 */
package elnolin.rest.queue.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.elnolin.constants.MqttConstants;
import com.elnolin.core.Config;
import com.elnolin.dragger.Injector;
import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.event.QueueChangeShopEvent;
import com.elnolin.listener.IAfterReloadable;
import com.elnolin.retrofit.JsonUtils;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.DateUtils;
import com.elnolin.vo.CancelNoMsg;
import com.elnolin.vo.GetNoMsg;
import com.elnolin.vo.NoMesContent;

import de.greenrobot.event.EventBus;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.utils.MacSignature;
import elnolin.server.service.ITaskService;

public class MqttReceiveService extends Service implements MqttCallback,IAfterReloadable{
	public static final String DEBUG_TAG = "MqttReceiveService";                    // Debug TAG
	private static final String ACTION_START = DEBUG_TAG + ".START";
	private static final String MQTT_THREAD_NAME = "MqttReceiveService[MqttReceiveService]"; // Handler Thread ID
	@Inject
	public EventBus eventBus;
	private MqttConnectOptions mOpts;           // Connection Options
	private MemoryPersistence mDataStore;           // Defaults to FileStore
	private Handler mConnHandler;                   // Seperate Handler thread for networking
	private MqttClient mClient;                     // Mqtt Client
	/**
	 * Null means no topic is known yet, and connect does nothing while it is null; the 10-second
	 * loop fills it once an entity id appears.
	 */
	private String current_topic = null;
	private QueueApplication application = null;
	private String mDeviceId = null;
	private Platform platform;
	private String adroidID;
	@Inject
	public JsonUtils jsonUtils;
	private ITaskService taskService;
	private IBaseService baseService;
	private ScheduledExecutorService executorService = null;
	/**
	 * Volatile because onDestroy writes it on the main thread while the polling thread and
	 * reConnect read it from other threads.
	 */
	private volatile boolean destroyed = false;


	//初始化
	@Override
	public void onCreate() {
		super.onCreate();
		Injector.inject(this);
		eventBus.register(this);
		application = (QueueApplication) getApplication();
		platform = application.getPlatform();
		adroidID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// With no entity id yet the topic stays null, and the polling thread below fills it in
		// later.
		if (platform.getEntityId() != null
				&& platform.getEntityId().length() > 0) {
			Log.e("cy", "entityId=" + platform.getEntityId());
			current_topic = "dfire_mts_qe/" + platform.getEntityId();
			mDeviceId = String.format("%s@@@%s_%s_L",
					"CID_mts_qe",adroidID, platform.getEntityId(),Math.random());
			Log.e("cy","mDeviceId == "+mDeviceId+" current_topic = "+current_topic);
		} else {
			Log.e("cy", "entityId是空的");
		}
		// Network work is posted to this looper, so connect and subscribe never block the thread
		// that calls connect.
		HandlerThread thread = new HandlerThread(MQTT_THREAD_NAME);
		thread.start();
		mConnHandler = new Handler(thread.getLooper());
		mDataStore = new MemoryPersistence();

		//连接参数
		try {
			// The signature computed here becomes the connection password.
			String sign  = MacSignature.subSignature("dfire_mts_qe","CID_mts_qe","YOUR_SECRET_KEY");
			mOpts = new MqttConnectOptions();
			mOpts.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1); // MQTTv3.1.1
			mOpts.setUserName("YOUR_ACCESS_KEY");
			String [] address = new String [] {Config.MQTT_HOST};
			mOpts.setServerURIs(address);
			mOpts.setPassword(sign.toCharArray());
			// Both values are in seconds: a 10-second connect timeout and a 20-second keep-alive.
			// Setting cleanSession to false asks the broker to keep the subscription across
			// connections.
			mOpts.setConnectionTimeout(10);
			mOpts.setKeepAliveInterval(20);
			mOpts.setCleanSession(false); // Defaults to True
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        }
        new Thread(new Runnable() {
			@Override
			public void run() {
				// The flag is checked only after each 10-second sleep, so one more pass can run
				// after destruction; reConnect then returns at once.
				while (!destroyed) {
					try {
						Thread.sleep(10000);
						if (current_topic == null && platform.getEntityId() != null
								&& platform.getEntityId().length() > 0) {
							current_topic = "dfire_mts_qe/" + platform.getEntityId();
							mDeviceId = String.format("%s@@@%s_%s_L",
									"CID_mts_qe",adroidID, platform.getEntityId());
							Log.e("cy","mDeviceId == "+mDeviceId+" current_topic = "+current_topic);
						}
						if (!isConnected()) {
							Log.e("cy", "connect 1 Thread reConnect()");
							reConnect();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

		// The first run comes 600 seconds after start, then one every 600 seconds. Each run forces
		// a full disconnect and reconnect through getConnect.
		executorService = Executors.newScheduledThreadPool(10);
		executorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				Log.e("jsj","每隔十分钟断开后重新连接");
				getConnect();
			}
		}, 600, 600, TimeUnit.SECONDS);
	}


	private void getConnect() {
		// Clearing the topic first makes the check below rebuild topic and client id from the
		// current entity id. If the entity id is empty, the topic stays null and reConnect ends
		// without creating a client.
		current_topic = null;
		disconnect();
		if (current_topic == null
				&& platform.getEntityId() != null
				&& platform.getEntityId().length() > 0) {
			current_topic = "dfire_mts_qe/" + platform.getEntityId();
			mDeviceId = String.format("%s@@@%s_%s_L",
					"CID_mts_qe",adroidID, platform.getEntityId());
			Log.e("cy","mDeviceId == "+mDeviceId+" current_topic = "+current_topic);
		}
		if (!isConnected()) {
			Log.e("cy", "connect 1 Thread reConnect()");
			reConnect();
		}
	}


	/**
	 * EventBus calls this on a shop change because the service registered in onCreate; the
	 * connection is rebuilt for the new entity id.
	 */
	public void onEvent(QueueChangeShopEvent queueChangeShopEvent) {
		Log.e("cy","QueueChangeShopEvent ");
		getConnect();
	}


	/**
	 * Starting the service runs onCreate on first start, and onCreate sets up the connection
	 * loops.
	 */
	public static void actionStart(Context ctx){
		Intent i = new Intent(ctx, MqttReceiveService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}


	private void disconnect() {
		try {
			// Only a connected client is disconnected. MqttException is printed and swallowed, so
			// callers still go on to close or rebuild the client.
			if (mClient != null && mClient.isConnected()) {
				mClient.disconnect();
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the client on the calling thread, then posts connect and subscribe to the handler
	 * thread. The runnable captures client and topic, so a later change to mClient or
	 * current_topic does not alter this attempt.
	 */
	private synchronized void connect() {
		if (current_topic != null) {
			String  MQTT_HOST = Config.MQTT_HOST;
			Log.e(DEBUG_TAG, "MqttReceiveService Connecting with URL: " + MQTT_HOST);
			try {
				mClient = new MqttClient(MQTT_HOST, mDeviceId, mDataStore);
			} catch (MqttException e2) {
				e2.printStackTrace();
			}
			final MqttClient client = mClient;
			final String topic = current_topic;
			mConnHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						client.setCallback(MqttReceiveService.this);
						// The retained "close" will message, at QoS 0, is published by the broker
						// on this topic if the client drops without a clean disconnect.
						mOpts.setWill(topic,("close").getBytes(),0,true);
						client.connect(mOpts);
						Log.e(DEBUG_TAG, "MqttReceiveService connect 2");
						client.subscribe(topic);
						Log.e(DEBUG_TAG, "Successfully connected and subscribed starting keep alives");
					} catch (MqttException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Returns true only when a client exists and reports connected; a null client counts as
	 * disconnected.
	 */
	private boolean isConnected() {
		boolean succeed = false;

		if (mClient != null && !mClient.isConnected()) {
			Log.i(DEBUG_TAG, "Mismatch between what we think is connected and what is connected");
		}

		if (mClient != null && mClient.isConnected()) {
			succeed = true;
		}


		return succeed;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * MQTT连接断开
	 */
	@Override
	public void connectionLost(Throwable cause) {
		Log.e("cy", "connectionLost arg0 = " + cause);
		cause.printStackTrace();
		if (platform.getEntityId() != null
				&& platform.getEntityId().length() > 0) {
			Log.e("cy", "entityId=" + platform.getEntityId());
			current_topic = "dfire_mts_qe/" + platform.getEntityId();
			mDeviceId = String.format("%s@@@%s_%s_L",
					"CID_mts_qe",adroidID, platform.getEntityId());
			Log.e("cy","mDeviceId == "+mDeviceId+" current_topic = "+current_topic);
			reConnect();
		} else {
			Log.e("cy", "entityId是空的");
		}

	}

	private synchronized void reConnect(){
		// Returning once destroyed keeps late callbacks and timers from creating a client after
		// onDestroy.
		if (destroyed) {
			return;
		}
		Log.e("cy","MqttReceiveService cy====== connectionLost");
		// The old client is disconnected, closed and dropped before a new one is built, because a
		// closed MqttClient cannot be reused.
		disconnect();
		closeClient();
		mClient = null;
		connect();
	}

	private synchronized void closeClient() {
		try {
			if (mClient != null) {
				mClient.close();
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	/**
	 * MQTT收到消息回调
	 */
	@Override
	public synchronized void messageArrived(String topic, MqttMessage message) {
		// Messages are skipped while the "is_back" preference equals the queue end status. Each
		// payload is an envelope whose content field holds a second JSON string, parsed into the
		// type that matches the envelope type.
		try {

			Log.e("cy","MQTT 收到Mqtt推送的消息 时间"+ DateUtils.toDateTimeString(new Date())+"     消息值为 :" + new String(message.getPayload()));

			if (!ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_END).equals(
					application.getPlatform().getPreferencesMap()
							.get("is_back"))
					&& (message != null) && (message.getPayload() != null)) {
				String s = new String(message.getPayload());
				NoMesContent msgCont = jsonUtils.fromJSON(s,NoMesContent.class);
				if (msgCont != null && msgCont.getType() != null && msgCont.getContent() != null) {
					if (MqttConstants.TYPE_CANCLE.equals(msgCont.getType())) {//取消任务
						Log.e("cy", "取消任务");
						CancelNoMsg cancelNoMsg = jsonUtils.fromJSON(msgCont.getContent(), CancelNoMsg.class);
						// The task and base services are fetched from the platform bean factory
						// the first time a message needs them.
						if (baseService == null) {
							reload();
						}
						// A task is added only when the message mac matches this device's mac and
						// no WaitingTask with that id is stored yet, so repeated deliveries of one
						// message add a single task.
						if (!platform.getMac().equals(cancelNoMsg.getMac())) {
							Log.e("cy", "mac地址不对 ==" + cancelNoMsg.getTaskId());
						} else if (baseService.get(WaitingTask.class, cancelNoMsg.getTaskId()) != null) {
							Log.e("cy", "重复任务 ==" + cancelNoMsg.getTaskId());
						} else {
							Log.e("cy", "增加取消任务 taskid==" + cancelNoMsg.getTaskId());
							taskService.addTaskCancel(cancelNoMsg.getTaskId(),2003,cancelNoMsg.getQueueId());
						}
					} else if (MqttConstants.TYPE_GET_TICKET.equals(msgCont.getType())) {//添加任务
						Log.e("cy", "增加任务");
						GetNoMsg getNoMsg = jsonUtils.fromJSON(msgCont.getContent(), GetNoMsg.class);
						if (baseService == null) {
							reload();
						}
						// Applies the same mac and duplicate checks as the cancel branch; the
						// phone number and people count go into the new task.
						if (!platform.getMac().equals(getNoMsg.getMac())) {
							Log.e("cy", "mac地址不对 ==" + getNoMsg.getTaskId());
						} else if (baseService.get(WaitingTask.class, getNoMsg.getTaskId()) != null) {
							Log.e("cy", "重复任务 ==" + getNoMsg.getTaskId());
						} else {
							Log.e("cy", "增加取号任务 taskid==" + getNoMsg.getTaskId());
							taskService.addTask(getNoMsg.getTaskId(),2002,getNoMsg.getTelphone(),getNoMsg.getPeopleCount());
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a parse error, is logged and swallowed, so the callback
			// returns normally to the client.
			Log.e("cy","MqttException Receive Receive 时间"+ DateUtils.toDateTimeString(new Date())+"Exception"+e+" | e.message"+(e.getMessage() != null ? e.getMessage() : ""));
			e.printStackTrace();
		}

	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		// Only logs; this service never calls publish.
		Log.e("cy","cy====== messageArrived deliveryComplete = " + token);
		System.out.println(System.currentTimeMillis());
	}


	@Override
	public void reload() {
		// Also reachable through IAfterReloadable; both services are re-fetched, so later messages
		// use the current beans.
		taskService = platform.getBeanFactory().getBean(ITaskService.class);
		baseService = platform.getBeanFactory().getBean(IBaseService.class);
	}

	@Override
	public void onDestroy() {
		// destroyed is set before the executor stops and the client disconnects, so a reconnect
		// racing with shutdown returns early. Closing under the lock waits for any reConnect or
		// messageArrived still running, and quitting the looper ends the handler thread.
		super.onDestroy();
		eventBus.unregister(this);
		destroyed = true;
		executorService.shutdownNow();
		disconnect();
		synchronized (this) {
			closeClient();
			mClient = null;
		}
		mConnHandler.getLooper().quit();
	}
}
