/*
 * A plain record with public mutable fields and no behaviour; only urls is initialised, so every
 * other field starts at null or zero until it is set.
 */
package com.sohu.drama.us.stock;

import java.util.HashMap;

/**
 * HistoryEntry.java  一条播放记录的字段，与History的Parcel及数据库表的列一一对应
 */
public class HistoryEntry {

	public long vid;
	public long aid;
	public String site;
	public int number;
	public int position;
	public String title;
	public String englishTitle;
	public String season;
	public String icon;
	public int resolution;
	public String url;
	/**
	 * Play urls keyed 0 to 3: original, super, high, normal.
	 */
	public HashMap<Integer, String> urls = new HashMap<Integer, String>();
}
