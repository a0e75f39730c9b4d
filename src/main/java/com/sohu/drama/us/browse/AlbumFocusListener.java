package com.sohu.drama.us.browse;

import android.view.View;

// the focus listener for the grid; since its focus change reflects into every album item, they share this static
final class AlbumFocusListener implements View.OnFocusChangeListener {
	private SearchAlbumStroller owner;

	AlbumFocusListener(SearchAlbumStroller owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The static flag is written before the refresh, so every item's bind sees the new focus
		// state.
		SearchAlbumItem.focused = hasFocus;
		owner.refreshGrid();
	}
}
