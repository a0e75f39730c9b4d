package com.sohu.drama.us.widget;

import android.database.DataSetObserver;

final class StepGridDataObserver extends DataSetObserver
{
	private StepGrid grid;
	
	StepGridDataObserver(StepGrid grid)
	{
		this.grid = grid;
	}

	@Override
	public final void onChanged() {
	}

	/**
	 * Only invalidation forces a redraw and relayout; onChanged leaves the grid as is.
	 */
	@Override
	public final void onInvalidated() {
		grid.invalidate();
		grid.requestLayout();
	}

}
