/*
 * Base Runnable for background work whose outcome is reported on the main thread. run calls the
 * subclass's execute and then posts a success message. Any Throwable goes to handlerException
 * instead, which logs it, maps it to user text, can post a dialog event on the EventBus, and posts
 * a failure message. A Handler on the main Looper turns these messages into onSucess or onFailure
 * calls. context and fileLog are static, shared by all instances and by handlerExceptionService,
 * and each constructor call overwrites them.
 */
package com.elnolin.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.elnolin.event.BizExceptionEvent;
import com.elnolin.exception.BizException;
import com.elnolin.exception.BizValidateException;
import com.elnolin.exception.FileLog;
import com.elnolin.exception.LogFactory;
import com.elnolin.exception.StopException;
import com.elnolin.listener.IDragApplicaton;
import com.elnolin.listener.ILog;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import elnolin.core.R;

/**
 * 队列器抽象实现
 *
 */
public abstract class QueueRunnable implements Runnable {
    /**
     * 日志对象
     */
    private static final ILog log = LogFactory.getLog(QueueRunnable.class);

    /**
     * 业务逻辑异常去向用户显示
     */
    private boolean showDialog;
    /**
     * Receives the dialog event, which is only posted when showDialog is true.
     */
    private EventBus eventBus;
    /**
     * Static so that the static handlerExceptionService can use them; that method reads context
     * for its texts, so a constructor must have run before it is called.
     */
    private static FileLog fileLog;
    private static Context context;
    /**
     * May be null, and then run skips the view-id check.
     */
    private IDragApplicaton dragApplicaton;

    /**
     * what codes for the main-thread Handler; MSG_ERR is the Bundle key that carries the failure
     * text.
     */
    public static final int MESSAGE_FAILURE = 1;
    public static final int MESSAGE_SUCESS = 2;
    public static final String MSG_ERR = "MSG_ERR";

    private Handler handler;

