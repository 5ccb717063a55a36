/*
 * Retrofit error handler that returns each RetrofitError unchanged for Retrofit to throw.
 */
package com.elnolin.dragger;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BizErrorHandler implements ErrorHandler{
    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        return retrofitError;
    }
}
