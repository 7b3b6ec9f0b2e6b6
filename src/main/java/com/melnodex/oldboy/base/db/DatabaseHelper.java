/*
 * Process-wide SQLiteOpenHelper for the app database, built with the App instance as context. A
 * fresh install creates both tables through DownloadTable and HistoryTable. An older file is
 * upgraded in onUpgrade, where each block runs when the stored version is below its number.
 * addColumn checks hasColumn first, so adding a column that already exists does nothing.
 */
package com.melnodex.oldboy.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnodex.oldboy.App;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "melnodex_taiji.db";

	/**
	 * Schema version handed to SQLiteOpenHelper; raising it makes onUpgrade run with the stored
	 * number as oldVersion.
	 */
	public static Integer VERSION = 6;

	private DatabaseHelper() {
		super(App.getInstance(), DB_NAME, null, VERSION);
	}

	private static DatabaseHelper instance;

	/**
	 * Double-checked lazy creation: the outer null test avoids the lock once built, the inner one
	 * stops two threads that both passed the first test from each making an instance.
	 */
	public static DatabaseHelper getInstance() {
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					instance = new DatabaseHelper();
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DownloadTable.create(db);
        HistoryTable.create(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The blocks are independent ifs, not else-ifs, so they add up: from oldVersion 3 only the
		// 4, 5 and 6 blocks run, and from 1 all five run in order.
		if (2 > oldVersion) {
			addColumn(db,"download_table","col_ddurl"," varchar(100) ");
		}

		if (3 > oldVersion) {
            HistoryTable.create(db);
		}
		if (4 > oldVersion) {
			addColumn(db,"download_table","col_is_search"," INTEGER ");
			addColumn(db,"history_table","col_is_search"," INTEGER ");
		}

		if(5 > oldVersion){
			// An SQLException here is printed and swallowed, so the upgrade still goes on to the
			// next block.
			try {
				ContentValues cv = new ContentValues();
				cv.put("col_pid", 6);
				cv.put("col_name", "舞曲视频");
				// Only the row with col_rid -12 is touched; if no such row exists the update
				// changes nothing.
				db.update("download_table",cv,"col_rid=-12", null);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		if(6 > oldVersion){
			try {
				addColumn(db, "download_table", "col_has_permission", " INTEGER ");// 增加下载数据的是否有权限栏位
				ContentValues cv = new ContentValues();
				cv.put("col_has_permission",1);// 设置全部是有权限的
				// A null where clause updates every row, so all download rows present at upgrade
				// time get 1 in the new column.
				db.update("download_table",cv,null, null);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

    }

	/**
	 * Runs a LIMIT 0 query, which returns no rows but still exposes the column names, and looks up
	 * columnName in them; any exception yields false.
	 */
	private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
		boolean ret = false;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			if (cursor != null) {
				if (cursor.getColumnIndex(columnName) != -1) {
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return ret;
	}

	private void addColumn(SQLiteDatabase db, String tableName, String columnName, String columnType) {
		if (!hasColumn(db, tableName, columnName)) {
			// columnType carries its own leading space, because it is appended directly after the
			// column name.
			db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + columnType);
		}
	}

}
