/*
 * Turns a Retrofit failure into a log line, an optional dialog event on the event bus, and a
 * plain-text call to the subclass's failure(String) hook. The error is sorted first by whether it
 * has a URL, then by whether it wraps an underlying cause, then by that cause's type. Subclasses
 * still implement success from Callback and supply the bus that receives the BizExceptionEvent
 * posts.
 */
package com.elnolin.retrofit;

import android.util.Log;

import com.elnolin.event.BizExceptionEvent;
import com.elnolin.exception.BizException;
import com.elnolin.exception.SessionTimeoutException;
import com.elnolin.exception.StopException;

import de.greenrobot.event.EventBus;

import java.io.EOFException;
import java.net.SocketException;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class AbstractCallback<T extends Object> implements Callback<T> {


    /**
     * Subclass hook receiving a readable error text; called once per failure, except for a
     * StopException cause, which is only logged.
     */
    public abstract void failure(String err);

    /**
     * Default true; when false, dialog events are skipped but failure(String) is still called, and
     * the session-timeout event is posted regardless.
     */
    private boolean dialogShow = true;

    private EventBus eventBus = null;

    public AbstractCallback(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public AbstractCallback(EventBus eventBus, boolean dialogShow) {
        this.eventBus = eventBus;
        this.dialogShow = dialogShow;
    }

    @Override
    public void failure(RetrofitError cause) {
        cause.printStackTrace();
        // A URL with no underlying cause is reported from the response status, e.g. status 500
        // becomes "Error code: 500,Reason: ..." in both the event and the hook.
        if (cause != null && cause.getUrl() != null) {
            if (cause.getCause() == null) {
                Log.e(cause.getResponse().getStatus() + "",
                        "AbstractCallback err type:" + cause.getResponse().getStatus() + "|"
                                + "Reason" + cause.getResponse().getReason());
                if (dialogShow)
                    eventBus.post(new BizExceptionEvent("show_dialog_exception", "Error code: "
                            + cause.getResponse().getStatus() + ",Reason: "
                            + cause.getResponse().getReason()));
                failure("Error code: " + cause.getResponse().getStatus() + ","
                        + "Reason: " + cause.getResponse().getReason());

            } else {
                if (cause.getCause() instanceof BizException) {
                    Log.e("AbstractCallback BizException", cause.getCause().toString());
                    if (dialogShow)
                        eventBus.post(new BizExceptionEvent("show_dialog_exception", cause
                                .getCause().getMessage()));
                    failure(cause.getCause().getMessage());
                } else if (cause.getCause() instanceof SessionTimeoutException) {
                    Log.e("AbstractCallback SessionTimeoutException", cause.getCause().toString());
                    // Posted even when dialogShow is false, so listeners of the session_time_out
                    // tag always hear of it; the event carries toString while the hook gets
                    // getMessage.
                    eventBus.post(new BizExceptionEvent("session_time_out", cause.getCause()
                            .toString()));
                    failure(cause.getCause().getMessage());

                } else if (cause.getCause() instanceof EOFException) {
                    cause.getCause().printStackTrace();
                    Log.e("AbstractCallback EOFException", cause.getCause().toString());
                    if (dialogShow)
                        eventBus.post(new BizExceptionEvent("show_dialog_exception", cause
                                .getCause().toString()));
                    failure(cause.getCause().getMessage());
                } else if (cause.getCause() instanceof StopException) {
                    // Only logged: no event is posted and failure(String) is not called, so the
                    // subclass hears nothing.
                    Log.e("AbstractCallback StopException", cause.getCause().toString());
                } else if (cause.getCause() instanceof SocketException) {
                    Log.e("AbstractCallback SocketException", cause.getCause().toString());
                    if (dialogShow)
                        eventBus.post(new BizExceptionEvent("show_dialog_exception", cause
                                .getCause().toString()));
                    failure(cause.getCause().getMessage());
                } else {
                    Log.e("AbstractCallback OtherExcepiton", cause.getCause().toString());
                    if (dialogShow)
                        eventBus.post(new BizExceptionEvent("show_dialog_exception", cause
                                .getCause().toString()));
                    failure(cause.getCause().getMessage());
                }
            }
        } else {
            // Without a URL, one fixed text is used for both the dialog event and the hook.
            Log.e("AbstractCallback NetConnectError", "null error info");
            if (dialogShow)
                eventBus.post(new BizExceptionEvent("show_dialog_exception", ".retrofit.Json user rong method"));
            failure(".retrofit.Json user rong method");
        }

    }
}
