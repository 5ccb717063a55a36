/*
 * Apache-backed Retrofit client. When it is built with an IDragApplicaton, it reads the current
 * view ID before and after each request and throws StopException if the ID changed. This stops the
 * caller from processing a response meant for a screen the user has left.
 */
package com.elnolin.dragger;

import com.elnolin.exception.StopException;
import com.elnolin.listener.IDragApplicaton;

import java.io.IOException;

import org.apache.http.client.HttpClient;

import retrofit.client.ApacheClient;
import retrofit.client.Request;
import retrofit.client.Response;

public class QuickClient extends ApacheClient{


    IDragApplicaton dragApplicaton;

    public QuickClient(IDragApplicaton dragApplicaton) {
        this.dragApplicaton = dragApplicaton;
    }

    /**
     * This constructor leaves dragApplicaton null, so execute sends requests without any view
     * check.
     */
    public QuickClient(HttpClient httpClient) {
        super(httpClient);
    }

    @Override
    public Response execute(Request request) throws IOException {
        Response response;
        if (dragApplicaton != null) {
            String currentViewId = dragApplicaton.getCurrentViewID();
            // The request itself always runs. The check happens only after the response arrives.
            response = super.execute(request);
            String currentViewId_N = dragApplicaton.getCurrentViewID();
            // Both IDs must be non-null for a mismatch to count. For example, "A" then "B" throws,
            // while "A" then null returns the response.
            if (currentViewId_N != null && currentViewId != null && !currentViewId_N.equals(currentViewId)) {
                throw new StopException("已经不是当前Activity了,所以不执行后续操作");
            }
        } else {
            response = super.execute(request);
        }
        return response;
    }

}
