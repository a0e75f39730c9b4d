/*
 * Completes an increase step after its last animation: removes invisible children in the MOVE_DOWN
 * direction, lays out the rest, raises the index by the listener's step, re-lays the selector,
 * sets mPerform, then reports the child at mSelection to any select listener.
 */
package com.sohu.drama.us.widget;

final class StepGridIncreaseRunnable implements Runnable
{	
	private StepGridIncreaseListener listener;
	
	StepGridIncreaseRunnable(StepGridIncreaseListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.grid.removeInvisibleChilds(StepGrid.MOVE_DOWN);
		listener.grid.layoutChildren();
		listener.grid.increaseIndexByLine(listener.step);
		listener.grid.layoutSelector();
		listener.grid.mPerform = true;
		
		if (listener.grid.mSelectListener != null)
			listener.grid.mSelectListener.onItemSelected(listener.grid, listener.grid.getChildAt(listener.grid.mSelection), listener.grid.mSelection, 0);
	}

}
