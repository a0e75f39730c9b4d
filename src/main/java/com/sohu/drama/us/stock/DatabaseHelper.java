/*
 * Opens the history database under the name and version held by a HistoryDatabase, and creates its
 * single table from HistoryDatabase.createSql when the file is first made.
 */
package com.sohu.drama.us.stock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DatabaseHelper.java创建播放历史表
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(HistoryDatabase database, Context context) {
		// HistoryDatabase's field initializers have run before its constructor calls this, so
		// dbName and dbVersion are already set.
		super(context, database.dbName, null, database.dbVersion);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(HistoryDatabase.createSql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
