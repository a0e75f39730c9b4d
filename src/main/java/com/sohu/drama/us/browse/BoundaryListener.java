/*
 * Implements StepBoundsChecker so that only the top edge counts: isAtStart and isAtEnd always
 * return false, while isAtTop moves focus as a side effect and then returns true.
 */
package com.sohu.drama.us.browse;

import com.sohu.drama.us.ScheduleFragment;
import com.sohu.drama.us.widget.StepBoundsChecker;

/**
 * UP from the album grid's top row hands focus back to the week's date picker.
 */
final class BoundaryListener implements StepBoundsChecker {

	@Override
	public final boolean isAtStart() {
		return false;
	}

	@Override
	public final boolean isAtEnd() {
		return false;
	}

	@Override
	public final boolean isAtTop() {
		ScheduleFragment.getDatePicker().requestFocus();
		return true;
	}
}
