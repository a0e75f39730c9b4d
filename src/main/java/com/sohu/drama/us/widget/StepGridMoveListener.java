/*
 * When the selector's move animation ends, sets the grid's mPerform, shifts the selector's layout
 * by the stored X and Y offsets, and reports the child at mSelection to any select listener.
 */
package com.sohu.drama.us.widget;

import android.view.animation.Animation;

final class StepGridMoveListener implements Animation.AnimationListener
{
	private int offsetX;
	private int offsetY;
	private StepGrid grid;
	
	StepGridMoveListener(StepGrid grid, int offsetX, int offsetY)
	{
		this.grid = grid;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		grid.mPerform = true;
		// Clearing the animation first drops whatever transformation it applied, so the selector's
		// final position comes only from the offset layout below; for example offsets 0 and 120
		// move a selector at top 40 to top 160.
		grid.mSelector.clearAnimation();
		grid.mSelector.layout(grid.mSelector.getLeft() + offsetX, grid.mSelector.getTop() + offsetY,
				grid.mSelector.getRight() + offsetX, grid.mSelector.getBottom() + offsetY);
		
		if (grid.mSelectListener != null)
			grid.mSelectListener.onItemSelected(grid, grid.getChildAt(grid.mSelection), grid.mSelection, 0);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
