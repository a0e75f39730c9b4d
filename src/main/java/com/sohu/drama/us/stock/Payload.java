/*
 * Immutable holder that carries at most one of a JSON object, a text string or a database cursor,
 * with the other two null. The no-argument form carries none.
 */
package com.sohu.drama.us.stock;

import android.database.Cursor;

import org.json.JSONObject;

/**
 * Payload.java  用于存放json对象、字符串及游标对象cursor
 */
public final class Payload {

	public final JSONObject json;
	public final String text;
	public final Cursor cursor;

	public Payload() {
		json = null;
		text = null;
		cursor = null;
	}

	public Payload(JSONObject json) {
		this.json = json;
		this.text = null;
		this.cursor = null;
	}

	public Payload(String text) {
		this.json = null;
		this.text = text;
		this.cursor = null;
	}

	public Payload(Cursor cursor) {
		this.json = null;
		this.text = null;
		this.cursor = cursor;
	}
}
