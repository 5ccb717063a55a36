/*
 * Runs a background poller, as an Android service, that asks the server for the outcome of a
 * recently created waiting task. onCreate takes the Platform from the application, then every 20
 * seconds looks up IBaseService and IWaitingTaskClientService from its bean factory. Each run
 * queries the local store for the newest task matching a status and creation-time window and
 * passes its id to checkWaitingTask. If either bean is missing or nothing matches, the run only
 * logs and returns. onDestroy stops the executor, and onBind hands out a Binder that yields only
 * itself.
 */
package elnolin.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.elnolin.query.QueryBuilder;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.utils.SleepUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import elnolin.common.linstener.IApplication;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;

public class TaskClientMonitorService extends Service {
    /**
     * Far edge of the polling window in milliseconds: tasks created more than 60 s before a run
     * are no longer picked up.
     */
    private static final int SPLIT_TIME = 60 * 1000;
    /**
     * Near edge of the window: a task created within the last 5 s is skipped and can only be
     * picked up by a later run.
     */
    private static final int MIN_SPLIT_TIME = 5 * 1000;
    private IApplication application;
    private Platform platform;
    /**
     * Single-threaded, so runs never overlap; created in onCreate and shut down in onDestroy.
     */
    private ScheduledExecutorService executorService = null;
    private TaskMonitorBuilder taskMonitorBuilder = new TaskMonitorBuilder();

    @Override
    public IBinder onBind(Intent intent) {
        return taskMonitorBuilder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (IApplication) getApplication();
        platform = application.getPlatform();
        executorService = Executors.newSingleThreadScheduledExecutor();
        // The body catches Throwable because an exception escaping a fixed-rate task would
        // silently cancel every later run.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("TASK-MONITOR", "executorService.run() start");
                    // Beans are fetched on each run rather than once, so a bean that is missing at
                    // first can still be found by a later run.
                    IBaseService baseService = platform.getBeanFactory().getBean(IBaseService.class);
                    if (baseService == null) {
                        Log.e("TASK-MONITOR", "baseService is null, executorService.run() end");
                        return;
                    }
                    IWaitingTaskClientService waitingTaskService = platform.getBeanFactory().getBean(IWaitingTaskClientService.class);
                    if (waitingTaskService == null) {
                        Log.e("TASK-MONITOR", "waitingTaskService is null, executorService.run() end");
                        return;
                    }
                    // Example: at now = 100000 ms the query keeps CREATETIME strictly between
                    // 40000 and 95000.
                    long beginTime = System.currentTimeMillis() - SPLIT_TIME;
                    QueryBuilder qb = QueryBuilder.newInstance();
                    qb.le("STATUS", WaitingTask.STATUS_IN_PROCESS);
                    qb.gt("CREATETIME", beginTime);
                    qb.lt("CREATETIME", System.currentTimeMillis() - MIN_SPLIT_TIME);
                    // Newest first, so the paged result starts with the latest task in the window.
                    qb.orderByDesc("CREATETIME");
                    List<WaitingTask> waitingTasks = baseService.queryForList(WaitingTask.class, qb, 0, 1);
                    if (waitingTasks == null || waitingTasks.isEmpty()) {
                        Log.e("TASK-MONITOR", "executorService.run() end, empty task");
                        return;
                    }
                    for (WaitingTask waitingTask : waitingTasks) {
                        Log.e("cy","----cy---- TaskClientMonitorService waitingTasks.id="+waitingTask.getId());
                        beginTime = Math.max(waitingTask.getCreateTime(), beginTime);
                        try {
                            // A failure for one task is logged and does not end the loop or the
                            // schedule.
                            waitingTaskService.checkWaitingTask(waitingTask.getId());
                        } catch (Throwable t) {
                            Log.e("TASK-MONITOR", "checkWaitingTask-failed .", t);
                        }
                        // Pauses through SleepUtils after each checked task, including the last
                        // one.
                        SleepUtils.sleep(5);
                        Log.e("TASK-MONITOR", "executorService.run() execute one");
                    }
                    Log.e("TASK-MONITOR", "executorService.run() end");
                } catch (Throwable t) {
                    t.printStackTrace();
                    Log.e("TASK-MONITOR", "executorService.run() end. exception = " + t.getMessage());
                }
            }
        }, 10, 20, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a run in progress and cancels the periodic schedule.
        executorService.shutdownNow();
        super.onDestroy();
    }


    /**
     * Binder returned by onBind; getService returns this same binder, not the enclosing service.
     */
    public class TaskMonitorBuilder extends Binder {
        public TaskMonitorBuilder getService() {
            return TaskMonitorBuilder.this;
        }
    }
}
