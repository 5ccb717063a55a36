/*
 * Android service that keeps a stock of pre-fetched QR code URLs for four queue prefixes, A to D,
 * and saves it in platform preferences. A single daemon worker thread blocks on a queue of string
 * signals; each signal runs one fetch pass. A pass loads the saved state, works out which queue
 * numbers are missing, requests them from the API server with a signed payload, and writes the
 * merged result back. Message 205, from the internal listener or re-posted by the service itself,
 * adds another signal. Only the worker thread touches the per-queue maps and counters.
 */
package elnolin.rest.queue.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dfire.sdk.exception.SignException;
import com.dfire.sdk.sign.SignGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.dragger.Injector;
import com.elnolin.eatery.queue.vo.QueueCode;
import com.elnolin.eatery.queue.vo.QueueDatas;
import com.elnolin.exception.BizException;
import com.elnolin.listener.IInternalMessageListener;
import com.elnolin.retrofit.JsonUtils;
import com.elnolin.utils.ArrayUtils;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.vo.QrUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import retrofit.RetrofitError;

import elnolin.common.platform.Platform;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IApiServer;

public class QrCodeService extends Service implements
        IInternalMessageListener {

    /**
     * Taken from the application singleton when the field is set, not in onCreate, so the
     * application must already exist when the service is instantiated.
     */
    private QueueApplication application = QueueApplication.getInstance();

    @Inject
    IApiServer apiServer;

    @Inject
    ObjectMapper objectMapper;

    @Inject
    JsonUtils jsonUtils;

    private Platform platform;
    /**
     * Signals only wake the worker; the string value is ignored, and each queued item causes one
     * more doGetQrCode pass.
     */
    private BlockingQueue<String> startTaskQueue = null;

    private QrCodeBuilder qrCodeBuilder = new QrCodeBuilder();

    private Thread thread = null;

    private List<QueueCode> queueCodeList = new ArrayList<QueueCode>();
    /**
     * Target stock size per prefix in normal mode: up to ten numbers for A and B, and five for C
     * and D, are kept with URLs.
     */
    private int numA = 10;
    private int numB = 10;
    private int numC = 5;
    private int numD = 5;

    /**
     * Smaller target used while isFirst is set, so a first run fetches one number per prefix
     * before the full refill.
     */
    private int numAFirst = 1;
    private int numBFirst = 1;
    private int numCFirst = 1;
    private int numDFirst = 1;

    List<String> queueNo = new ArrayList<String>();
    Map<String, String> aMap = new HashMap<String, String>();
    Map<String, String> bMap = new HashMap<String, String>();
    Map<String, String> cMap = new HashMap<String, String>();
    Map<String, String> dMap = new HashMap<String, String>();

    private QrUrl qrUrla = null;
    private QrUrl qrUrlb = null;
    private QrUrl qrUrlc = null;
    private QrUrl qrUrld = null;

    /**
     * Highest number handed out so far for each prefix; it is incremented before each new number
     * is formatted, so numbering continues after the saved value.
     */
    private Integer tempCurrentA = 0;
    private Integer tempCurrentB = 0;
    private Integer tempCurrentC = 0;
    private Integer tempCurrentD = 0;

    /**
     * Set when the stored A map is empty, and cleared only after a successful setQrCode, which
     * then queues a second, full-size pass.
     */
    private boolean isFirst = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must run before the worker starts, because doGetQrCode uses jsonUtils,
        // objectMapper and apiServer.
        Injector.inject(this);
        application.getListenerRegisterService().registOnceInternalListener(
                this);
        platform = application.getPlatform();
        // The worker is started from onCreate with one signal already queued, so a fetch pass runs
        // as soon as the service is created.
        initGetQrThread();
    }

    public class QrCodeBuilder extends Binder {
        public QrCodeBuilder getService() {
            return this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return qrCodeBuilder;
    }

    @Override
    public void onMessageReceive(Message message) {

        switch (message.what) {
            case 205:
                try {
                    // Waits 300 ms on the calling thread before signalling; when doGetQrCode calls
                    // this as a retry, the delay runs on the worker thread itself.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Only enqueues; the fetch runs later on the worker, so calls from the listener
                // never block on the network.
                startTaskQueue.add("KEY_205");
                Log.e("jsj", "cy====== QrCodeService.onMessageReceive(Message)");
                break;
        }

    }

    @Override
    public void onDestroy() {
        thread.interrupt();
        super.onDestroy();
    }

    private void initGetQrThread() {
        // The queue is created here, so onMessageReceive must not run before onCreate.
        startTaskQueue = new LinkedBlockingQueue<>();
        startTaskQueue.add("KEY_205");
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        Log.e("cy", "cy====== QrCodeService run 1 ");
                        // Blocks until a signal arrives; an interrupt from onDestroy exits the
                        // loop by returning.
                        startTaskQueue.take();
                        Log.e("cy", "cy====== QrCodeService run 2 ");
                    } catch (InterruptedException e) {
                        return;
                    }
                    doGetQrCode();
                }
            }

        });
        // The daemon flag keeps this thread from holding the process open if onDestroy never runs.
        thread.setDaemon(true);
        thread.start();
    }

    private void doGetQrCode() {
        Log.e("cy", "cy====== QrCodeService run 3 ");
        // Each key holds a JSON-serialized QrUrl (map of queue number to URL, plus currentNo), as
        // written back by setQrCode.
        String mapStrA = platform.getPreferencesMap().get("qr_01");
        String mapStrB = platform.getPreferencesMap().get("qr_02");
        String mapStrC = platform.getPreferencesMap().get("qr_03");
        String mapStrD = platform.getPreferencesMap().get("qr_04");
        Log.e("jsj", " cy======mapStrA=" + mapStrA);
        Log.e("jsj", " cy======mapStrB=" + mapStrB);
        Log.e("jsj", " cy======mapStrC=" + mapStrC);
        Log.e("jsj", " cy======mapStrD=" + mapStrD);
        qrUrla = jsonUtils.fromJSON(mapStrA, QrUrl.class);
        qrUrlb = jsonUtils.fromJSON(mapStrB, QrUrl.class);
        qrUrlc = jsonUtils.fromJSON(mapStrC, QrUrl.class);
        qrUrld = jsonUtils.fromJSON(mapStrD, QrUrl.class);
        // An empty A map is treated as a first run for all four prefixes, not just A.
        if (qrUrla.getQrMap().size() == 0) {
            isFirst = true;
        }
        aMap = qrUrla.getQrMap();
        bMap = qrUrlb.getQrMap();
        cMap = qrUrlc.getQrMap();
        dMap = qrUrld.getQrMap();
        tempCurrentA = qrUrla.getCurrentNo();
        tempCurrentB = qrUrlb.getCurrentNo();
        tempCurrentC = qrUrlc.getCurrentNo();
        tempCurrentD = qrUrld.getCurrentNo();
        // The order_0x preferences are read as the latest number already used for each prefix.
        Integer order01 = ConvertUtils.toInteger(platform.getPreferencesMap().get("order_01"));
        Integer order02 = ConvertUtils.toInteger(platform.getPreferencesMap().get("order_02"));
        Integer order03 = ConvertUtils.toInteger(platform.getPreferencesMap().get("order_03"));
        Integer order04 = ConvertUtils.toInteger(platform.getPreferencesMap().get("order_04"));

        // Once the used number catches up with the highest pre-fetched number, the stock is spent,
        // so numbering restarts from it with an empty map. For example, currentNo 30 and order_01
        // 30 give an empty A map, and the next number is A031.
        if (order01 >= tempCurrentA) {
            tempCurrentA = order01;
            aMap = new HashMap<String, String>();
        }
        if(order02>=tempCurrentB){
            tempCurrentB=order02;
            bMap=new HashMap<String,String>();
        }
        if(order03>=tempCurrentC){
            tempCurrentC=order03;
            cMap=new HashMap<String,String>();
        }
        if(order04>=tempCurrentD){
            tempCurrentD=order04;
            dMap=new HashMap<String,String>();
        }
        // The list is cleared right before the check, so the isEmpty branch always runs.
        queueNo.clear();
        if (queueNo.isEmpty()) {
            // In first-run mode each prefix is filled up to numXFirst (1), otherwise up to numX.
            if (isFirst) {
                if (aMap.size() < numAFirst) {
                    // Adds exactly the missing count. For example, numA 10 with 4 stored entries
                    // and tempCurrentA 20 adds A021 through A026 and leaves tempCurrentA at 26.
                    for (int i = 0; i < numAFirst - aMap.size(); ++i) {
                        queueNo.add(getNumber("A", ++tempCurrentA));
                    }
                }
                if (bMap.size() < numBFirst) {
                    for (int i = 0; i < numBFirst - bMap.size(); ++i) {
                        queueNo.add(getNumber("B", ++tempCurrentB));
                    }
                }
                if (cMap.size() < numCFirst) {
                    for (int i = 0; i < numCFirst - cMap.size(); ++i) {
                        queueNo.add(getNumber("C", ++tempCurrentC));
                    }
                }
                if (dMap.size() < numDFirst) {
                    for (int i = 0; i < numDFirst - dMap.size(); ++i) {
                        queueNo.add(getNumber("D", ++tempCurrentD));
                    }
                }
            } else {
                if (aMap.size() < numA) {
                    for (int i = 0; i < numA - aMap.size(); ++i) {
                        queueNo.add(getNumber("A", ++tempCurrentA));
                    }
                }
                if (bMap.size() < numB) {
                    for (int i = 0; i < numB - bMap.size(); ++i) {
                        queueNo.add(getNumber("B", ++tempCurrentB));
                    }
                }
                if (cMap.size() < numC) {
                    for (int i = 0; i < numC - cMap.size(); ++i) {
                        queueNo.add(getNumber("C", ++tempCurrentC));
                    }
                }
                if (dMap.size() < numD) {
                    for (int i = 0; i < numD - dMap.size(); ++i) {
                        queueNo.add(getNumber("D", ++tempCurrentD));
                    }
                }
            }
        }
        try {
            Log.e("cy", "cy====== queueNo.isEmpty() ==" + queueNo.isEmpty() + "queueNo.str ==" + objectMapper.writeValueAsString(queueNo));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Nothing is sent when every map is already at its target size.
        if (!queueNo.isEmpty()) {
            Log.e("cy", "cy====== QrCodeService run 4 ");
            QueueDatas queueDatas = new QueueDatas();
            queueDatas.setEntityId(platform.getEntityId());
            queueDatas.setQueueNo(queueNo);
            Map<String, String> mapSign = new HashMap<String, String>();
            // The signature covers the platform API params plus the queueDatas JSON under the key
            // queueDatas, so the payload sent below must be the same serialization.
            mapSign.putAll(platform.getApiParams());
            try {
                mapSign.put("queueDatas",
                        objectMapper.writeValueAsString(queueDatas));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            String sign = null;
            try {
                sign = SignGenerator
                        .client("YOUR_SIGN_SECRET", mapSign);
            } catch (SignException e) {
                // A signing failure is rethrown unchecked; it is not caught in run(), so it ends
                // the worker thread.
                throw new BizException(e.getCause());
            }
            String data = null;
            try {
                data = apiServer.queueQrCode(
                        objectMapper.writeValueAsString(queueDatas), sign);
                // Takes the data field out of the response as a string; that string is itself a
                // JSON array of QueueCode.
                data = jsonUtils.fromJSON("data", data, String.class);
                if (data != null) {
                    Log.e("jsj", "data=" + data);
                    QueueCode[] ary = null;
                    try {
                        // The parsed codes are merged by setQrCode; a parse failure only prints
                        // the trace, and no retry is queued.
                        ary = objectMapper.readValue(data, QueueCode[].class);
                        queueCodeList = ArrayUtils.arrayToList(ary);
                        setQrCode();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null data field counts as a failed request: the list is cleared and
                    // message 205 is re-posted, which queues another pass after a 300 ms delay.
                    queueCodeList.clear();
                    Message msg = new Message();
                    msg.what = 205;
                    onMessageReceive(msg);
                }
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                Log.e("jsj", "JsonProcessingException");
                // Retries only when the exception carries a cause; otherwise the pass ends with no
                // new signal.
                if (e != null && e.getCause() != null) {
                    queueCodeList.clear();
                    Message msg = new Message();
                    msg.what = 205;
                    onMessageReceive(msg);
                }
            } catch (RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                Log.e("jsj", "cy====== RetrofitError QrCodeService");
                if (retrofitError != null && retrofitError.getCause() != null) {
                    queueCodeList.clear();
                    Message msg = new Message();
                    msg.what = 205;
                    onMessageReceive(msg);
                }
            }
        }
    }

    private String getNumber(String str, int demonination) {
        // %03d pads to at least three digits, so 7 becomes A007 and 1234 becomes A1234.
        String strNumber = String.format("%03d", demonination);
        return str + strNumber;
    }

    //将二维码保存到sharePreference中
    private void setQrCode() {
        if (queueCodeList != null && queueCodeList.size() > 0) {
            for (QueueCode queueCode : queueCodeList) {
                // Sorts each returned code into a map by its first character; codes with any other
                // prefix are dropped, and an empty queue number throws.
                String no = queueCode.getQueueNo().subSequence(0, 1).toString();
                if ("A".equals(no)) {
                    aMap.put(queueCode.getQueueNo(), queueCode.getUrl());
                } else if ("B".equals(no)) {
                    bMap.put(queueCode.getQueueNo(), queueCode.getUrl());
                } else if ("C".equals(no)) {
                    cMap.put(queueCode.getQueueNo(), queueCode.getUrl());
                } else if ("D".equals(no)) {
                    dMap.put(queueCode.getQueueNo(), queueCode.getUrl());
                }
            }
            // currentNo is saved as the highest number generated in this pass, so the next pass
            // continues after it even if the server returned fewer codes.
            qrUrla.setQrMap(aMap);
            qrUrla.setCurrentNo(tempCurrentA);

            qrUrlb.setQrMap(bMap);
            qrUrlb.setCurrentNo(tempCurrentB);

            qrUrlc.setQrMap(cMap);
            qrUrlc.setCurrentNo(tempCurrentC);

            qrUrld.setQrMap(dMap);
            qrUrld.setCurrentNo(tempCurrentD);
            try {
                // Each prefix is saved under its own key, the same keys doGetQrCode reads, so the
                // next pass starts from this state.
                platform.writePreferences("qr_01", objectMapper.writeValueAsString(qrUrla));
                platform.writePreferences("qr_02", objectMapper.writeValueAsString(qrUrlb));
                platform.writePreferences("qr_03", objectMapper.writeValueAsString(qrUrlc));
                platform.writePreferences("qr_04", objectMapper.writeValueAsString(qrUrld));
                Log.e("jsj", "cy===将值保存到Share=== mapStrA ==" + platform.getPreferencesMap().get("qr_01"));
                Log.e("jsj", "cy===将值保存到Share=== mapStrB ==" + platform.getPreferencesMap().get("qr_02"));
                Log.e("jsj", "cy===将值保存到Share=== mapStrC ==" + platform.getPreferencesMap().get("qr_03"));
                Log.e("jsj", "cy===将值保存到Share=== mapStrD ==" + platform.getPreferencesMap().get("qr_04"));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            // Clears the per-pass lists; the maps stay as loaded and are replaced on the next
            // pass.
            queueNo.clear();
            queueCodeList.clear();
            // After a successful first-run pass, switches to normal mode and queues a full-size
            // refill.
            if (isFirst) {
                isFirst = false;
                Message msg = new Message();
                msg.what = 205;
                onMessageReceive(msg);
            }
        }
    }

}
