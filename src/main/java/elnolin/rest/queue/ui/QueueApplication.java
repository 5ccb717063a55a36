/*
 * Holds process-wide state for the queue app and wires it together at start-up. onCreate sets up
 * crash reporting, the shared Platform, image loading, Dagger injection, event-bus handlers,
 * stored shop settings, data and log folders, storage and locking, a bean factory, a socket
 * message server, an HTTP server and several background services. Later steps use what earlier
 * ones built, so the order inside onCreate matters. Events posted on the EventBus reach the
 * onEvent methods, which either restart the app or show a dialog through the main-thread handler.
 */
package elnolin.rest.queue.ui;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.dfire.sdk.util.MD5Util;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.elnolin.core.Config;
import com.elnolin.dragger.Injector;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.event.BizExceptionEvent;
import com.elnolin.event.ResidentMenuShowEvent;
import com.elnolin.event.ViewIdChangeEvent;
import com.elnolin.exception.FileLog;
import com.elnolin.listener.IDragApplicaton;
import com.elnolin.storage.DatabaseStorageService;
import com.elnolin.storage.StorageServiceFactory;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.ThreadUtils;
import com.elnolin.utils.TimeTag;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.apache.commons.lang3.StringUtils;
import org.xsocket.connection.IServer;
import org.xsocket.connection.IServerListener;
import org.xsocket.connection.Server;

import elnolin.common.Broadcast;
import elnolin.common.acra.MyHttpSender;
import elnolin.common.bo.MessageResult;
import elnolin.common.linstener.IApplication;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.rest.queue.R;
import elnolin.rest.queue.config.RootModule;
import elnolin.rest.queue.factory.MobileBeanFactory;
import elnolin.rest.queue.service.MqttReceiveService;
import elnolin.rest.queue.service.MqttSendService;
import elnolin.rest.queue.service.QrCodeService;
import elnolin.rest.queue.service.TaskService;
import elnolin.rest.queue.service.TaskUndoService;
import elnolin.rest.queue.service.UploadTaskService;
import elnolin.server.register.ListenerRegisterService;
import elnolin.server.service.http.NanoHTTPD;
import elnolin.server.service.message.BroadcastServerHandler;
import elnolin.widget.utils.DialogUtils;

/**
 * 定义全局性变量
 */
@ReportsCrashes(formKey = "Queue", formUri = "http://crash.vendor.example/android-crash")
public class QueueApplication extends Application implements View.OnClickListener, IDragApplicaton, IApplication {
    /**
     * Pattern for the per-day log file name built in onCreate, so each calendar day gets one file
     * that later starts append to.
     */
    private static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Single worker thread for handlerRemoteMessage, so remote messages are parsed one at a time
     * in the order submitted.
     */
    private static final ExecutorService EXECUTOR_SERVICE_INVOICE = Executors.newSingleThreadExecutor();

    /**
     * Created at the start of onCreate; null until then.
     */
    private Platform platform = null;

    // 请求超时异常发送到界面显示
    public Handler handler;

    /**
     * Set in onCreate just after super.onCreate; getInstance returns null before that.
     */
    private static QueueApplication instance;

    private PackageManager packageManager;

    // 启动socket服务
    private IServer srv;

    private BroadcastServerHandler broadcastServerHandler = null;
    private ListenerRegisterService listenerRegisterService = null;
    private Broadcast broadcast = null;
    /**
     * Built from the storage transaction in onCreate and handed to the Platform, the bean factory
     * and the HTTP server.
     */
    private AppLock appLock = null;

    /**
     * Intents for the background services started in onCreate.
     */
    private Intent taskIntent = null;

    private Intent uploadTaskIntent = null;

    private Intent qrCodeIntent = null;

    private Intent taskUndoIntent = null;

    /**
     * Picked by initDataRoot: external storage when mounted, otherwise app-private storage;
     * logRoot is always the logs folder under fileRoot.
     */
    private File dbRoot;
    private File fileRoot;
    private File logRoot;

    /**
     * Last view id reported by a ViewIdChangeEvent; null until the first one arrives.
     */
    private String currentViewID;
    private FileLog fileLog;

    private static final String MAIN_DB_FILE = "main_RestOrder.db";

    /**
     * Filled by Injector.inject in onCreate and null before it, so getPreferences, the bean
     * factory and the HTTP server are only built after injection.
     */
    @Inject
    ObjectMapper objectMapper;

    @Inject
    EventBus eventBus;

    private int currentModule = 0;
    /**
     * Shared image loader and display options, set up in onCreate for screens to use.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Android instantiates an Application through its no-argument constructor; the inject
     * adapter's get uses it too.
     */
    public QueueApplication(){
    }

