/*
 * Animator listener for a StepList: when the selection animation ends it sets mPerform and reports
 * mNextSelection to any select listener.
 */
package com.sohu.drama.us.widget;

import android.animation.Animator;

final class StepListSelectListener implements Animator.AnimatorListener
{
	private StepList list;
	
	StepListSelectListener(StepList list)
	{
		this.list = list;
	}
	
	@Override
	public final void onAnimationCancel(Animator animator) 
	{
	}

	@Override
	public final void onAnimationEnd(Animator animator)
	{
		list.mPerform = true;
		if (list.mSelectListener != null)
			list.mSelectListener.onItemSelected(list, list.getChildAt(list.mBottomIndex - list.mNextSelection), list.mNextSelection, 0);
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}

}
