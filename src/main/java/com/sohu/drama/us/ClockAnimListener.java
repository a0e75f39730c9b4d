package com.sohu.drama.us;

import android.animation.AnimatorListenerAdapter;

/**
 * Set on the clock's animator by FocusFragment.move, so no earlier listener stays on it; the clock
 * needs nothing done when its move ends, since moveEnd shows the background.
 */
final class ClockAnimListener extends AnimatorListenerAdapter {
}
