/*
 * Uploads pending change records from one daemon worker thread that startTaskQueue wakes. The
 * worker blocks on take, drops any extra signals, and runs doUpload. doUpload pages through
 * WAITSENDRECORD in ID order, PAGE_SIZE at a time, until a page comes back empty or an upload
 * fails. upload loads the current row each record names, groups the rows by table, turns the three
 * groups into JSON, and sends them signed with the shop id and the device mac. Service beans are
 * fetched on the first run and fetched again when the bean factory reloads.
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
import com.elnolin.bo.Base;
import com.elnolin.bo.QueueErrorVo;
import com.elnolin.dragger.Injector;
import com.elnolin.exception.BizException;
import com.elnolin.exception.ValiedException;
import com.elnolin.listener.IAfterReloadable;
import com.elnolin.listener.IInternalMessageListener;
import com.elnolin.message.IMessageKey;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.protocol.bo.WaitSendRecord2;
import com.elnolin.query.QueryBuilder;
import com.elnolin.storage.ITransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import retrofit.RetrofitError;

import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IApiServer;
import elnolin.server.service.ISystemService;

/**
 * Service that, on message 202, uploads the waiting QUEUE, QUEUEOP and QUEUESTATUS records
 * (WAITSENDRECORD) to the cloud on one worker thread, PAGE_SIZE records a request, and clears
 * them. Records the cloud refuses move to WAITSENDRECORD2 with its message; on any other failure
 * the records stay for the next 202.
 */
public class UploadTaskService extends Service implements IAfterReloadable, IInternalMessageListener {

    /**
     * At most this many records go in one request; e.g. 120 pending records go up as 50, 50 and
     * 20, and then an empty page ends the loop.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Tables whose rows are sent. A record naming any other table adds no row to the request.
     */
    private static final String[] NAMES = {"QUEUE", "QUEUEOP", "QUEUESTATUS"};

    @Inject
    IApiServer apiServer;

    @Inject
    ObjectMapper objectMapper;

    private QueueApplication application = null;

    private UploadBuilder uploadBuilder = new UploadBuilder();

    private Thread thread = null;

    /**
     * Signal queue whose values are ignored; it is cleared before each run, so signals arriving
     * during a run collapse into the next one.
     */
    private BlockingQueue<Integer> startTaskQueue = null;

    private Platform platform;

    private IBaseService baseService;

    private ISystemService systemService;

    private ITransaction transaction;

