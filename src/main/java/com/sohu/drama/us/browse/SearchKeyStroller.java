/*
 * Turns a string into keypad items. itemCount splits the payload text into characters, getRecord
 * wraps each character as its own payload, and createItem builds a SearchKeyItem that shares the
 * input view. setInput must be called before items are created, or they hold a null input.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Stock;
import com.sohu.drama.us.stock.Supply;

public final class SearchKeyStroller extends Stock {
	
	private char[] chars;
	private TextView input;
	public SearchKeyStroller(Context context) {
		super(context);
	}

	@Override
	public View bind(View view) {
		super.bind(view);
		return view;
	}

	@Override
	public Supply createItem(int position) {
		return new SearchKeyItem(context, position, this, input);
	}

	@Override
	public int itemCount(Payload data) {
		// data.text must not be null; "ABC" gives 3 keys, A, B and C.
		chars = data.text.toCharArray();
		return chars.length;
	}

	@Override
	public Payload getRecord(int position) {
		return new Payload(String.valueOf(chars[position]));
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onClick() {
	}

	@Override
	public View wrapView(View view) {
		return null;
	}
	
	public void setInput (TextView ti) {
		input = ti;
	}

	@Override
	public void onLoadFailed() {
		
	}

}
