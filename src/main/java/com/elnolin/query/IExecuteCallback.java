package com.elnolin.query;

import android.database.Cursor;

/**
 * 数据执行回调函数，用于具体处理数据查询后的Cursor类
 */
public interface IExecuteCallback<T> {

    /**
     * 根据游标生成返回结果
     *
     * @param cursor 游标
     */
    T execute(Cursor cursor);

}
