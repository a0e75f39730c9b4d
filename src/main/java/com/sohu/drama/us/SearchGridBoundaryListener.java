/*
 * Handles the search results grid's edges. The start edge sends focus back to the keypad, clears
 * the grid's own focus and returns true; the end and top edges do nothing and return false.
 */
package com.sohu.drama.us;

import com.sohu.drama.us.widget.StepBoundsChecker;

final class SearchGridBoundaryListener implements StepBoundsChecker {
    private SearchFragment fragment;

    SearchGridBoundaryListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isAtStart() {
        fragment.keypad.requestFocus();
        fragment.mSearchAlbum.clearFocus();

        return true;
    }

    @Override
    public final boolean isAtEnd() {
        return false;
    }

    @Override
    public final boolean isAtTop() {
        return false;
    }
}
