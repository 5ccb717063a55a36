/*
 * Builds an SQLiteOpenHelper from a context, storage base path, cursor factory and version, so
 * callers choose which helper implementation to use.
 */
package com.elnolin.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public interface SQLiteOpenHelperFactory {
    SQLiteOpenHelper newSQliteSqLiteOpenHelper(Context context, String storageBasePath, SQLiteDatabase.CursorFactory factory, int version);
}
