/*
 * Reads and writes entities in one SQLite database through a single, replaceable SQLiteOpenHelper.
 * Entity reads create instances by reflection, take the table name from a throwaway instance and
 * fill each row through init. store applies a StoragePack's operations in one transaction, and
 * afterStorage then hands the pack's message text to the dispatcher. Write methods and resetDB are
 * synchronized on this service; reads are not.
 */
package com.elnolin.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnolin.bo.Base;
import com.elnolin.core.IMessageDispatcher;
import com.elnolin.query.BatchSql;
import com.elnolin.query.ExecSqlItem;
import com.elnolin.query.IDatabaseProvider;
import com.elnolin.query.IExecuteCallback;
import com.elnolin.query.QueryBuilder;
import com.elnolin.query.SqlQueryBuilder;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库访问：读取实体与 SQL 查询，按事务写入 StoragePack，写入后分发其消息。
 */
public class DatabaseStorageService implements IDatabaseProvider, StorageAfter {

    private final Context context;

    private final String storageBasePath;

    private final int version;

    private final SQLiteOpenHelperFactory helperFactory;

    private SQLiteOpenHelper helper;

    private IMessageDispatcher messageDispatcher;

    /**
     * Set only by resetDB and never cleared here; callers read it through getIsNeedRestart.
     */
    private Boolean isNeedRestart = false;

    public DatabaseStorageService(Context context, String storageBasePath, int version, SQLiteOpenHelperFactory helperFactory) {
        this.context = context;
        this.storageBasePath = storageBasePath;
        this.version = version;
        this.helperFactory = helperFactory;
        // The helper opens the database lazily, on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        this.helper = helperFactory.newSQliteSqLiteOpenHelper(context, storageBasePath, null, version);
    }

