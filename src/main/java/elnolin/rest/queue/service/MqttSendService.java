/*
 * Android service that takes text messages from the app's internal listener and publishes them to
 * an MQTT broker. onCreate registers the listener, builds the connect options and starts two
 * threads that share the startTaskQueue and the volatile destroyed flag. A watchdog thread checks
 * every 10 seconds and rebuilds the client when it is not connected; the actual connect call runs
 * on a HandlerThread through mConnHandler. A daemon sender thread takes messages off the queue,
 * publishes them, and puts a message back when there is no connection or publishing fails.
 * onDestroy sets the flag, wakes the sender and releases the client and the HandlerThread.
 */
package elnolin.rest.queue.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.elnolin.core.Config;
import com.elnolin.dragger.Injector;
import com.elnolin.listener.IInternalMessageListener;
import com.elnolin.retrofit.JsonUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.utils.MacSignature;

/**
 * 服务，用于管理叫号信息的发送
 * 不做太多的服用考虑，如果要服用，请简要修改
 */
public class MqttSendService extends Service implements IInternalMessageListener {

    /**
     * Set by Injector.inject at the start of onCreate, through the generated adapter.
     */
    @Inject
    public JsonUtils jsonUtils;

    private static final String ACTION_START = MqttSendService.class.getSimpleName() + ".START";
    public static final String DEBUG_TAG = MqttSendService.class.getSimpleName();// Debug TAG
    /**
     * Passed to setCleanSession, so the broker keeps this client's session across reconnects.
     */
    private static final boolean MQTT_CLEAN_SESSION = false;    // 是否接受旧链接 - 是

    /**
     * 全局application
     */
    private QueueApplication application = null;
    /**
     * mqtt客户端
     */
    private MqttClient mClient;
    /**
     * 链接配置
     */
    private MqttConnectOptions mOpts;
    /**
     * 客户端缓存 - 内存
     */
    private MemoryPersistence mDataStore;
    /**
     * 任务存储队列
     */
    private BlockingQueue<String> startTaskQueue = null;
    /**
     * 任务分发线程
     */
    private Thread sendThread;
    /**
     * 用于处理连接的线程
     */
    private Handler mConnHandler;
    /**
     * 线程名
     */
    private static final String MQTT_THREAD_NAME = MqttSendService.class.getSimpleName() + "[" + MqttSendService.class.getSimpleName() + "]";
    /**
     * Volatile because onDestroy writes it on the main thread while the watchdog and sender loops
     * read it on their own threads.
     */
    private volatile boolean destroyed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.inject(this);
        application = (QueueApplication) getApplication();
        // 注册消息服务
        application.getListenerRegisterService().registOnceInternalListener(this);

        // 初始化资源
        startTaskQueue = new LinkedBlockingQueue<String>();

        // 连接资源初始化
        HandlerThread thread = new HandlerThread(MQTT_THREAD_NAME);
        // The HandlerThread is started before getLooper is called; connection attempts posted to
        // mConnHandler run on it, away from the caller's thread.
        thread.start();
        mConnHandler = new Handler(thread.getLooper());
        mDataStore = new MemoryPersistence();

