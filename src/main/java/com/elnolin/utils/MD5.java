/*
 * Returns MD5 digests as 32 lowercase hex characters, computed from a string or a stream.
 */
package com.elnolin.utils;

import android.app.Application;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * MD5 摘要，小写十六进制
 */
public class MD5 {

    private MD5() {
    }

    public static String encode(String source, Application application) {
        // The string is encoded as UTF-8 before hashing.
        return DigestUtils.md5Hex(source);
    }

    public static String encode(InputStream in, Application application) throws IOException {
        // Reads the stream to its end.
        return DigestUtils.md5Hex(in);
    }
}
