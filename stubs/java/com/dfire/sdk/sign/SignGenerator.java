package com.dfire.sdk.sign;

import com.dfire.sdk.exception.SignException;
import com.dfire.sdk.util.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the maker's SDK: signs a request's parameters with a shared secret. The sign is
 * MD5Util.encode(secret + "k1=v1&k2=v2..." + secret) over the parameters sorted by name, leaving
 * out "sign" itself and null values. The cloud stand-in checks it with this same class.
 */
public class SignGenerator {

    public static String client(String secret, Map<String, String> params) throws SignException {
        if (secret == null || secret.length() == 0) {
            throw new SignException("no secret");
        }
        if (params == null) {
            throw new SignException("no parameters");
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            return MD5Util.encode(secret + sb + secret);
        } catch (RuntimeException e) {
            throw new SignException("sign failed", e);
        }
    }
}
