/*
 * Handles the search keypad's edges. The start edge never acts, and the top edge always hands
 * focus to the search line.
 */
package com.sohu.drama.us;

import com.sohu.drama.us.widget.StepBoundsChecker;

final class KeypadBoundaryListener implements StepBoundsChecker {
    private SearchFragment fragment;

    KeypadBoundaryListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isAtStart() {
        return false;
    }

    @Override
    public final boolean isAtEnd() {
        boolean startSearch = false;
        // The end edge hands focus to the results grid only when its adapter holds items, and
        // returns whether it did.
        if (fragment.mSearchAlbum.getAdapter() != null && fragment.mSearchAlbum.getAdapter().getCount() > 0) {
            // setFocusable(true) must come first, because requestFocus does nothing on a
            // non-focusable view.
            fragment.mSearchAlbum.setFocusable(true);
            fragment.mSearchAlbum.requestFocus();
            startSearch = true;
        }

        return startSearch;
    }

    @Override
    public final boolean isAtTop() {
        fragment.searchline.setFocusable(true);
        fragment.searchline.requestFocus();
        return true;
    }
}
