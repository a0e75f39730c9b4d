/*
 * Process-wide singleton around one writable SQLite database that holds the play-history table.
 * upsert writes the row for an aid, updating any existing one. When more than five rows exist, it
 * deletes those with the oldest update_time and evicts that aid from History.cache. The query
 * methods hand back cursors that the caller must close. Each method catches exceptions and returns
 * -1 or null, or only prints the trace.
 */
package com.sohu.drama.us.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public final class HistoryDatabase {

	private SQLiteDatabase database;
	private DatabaseHelper helper;

	/**
	 * Read by DatabaseHelper; changing dbVersion makes SQLiteOpenHelper call
	 * DatabaseHelper.onUpgrade on existing installs.
	 */
	String dbName = "sohu_tv_history.db";
	int dbVersion = 1;

	private static String tableName = "table_play_history";
	/**
	 * The four url columns hold urls map entries under keys 0 to 3, written by upsert and read
	 * back by LoadTask.
	 */
	public static String createSql = "create table " + tableName
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "update_time LONG," + "vid LONG,"
			+ "aid LONG," + "title TEXT," + "english_title TEXT," + "season TEXT,"
			+ "number INTEGER," + "site TEXT," + "position LONG," + "icon TEXT,"
			+ "resolution INTEGER," + "url TEXT,"
			+ "oriurl TEXT," + "supurl TEXT," + "higurl TEXT,"
			+ "norurl TEXT)";

	private HistoryDatabase(Context context) {
		this.helper = new DatabaseHelper(this, context);
		// The database is opened in the constructor, so the first getInstance call does disk work
		// on the calling thread.
		database = this.helper.getWritableDatabase();
	}

	private static HistoryDatabase instance;

	/**
	 * Synchronized so concurrent background tasks create one instance; the first caller's Context
	 * is the one kept by the helper.
	 */
	public static synchronized HistoryDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new HistoryDatabase(context);
		}

		return instance;
	}

	/**
	 * Returns the new row id on insert, 0 when an existing aid row was updated, -1 on any
	 * exception. urls must not be null.
	 */
	public final int upsert(
            long updateTime, long vid, long aid,
            String title, String englishTitle, String season, int number, String icon,
            long position, String site, int resolution,
			String url, HashMap urls) {
		Cursor cursor = null;
		int r = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("update_time", updateTime);
			values.put("vid", vid);
			values.put("aid", aid);
			values.put("title", title);
			values.put("english_title", englishTitle);
			values.put("season", season);
			values.put("number", number);
			values.put("position", position);
			values.put("icon", icon);
			values.put("site", site);
			values.put("resolution", resolution);
			values.put("url", url);
			// containsKey(0) boxes to Integer, so map keys must be Integer to match; a missing key
			// is stored as an empty string, which LoadTask treats as absent.
			if (urls.containsKey(0)) {
				values.put("oriurl", (String) urls.get(0));
			} else {
				values.put("oriurl", "");
			}
			if (urls.containsKey(1)) {
				values.put("supurl", (String) urls.get(1));
			} else {
				values.put("supurl", "");
			}
			if (urls.containsKey(2)) {
				values.put("higurl", (String) urls.get(2));
			} else {
				values.put("higurl", "");
			}
			if (urls.containsKey(3)) {
				values.put("norurl", (String) urls.get(3));
			} else {
				values.put("norurl", "");
			}

			long row = 0;
			// Update first and insert only when no row matched, so repeated saves of one aid keep
			// a single row when all writes come through here.
			if (this.database.update(tableName, values, "aid=?",
					new String[] { new Long(aid).toString() }) <= 0) {
				row = database.insert(tableName, null, values);
			}
			// Oldest first, so the first row is the least recently saved.
			cursor = database.query(tableName, null, null, null, null, null,
					"update_time ASC");
			// keep at most five records, dropping the oldest
			if (cursor.getCount() > 5) {
				// Example: saving a sixth distinct aid makes the count 6; the first row is
				// deleted, leaving 5. Only one row time is removed per call.
				cursor.moveToFirst();
				// The in-memory copy goes too, so load cannot serve an entry that is no longer
				// stored.
				if (History.cache != null) {
					History.cache.remove(cursor.getLong(cursor.getColumnIndex("aid")));
				}
				// Deletes by timestamp, so every row with that exact update_time is removed, not
				// only the first.
				this.database.delete(tableName, "update_time=?", new String[] { String.valueOf(cursor.getLong(cursor.getColumnIndex("update_time"))) });
			}
			r = (int) row;
		} catch (Exception e) {
			r = -1;
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return r;
	}

	/**
	 * Newest first; the caller owns the cursor and must close it, and gets null on failure.
	 */
	public final Cursor queryAll() {
		Cursor cursor = null;
		try {
			cursor = this.database.query(tableName, null, null, null, null,
					null, "update_time DESC");
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}

	/**
	 * May return several rows; LoadTask reads only the first and closes the cursor.
	 */
	public final Cursor queryByAid(long aid) {
		Cursor cursor = null;
		try {
			cursor = this.database.query(tableName, null, "aid=?",
					new String[] { new Long(aid).toString() }, null, null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}

	public final void deleteByAid(long aid) {
		try {
			this.database.delete(tableName, "aid=?",
					new String[] { new Long(aid).toString() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
