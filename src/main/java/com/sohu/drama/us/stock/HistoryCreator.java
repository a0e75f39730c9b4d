/*
 * Rebuilds History objects from a Parcel through History's Parcel constructor, and makes arrays
 * for the Parcelable mechanism.
 */
package com.sohu.drama.us.stock;

import android.os.Parcel;
import android.os.Parcelable;

final class HistoryCreator implements Parcelable.Creator<History> {

	public final History createFromParcel(Parcel parcel) {
		return new History(parcel);
	}

	public final History[] newArray(int size) {
		return new History[size];
	}
}
