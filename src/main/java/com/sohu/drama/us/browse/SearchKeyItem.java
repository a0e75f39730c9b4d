/*
 * Shows one key of the on-screen keypad. populate stores the key text, and bind shows it with a
 * digit or default colour. onSelected turns it yellow, onDeselected restores the bind colour, and
 * onClick appends the key to the input TextView passed in by the keyboard.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;

public final class SearchKeyItem extends Supply {
	
	private ImageView selectIcon = null;
	private SearchKeyStroller keyboard;
	/**
	 * Taken at construction, so it is null if SearchKeyStroller.setInput was not called before the
	 * items were created.
	 */
	private TextView input;
	private String key;
	private boolean focused;
	private TextView label;
	
	public SearchKeyItem (Context context, int pos, SearchKeyStroller keyboard, TextView input) {
		super(context);
		mode = pos;
		this.keyboard = keyboard;
		this.input = input;
	}

	@Override
	public View bind(View view) {
		if (view == null) {
			view = View.inflate(appContext, R.layout.search_key_view, null);
		}
		if (view.getTag() != null) {
			selectIcon = (ImageView) view.getTag();
		} else {
			selectIcon = (ImageView) view.findViewById(R.id.key_select);
		}
		// Clears any select icon background left on a reused view.
		selectIcon.setBackgroundResource(0);
		label = (TextView) view.findViewById(R.id.key_textview);
		label.setText(key);
		// A key whose first byte is an ASCII digit, '0' to '9', gets the digit colour, any other key
		// the default colour. key must be non-empty, or getBytes()[0] throws.
		if (key.getBytes()[0] >= 0x30 && key.getBytes()[0] <= 0x39) {
			label.setTextColor(appContext.getResources().getColor(R.color.keypad_digit_key_color));
		} else {
			label.setTextColor(appContext.getResources().getColor(R.color.default_font_color));
		}
		view.setTag(selectIcon);
		return view;
	}

	@Override
	public void populate(Payload data) {
		key = data.text;
	}

	@Override
	public void onSelected() {
		focused = true;
		// label is set in bind, so a call before the first bind would find it null.
		label.setTextColor(appContext.getResources().getColor(R.color.focus_yellow));
	}

	@Override
	public void onDeselected() {
		focused = false;
		// Same digit test as bind, so deselection returns the key to its unfocused colour.
		if (key.getBytes()[0] >= 0x30 && key.getBytes()[0] <= 0x39) {
			label.setTextColor(appContext.getResources().getColor(R.color.keypad_digit_key_color));
		} else {
			label.setTextColor(appContext.getResources().getColor(R.color.default_font_color));
		}
	}

	@Override
	public void onClick() {
		input.append(key);
	}

	@Override
	public void onLoadFailed() {
		
	}

}
