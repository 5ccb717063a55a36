/*
 * Turns any Throwable into a BizValidateException whose message is a user-facing text from the
 * app's string resources, keeping the original as cause. Checks run top to bottom and the first
 * match wins; BizException messages pass through unchanged.
 */
package com.elnolin.exception;

import android.app.Application;
import android.os.NetworkOnMainThreadException;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import elnolin.core.R;

public class RemoteExceptionHandler {
    public static BizValidateException processException(Throwable ex, Application application) {
        String error = "";
        if (ex instanceof BizException || ex instanceof BizValidateException) {
            error = ex.getMessage();
        } else if (ex instanceof NullPointerException) {
            error = application.getString(R.string.remote_null_point);
        } else if (ex instanceof JsonParseException) {
            error = application.getString(R.string.remote_parsejson_wrong);
        } else if (ex instanceof IOException && !(ex instanceof JsonMappingException)) {
            error = application.getString(R.string.remote_IO_wrong);
        } else if (ex instanceof IllegalArgumentException) {
            error = application.getString(R.string.remote_params_wrong);
        } else if (ex instanceof ArithmeticException) {
            error = application.getString(R.string.remote_cacultedata_wrong);
        } else if (ex instanceof JsonMappingException) {
            error = application.getString(R.string.remote_json_program_wrong);
        } else if (ex instanceof NetworkOnMainThreadException) {
            error = application.getString(R.string.remote_network_run_mainthread);
        } else {
            // Unmatched types get the generic text with the raw message appended, which reads
            // "null" when getMessage returns null.
            error = application.getString(R.string.remote_unknown_wrong) + ex.getMessage();
        }
        return new BizValidateException(error, ex);
    }
}
