/*
 * Animator listener that decrements a Selector's shared mAnimationCount as each animation ends;
 * cancel, repeat and start do nothing.
 */
package com.sohu.drama.us.widget;

import android.animation.Animator;

final class SelectorAnimatorListener implements Animator.AnimatorListener
{
	private Selector selector;
	
	SelectorAnimatorListener(Selector selector)
	{
		this.selector = selector;
	}
	
	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		selector.mAnimationCount--;
		// removeChildEnd runs only when this end brings the shared count to exactly zero.
		if (selector.mAnimationCount == 0)
			selector.removeChildEnd();
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}

}
