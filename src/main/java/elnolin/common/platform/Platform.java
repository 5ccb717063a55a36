/*
 * Holds the runtime settings shared across the app: shop identity, server and API roots, printer
 * options, database and file roots, and registries of helper objects, mostly as plain getters and
 * setters. Some values are kept per thread in ThreadLocals: the caller's operator id, a client tag
 * and a change registry. A reader sees them only if the same thread set them. The class also
 * tracks live Activities so they can be finished together. It writes shop settings to
 * SharedPreferences while mirroring them in preferencesMap, so setContext and setPreferencesMap
 * must run before writePreferences.
 */
package elnolin.common.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.elnolin.constants.SystemPrinter;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.seat.bo.SeatType;
import com.elnolin.query.IDatabaseProvider;
import com.elnolin.regist.BeanFactory;
import com.elnolin.regist.SimpleObjectChangedRegist;
import com.elnolin.regist.UploadTableClassRegist;
import com.elnolin.storage.IStoragePlatform;
import com.elnolin.utils.UUIDGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elnolin.client.register.ListenerRegisterClient;
import elnolin.common.lock.AppLock;
import elnolin.server.service.message.BroadcastServerHandler;

public class Platform implements IStoragePlatform {
    public static final String CLUSTER_TYPE = "2";
    public static final String CLUSTER_RETURN_SUCESS = "1";
    /**
     * Pattern for JSON date strings, using a 24-hour clock, for example 2000-01-31 14:05:09.
     */
    public static final String JSON_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Static, so every Platform instance shares one generator. setEntityId pushes its value into
     * it.
     */
    private static final UUIDGenerator idGenerator = new UUIDGenerator();
    private String language;
    private String charset;
    private String key;
    private String entityId;
    private String shopCode;
    private String shopName;
    private String shopId;
    private String apiRoot;
    private String serverRoot;
    /**
     * Starts false and flips to true on the first setServerIp call. No shown code resets it.
     */
    private Boolean isServerIpSetted = false;
    private String serverIp;
    private String currentIp;
    private boolean isServer;
    private String clusterRoot;
    private String messageRoot;
    private String postAttachmentUrl;
    private String zmRoot;
    private File databaseRoot = null;
    private IDatabaseProvider databaseProvider;
    private File fileRoot = null;
    private String sessionId;
    private BeanFactory beanFactory;
    private int versionCode;
    private String versionName;
    private String mac;// MAC地址
    private int printerType = 0;
    private boolean isUseUsbPrinter; // 是否使用usb老虎口打印机
    private String usbPrinterId;// usb老虎口打印机ID
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs Platform, so
     * Platform must be created on a thread that has a Looper.
     */
    private Handler systemHandler = new Handler();

    private String userId;
    private String opUserId;
    private String currentViewID;
    private String systemDataVersion;
    private int dataCount;
    private SystemPrinter systemPrinter;
    private String serverPath;
    private UploadTableClassRegist uploadTableClassRegist = new UploadTableClassRegist();
    /**
     * Per-thread operator id that takes precedence over the shared opUserId in getRealOpUserId.
     */
    private ThreadLocal<String> callOpUserId = new ThreadLocal<>();
    private ThreadLocal<String> clientTagLocal = new ThreadLocal<String>();
    private AppLock appLock;
    /**
     * Per-thread registry that stays null on a thread until newSimpleObjectChangedRegist runs
     * there.
     */
    private ThreadLocal<SimpleObjectChangedRegist> simpleObjectChangedRegist = new ThreadLocal<>();

    /**
     * 当前活动的Activity
     */
    private Map<String, Activity> liveActivityMap = new HashMap<String, Activity>();

    public AppLock getAppLock() {
        return appLock;
    }

    /**
     * The first non-null lock wins and later calls are ignored. Passing null leaves the field
     * unset, so a later call can still set it.
     */
    public void initAppLock(AppLock appLock) {
        if (this.appLock == null) {
            this.appLock = appLock;
        }
    }

    public int getPrinterType() {
        return printerType;
    }

    public void setPrinterType(int printerType) {
        this.printerType = printerType;
    }

    public boolean isUseUsbPrinter() {
        return isUseUsbPrinter;
    }

    public void setUseUsbPrinter(boolean isUseUsbPrinter) {
        this.isUseUsbPrinter = isUseUsbPrinter;
    }

    public String getUsbPrinterId() {
        return usbPrinterId;
    }

    public void setUsbPrinterId(String usbPrinterId) {
        this.usbPrinterId = usbPrinterId;
    }

    /**
     * Uses the current thread's call id if one is set, else the shared opUserId. For example, a
     * thread that set "u2" while opUserId is "u1" gets "u2", and after clearCallOpUserId it gets
     * "u1".
     */
    public String getRealOpUserId() {
        String oId = callOpUserId.get();
        if (oId == null) {
            oId = opUserId;
        }
        return oId;
    }

