/*
 * Switches the episode selector of an AlbumDetailView to recommended albums when the relative
 * button gains focus, and restores the button's look when it loses focus. On focus it styles the
 * button. Then, if histories exist, it creates one RelativeAlbumStock lazily and loads the
 * recommendation URL for the current history's album and site. It resizes the shared selector and
 * anchors it at the bottom, attaches the stock to it and sets the title.
 */
package com.sohu.drama.us.browse;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.drama.us.R;
import com.sohu.drama.us.util.ApiUrl;

final class RelativeFocusListener implements View.OnFocusChangeListener {
    private AlbumDetailView albumView;
    RelativeFocusListener(AlbumDetailView albumView) {
        this.albumView = albumView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Resources res = AlbumDetailView.appContext.getResources();
        if (hasFocus) {
            albumView.relativeButton.setBackgroundResource(R.drawable.season_selector_focus);
            albumView.relativeButton.setTextColor(res.getColor(R.color.focus_yellow));
            // The button is restyled before this check, so with no histories it looks focused but
            // nothing is loaded.
            if (albumView.histories == null || albumView.histories.size() == 0) {
                return;
            }
            
            // The stock is created once and reused, so every later focus gain issues a fresh load
            // on the same stock.
            if (albumView.relativeStock == null) {
                albumView.relativeStock = new RelativeAlbumStock(AlbumDetailView.appContext, albumView);
            }
            // A video id of 0 falls back to the first history, marked synced, just as
            // DataLoadCallback does after a load.
            if (albumView.currentHistory.data.vid == 0) {
                albumView.currentHistory = albumView.histories.get(0);
                albumView.currentHistory.synced = true;
            }
            albumView.relativeStock
                    .load(ApiUrl.getRecommendAlbumUrl(AlbumDetailView.appContext,
                            albumView.currentHistory.data.aid,
                            albumView.currentHistory.data.site));
            int boxHeight = res.getDimensionPixelSize(R.dimen.detail_relative_box_height);
            int boxWidth = res.getDimensionPixelSize(R.dimen.detail_relative_box_width);
            int itemHeight = res.getDimensionPixelSize(R.dimen.relative_album_item_height);
            int selectorWidth = res.getDimensionPixelSize(R.dimen.detail_relative_selector_width);
            int marginTop = res.getDimensionPixelSize(R.dimen.detail_relative_list_bottom);
            int marginLeft = res.getDimensionPixelSize(R.dimen.detail_episode_list_left);
            // The selector is reconfigured for the recommendation boxes; the same list-bottom
            // dimension serves as both its top and bottom margin.
            albumView.episodeSelector.set(boxHeight, boxWidth, itemHeight, selectorWidth);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, boxHeight);
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.bottomMargin = marginTop;
            rl.topMargin = marginTop;
            rl.leftMargin = marginLeft;
            albumView.episodeSelector.setLayoutParams(rl);
            albumView.episodeSelector.setPressBackToExit(true);
            albumView.relativeStock.attachView(albumView.episodeSelector);
            albumView.titleView.setText("相关美剧");
        } else {
            // Once unfocusable, the button can take focus again only after something sets it
            // focusable.
            albumView.relativeButton.setFocusable(false);
            albumView.relativeButton.setBackgroundResource(R.drawable.season_selector);
            albumView.relativeButton.setTextColor(res.getColor(R.color.default_font_color));
        }
    }
    
}
