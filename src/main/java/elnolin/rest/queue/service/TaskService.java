/*
 * Android service that runs pending task records through a single daemon worker thread. The worker
 * blocks on a signal queue; message 201 from the internal listener adds a signal. For each signal,
 * the worker gets the task and base services from the platform bean factory and loads them if
 * needed. It then repeatedly queries unprocessed tasks created within the last SPLIT_TIME
 * milliseconds, ten at a time, and hands each one to the task service. reload is also registered
 * with the bean factory, so service references are refreshed when the factory reloads.
 */
package elnolin.rest.queue.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.elnolin.listener.IAfterReloadable;
import com.elnolin.listener.IInternalMessageListener;
import com.elnolin.query.QueryBuilder;
import com.elnolin.regist.BeanFactory;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.utils.SleepUtils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.ITaskService;

public class TaskService extends Service implements IAfterReloadable, IInternalMessageListener {

    // 分割时间段 -- 毫秒
    private static final int SPLIT_TIME = 60000;

    private QueueApplication application = null;

    private TaskBuilder taskBuilder = new TaskBuilder();

    private ITaskService taskService;

    private ExecutorService executorService = null;

    private Thread thread = null;

    /**
     * Signals only wake the worker; the integer values are ignored, and several pending signals
     * are merged by the clear inside the batch loop.
     */
    private BlockingQueue<Integer> startTaskQueue = null;

    private IBaseService baseService;

    private Platform platform;

    public class TaskBuilder extends Binder {
        public TaskBuilder getService() {
            return this;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return taskBuilder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (QueueApplication) getApplication();
        startTaskQueue = new LinkedBlockingQueue<>();
        application.getListenerRegisterService().registOnceInternalListener(this);
        platform = application.getPlatform();
        BeanFactory beanFactory = platform.getBeanFactory();
        beanFactory.addReload(this);
        executorService = Executors.newFixedThreadPool(2);
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        // Blocks until a signal arrives; an interrupt from onDestroy makes the
                        // thread return.
                        startTaskQueue.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (baseService == null) {
                        reload();
                        // Polls up to 100 times at 20 ms each (about 2 s) for the services to
                        // appear, then drops this signal if they are still missing.
                        for (int i = 0; i < 100 && baseService == null; i++) {
                            SleepUtils.sleep(20);
                        }
                        if (baseService == null) {
                            continue;
                        }
                    }
                    QueryBuilder qb = QueryBuilder.newInstance();
                    // The time cutoff is computed once per signal, so every batch in the loop
                    // below uses the same window.
                    qb.gt("CREATETIME", System.currentTimeMillis() - SPLIT_TIME);
                    qb.eq("STATUS", WaitingTask.STATUS_UN_PROCESS);
                    boolean isContinue;
                    do {
                        isContinue = false;
                        // Signals that arrived before this point are dropped, because the query
                        // below already picks up their tasks; signals that arrive later cause
                        // another round.
                        startTaskQueue.clear();
                        // Each round queries offset 0 with a limit of 10.
                        List<WaitingTask> waitingTasks = baseService.queryForList(WaitingTask.class, qb, 0, 10);
                        if (waitingTasks != null && !waitingTasks.isEmpty()) {
                            for (WaitingTask waitingTask : waitingTasks) {
                                taskService.execute(waitingTask);
                                SleepUtils.sleep(5);
                            }
                            int count = waitingTasks.size();
                            // A full page of exactly 10 may mean more tasks remain, so the query
                            // runs again; fewer than 10 ends the round.
                            if (count == 10) {
                                isContinue = true;
                            }
                        }
                    } while (isContinue);
                }
            }

        });
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void onDestroy() {
        // The pool is stopped before the worker is interrupted.
        executorService.shutdownNow();
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    public void onMessageReceive(Message message) {
        switch (message.what) {
            case 201:
                Log.e("TASK", "TaskService.onMessageReceive(Message) - 处理新任务单！");
                // Only message 201 triggers work; all other codes are ignored.
                startTaskQueue.add(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void reload() {
        // Both references are replaced together; the worker tests only baseService, so taskService
        // is assumed to be set whenever baseService is set.
        taskService = platform.getBeanFactory().getBean(ITaskService.class);
        baseService = platform.getBeanFactory().getBean(IBaseService.class);
    }

}
