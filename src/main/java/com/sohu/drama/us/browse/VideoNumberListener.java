/*
 * Called by VideoListPager.bind when a pager built with this listener binds its episodes.
 */
package com.sohu.drama.us.browse;

public interface VideoNumberListener {
    void onVideoNumberLoaded();
}
