/*
 * Data set observer for a Selector: on invalidation it redraws and re-lays out the Selector, while
 * change notifications are ignored.
 */
package com.sohu.drama.us.widget;

import android.database.DataSetObserver;

final class SelectorDataObserver extends DataSetObserver
{
	private Selector selector;
	
	SelectorDataObserver(Selector selector)
	{
		this.selector = selector;
	}

	@Override
	public final void onChanged() {
	}

	@Override
	public final void onInvalidated() {
		selector.invalidate();
		selector.requestLayout();
	}
}