    public Handler getSystemHandler() {
        return systemHandler;
    }

    public UploadTableClassRegist getUploadTableClassRegist() {
        return uploadTableClassRegist;
    }

    /**
     * Replaces this thread's registry with a fresh one, discarding any earlier one. Change
     * monitoring starts only when isMonitor is true.
     */
    public void newSimpleObjectChangedRegist(boolean isMonitor) {
        SimpleObjectChangedRegist socr = new SimpleObjectChangedRegist();
        if (isMonitor) {
            socr.startMonitorChange();
        }
        simpleObjectChangedRegist.set(socr);
    }

    public SimpleObjectChangedRegist getSimpleObjectChangedRegist() {
        return simpleObjectChangedRegist.get();
    }

    /**
     * remove() drops the thread's entry rather than storing null, which matters on reused pool
     * threads. getRealOpUserId then falls back to opUserId.
     */
    public void clearCallOpUserId() {
        this.callOpUserId.remove();
    }

    public String getCallOpUserId() {
        return this.callOpUserId.get();
    }

    public void setCallOpUserId(String userId) {
        this.callOpUserId.set(userId);
    }

    /**
     * No method clears the tag, so it stays on the thread until overwritten.
     */
    public void setClientTag(String clientTag) {
        this.clientTagLocal.set(clientTag);
    }

    public String getClientTag() {
        return this.clientTagLocal.get();
    }

    public int getDataCount() {
        return dataCount;
    }

    @Override
    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public String getSystemDataVersion() {
        return systemDataVersion;
    }

    @Override
    public void setSystemDataVersion(String systemDataVersion) {
        this.systemDataVersion = systemDataVersion;
    }

    public boolean isServer() {
        return isServer;
    }

    public void setServer(boolean isServer) {
        this.isServer = isServer;
    }

    public String getCurrentIp() {
        return currentIp;
    }

    public void setCurrentIp(String currentIp) {
        this.currentIp = currentIp;
    }

    public SystemPrinter getSystemPrinter() {
        return systemPrinter;
    }

    public void setSystemPrinter(SystemPrinter systemPrinter) {
        this.systemPrinter = systemPrinter;
    }

    public BeanFactory getBeanFactory() {
        return beanFactory;
    }

    public void registBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Reports whether setServerIp has been called, even if it was called with null.
     */
    public Boolean getIsServerIpSetted() {
        return isServerIpSetted;
    }

    public static UUIDGenerator getIdGenerator() {
        return idGenerator;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
        // Marks the server IP as explicitly set.
        this.isServerIpSetted = true;
    }

    public IDatabaseProvider getDatabaseProvider() {
        return databaseProvider;
    }

