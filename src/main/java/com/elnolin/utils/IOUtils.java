/*
 * Closes streams and HTTP clients without letting any exception escape.
 */
package com.elnolin.utils;

import org.apache.http.client.HttpClient;

import java.io.Closeable;

/**
 * 安静地关闭资源：null 与关闭时的异常都被忽略。
 */
public class IOUtils {

    private IOUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static void close(HttpClient client) {
        if (client != null) {
            try {
                // Shutting down the connection manager releases the client's pooled connections.
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
        }
    }
}
