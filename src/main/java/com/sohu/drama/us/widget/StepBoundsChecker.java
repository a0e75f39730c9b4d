package com.sohu.drama.us.widget;

/**
 * Lets callers check for either end, or a running animation, before stepping.
 */
public interface StepBoundsChecker
{
	boolean isAtStart();
	boolean isAtEnd();
	boolean isAnimating();
}
