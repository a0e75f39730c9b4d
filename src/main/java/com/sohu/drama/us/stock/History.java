/*
 * Holds one playback-history entry and moves it between the SQLite table and a process-wide
 * in-memory cache keyed by aid, which save limits to five entries. save and delete update the
 * cache at once and hand the database work to SaveTask or DeleteTask in the background; only save
 * notifies the listener. load answers from the cache when it can; otherwise LoadTask fills data
 * from the database and calls back later. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.sohu.drama.us.stock;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * History.java记录sqlite保存的记录信息
 */
public class History implements Parcelable {

	public static final Parcelable.Creator<History> CREATOR = new HistoryCreator();

	private static HistoryListener listener;

	/**
	 * Shared with LoadTask and HistoryDatabase.upsert, which also add and remove entries; null
	 * until the first save or completed load.
	 */
	public static HashMap<Long, HistoryEntry> cache = null;// 缓存最近五条数据
	public boolean synced = false;
	public HistoryEntry data = new HistoryEntry();

	public History() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so any change to one side needs
	 * the same change on the other.
	 */
	public History(Parcel in) {
		data.vid = in.readLong();
		data.aid = in.readLong();
		data.site = in.readString();
		data.number = in.readInt();
		data.position = in.readInt();
		data.title = in.readString();
		data.englishTitle = in.readString();
		data.season = in.readString();
		data.icon = in.readString();
		data.resolution = in.readInt();
		data.url = in.readString();
		data.urls = in.readHashMap(HashMap.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(data.vid);
		dest.writeLong(data.aid);
		dest.writeString(data.site);
		dest.writeInt(data.number);
		dest.writeInt(data.position);
		dest.writeString(data.title);
		dest.writeString(data.englishTitle);
		dest.writeString(data.season);
		dest.writeString(data.icon);
		dest.writeInt(data.resolution);
		dest.writeString(data.url);
		dest.writeMap(data.urls);
	}

	public static void setListener(HistoryListener l) {
		listener = l;
	}

	public final void delete(Context context) {
		if (cache != null) {
			// Removed from memory at once, before the background delete runs, so later loads no
			// longer find it in the cache.
			cache.remove(this.data.aid);
		}
		new DeleteTask(this, context).execute();
	}

	public final void load(Context context, LoadCallback callback) {
		HistoryEntry d = null;
		if (cache != null) {
			// Only data.aid needs to be set before load; the other fields are overwritten only
			// when a cached or stored entry exists.
			d = cache.get(this.data.aid);
		}
		if (d != null) {
			// Copies fields into the existing data object; urls ends up as the same map object the
			// cached entry holds.
			this.data.icon = d.icon;
			this.data.vid = d.vid;
			this.data.number = d.number;
			this.data.position = d.position;
			this.data.title = d.title;
			this.data.englishTitle = d.englishTitle;
			this.data.season = d.season;
			this.data.site = d.site;
			this.data.resolution = d.resolution;
			this.data.url = d.url;
			this.data.urls = d.urls;
			// On a cache hit the callback runs synchronously, inside load; on a miss LoadTask
			// calls it later from onPostExecute.
			if (callback != null) {
				callback.onLoaded();
			}
		} else {
			new LoadTask(this, context, callback).execute();
		}
	}

	public final void save(Context context) {
		if (cache == null) {
			cache = new HashMap<Long, HistoryEntry>();
		}
		// Evicts while the cache is full and this aid is new. The removed key is whichever the
		// HashMap iterates first, so the choice follows hash order, not age. Example: five entries
		// and a new aid remove one, leaving four; the put below restores five.
		while (cache.size() >= 5 && !cache.containsKey(this.data.aid)) {
			Long aid = 0l;
			for (Long key: cache.keySet()) {
				aid = key;
				break;
			}
			cache.remove(aid);
		}
		// Stores this History's data object itself, so later changes to its fields show through
		// the cache.
		cache.put(this.data.aid, this.data);
		if (listener != null)
			listener.onChanged();
		
		// The listener has already fired before this background write runs.
		new SaveTask(this, context).execute();
	}
}
