/*
 * One entry in the watch history list. populate fills a History from a database cursor row or from
 * History.cache, bind inflates or reuses the view and shows poster and titles, and onClick opens
 * VideoActivity with that history attached. Selection toggles overlay views and an episode label,
 * and each toggle asks the CursorStockView callback to refresh its list. populate has to run
 * before bind, because bind reads history.data directly; onDeselected uses rootView and poster, so
 * it needs an earlier bind.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.History;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.video.VideoActivity;

import java.util.HashMap;
import java.util.Iterator;

import vss.widget.remoteImage.RemoteImage;

public final class HistoryItem extends FocusVideoItem {

    private RemoteImage poster;
    private History history;
    /**
     * Remembered so a selection made before binding is shown when bind runs.
     */
    private boolean selected;
	private View rootView;
	/**
	 * Position used to pick an entry from History.cache when no cursor is given.
	 */
	private int index;
	/**
	 * Receives refreshList after every selection change.
	 */
	private CursorStockView callback;
    
    public HistoryItem(Context context, int index, CursorStockView callback) {
        super(context);
        this.index = index;
        this.callback = callback;
    }

    
    @Override
    public final View bind(View created) {
        // A null view means nothing to recycle, so a fresh layout is inflated.
        if (created == null) {
            created = inflate(R.layout.history_video_view);
        }
        rootView = created;
        
        poster = (RemoteImage) created.findViewById(R.id.history_poster);
        poster.setDefaultImageResId(R.drawable.default_history);
        // The default image stays until the remote icon loads.
        poster.setImageUrl(history.data.icon, new HistoryImageContext(this));
        
        TextView title = (TextView) created.findViewById(R.id.history_video_title_text);
        title.setText(history.data.title);
        TextView eng = (TextView) created.findViewById(R.id.history_english_title_text);
        // Set even when absent, so a recycled view drops the previous entry's English title.
        eng.setText(history.data.englishTitle != null ? history.data.englishTitle.toUpperCase() : "");
        
        // Replays a selection recorded by onSelected before this view existed.
        if (selected) {
            showSelectedState();
        }
        
        return created;
    }

    
    @Override
    public final void onClick() {
    	// The whole History object travels as the "extra_history" extra, for VideoActivity to
    	// resume from.
    	context.startActivity(new Intent(context, VideoActivity.class)
        .putExtra("extra_history", history));
    }

    
    @Override
    public final void onSelected() {
    	selected = true;
    	// Before bind there are no views; bind shows the state later from the flag.
    	if (rootView != null) {
    		showSelectedState();
    	}
    }

    
    private void showSelectedState() {
        rootView.findViewById(R.id.history_selector).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.continue_play_img).setVisibility(View.VISIBLE);
        TextView video = (TextView) rootView.findViewById(R.id.history_video_number_text);
        // Season is a string and number an int; season "2" with number 5 gives "第2季 第5集".
        video.setText("第" + history.data.season + "季 第" + history.data.number + "集");
        video.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.history_dim_image).setVisibility(View.VISIBLE);
        callback.refreshList();
    }
    
    
    @Override
    public final void onDeselected() {
        selected = false;
        // The selector becomes INVISIBLE while the play icon and label become GONE, so only the
        // latter give up their layout space.
        rootView.findViewById(R.id.history_selector).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.continue_play_img).setVisibility(View.GONE);
        TextView video = (TextView) rootView.findViewById(R.id.history_video_number_text);
        video.setVisibility(View.GONE);
        poster.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.history_dim_image).setVisibility(View.INVISIBLE);
        callback.refreshList();
    }

    
    @Override
    public final void populate(Payload payload) {
        // Without a cursor, data comes from History.cache: index n takes the n-th key the iterator
        // returns; an index past the cache keeps a new History with its data as constructed.
        // A null cache leaves history untouched.
        if ((payload == null) || (payload.cursor == null)) {
			if (History.cache != null) {
				history = new History();
				Iterator<Long> it = History.cache.keySet().iterator();
				// The starting value is never read; the loop assigns key before comparing.
				Long key = 0L;
				int n = 0;
				while (it.hasNext()) {
					key = it.next();
					// n counts keys in iterator order, so index 2 takes the third key returned.
					if (index == n++) {
						history.data = History.cache.get(key);
						break;
					}
				}
			}
            return;
        }
        
        Cursor cursor = payload.cursor;
        // A fresh History replaces any earlier one, so fields that fail to read keep their default
        // values.
        history = new History();
        try{
            // Each column is read in its own try, so a column that fails to read skips only that
            // field and the rest still load.
            history.data.vid = cursor.getLong(cursor.getColumnIndex("vid"));
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            history.data.aid = cursor.getLong(cursor.getColumnIndex("aid"));
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            history.data.number = cursor.getInt(cursor.getColumnIndex("number"));
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            // The column is read as a long and narrowed to int.
            history.data.position = (int)cursor.getLong(cursor.getColumnIndex("position"));
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            history.data.title = cursor.getString(cursor.getColumnIndex("title"));
        }catch(Exception e){
            e.printStackTrace();
        }
        
        try{
            history.data.englishTitle = cursor.getString(cursor.getColumnIndex("english_title"));
        }catch(Exception e){
            e.printStackTrace();
        }
        
        try{
            history.data.icon = cursor.getString(cursor.getColumnIndex("icon"));
        }catch(Exception e){
            e.printStackTrace();
        }
        
        try{
            history.data.site = cursor.getString(cursor.getColumnIndex("site"));
        }catch(Exception e){
            e.printStackTrace();
        }
        
        try{
            history.data.resolution = cursor.getInt(cursor.getColumnIndex("resolution"));
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            history.data.season = cursor.getString(cursor.getColumnIndex("season"));
        }catch(Exception e){
            e.printStackTrace();
        }
        
        // urls on 4 resolutions
        history.data.urls = new HashMap<Integer, String>();
        // These four reads are outside any try, so a failure here leaves populate and reaches the
        // caller.
        String oriUrl = cursor.getString(cursor.getColumnIndex("oriurl"));
        if (TextUtils.isEmpty(oriUrl) == false) {
            // Keys 0 to 3 go to oriurl, supurl, higurl and norurl in that order; null or empty
            // URLs are left out, so a row with only norurl yields a map holding key 3 alone.
            history.data.urls.put(0, oriUrl);
        }
        String supUrl = cursor.getString(cursor.getColumnIndex("supurl"));
        if (TextUtils.isEmpty(supUrl) == false) {
            history.data.urls.put(1, supUrl);
        }
        String higUrl = cursor.getString(cursor.getColumnIndex("higurl"));
        if (TextUtils.isEmpty(higUrl) == false) {
            history.data.urls.put(2, higUrl);
        }
        String norUrl = cursor.getString(cursor.getColumnIndex("norurl"));
        if (TextUtils.isEmpty(norUrl) == false) {
            history.data.urls.put(3, norUrl);
        }
    }

}
