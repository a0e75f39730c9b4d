/*
 * Loads an album's episodes page by page and presents them as EpisodeItem entries in a
 * StepStroller list. Each response goes through itemCount, which appends the page's videos to one
 * growing JSONArray and decides whether another page is wanted. onReady then requests the next
 * page of 50. getRecord hands each stored video to the item made by createItem. bind rebuilds
 * every item's quality-to-URL map and notifies the detail page or the VideoNumberListener. It then
 * binds the list, restores the selected episode and installs the key handler.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.sohu.drama.us.stock.History;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Stock;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.widget.StepStroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoListPager extends Stock {
    private int totalCount;
    /**
     * Null when built with a VideoNumberListener; then bind selects vid 0 and no play button
     * receives focus.
     */
    AlbumDetailView detailPage;
    private JSONArray videos;
    private long albumId;
    private int page;
    private int pageSize;
    private VideoNumberListener listener;
    private int selectedIndex = 0;
    private View listView;
    private List<History> histories;
    private int loadedCount;
    
    public VideoListPager(Context context, AlbumDetailView detailPage) {
        super(context);
        this.detailPage = detailPage;
        albumId = detailPage.getAlbumId();
        page = 1;
        pageSize = 50;
    }
    
    public VideoListPager(Context context, VideoNumberListener callback, long albumId) {
        super(context);
        this.albumId = albumId;
        this.listener = callback;
        page = 1;
        pageSize = 50;
    }
    
    @Override
    public final Supply createItem(int index) {
        return new EpisodeItem(context, index, this);
    }
    
    @Override
    public final View bind(View view) {
        // A pager that is no longer the detail page's historyLoader returns without touching the
        // view, so a stale response cannot overwrite the current list.
        if (detailPage != null && detailPage.historyLoader != this) {
            return null;
        }
        this.listView = view;
        for (int i = 0; i < items.size(); i++) {
            EpisodeItem item = (EpisodeItem) items.get(i);
            if (item.history.data.urls == null) {
                item.history.data.urls = new HashMap<Integer, String>();
            }
            // The map is cleared and refilled from the item's strings, keyed 0 original, 1 super,
            // 2 high, 3 normal. Empty ones are left out, so an item with only high and normal URLs
            // ends with keys 2 and 3.
            item.history.data.urls.clear();
            if (!TextUtils.isEmpty(item.originalUrl)) {
                item.history.data.urls.put(0, item.originalUrl);
            }
            if (!TextUtils.isEmpty(item.superUrl)) {
                item.history.data.urls.put(1, item.superUrl);
            }
            if (!TextUtils.isEmpty(item.highUrl)) {
                item.history.data.urls.put(2, item.highUrl);
            }
            if (!TextUtils.isEmpty(item.normalUrl)) {
                item.history.data.urls.put(3, item.normalUrl);
            }
        }
        if (detailPage != null) {
            detailPage.onHistoriesLoaded();
        }
        if (listener != null) {
            listener.onVideoNumberLoaded();
        }
        // The bound view must be a StepStroller. super.bind's setAdapter resets its selection, so
        // the detail page's episode is selected after it; the key handler is attached here.
        View result = super.bind(view);
        if (listView != null) {
            selectEpisode(detailPage != null ? detailPage.getSelectedEpisodeId() : 0);
            ((StepStroller) listView).setRefreshOnFocusChange(true);
            listView.setOnKeyListener(new VideoListKeyListener(this));
        }
        return result;
    }


    /**
     * Selects the episode whose vid matches; with no match selectedIndex stays where it was. The
     * view is invalidated so the new selection is redrawn.
     */
    public final void selectEpisode(long vid) {
        // The loop does not stop at a match, so with duplicate vids the last one is selected.
        for (int i = 0; i < items.size(); i++) {
            if (((EpisodeItem) items.get(i)).history.data.vid == vid) {
                selectedIndex = i;
            }
        }
        if (listView != null) {
            ((StepStroller) listView).setSelection(selectedIndex);
            listView.invalidate();
        }
    }

    @Override
    public final int itemCount(Payload payload) {
        int arrayLength = 0;
        if (payload == null || payload.text == null) {
            // A missing payload reports 0 items but keeps the videos already stored.
            loadedCount = 0;
            return loadedCount;
        }
        try {
            JSONObject jsonObj = new JSONObject(payload.text);
            if (jsonObj.has("count")) {
                totalCount = jsonObj.getInt("count");
            }
            if (jsonObj.has("videos")) {
                // The first page creates the array and later pages append to it. So loadedCount
                // and the return value are totals across pages, while arrayLength counts this page
                // only.
                if (videos == null) {
                    videos = new JSONArray(jsonObj.getString("videos"));
                    loadedCount = videos.length();
                    arrayLength = loadedCount;
                } else {
                    JSONArray loadedItems = new JSONArray(jsonObj.getString("videos"));
                    loadedCount += loadedItems.length();
                    arrayLength = loadedItems.length();
                    for (int i = 0; i < arrayLength; i++) {
                        videos.put(loadedItems.getJSONObject(i));
                    }
                }
            }
            // E.g. with count 120, page 1 loads 50 and 120 > 50 makes it ready. Page 2 returns 50,
            // equal to pageSize, so it is ready again. Page 3 returns 20 and ready turns false.
            if (page == 1) {
                if (totalCount > loadedCount) {
                    ready = true;
                } else {
                    ready = false;
                }
            } else if (arrayLength == pageSize) {
                ready = true;
            } else {
                ready = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loadedCount;
    }

    @Override
    public final Payload getRecord(int index) {
        Payload payload = null;
        if (videos != null && index < videos.length()) {
            try {
                payload = new Payload(videos.getJSONObject(index));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return payload;
    }

    @Override
    public final void onSelected() {
    }

    @Override
    public final void onDeselected() {
    }
    
    @Override
    public final void onReady() {
        // page is incremented before the URL is built, so the first call asks for page 2.
        String url = ApiUrl.getAlbumVideoListUrl(context, albumId, ++page, pageSize);
        load(url);
    }

    @Override
    public final void onClick() {
    }

    public final void refreshAdapter() {
        if (listView != null) {
            BaseAdapter adapter = (BaseAdapter) ((StepStroller) listView).getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final boolean isFocused() {
        // listView is set only by bind, so call this after a view has been bound.
        return listView.hasFocus();
    }

    public final View getListView() {
        return listView;
    }

    public final List<History> getHistoryList() {
        // With no items the list is neither created nor cleared, so the result is null before any
        // items exist, or the earlier contents unchanged otherwise.
        if (items.size() > 0) {
            if (histories == null) {
                histories = new ArrayList<History>();
            } else {
                histories.clear();
            }
        }
        
        // The same list instance is refilled and returned each time, so a caller's earlier
        // reference sees the new contents.
        for (int i = 0; i < items.size(); i++) {
            histories.add(((EpisodeItem) items.get(i)).history);
        }
        return histories;
    }

    @Override
    public final View wrapView(View view) {
        return null;
    }

    @Override
    public final void onLoadFailed() {
        
    }
}