    public void setDatabaseProvider(IDatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public File getFileRoot() {
        return fileRoot;
    }

    public void setFileRoot(File fileRoot) {
        this.fileRoot = fileRoot;
    }

    public void setDatabaseRoot(File databaseRoot) {
        this.databaseRoot = databaseRoot;
    }

    public File getDatabaseRoot() {
        return databaseRoot;
    }

    public String getServerRoot() {
        return serverRoot;
    }

    public void setServerRoot(String serverRoot) {
        this.serverRoot = serverRoot;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
        // Also updates the static generator, so ids created afterwards use this entity id. Because
        // the generator is static, the last Platform to set it wins for all instances.
        idGenerator.setEntityId(entityId);
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getClusterRoot() {
        return clusterRoot;
    }

    public void setClusterRoot(String clusterRoot) {
        this.clusterRoot = clusterRoot;
    }

    public String getMessageRoot() {
        return messageRoot;
    }

    public void setMessageRoot(String messageRoot) {
        this.messageRoot = messageRoot;
    }

    public String getZmRoot() {
        return zmRoot;
    }

    public void setZmRoot(String zmRoot) {
        this.zmRoot = zmRoot;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /*********************************
     * Map"liveActivityMap"用来存放当前活动的Activity
     ************************************/
    public void setliveActivityMap(Activity activity) {
        // Logged at error level under the "cy" tag for every registration.
        Log.e("cy", "setliveActivityMap==" + activity.getClass().getSimpleName());
        // Keyed by simple class name plus the instance identity, so each instance has its own entry.
        liveActivityMap.put(activity.getClass().getSimpleName() + "@" + System.identityHashCode(activity), activity);
    }

    /*********************************
     * 销毁一个Activity后从"liveActivityMap"中移除
     ************************************/
    public void moveliveActivityMap(Activity activity) {
        // Matches by class name and instance identity, so only the destroyed instance is removed.
        String key = activity.getClass().getSimpleName() + "@" + System.identityHashCode(activity);
        // The reference check removes the entry only if it holds this exact instance. If another
        // instance's key collided and overwrote it, that other instance stays.
        if (liveActivityMap.get(key) == activity) {
            Log.e("cy", "moveliveActivityMap==" + activity.getClass().getSimpleName());
            liveActivityMap.remove(key);
        }
    }

    /*********************************
     * 销毁除LoginActivity外当前所有的Activity
     ************************************/
    public void finishAllLiveActivity() {
        // LoginActivity is spared by simple class name alone, so a class with that simple name in
        // any package is also kept. Entries are not removed here; that is left to
        // moveliveActivityMap. Every entry is logged, skipped ones included.
        for (Activity a : liveActivityMap.values()) {
            Log.e("cy", "finishAllLiveActivity==" + a.getClass().getSimpleName() + "==finish");
            if (!a.getClass().getSimpleName().equals("LoginActivity")) {
                a.finish();
            }
        }
    }

    public String getOpUserRealName() {
        return opUserRealName;
    }

    public void setOpUserRealName(String opUserRealName) {
        this.opUserRealName = opUserRealName;
    }

    private String opUserRealName;
    private ListenerRegisterClient listenerRegisterClient;

    public ListenerRegisterClient getListenerRegisterClient() {
        return this.listenerRegisterClient;
    }

    public void setListenerRegisterClient(ListenerRegisterClient listenerRegisterClient) {
        this.listenerRegisterClient = listenerRegisterClient;
    }

    /**
     * 测试环境服务器地址
     */
    public static final String TEST_URL = "http://203.0.113.10:8080/app/";

    /**
     * No setter exists; callers change the returned map in place.
     */
    private Map<String, String> apiParams = new HashMap<String, String>();

    public Map<String, String> getApiParams() {
        return apiParams;
    }


    /**
     * Starts as an empty list, but the setter can replace it with any list, including null.
     */
    private List<SeatType> seatTypes = new ArrayList<SeatType>();

    public void setSeatTypes(List<SeatType> seatTypes) {
        this.seatTypes = seatTypes;
    }

    public List<SeatType> getSeatTypes() {
        return this.seatTypes;
    }

    private Map<String, String> seatTypeMap;
    private Map<String, String> seatTypePrintMap;

    public Map<String, String> getPreferencesMap() {
        return preferencesMap;
    }

    /**
     * Each call rebuilds both seat-type maps, and until the first call their getters return null.
     * For example, type "2" maps to "order_02" and prints as "B".
     */
    public void setPreferencesMap(Map<String, String> preferencesMap) {
        this.preferencesMap = preferencesMap;
        this.seatTypeMap = new HashMap<String, String>();
        this.seatTypeMap.put("1", "order_01");
        this.seatTypeMap.put("2", "order_02");
        this.seatTypeMap.put("3", "order_03");
        this.seatTypeMap.put("4", "order_04");
        this.seatTypePrintMap = new HashMap<String, String>();
        this.seatTypePrintMap.put("1", "A");
        this.seatTypePrintMap.put("2", "B");
        this.seatTypePrintMap.put("3", "C");
        this.seatTypePrintMap.put("4", "D");
    }

    public Map<String, String> getSeatTypeMap() {
        return this.seatTypeMap;
    }

    public Map<String, String> getSeatTypePrintMap() {
        return this.seatTypePrintMap;
    }

    private Map<String, String> preferencesMap;

    /**
     * @param type 写那个文件
     * @param name 键
     * @param val  值
     */
    private void writePreferences(String type, String name, String val) {
        // Needs setContext to have run first, since context is null until then. commit() writes
        // synchronously and its boolean result is discarded.
        SharedPreferences preference = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(name, val);
        editor.commit();// 提交修改
    }

    public void writePreferences(String name, String val) {
        // Writes to the "shop_setting" file before updating the in-memory map. If the write
        // throws, the map is unchanged. setPreferencesMap must have supplied a non-null map.
        writePreferences("shop_setting", name, val);
        getPreferencesMap().put(name, val);
    }

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    private ShopDTO shopDTO;

    public ShopDTO getShopDTO() {
        return shopDTO;
    }

    public void setShopDTO(ShopDTO shopDTO) {
        this.shopDTO = shopDTO;
    }

    /**
     * Starts false and changes only through the setter.
     */
    private boolean needRefreshQueueCall = false;

    public boolean isNeedRefreshQueueCall() {
        return needRefreshQueueCall;
    }

    public void setNeedRefreshQueueCall(
            boolean needRefreshQueueCall) {
        this.needRefreshQueueCall = needRefreshQueueCall;
    }

    private BroadcastServerHandler broadcastServerHandler;

    public BroadcastServerHandler getBroadcastServerHandler() {
        return broadcastServerHandler;
    }

    public void setBroadcastServerHandler(BroadcastServerHandler broadcastServerHandler) {
        this.broadcastServerHandler = broadcastServerHandler;
    }
}
