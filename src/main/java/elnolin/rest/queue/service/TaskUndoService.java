/*
 * Runs one background loop on a single-thread scheduler. Each round is skipped while no shop id is
 * set. Otherwise it polls the cloud for waiting tasks and then sends a heartbeat, each in its own
 * try, so a failure in one still lets the other run. Service beans come from the platform bean
 * factory through reload, which runs on the first round and again whenever the factory reloads.
 * Both requests are signed over the same values they send.
 */
package elnolin.rest.queue.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dfire.sdk.exception.SignException;
import com.dfire.sdk.sign.SignGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.dragger.Injector;
import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.exception.BizException;
import com.elnolin.listener.IAfterReloadable;
import com.elnolin.retrofit.JsonUtils;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.vo.GetNoMsg;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IApiJuiceServer;
import elnolin.server.service.ITaskService;
import elnolin.server.service.servlet.IHeartServer;

/**
 * Service that, every UNDO_PERIOD seconds once the tablet is bound to a shop, fetches the phone
 * tickets still waiting in the cloud (those MQTT did not bring) and hands the ones for this device
 * to ITaskService as type 2002, with the same checks as MqttReceiveService (queue open, this
 * device's mac, task not yet stored); then sends the heartbeat.
 */
public class TaskUndoService extends Service implements IAfterReloadable {

    /**
     * Seconds from the end of one round to the start of the next, as scheduleWithFixedDelay counts
     * them. The first round waits 10 seconds after onCreate.
     */
    private static final int UNDO_PERIOD = 30;

    /**
     * The business the juice task list is asked for: phone tickets, task type 2002.
     */
    private static final String DEAL_BUSINESS_TYPE = "2002";

    /**
     * The queue tablet, as type "2" in IClusterServer.assignService.
     */
    private static final String HEART_SOURCE = "2";

    @Inject
    IApiJuiceServer apiJuiceServer;

    @Inject
    IHeartServer heartServer;

    @Inject
    ObjectMapper objectMapper;

    @Inject
    JsonUtils jsonUtils;

    private QueueApplication application = null;

    /**
     * Binder handed to clients. Its getService returns the binder itself, not the service.
     */
    private TaskUndoBuilder taskUndoBuilder = new TaskUndoBuilder();

    private ScheduledExecutorService executorService = null;

    private Platform platform;

    private ITaskService taskService;

    private IBaseService baseService;

    public class TaskUndoBuilder extends Binder {
        public TaskUndoBuilder getService() {
            return this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return taskUndoBuilder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.inject(this);
        application = (QueueApplication) getApplication();
        platform = application.getPlatform();
        // Lets the bean factory call reload, so taskService and baseService follow a reloaded
        // factory.
        platform.getBeanFactory().addReload(this);
        executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                String entityId = platform.getEntityId();
                if (entityId == null || entityId.length() == 0) {
                    return;
                }
                try {
                    // baseService stays null until reload has run, so the first round fetches both
                    // beans.
                    if (baseService == null) {
                        reload();
                    }
                    doUndoTask(entityId);
                } catch (Exception e) {
                    Log.e("TASK", "TaskUndoService - 获取待处理任务失败", e);
                }
                // The heartbeat has its own try, so it is still sent when the task fetch throws.
                try {
                    heart(entityId);
                } catch (Exception e) {
                    Log.e("TASK", "TaskUndoService - 心跳失败", e);
                }
            }
        }, 10, UNDO_PERIOD, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        // shutdownNow cancels the schedule and interrupts a round that is still running.
        executorService.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void reload() {
        taskService = platform.getBeanFactory().getBean(ITaskService.class);
        baseService = platform.getBeanFactory().getBean(IBaseService.class);
    }

    private void doUndoTask(String entityId) throws Exception {
        // As in MqttReceiveService, no phone ticket is taken while the queue is closed.
        if (ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_END).equals(platform.getPreferencesMap().get("is_back"))) {
            return;
        }
        Map<String, String> mapSign = new HashMap<String, String>();
        // The signed map holds the platform API params plus the two query values, and sign is
        // computed over all of them.
        mapSign.putAll(platform.getApiParams());
        mapSign.put("entityId", entityId);
        mapSign.put("dealBusinessType", DEAL_BUSINESS_TYPE);
        String result = apiJuiceServer.get_waiting_task_list_by_query(entityId, DEAL_BUSINESS_TYPE, sign(mapSign));
        // Only the data field of the reply is read. A reply without data ends the round with no
        // change.
        String data = jsonUtils.fromJSON("data", result, String.class);
        if (data == null) {
            return;
        }
        for (GetNoMsg getNoMsg : objectMapper.readValue(data, GetNoMsg[].class)) {
            // A task whose mac is not this device's is logged by its task id and skipped.
            if (!platform.getMac().equals(getNoMsg.getMac())) {
                Log.e("TASK", "mac地址不对 ==" + getNoMsg.getTaskId());
            } else if (baseService.get(WaitingTask.class, getNoMsg.getTaskId()) == null) {
                taskService.addTask(getNoMsg.getTaskId(), 2002, getNoMsg.getTelphone(), getNoMsg.getPeopleCount());
            }
        }
    }

    private void heart(String entityId) {
        // One millisecond timestamp serves as both the signed value and the sent value, so the two
        // always match.
        String appTime = ConvertUtils.toString(System.currentTimeMillis());
        Map<String, String> mapSign = new HashMap<String, String>();
        mapSign.put("apptime", appTime);
        mapSign.put("entityid", entityId);
        mapSign.put("source", HEART_SOURCE);
        mapSign.put("appversion", ConvertUtils.toString(platform.getVersionCode()));
        heartServer.heart(appTime, entityId, HEART_SOURCE, platform.getVersionCode(), sign(mapSign));
    }

    private String sign(Map<String, String> mapSign) {
        try {
            return SignGenerator.client("YOUR_SIGN_SECRET", mapSign);
        } catch (SignException e) {
            throw new BizException(e.getCause());
        }
    }
}
