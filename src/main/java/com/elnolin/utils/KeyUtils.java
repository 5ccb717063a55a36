/*
 * Produces a key by appending the constant SIGN_KEY to the source text and passing the joined
 * string, with the application, to MD5.encode.
 */
package com.elnolin.utils;

import android.app.Application;

/**
 * key 生成工具
 */
public class KeyUtils {

	private final static String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

	/**
	 * 加密key生成器：source 拼接签名串后取 MD5
	 * 
	 * @param source
	 * @return
	 */
	public static String generatorKey(String source, Application application) {
		StringBuilder sb = new StringBuilder();
		sb.append(source).append(SIGN_KEY);

		return MD5.encode(sb.toString(), application);
	}
}