    /**
     * Binds an instance to an existing context without calling onCreate, so none of the start-up
     * wiring runs.
     */
    public QueueApplication(Context base) {
        this();
        this.attachBaseContext(base);
    }

    /**
     * Fills the Platform's common API parameter map: OS name, SDK level, the version name read in
     * onCreate, fixed network, screen, brand and device values, a hashed Android id, json format
     * and the app key.
     */
    private void initApiMap(){
        platform.getApiParams().put("s_os","android");
        platform.getApiParams().put("s_osv",ConvertUtils.toString(Build.VERSION.SDK_INT));
        platform.getApiParams().put("s_apv",platform.getVersionName());
        platform.getApiParams().put("s_net","1");
        platform.getApiParams().put("s_sc","1024*768");
        platform.getApiParams().put("s_br","mi");
        platform.getApiParams().put("s_eid","00000123");
        // Only the MD5 digest of ANDROID_ID is stored, under s_did.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        platform.getApiParams().put("s_did", MD5Util.encode(android_id));
        platform.getApiParams().put("format","json");
        platform.getApiParams().put("appKey","APP_KEY_PLACEHOLDER");
    }

    @Override
    public void onCreate() {
        Log.e("cy", "QuickApplication.onCreate");
		MobclickAgent.updateOnlineConfig(this);
        // ACRA starts before super.onCreate so crashes in the rest of start-up are reported.
        ACRA.init(this);
        // A CRASH_URI system property, when set, replaces the form URI from the annotation;
        // otherwise the configured value is kept.
        ACRA.getConfig().setFormUri(System.getProperty("CRASH_URI", ACRA.getConfig().formUri()));
        // Default senders are dropped so reports go only to MyHttpSender, which needs the Platform
        // and therefore is set after it is created.
        ACRA.getErrorReporter().removeAllReportSenders();
        platform = new Platform();
        platform.setContext(this);
        ACRA.getErrorReporter().setReportSender(new MyHttpSender(platform));
        super.onCreate();
        QueueApplication.instance = QueueApplication.this;
        packageManager = this.getPackageManager();

        // Version name and code go into the Platform; any failure is ignored and leaves them
        // unset.
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            if (packInfo != null) {
                platform.setVersionName(packInfo.versionName);
                platform.setVersionCode(packInfo.versionCode);
            }
        } catch (Exception e) {

        }
        // Runs after the version is read so s_apv gets the installed version name.
        initApiMap();
        // Created on the main thread in onCreate, so messages sent from any thread show their
        // dialog on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.showInfo(QueueApplication.this.getBaseContext(), msg.getData().getString("msg"));
            }
        };

        // LRU memory cache of 2 * 1024 * 1024 = 2,097,152 bytes, with cached images capped at 480
        // by 800.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800) // maxwidth, max height，即保存的每个缓存文件的最大长宽
                .diskCacheExtraOptions(480, 800, null)  // 设置缓存的详细信息，最好不要设置这个
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        //初始化序依赖注入
        Injector.init(getRootModule(imageLoader), this);
        // Injector.init has just built the graph from RootModule; inject fills objectMapper and
        // eventBus, which the register call and getPreferences below need.
        Injector.inject(this);

        // Registers the onEvent methods; greenrobot EventBus finds them by the onEvent name and
        // parameter type.
        eventBus.register(this);
        // Its map is already stored on the Platform, so the return value is not needed here.
        getPreferences();

        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.img_cardbox_b)
                .showImageOnFail(R.drawable.img_picerror)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        // Folders must exist before the log file and database below are opened.
        initDataRoot();

        // Opened in append mode with auto-flush, so several starts on one day share one file.
        File logFile = new File(logRoot, df.format(new Date()) + ".log");
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileOutputStream(logFile, true), true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // On FileNotFoundException pw is still null when passed to FileLog.
        fileLog = new FileLog(pw);
        fileLog.setLevel(Log.INFO);

        fileLog.d("启动火排队系统");

        TimeTag.initTimeTag(fileLog, true);

        // One broadcast handler is shared by the socket server, the Platform and Broadcast, which
        // pairs it with the listener registry and becomes the message dispatcher of the database
        // service and the lock.
        broadcastServerHandler = new BroadcastServerHandler(fileLog, platform);
        listenerRegisterService = new ListenerRegisterService();
        broadcast = new Broadcast(broadcastServerHandler, listenerRegisterService);
        platform.setBroadcastServerHandler(broadcastServerHandler);

        // 加锁
        StorageServiceFactory storageServiceFactory = new StorageServiceFactory(this, dbRoot, MAIN_DB_FILE);
        DatabaseStorageService ds = storageServiceFactory.getDatabaseStorageService();
        ds.setMessageDispatcher(broadcast);
        // The lock is built on the transaction of the same factory that opens MAIN_DB_FILE under
        // dbRoot.
        appLock = new AppLock(platform, storageServiceFactory.getTransaction());

        appLock.setMessageDispatcher(broadcast);
        platform.initAppLock(appLock);

        // Receives the Platform for two parameters plus every service built above; its beans are
        // only created by the init calls at the end of onCreate.
        MobileBeanFactory mobileBeanFactory = new MobileBeanFactory(this, platform, platform, appLock, listenerRegisterService, objectMapper, storageServiceFactory, fileLog, broadcastServerHandler);
        platform.registBeanFactory(mobileBeanFactory);

        // The server start is posted to the Platform's system handler rather than run here, and
        // MonitorServer moves the blocking start onto another thread.
        MonitorServer monitorServer = new MonitorServer(broadcastServerHandler);
        platform.getSystemHandler().post(monitorServer);


        // Starts the task, upload, QR-code and undo services plus the MQTT receive and send
        // services; starting an already running service only delivers the intent again.
        taskIntent = new Intent(this, TaskService.class);
        startService(taskIntent);
        MqttReceiveService.actionStart(this);

        uploadTaskIntent = new Intent(this, UploadTaskService.class);
        startService(uploadTaskIntent);

        qrCodeIntent = new Intent(this, QrCodeService.class);
        startService(qrCodeIntent);

        taskUndoIntent = new Intent(this, TaskUndoService.class);
        startService(taskUndoIntent);
        MqttSendService.actionStart(this);

        System.out.println("start http");

        // HTTP server on port 7878; on IOException the error is printed and start-up goes on
        // without it.
        try {
            fileLog.d("开始启动服务器http服务，端口:7878");
            NanoHTTPD nanoHTTPD = new NanoHTTPD(this, 7878, platform, listenerRegisterService, objectMapper, appLock);
            fileLog.d("开始http服务成功.");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Paths reach the Platform after the bean factory is built but before initBeans, so beans
        // see them when initialised.
        platform.setDatabaseRoot(dbRoot);

        platform.setFileRoot(fileRoot);

        // initBeans runs before initAdvanceBeans, and both come last so every service above
        // already exists.
        mobileBeanFactory.initBeans();
        mobileBeanFactory.initAdvanceBeans();
    }
    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes; it clears listeners, closes the
        // socket server and unregisters events, swallowing any error from close, including when no
        // server was started.
        Log.e("CY", "QueueApplication onTerminate");
        super.onTerminate();
        listenerRegisterService.clearAll();
        try {
            srv.close();
        } catch (Throwable e) {

        }
        eventBus.unregister(this);
    }
    //-------退出程序
    public void exitPro() {
        // Restarts the app: closes tracked activities, launches the package's start activity, then
        // ends the process with status 1.
        platform.finishAllLiveActivity();
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // NEW_TASK is required because the activity is started from the Application context, not
        // from an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // The process ends here, so no code after a call to exitPro runs.
        System.exit(1);
    }
    //--token处理 、弹出框异常处理
    public void onEvent(BizExceptionEvent bizExceptionEvent) {
        // Either timeout key restarts through exitPro; show_dialog_exception hands the message
        // text to handler for a dialog; any other key is only logged.
        Log.i("BizExceptionEvent", bizExceptionEvent.getKey() + "|" + bizExceptionEvent.getErrMessage());
        if ("no_touch_time_out".equals(bizExceptionEvent.getKey())) {
            exitPro();
        } else if ("session_time_out".equals(bizExceptionEvent.getKey())) {
            exitPro();
        } else if ("show_dialog_exception".equals(bizExceptionEvent.getKey())) {
            // Sent through the handler so the dialog is shown on the main thread even when the
            // event is posted from another thread.
            Message msg = new Message();
            msg.what = 1;
            msg.getData().putString("msg", bizExceptionEvent.getErrMessage());
            handler.sendMessage(msg);
        }
    }

    public void onEvent(ViewIdChangeEvent viewIdChangeEvent){
        // Keeps the latest view id sent on the EventBus.
        setCurrentViewID(viewIdChangeEvent.getKey());
    }
    /**
     * 获取根Module
     *
     * @param imageLoader 　图片加载
     * @return 根Module
     */
    private Object getRootModule(ImageLoader imageLoader) {
        RootModule rootModule = new RootModule(imageLoader);
        return rootModule;
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * Like the Context constructor, but uses the target context of a test Instrumentation;
     * onCreate is not run.
     */
    public QueueApplication(Instrumentation context) {
        this();
        this.attachBaseContext(context.getTargetContext());
    }

    public static QueueApplication getInstance() {
        return instance;
    }

    /**
     * Returns the Wi-Fi MAC address, or a generated id when that is empty; with no Wi-Fi service
     * it returns an empty string.
     */
    private String initUniqueKey() {
        String key = "";
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            key = info.getMacAddress();
            if (StringUtils.isEmpty(key)) {
                key = (String) Platform.getIdGenerator().generate();
            }
        }
        return key;
    }

    /**
     * 初始化配置信息，Map
     */
    private Hashtable<String, String> getPreferences() {
        initUniqueKey();
        // Every setting read from shop_setting is copied with its default, for example order_01 to
        // order_04 default 0, qr_01 to qr_04 default {} and printWidth default 32.
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        Context context = getApplicationContext();
        SharedPreferences preference = context.getSharedPreferences("shop_setting", android.content.Context.MODE_PRIVATE);
        String backGround = preference.getString("bg", "BACK_GROUND_01");
        String userMail = preference.getString("username", "");
        String userPss = preference.getString("userpass", "");
        String shopname = preference.getString("shopname", "");
        String shopCode = preference.getString("shopcode", "");
        String shopDTO = preference.getString("shop_dto", "");
        String entityId = preference.getString("entityId", "");
        String printmode = preference.getString("printmode", "");
        String serverPath = preference.getString("serverpath", "");
        String culsterRoot = preference.getString("culsterRoot", "");
        String order_01 = preference.getString("order_01", "0");
        String order_02 = preference.getString("order_02", "0");
        String order_03 = preference.getString("order_03", "0");
        String order_04 = preference.getString("order_04", "0");
        String qr_01 = preference.getString("qr_01", "{}");
        String qr_02 = preference.getString("qr_02", "{}");
        String qr_03 = preference.getString("qr_03", "{}");
        String qr_04 = preference.getString("qr_04", "{}");
        String ticket_roll_txt = preference.getString("TICKET_ROLL_TXT", "");
        String call_roll_txt = preference.getString("CALL_ROLL_TXT", "");
        String callVideoUrl = preference.getString("CALL_VIDEO_CONTENT", "");
        String printerIsUseUSB = preference.getString("printIsUserUSB", "1");
        String printerIp = preference.getString("printIp", "192.168.1.1");
        String printerWidth = preference.getString("printWidth", "32");
        String is_back = preference.getString("is_back", ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_END));
        String videoPath = preference.getString("videoPath", "");
        String videoName = preference.getString("videoName", "");
        String videoShowName = preference.getString("videoShowName", "");
        // The stored key is kept out of the map and goes to the Platform below instead.
        String keyCode = preference.getString("key", "");
        // Defaults come from string resources, so they follow the device language.
        String printTip = preference.getString("printTip", getString(R.string.ticket_print_tip_default));
        String selfVoice = preference.getString("SELF_VOICE", getString(R.string.please_eat));
        hashtable.put("bg", backGround);
        hashtable.put("username", userMail);
        hashtable.put("userpass", userPss);
        hashtable.put("shopcode", shopCode);
        hashtable.put("entityId", entityId);
        hashtable.put("shopname", shopname);
        hashtable.put("shop_dto", shopDTO);
        hashtable.put("printmode", printmode);
        hashtable.put("serverpath", serverPath);
        hashtable.put("culsterRoot", culsterRoot);
        hashtable.put("order_01", order_01);
        hashtable.put("order_02", order_02);
        hashtable.put("order_03", order_03);
        hashtable.put("order_04", order_04);
        hashtable.put("qr_01", qr_01);
        hashtable.put("qr_02", qr_02);
        hashtable.put("qr_03", qr_03);
        hashtable.put("qr_04", qr_04);
        hashtable.put("TICKET_ROLL_TXT", ticket_roll_txt);
        hashtable.put("CALL_ROLL_TXT", call_roll_txt);
        hashtable.put("CALL_VIDEO_CONTENT", callVideoUrl);
        hashtable.put("printIsUserUSB", printerIsUseUSB);
        hashtable.put("printIp", printerIp);
        hashtable.put("printWidth", printerWidth);
        hashtable.put("is_back", is_back);
        hashtable.put("videoPath", videoPath);
        hashtable.put("videoName", videoName);
        hashtable.put("videoShowName", videoShowName);
        hashtable.put("printTip", printTip);
        hashtable.put("SELF_VOICE", selfVoice);
        // With no stored key one is derived from the MAC or an id; it is then passed to
        // writePreferences under the name read above.
        if(StringUtils.isEmpty(keyCode)){
           keyCode = initUniqueKey();
        }
        // An empty shop_dto clears the Platform's shop; otherwise it is parsed as JSON, and a
        // parse error is printed and leaves the shop as it was.
        if (StringUtils.isEmpty(shopDTO)) {
            platform.setShopDTO(null);
        } else {
            try {
                platform.setShopDTO(objectMapper.readValue(shopDTO, ShopDTO.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        platform.setKey(keyCode);
        // The same value is used both as key and as mac.
        platform.setMac(keyCode);
        platform.setServerPath(serverPath);
        // An empty cluster root falls back to Config.CLUSTER_ROOT, while the map keeps the stored,
        // possibly empty, value.
        platform.setClusterRoot(StringUtils.isEmpty(culsterRoot) ? Config.CLUSTER_ROOT : culsterRoot);
        platform.setPreferencesMap(hashtable);
        platform.writePreferences("key", keyCode);
        platform.setEntityId(entityId);
        return hashtable;
    }

    @Override
    public void onClick(View v) {
        // Any click handled here asks, over the EventBus, for the left resident menu to show.
        eventBus.post(new ResidentMenuShowEvent(ResidentMenuShowEvent.RESIDENT_MENU_SHOW_LEFT));
    }

    /**
     * When external storage is mounted, uses zmqueue and zmqueue_files at its root; otherwise the
     * app's database path zmqueue and its private files folder.
     */
    private void initDataRoot() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            dbRoot = new File(Environment.getExternalStorageDirectory(), "zmqueue");
            Log.e("cy", "dbRoot.getAbsolutePath() == " + dbRoot.getAbsolutePath());
            makeDirIfNotExist(dbRoot);

            fileRoot = new File(Environment.getExternalStorageDirectory(), "zmqueue_files");
            makeDirIfNotExist(fileRoot);

            logRoot = new File(fileRoot, "logs");
            makeDirIfNotExist(logRoot);

        } else {
            dbRoot = this.getDatabasePath("zmqueue");
            makeDirIfNotExist(dbRoot);

            fileRoot = this.getFilesDir();
            makeDirIfNotExist(fileRoot);

            logRoot = new File(fileRoot, "logs");
            makeDirIfNotExist(logRoot);
        }
    }

    /**
     * Creates the folder with any missing parents; the mkdirs result is not checked and the same
     * folder is returned either way.
     */
    private File makeDirIfNotExist(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public String getCurrentViewID() {
        return currentViewID;
    }

    public void setCurrentViewID(String currentViewID) {
        this.currentViewID = currentViewID;
    }

    public ListenerRegisterService getListenerRegisterService() {
        return listenerRegisterService;
    }

    @Override
    public ListenerRegisterService getListenerRegister() {
        return listenerRegisterService;
    }

    public FileLog getFileLog() {
        return fileLog;
    }


    public void handlerRemoteMessage(final String message) {
        // Queues the work on the single executor and returns at once; blank messages are skipped,
        // others parsed as MessageResult JSON, and any error is printed so the worker thread keeps
        // running.
        EXECUTOR_SERVICE_INVOICE.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StringUtils.isNotBlank(message)) {
                        MessageResult messageResult = objectMapper.readValue(message, MessageResult.class);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    public void setCurrentModule(int module) {
        currentModule = module;
    }

    /**
     * @Description: 启动socket服务
     */
    public class MonitorServer implements Runnable {
        /**
         * Broadcast handler that receives the socket server's connections.
         */
        private BroadcastServerHandler handler;

        public MonitorServer(BroadcastServerHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Starts a server only when none exists or the current one is closed.
            if (srv == null || !srv.isOpen()) {
                // Runs the start on another thread so the thread running this runnable does not
                // block on it.
                ThreadUtils.run(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            fileLog.d("开始启动服务器消息服务器，端口:7979");
                            // Socket server on port 7979 dispatching to the broadcast handler;
                            // onTerminate closes the same srv.
                            srv = new Server(7979, handler);
                            srv.start();
                            // The listener only logs initialisation and shutdown.
                            srv.addListener(new IServerListener() {

                                @Override
                                public void onInit() {
                                    fileLog.d("消息服务器初始化...");
                                }

                                @Override
                                public void onDestroy() throws IOException {
                                    fileLog.d("消息服务器停止...");
                                }
                            });
                            fileLog.d("启动消息服务器成功");
                            platform.getSystemHandler().postDelayed(this, 1000 * 60);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }

}
