/*
 * Holds one process-wide SQLiteOpenHelper for the database file zstj_db at version 1; its create
 * and upgrade hooks do nothing, so tables exist only once other code creates them, as
 * SqlHelperImpl does before it uses a table.
 */
package com.almefen.view.rebuild.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.annotation.Nullable;

public class HMDbHelper extends SQLiteOpenHelper {
	private static HMDbHelper mInstance;

	private HMDbHelper(@Nullable Context context) {
		super(context, "zstj_db", null, 1);
	}

	/**
	 * Double-checked creation inside a method that is already synchronized; the context from the
	 * first call is the one kept.
	 */
	public static synchronized HMDbHelper getInstance(Context context) {
		if (mInstance == null) {
			synchronized (HMDbHelper.class) {
				if (mInstance == null) {
					mInstance = new HMDbHelper(context);
				}
			}
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public boolean deleteData(String tb_name) {
		SQLiteDatabase db = getWritableDatabase();
		int result = db.delete(tb_name, null, null);
		return result > 0;
	}

	/**
	 * Counts rows in sqlite_master of type table with the trimmed name; a null name, a query error
	 * and a zero count all yield false.
	 */
	public boolean tableIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;

		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			cursor = getWritableDatabase().rawQuery(sql, new String[]{tableName.trim()});

			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}
}
