package com.sohu.drama.us.widget;

/**
 * Lets callers check for either end, or the top row, before stepping.
 */
public interface StepBoundsChecker
{
	boolean isAtStart();
	boolean isAtEnd();
	boolean isAtTop();
}
