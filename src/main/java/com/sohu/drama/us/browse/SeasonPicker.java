/*
 * Builds the season list for a program and wires it into a season selector. populate parses the
 * program JSON and keeps program_id and program_name. It fills albumIds in response order, with
 * seasonMap mapping each album id to its season, and skips trailers and season 0. bind is called
 * with the inflated view after detail has been set. It shows the program name and passes it, with
 * the current album's season, to detail.setSource. It then attaches the key, adapter, select and
 * click listeners to the selector, starting at the current album.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.widget.Selector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SeasonPicker extends Supply {
    private long programId;
    private long currentAlbumId;
    Selector selector;
    AlbumDetailView detail;
    TextView selectedSeasonView;
    private int selectedIndex;
    /**
     * Album ids in the order shown in the selector; populate clears and rebuilds it.
     */
    ArrayList<Long> albumIds = new ArrayList<Long>();
    /**
     * Album id to season number, read by SeasonAdapter for row labels and by bind for setSource.
     */
    HashMap<Long, Integer> seasonMap = new HashMap<Long, Integer>();
    String programName;
    
    public SeasonPicker(Context context, long currentAlbumId) {
        super(context);
        this.currentAlbumId = currentAlbumId;
    }

    @Override
    public final View bind(View view) {
        if (view != null) {
            ((TextView) view.findViewById(R.id.program_name)).setText(programName);
            // When the response carried albums, populate gives the current album an entry, so this
            // lookup finds a season.
            detail.setSource(programName, seasonMap.get(currentAlbumId));
            selector = ((Selector) view.findViewById(R.id.season_selector));
            selector.setSelectorRes(R.drawable.season_selector);
            selector.setSelectorFocusRes(R.drawable.season_selector_focus);
            selector.setOnKeyListener(new SeasonKeyListener(this));
            selector.setAdapter(new SeasonAdapter(this));
            // indexOf gives the current album's position, e.g. ids [11, 12, 13] with current 12
            // selects index 1.
            selectedIndex = albumIds.indexOf(currentAlbumId);
            selector.setSelection(selectedIndex);
            selector.setOnItemSelectedListener(new SeasonSelectListener(this));
            selector.setOnItemClickListener(new SeasonClickListener(this));
        }
        return null;
    }

    @Override
    public final void populate(Payload payload) {
        // A missing payload returns before albumIds is cleared, so earlier data stays.
        if (payload == null || payload.text == null) {
            return;
        }
        albumIds.clear();
        // Each field has its own try, so one malformed value only logs and the rest of the record
        // is still read.
        try {
            JSONObject programObj = new JSONObject(payload.text);
            if (programObj.has("program_id")) {
                try {
                    programId = programObj.getLong("program_id");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            if (programObj.has("count")) {
                try {
                    if (programId != 21807) {
                        programObj.getInt("count");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            if (programObj.has("program_name")) {
                try {
                    programName = programObj.getString("program_name");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            if (programObj.has("albums")) {
                JSONArray seasons;
                try {
                    // getString returns the array's JSON text, which is parsed back into a
                    // JSONArray here.
                    seasons = new JSONArray(programObj.getString("albums"));
                    for (int i = 0; i < seasons.length(); i++) {
                        JSONObject seasonObj = seasons.getJSONObject(i);
                        if (seasonObj.has("is_trailer")) {
                            try {
                                if (seasonObj.getInt("is_trailer") != 0) {
                                    continue;
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Albums without a season field count as season 1; if season fails to
                        // parse, the default 1 stays too.
                        int season = 1;
                        if (seasonObj.has("season")) {
                            try {
                                season = seasonObj.getInt("season");
                                // Albums with season 0 are skipped.
                                if (season == 0) {
                                    continue;
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (seasonObj.has("aid")) {
                            try {
                                albumIds.add(seasonObj.getLong("aid"));
                                seasonMap.put(seasonObj.getLong("aid"), season);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The current album is appended last with season 1 when the response or the
                    // filtering left it out, e.g. when it is a trailer, so bind can select it.
                    if (!albumIds.contains(currentAlbumId)) {
                        albumIds.add(currentAlbumId);
                        seasonMap.put(currentAlbumId, 1);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSelected() {
        
    }

    @Override
    public final void onDeselected() {
        
    }

    @Override
    public final void onClick() {
        
    }

    
    @Override
    public final void onLoadFailed() {
        
    }
}
