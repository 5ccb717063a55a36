/*
 * Single check telling callers whether a table name is registered.
 */
package com.elnolin.regist;

public interface ISyncRegist {
	boolean isSync(String tableName);
}