    /**
     * 构造器。
     *
     * @param eventBus   总线。
     * @param showDialog 是否对用户显示异常状态，若为true，业务代码出现的异常或者抛出的BizException都会被在用户页面显示。
     */
    public QueueRunnable(IDragApplicaton dragApplicaton, FileLog fileLog, Context context,
                         EventBus eventBus,
                         boolean showDialog) {
        QueueRunnable.context = context;
        QueueRunnable.fileLog = fileLog;
        this.eventBus = eventBus;
        this.showDialog = showDialog;
        this.dragApplicaton = dragApplicaton;

        // The main Looper is given explicitly, so the callbacks run on the UI thread no matter
        // which thread builds or runs this object.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A failure with null text puts nothing in the Bundle, so onFailure then receives
                // null.
                if (MESSAGE_FAILURE == msg.what) {
                    onFailure(msg.getData().getString(MSG_ERR));
                } else if (MESSAGE_SUCESS == msg.what) {
                    onSucess();
                }
            }
        };
    }

    /**
     * 执行
     */
    public void run() {
        try {
            if (dragApplicaton != null) {
                // The view id is read before and after execute; if both are non-null and differ,
                // for example "A" then "B", a StopException skips the success callback, while null
                // on either side lets it go on.
                String oldViewId = dragApplicaton.getCurrentViewID();
                Log.e("cy ", "QueueRunnable oldViewId=" + oldViewId);
                execute();
                String newViewId = dragApplicaton.getCurrentViewID();
                Log.e("cy ", "QueueRunnable newViewId=" + newViewId);
                if (newViewId != null && oldViewId != null && !newViewId.equals(oldViewId)) {
                    throw new StopException("已经不是当前Activity了,所以不执行后续操作");
                }
            } else {
                execute();
            }
            // Reached only when execute returned normally and the view check passed; a success
            // message carries no text.
            this.sendMessaged(MESSAGE_SUCESS, null);
        } catch (final Throwable e) {
            // Throwable is caught, so Errors as well as exceptions become a failure report instead
            // of ending the thread.
            handlerException(e);
        }
    }

    /**
     * 处理异常
     *
     * @param ex
     */
    public String handlerException(final Throwable ex) {
        // 1.打印日志
        log.e("QueueRunnable handlerException", ex);
        // The simple class name, such as NullPointerException, is the file-log tag; logFile writes
        // nothing when no FileLog was given.
        logFile(ex.getClass().getSimpleName(), ex);
        String msg = "";

        // The first matching branch wins. In Jackson both JsonParseException and
        // JsonMappingException are IOExceptions, so the parse case is tested first and the IO
        // branch leaves out mapping errors, which reach their own branch below.
        if (ex instanceof BizException || ex instanceof BizValidateException) {
            msg = ex.getMessage();
        } else if (ex instanceof NullPointerException) {
            msg = context.getString(R.string.queue_nullpoint_wrong);
        } else if (ex instanceof JsonParseException) {
            msg = context.getString(R.string.queue_parsejson_wrong);
        } else if (ex instanceof IOException && !(ex instanceof JsonMappingException)) {
            msg = context.getString(R.string.queue_IO_wrong);
        } else if (ex instanceof IllegalArgumentException) {
            msg = context.getString(R.string.queue_params_wrong);
        } else if (ex instanceof ArithmeticException) {
            msg = context.getString(R.string.queue_calculate_wrong);
        } else if (ex instanceof JsonMappingException) {
            msg = context.getString(R.string.queue_jsonparams_wrong);
        } else if (ex instanceof NetworkOnMainThreadException) {
            msg = context.getString(R.string.queue_network_runin_mainthread);
        } else if (ex instanceof StopException) {
            // A StopException skips the dialog and the failure message, so neither callback runs
            // and null is returned.
            Log.e("cy", "StopException");
            //终止全部操作
            return null;
        } else {
            // Unmapped types get the generic text followed by the class name, a semicolon and the
            // message, for example "java.lang.IllegalStateException;bad state".
            msg = context.getString(R.string.queue_unknown_wrong) + ex.getClass().getName() + ";" + ex.getMessage();
        }

        // The dialog event comes in addition to the failure message, so onFailure still runs when
        // a dialog is shown.
        if (showDialog) {
            eventBus.post(new BizExceptionEvent("show_dialog_exception", msg));
        }
        this.sendMessaged(MESSAGE_FAILURE, msg);
        return msg;
    }

    /**
     * 处理异常
     *
     * @param ex
     */
    public static String handlerExceptionService(final Throwable ex) {
        // 1.打印日志
        log.e("QueueRunnable handlerException", ex);
        logFile(ex.getClass().getSimpleName(), ex);
        String msg = "";

        // The same mapping as handlerException, but it only logs and returns the text: no dialog
        // and no message, and a StopException has no branch of its own, so it falls into the
        // unknown-type text.
        if (ex instanceof BizException || ex instanceof BizValidateException) {
            msg = ex.getMessage();
        } else if (ex instanceof NullPointerException) {
            msg = context.getString(R.string.queue_nullpoint_wrong);
        } else if (ex instanceof JsonParseException) {
            msg = context.getString(R.string.queue_parsejson_wrong);
        } else if (ex instanceof IOException && !(ex instanceof JsonMappingException)) {
            msg = context.getString(R.string.queue_IO_wrong);
        } else if (ex instanceof IllegalArgumentException) {
            msg = context.getString(R.string.queue_params_wrong);
        } else if (ex instanceof ArithmeticException) {
            msg = context.getString(R.string.queue_calculate_wrong);
        } else if (ex instanceof JsonMappingException) {
            msg = context.getString(R.string.queue_jsonparams_wrong);
        } else if (ex instanceof NetworkOnMainThreadException) {
            msg = context.getString(R.string.queue_network_runin_mainthread);
        } else {
            msg = context.getString(R.string.queue_unknown_wrong) + ex.getClass().getName() + ";" + ex.getMessage();
        }

        return msg;
    }

    /**
     * 子类实现的业务逻辑。
     */
    protected abstract void execute();

    /**
     * Both callbacks run on the main thread through handler; onFailure gets the mapped text, or
     * null when there was none.
     */
    protected abstract void onFailure(String msg);

    protected abstract void onSucess();

    private void sendMessaged(int what, String msg) {
        // Each call builds a new Message whose what code picks the callback; text is attached only
        // to failures.
        Message message = new Message();
        message.what = what;
        if (MESSAGE_FAILURE == what && msg != null) {
            message.getData().putString(MSG_ERR, msg);
        }
        // The message is queued on the main Looper, so the callback runs after the current
        // main-thread work, even when run itself is on the main thread.
        handler.sendMessage(message);
    }

    private static void logFile(String tag, Throwable e) {
        if (fileLog != null) {
            fileLog.e(tag, e);
        }
    }
}
