/*
 * Builds a request signature by joining the non-empty parameters in key order and passing the
 * joined string to KeyUtils.
 */
package com.elnolin.utils;

import android.app.Application;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按名称排序，以 name=value&... 拼接（空值不参与），再经 KeyUtils 加签名密钥取 MD5。
 * 发送端与接收端用同一算法，结果一致。
 */
public class SignUtil {

    private SignUtil() {
    }

    public static String sign(Map<String, String> params, Application application) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, so the input map's iteration order
        // does not matter.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // Null and empty values are skipped. For example, {b=2, a=1, c=""} joins to "a=1&b=2".
            if (StringUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return KeyUtils.generatorKey(sb.toString(), application);
    }
}