    public void setMessageDispatcher(IMessageDispatcher messageDispatcher) {
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public SQLiteDatabase getReadableDatabase(Class tClazz) {
        return helper.getReadableDatabase();
    }

    @Override
    public Boolean getIsNeedRestart() {
        return isNeedRestart;
    }

    public <T extends Base> T get(Class<T> clazz, String id) {
        // A null id short-circuits to null instead of being bound as an argument.
        if (id == null) {
            return null;
        }
        // Limit 1 stops at the first match; with no match the list is empty and null is returned.
        List<T> list = query(clazz, Base.ID + "=?", new String[]{id}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T extends Base> List<T> query(Class<T> clazz, QueryBuilder queryBuilder) {
        return query(clazz, queryBuilder.getWhere(), queryBuilder.getArgs(), queryBuilder.getOrderBy(), null);
    }

    public <T extends Base> List<T> query(Class<T> clazz, QueryBuilder queryBuilder, int offset, int limit) {
        // SQLite reads the limit text as offset,limit: offset 20 and limit 10 give 20,10, which
        // skips 20 rows and returns the next 10.
        return query(clazz, queryBuilder.getWhere(), queryBuilder.getArgs(), queryBuilder.getOrderBy(), offset + "," + limit);
    }

    public int count(Class<? extends Base> clazz, QueryBuilder queryBuilder) {
        String where = queryBuilder.getWhere();
        // Without conditions the where part is dropped, so a count over a whole table is just
        // select count(*) from the table.
        String sql = "select count(*) from " + newInstance(clazz).getTableName() + (where == null ? "" : " where " + where);
        return count(sql, queryBuilder.getArgs());
    }

    /**
     * SQL 的第一列第一行作为数量
     */
    public int count(SqlQueryBuilder sqlQueryBuilder) {
        return count(sqlQueryBuilder.getSql(), sqlQueryBuilder.getArgs());
    }

    public <T> List<T> selectList(SqlQueryBuilder sqlQueryBuilder, IExecuteCallback<T> callback) {
        List<T> list = new ArrayList<T>();
        // The callback maps only the current row and must not move or close the cursor; this loop
        // advances it and the finally block closes it.
        Cursor cursor = helper.getReadableDatabase().rawQuery(sqlQueryBuilder.getSql(), sqlQueryBuilder.getArgs());
        try {
            while (cursor.moveToNext()) {
                list.add(callback.execute(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void execute(SqlQueryBuilder sqlQueryBuilder) {
        helper.getWritableDatabase().execSQL(sqlQueryBuilder.getSql(), sqlQueryBuilder.getArgs());
    }

    /**
     * 在一个事务中写入 pack 的全部变化
     */
    public synchronized void store(StoragePack pack) {
        // Operations run in pack order inside one transaction. Any exception skips
        // setTransactionSuccessful, so endTransaction rolls back every operation in the pack.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Storage storage : pack.getStorages()) {
                Base object = storage.getObject();
                String table = object.getTableName();
                String[] id = new String[]{object.getId()};
                if (storage.getOp() == Op.INSERT) {
                    // CONFLICT_REPLACE makes an insert that hits a unique constraint replace the
                    // existing row instead of failing.
                    db.insertWithOnConflict(table, null, object.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
                } else if (storage.getOp() == Op.UPDATE) {
                    // Update and delete match on ID only, and every op other than INSERT or UPDATE
                    // deletes; a missing row leaves the table unchanged without an error.
                    db.update(table, object.toContentValues(), Base.ID + "=?", id);
                } else {
                    db.delete(table, Base.ID + "=?", id);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 写入后分发该事务的消息
     */
    @Override
    public void afterStorage(StoragePack pack) {
        // Dispatches only when a dispatcher is set and the message text is not blank; null or
        // whitespace-only messages are skipped.
        if (messageDispatcher != null && StringUtils.isNotBlank(pack.getMessages())) {
            messageDispatcher.dispatchMessage(pack.getMessages());
        }
    }

    /**
     * 重置时删除数据库文件（下次打开按 init.sql 重建）与数据文件 d.txt，并清零数据版本与行数。
     */
    @Override
    public synchronized void resetDB(boolean isNeedReset, SharedPreferences sp, IStoragePlatform storagePlatform) {
        if (!isNeedReset) {
            return;
        }
        // The helper is closed before the file is deleted, so no open connection keeps using the
        // removed database; the new helper opens a fresh file on first use.
        helper.close();
        SQLiteDatabase.deleteDatabase(new File(storageBasePath));
        helper = helperFactory.newSQliteSqLiteOpenHelper(context, storageBasePath, null, version);
        new File(storagePlatform.getFileRoot(), "d.txt").delete();
        // commit writes the removals synchronously, before the in-memory platform values are
        // cleared below.
        sp.edit().remove(IStorageConstants.SYSTEM_DATA_VERSION).remove(IStorageConstants.DATA_COUNT).commit();
        storagePlatform.setSystemDataVersion(null);
        storagePlatform.setDataCount(0);
        isNeedRestart = true;
    }

    @Override
    public synchronized void vacuumDatabase() {
        helper.getWritableDatabase().execSQL("VACUUM");
    }

    @Override
    public synchronized void batchExecuteWithCommit(BatchSql... sqls) {
        // Items run in order across all batches within one transaction, so a failing statement
        // rolls back everything executed before it.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BatchSql batchSql : sqls) {
                for (ExecSqlItem item : batchSql.getSqlList()) {
                    if (item.getArgs() == null) {
                        db.execSQL(item.getSql());
                    } else {
                        db.execSQL(item.getSql(), item.getArgs());
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private <T extends Base> List<T> query(Class<T> clazz, String where, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        // A throwaway instance supplies the table name. Null columns selects every column, which
        // init then reads by name.
        Cursor cursor = helper.getReadableDatabase().query(newInstance(clazz).getTableName(), null, where, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T object = newInstance(clazz);
                object.init(cursor);
                list.add(object);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private int count(String sql, String[] args) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
        try {
            // An empty result counts as 0; otherwise the first column of the first row is the
            // count.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            // Needs an accessible no-argument constructor; abstract classes or any other failure
            // are rethrown as IllegalArgumentException naming the class.
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }
}
