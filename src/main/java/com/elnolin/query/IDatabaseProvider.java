/*
 * Declares the database access callers rely on: a readable SQLiteDatabase chosen by entity class,
 * reset and vacuum operations, a restart flag, and batched SQL execution.
 */
package com.elnolin.query;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.elnolin.storage.IStoragePlatform;

/**
 * 数据库访问接口
 */
public interface IDatabaseProvider {

    Boolean getIsNeedRestart();

    SQLiteDatabase getReadableDatabase(Class tClazz);

    void resetDB(boolean isNeedReset, SharedPreferences sp, IStoragePlatform storagePlatform);

    void vacuumDatabase();

    /**
     * 批量SQL执行，同一事务
     *
     * @param sqls sql语句
     */
    void batchExecuteWithCommit(BatchSql... sqls);
}
