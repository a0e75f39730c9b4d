package com.sohu.drama.us.widget;

import android.database.DataSetObserver;

final class StepGridDataObserver extends DataSetObserver
{
	private StepGrid grid;
	
	StepGridDataObserver(StepGrid grid)
	{
		this.grid = grid;
	}

	/**
	 * Rebuilds the children from the adapter, so items redraw their new state.
	 */
	@Override
	public final void onChanged() {
		grid.reset();
	}

	@Override
	public final void onInvalidated() {
		grid.invalidate();
		grid.requestLayout();
	}

}
