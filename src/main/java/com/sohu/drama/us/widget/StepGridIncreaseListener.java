/*
 * Animation listener for a StepGrid increase step: each finished animation lowers the grid's
 * shared mAnimationCount, and the one that reaches zero posts a StepGridIncreaseRunnable with this
 * grid and step.
 */
package com.sohu.drama.us.widget;

import android.view.animation.Animation;

final class StepGridIncreaseListener implements Animation.AnimationListener
{
	final StepGrid grid;
	final int step;
	
	StepGridIncreaseListener(StepGrid grid, int step)
	{
		this.grid = grid;
		this.step = step;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		grid.mAnimationCount--;
		if (grid.mAnimationCount == 0) {
			// Posting defers the follow-up work to the grid's message queue rather than doing it
			// in the callback.
			grid.post(new StepGridIncreaseRunnable(this));
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
