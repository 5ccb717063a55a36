/*
 * Wires the storage stack for one database file under dbRoot. The database service opens the file
 * through the helper this factory supplies. It serves as both the store and the after-storage hook
 * of the buffering StorageService, and the transaction wraps that same service.
 */
package com.elnolin.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnolin.storage.impl.TransactionImpl;

import java.io.File;

/**
 * 建立存储：dbRoot 下名为 dbName 的数据库（DfireDBHelper），其上的 DatabaseStorageService、
 * 写后存储 StorageService 与共用的事务。
 */
public class StorageServiceFactory implements SQLiteOpenHelperFactory {

    /**
     * 数据库版本；init.sql 已含 QUEUE.QRCODE 与 QUEUESTATUS.TIPS，DfireDBHelper.onUpgrade 只为 200 以下的库补这两列
     */
    public static final int DB_VERSION = 200;

    private final DatabaseStorageService databaseStorageService;

    private final StorageService storageService;

    private final ITransaction transaction;

    public StorageServiceFactory(Context context, File dbRoot, String dbName) {
        // Makes sure the directory exists before the database path is built; the return value is
        // ignored.
        dbRoot.mkdirs();
        // Passes this factory, so the database is opened through newSQliteSqLiteOpenHelper with
        // DB_VERSION.
        databaseStorageService = new DatabaseStorageService(context, new File(dbRoot, dbName).getAbsolutePath(), DB_VERSION, this);
        // One object plays both roles: it stores the packs and then receives them once they are
        // written.
        storageService = new StorageService(databaseStorageService, databaseStorageService);
        transaction = new TransactionImpl(storageService);
    }

    @Override
    public SQLiteOpenHelper newSQliteSqLiteOpenHelper(Context context, String storageBasePath, SQLiteDatabase.CursorFactory factory, int version) {
        return new DfireDBHelper(context, storageBasePath, factory, version);
    }

    public DatabaseStorageService getDatabaseStorageService() {
        return databaseStorageService;
    }

    public StorageService getStorageService() {
        return storageService;
    }

    public ITransaction getTransaction() {
        return transaction;
    }
}