    public class UploadBuilder extends Binder {
        public UploadBuilder getService() {
            return this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return uploadBuilder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.inject(this);
        application = (QueueApplication) getApplication();
        startTaskQueue = new LinkedBlockingQueue<>();
        // Records left from an earlier run go up at start, without waiting for message 202.
        startTaskQueue.add(1);
        // Registers this service for internal messages, so onMessageReceive sees the upload-task
        // key.
        application.getListenerRegisterService().registOnceInternalListener(this);
        platform = application.getPlatform();
        platform.getBeanFactory().addReload(this);
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        // Blocks until a signal arrives. The interrupt from onDestroy ends the
                        // thread here.
                        startTaskQueue.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    startTaskQueue.clear();
                    try {
                        // baseService stays null until reload has run, so the first upload fetches
                        // all three beans.
                        if (baseService == null) {
                            reload();
                        }
                        doUpload();
                    } catch (Exception e) {
                        Log.e("UPLOAD", "UploadTaskService - 上传失败", e);
                    }
                }
            }

        });
        // Daemon, so this thread does not keep the process alive by itself.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void onDestroy() {
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    public void onMessageReceive(Message message) {
        switch (message.what) {
            case IMessageKey.KEY_NEW_UPLOAD_TASK:
                // add on an unbounded LinkedBlockingQueue never blocks, so the message handler
                // returns at once.
                startTaskQueue.add(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void reload() {
        baseService = platform.getBeanFactory().getBean(IBaseService.class);
        systemService = platform.getBeanFactory().getBean(ISystemService.class);
        transaction = platform.getBeanFactory().getBean(ITransaction.class);
    }

    private void doUpload() throws JsonProcessingException {
        QueryBuilder qb = QueryBuilder.newInstance();
        // Ascending ID sends the lowest-numbered records first.
        qb.orderByAsc("ID");
        List<WaitSendRecord> records;
        do {
            // New records reach the database, and cleared ones leave it, only when the write-behind store flushes.
            transaction.waitFlush();
            // The offset stays 0 because each page that is handled leaves the table, so the same
            // query then returns the next records.
            records = baseService.queryForList(WaitSendRecord.class, qb, 0, PAGE_SIZE);
        } while (records != null && !records.isEmpty() && upload(records));
    }

    /**
     * Sends the current rows the records name, each row once, and returns whether the records were
     * cleared.
     */
    private boolean upload(List<WaitSendRecord> records) throws JsonProcessingException {
        // One LinkedHashMap per table, keyed by source id, so several records for the same row
        // send it once, in the order first seen.
        Map<String, Map<String, Base>> rows = new HashMap<String, Map<String, Base>>();
        for (String name : NAMES) {
            rows.put(name, new LinkedHashMap<String, Base>());
        }
        for (WaitSendRecord record : records) {
            Class<? extends Base> clazz = platform.getBeanFactory().getTableClassRegist().getClass(record.getName());
            // Unknown table names and rows no longer stored give null and are left out; e.g. two
            // QUEUE records for id A plus one QUEUEOP record whose row is gone send one QUEUE
            // entry and an empty QUEUEOP array.
            Base data = clazz == null || !rows.containsKey(record.getName()) ? null : baseService.get(clazz, record.getSourceId());
            if (data != null) {
                rows.get(record.getName()).put(record.getSourceId(), data);
            }
        }
        String queueStr = objectMapper.writeValueAsString(rows.get("QUEUE").values());
        String queueOpStr = objectMapper.writeValueAsString(rows.get("QUEUEOP").values());
        String queueStateStr = objectMapper.writeValueAsString(rows.get("QUEUESTATUS").values());
        String entityId = platform.getEntityId();
        // The device mac travels as the key parameter.
        String key = platform.getMac();

        // Signed over the API params plus the same five values that uploadData sends.
        Map<String, String> mapSign = new HashMap<String, String>();
        mapSign.putAll(platform.getApiParams());
        mapSign.put("queueStr", queueStr);
        mapSign.put("queueOpStr", queueOpStr);
        mapSign.put("queueStateStr", queueStateStr);
        mapSign.put("entityId", entityId);
        mapSign.put("key", key);
        String sign;
        try {
            sign = SignGenerator.client("YOUR_SIGN_SECRET", mapSign);
        } catch (SignException e) {
            throw new BizException(e.getCause());
        }
        try {
            apiServer.uploadData(queueStr, queueOpStr, queueStateStr, entityId, key, sign);
            // Records are deleted only after the request has been accepted, so a network failure
            // keeps them for the next run.
            systemService.deleteWaitSendRecords(records);
            return true;
        } catch (RetrofitError retrofitError) {
            // Only a ValiedException cause carries per-row refusals. Any other error stops the
            // paging.
            if (!(retrofitError.getCause() instanceof ValiedException)) {
                Log.e("UPLOAD", "UploadTaskService - 上传失败，等待下次上传", retrofitError);
                return false;
            }
            // The cloud kept the others; the refused ones wait in WAITSENDRECORD2 with its reason.
            Map<String, String> messages = new HashMap<String, String>();
            for (QueueErrorVo queueErrorVo : ((ValiedException) retrofitError.getCause()).getQueueErrorVos()) {
                messages.put(queueErrorVo.getId(), queueErrorVo.getMessage());
            }
            List<WaitSendRecord2> refused = new ArrayList<WaitSendRecord2>();
            for (WaitSendRecord record : records) {
                // Refusals are matched by source id alone, so every record naming a refused id is
                // copied, whatever table it names.
                if (messages.containsKey(record.getSourceId())) {
                    WaitSendRecord2 record2 = new WaitSendRecord2();
                    record2.cloneByWait(record);
                    record2.setMessage(messages.get(record.getSourceId()));
                    refused.add(record2);
                }
            }
            // Takes the refused copies and the whole page. Returning true lets paging go on with
            // the next query.
            systemService.batchDoWaitSendRecords(refused, records);
            return true;
        }
    }

}