        // mOpts is assigned only inside this try, so it stays null if the signature step throws.
        try {
            // 客户端使用签名作为密码
            String signature = MacSignature.publishSignature("PID_mtc_qe", "YOUR_SECRET_KEY");
            mOpts = new MqttConnectOptions();
            // 设置MQTT版本
            mOpts.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            // 用户名为accessKey
            mOpts.setUserName("YOUR_ACCESS_KEY");
            // 服务器地址
            mOpts.setServerURIs(new String[]{Config.MQTT_HOST});
            // 密码为signature
            mOpts.setPassword(signature.toCharArray());
            // 设置连接超时时间
            mOpts.setConnectionTimeout(10);
            // 设置心跳间隔时间
            mOpts.setKeepAliveInterval(20);
            // 保留旧会话
            mOpts.setCleanSession(MQTT_CLEAN_SESSION);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // 启动一个线程,用于连接池的管理
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (!destroyed) {
                    try {
                        // Sleeps 10 s (1000 * 10 ms) before each check, so the first client is
                        // created about 10 s after onCreate and messages only queue up until then.
                        // An interrupt is printed and the loop goes on; only destroyed ends it.
                        Thread.sleep(1000 * 10);
                        if (!destroyed && !isConnected()) {
                            Log.e("cy", "connect 1" + " Thread reConnect()");
                            reConnect();// 未连接时重新连接
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // 启用一个线程,用于MQTT信息的发送
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!destroyed) {
                    try {
                        // take blocks until a message arrives. The interrupt from onDestroy ends
                        // the wait with InterruptedException, which is swallowed so the loop can
                        // re-check destroyed.
                        String messageReceive = startTaskQueue.take();
                        MqttMessage message = new MqttMessage(messageReceive.getBytes());
                        Log.e("cy", " pushed at " + new Date().toLocaleString() + " " + messageReceive);
                        // The message is put back at the tail, so it now sits behind any messages
                        // queued after it.
                        if (mClient == null || !mClient.isConnected()) {
                            // 添加进缓存 - 重新链接
                            startTaskQueue.add(messageReceive);
                            continue;
                        }
                        try {
                            mClient.publish("dfire_mtc_qe", message);
                        } catch (MqttException e) {
                            // 发送失败 - 重新加入缓存
                            startTaskQueue.add(messageReceive);
                            // Rethrown after being requeued, so the outer catch prints it and the
                            // loop continues.
                            throw e;
                        }
                    } catch (InterruptedException e) {

                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Daemon, unlike the watchdog thread, so it does not keep the process alive.
        sendThread.setDaemon(true);
        sendThread.start();
    }

    /**
     * 服务启动的静态方法,外部只需要 MqttSendService.actionStart(TargetActivity.this);即可
     *
     * @param ctx 服务启动的上下文
     */
    public static void actionStart(Context ctx) {
        // onCreate runs only the first time the service is started; later calls deliver the intent
        // to the running service.
        Intent i = new Intent(ctx, MqttSendService.class);
        i.setAction(ACTION_START);
        ctx.startService(i);
    }

    /**
     * 连接断开的处理
     */
    public void disconnect() {
        try {
            if (mClient != null) {
                mClient.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接信息
     */
    private synchronized void connect() {
        Log.e(DEBUG_TAG, "MqttSendService" + " Connecting with URL: " + Config.MQTT_HOST);
        try {
            // The client id is a fixed prefix plus the device's ANDROID_ID, so it stays the same
            // across reconnects. Combined with the kept session and the shared in-memory store,
            // this lets the broker resume the session.
            mClient = new MqttClient(Config.MQTT_HOST, "PID_mtc_qe@@@" + Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID), mDataStore);
        } catch (MqttException e) {
            e.printStackTrace();
        }
        // connect returns before the connection is made. The blocking connect, with a timeout of
        // up to 10 s, runs later on the handler thread, so isConnected can stay false for a while.
        mConnHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mClient.connect(mOpts);
                    Log.e(DEBUG_TAG, "MqttSendService" + " Successfully connected and subscribed starting keep alives");
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断连接情况
     *
     * @return 客户端存在且已连接时为true
     */
    private boolean isConnected() {
        // Returns false when no client exists yet, for example before the first watchdog tick or
        // during reConnect.
        boolean ret = false;
        if (mClient != null) {
            if (!mClient.isConnected())
                Log.i(DEBUG_TAG, "Mismatch between what we think is connected and what is connected");
            ret = mClient.isConnected();
        }
        return ret;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 重新建立链接
     */
    private void reConnect() {
        Log.e("cy", "cy====== connectionLost");
        disconnect();
        if (mClient != null) {
            try {
                mClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // While mClient is null the sender requeues every message until connect assigns a new
        // client.
        mClient = null;
        connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops new messages from arriving while the service is shutting down.
        application.getListenerRegisterService().unregistOnceInternalListener(this);
        // destroyed is set before the interrupt, so the woken sender sees it and leaves its loop.
        destroyed = true;
        sendThread.interrupt();
        disconnect();
        if (mClient != null) {
            try {
                mClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // Quitting the looper ends the HandlerThread started in onCreate.
        mConnHandler.getLooper().quit();
    }

    /**
     * 处理发送消息
     *
     * @param msg
     * @see com.elnolin.listener.IInternalMessageListener#onMessageReceive(Message)
     */
    @Override
    public void onMessageReceive(Message msg) {
        // Only what == 306 is handled; its bundle string under "_msg_key_string" is queued, and
        // any other message is ignored. A missing string makes LinkedBlockingQueue.add throw
        // NullPointerException.
        switch (msg.what) {
            case 306:// 处理消息发送给服务端！
                Log.e("TASK", "MqttSendService.onMessageReceive(Message) - 处理消息发送给服务端！");
                startTaskQueue.add(msg.getData().getString("_msg_key_string"));
                break;
            default:
                break;
        }
    }

}
