package com.elnolin.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elnolin.utils.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class DfireDBHelper extends SQLiteOpenHelper {

	private final static String CHARSET = "UTF8";

	/**
	 * Read with Class.getResourceAsStream, so the leading slash resolves from the classpath root
	 * and not from this package.
	 */
	private final static String SQLFILE = "/init.sql";

	private Context context = null;

	public DfireDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("cy", " DfireDBHelper onCreate ");
		try {
			try {
				db.execSQL("PRAGMA default_synchronous = OFF");
				db.execSQL("PRAGMA auto_vacuum = 1");
				db.execSQL("PRAGMA cache_size=8000");
				db.execSQL("PRAGMA temp_store = MEMORY");
			} catch (Throwable t) {
				Log.e("Dfire", "init db error", t);
			}
		} finally {

		}
		try {
			// One transaction covers the whole script. If any statement throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back every statement
			// already run.
			db.beginTransaction();
			InputStream is = DfireDBHelper.class.getResourceAsStream(SQLFILE);
			LineNumberReader reader = new LineNumberReader(new InputStreamReader(is, CHARSET));

			// Collect lines until one ends with ';', then run the gathered statement
			StringBuilder sb = new StringBuilder();
			String line = null;
			int sqlCount = 0;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
				// A statement ends only at a line whose last character is ';'. For example,
				// 'CREATE TABLE A (' followed by 'ID INT);' runs as one execSQL call. Text after
				// the final ';' is never executed.
				if (line.endsWith(";")) {
					sqlCount++;
					db.execSQL(sb.toString());
					sb = new StringBuilder();
				}
			}
			is.close();
			db.setTransactionSuccessful();
		} catch (IOException e) {
			Log.e("Dfire", "init db error", e);
			// The exception is rethrown unchecked, so a failed schema build reaches whoever opened
			// the database.
			throw new RuntimeException("init db error", e);
		} catch (Throwable t) {
			Log.e("Dfire", "init db error", t);
			throw new RuntimeException("init db error", t);
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Both ALTERs share one try. If the first throws, for example because the column already
		// exists, the second is skipped and the error is discarded.
		if (oldVersion < 200 ) {

			try {
				db.execSQL("alter table QUEUE add column QRCODE               VARCHAR(50)          NULL;");
				db.execSQL("alter table QUEUESTATUS add column TIPS               VARCHAR(50)          NULL;");

			} catch (Throwable t) {
			}
		}


	}

	public void clearData() {
		try {
			Log.e("cy", " DfireDBHelper onUpgrade 进入删除操作");
			// Each delete recomputes its cutoff from DateUtils.addDate(-30).getTime() and removes
			// rows whose CREATETIME is at or below it. Any exception stops the remaining deletes
			// and is swallowed.
			getWritableDatabase().execSQL("delete from QUEUE where CREATETIME <=" + DateUtils.addDate(-30).getTime() + ";");
			getWritableDatabase().execSQL("delete from WAITSENDRECORD2 where CREATETIME <=" + DateUtils.addDate(-30).getTime() + ";");
			getWritableDatabase().execSQL("delete from WAITSENDRECORD where CREATETIME <=" + DateUtils.addDate(-30).getTime() + ";");
			getWritableDatabase().execSQL("delete from WAITINGTASK where CREATETIME <=" + DateUtils.addDate(-30).getTime() + ";");
			getWritableDatabase().execSQL("delete from QUEUEOP where CREATETIME <=" + DateUtils.addDate(-30).getTime() + ";");
		} catch (Throwable ex) {

		}
	}
}
