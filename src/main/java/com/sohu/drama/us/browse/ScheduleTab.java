/*
 * Draws one day tab of a weekly schedule and feeds the shared album grid. populate takes the day
 * text and the raw albums JSON string from a record, bind inflates or reuses the tab view and
 * paints it, and onSelected/onDeselected set the selected flag and repaint. Colours depend on this
 * tab's selection and on the static WeekScheduleAdapter.hasFocus flag. Every tab uses the one
 * static ScheduleAlbumAdapter and the static gridView, so selecting a tab replaces the grid's
 * contents with that tab's albums, and gridView must be set before any tab is selected.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.widget.StepGrid;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScheduleTab extends Supply {
	
	private boolean selected = false;
	private Context context;
	private int position;
	private WeekScheduleAdapter parent;
	/**
	 * Set from outside this class; onSelected casts it to StepGrid, so it must hold a StepGrid.
	 */
	static View gridView;
	/**
	 * Created on the first selection of any tab and then reused by all tabs.
	 */
	private static ScheduleAlbumAdapter sharedGrid;
	private String weekday;
	private View tabView;
	private String albumsJson;
	
	public ScheduleTab (Context context, int position, WeekScheduleAdapter parent) {
		super(context);
		this.context = context;
		this.parent = parent;
		this.position = position;
		
	}

	@Override
	public View bind(View view) {
		if (view == null) {
			view = this.inflate(R.layout.schedule_tab_view);
		}
		// Keeps only the first view bound; onSelected and onDeselected repaint it directly for
		// tabs other than position 0.
		if (tabView == null) {
			tabView = view;
		}
		updateTab(view);
		return view;
	}
	
	private void updateTab (View view) {
		if (view != null) {
			TextView name = (TextView) view.findViewById(R.id.schedule_tab_name);
			TextView eng = (TextView) view.findViewById(R.id.schedule_tab_eng_name);
			ImageView highlight = (ImageView) view.findViewById(R.id.schedule_tab_highlight);
			ImageView highlightLine = (ImageView) view.findViewById(R.id.schedule_tab_highlight_line);
			// Four looks: selected with list focus gets the focused highlight and yellow text,
			// selected without focus the plain highlight and default text, unselected with focus
			// default text, unselected without focus light text.
			if (selected) {
				if (WeekScheduleAdapter.hasFocus) {
					highlight.setBackgroundResource(R.drawable.schedule_tab_highlight_focused);
					highlightLine.setBackgroundResource(R.drawable.focus_poster_top_light_focus);
					eng.setTextColor(context.getResources().getColor(R.color.focus_yellow));
					name.setTextColor(context.getResources().getColor(R.color.focus_yellow));
				} else {
					highlight.setBackgroundResource(R.drawable.schedule_tab_highlight);
					highlightLine.setBackgroundResource(R.drawable.focus_poster_top_light);
					eng.setTextColor(context.getResources().getColor(R.color.default_font_color));
					name.setTextColor(context.getResources().getColor(R.color.default_font_color));
				}
				highlight.setVisibility(View.VISIBLE);
				highlightLine.setVisibility(View.VISIBLE);
			} else {
				if (WeekScheduleAdapter.hasFocus) {
					eng.setTextColor(context.getResources().getColor(R.color.default_font_color));
					name.setTextColor(context.getResources().getColor(R.color.default_font_color));
				} else {
					eng.setTextColor(context.getResources().getColor(R.color.light));
					name.setTextColor(context.getResources().getColor(R.color.light));
				}
				highlight.setVisibility(View.INVISIBLE);
				highlightLine.setVisibility(View.INVISIBLE);
			}
			// weekday needs at least two characters. The text after the first character is shown,
			// and its English label is one of the seven mapped days or empty. A missing or shorter
			// weekday leaves both labels as they were.
			if (weekday != null && weekday.length() >= 2) {
				String dayLabel = weekday.substring(1);
				Calendar.getInstance();
				// For a weekday whose second character is 三, the English label becomes "WED" and
				// the name label shows 三; text after the first character that matches none of the
				// seven days gives an empty English label.
				if (dayLabel.equals("一")) {
					dayLabel = "MON";
				} else if (dayLabel.equals("二")) {
					dayLabel = "TUE";
				} else if (dayLabel.equals("三")) {
					dayLabel = "WED";
				} else if (dayLabel.equals("四")) {
					dayLabel = "THU";
				} else if (dayLabel.equals("五")) {
					dayLabel = "FRI";
				} else if (dayLabel.equals("六")) {
					dayLabel = "SAT";
				} else if (dayLabel.equals("日")) {
					dayLabel = "SUN";
				} else {
					dayLabel = "";
				}
				eng.setText(dayLabel);
				// The name shows the raw text after the first character, not the mapped English
				// label.
				name.setText(weekday.substring(1));
			}
		}
	}

	@Override
	public void populate(Payload data) {
		// A null json leaves both fields unchanged; a missing key prints the stack trace and keeps
		// that field's earlier value.
		JSONObject json = data.json;
		if (json != null) {
			try {
				weekday = json.getString("day");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				albumsJson = json.getString("albums");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSelected() {
		selected = true;
		// Position 0 is repainted by refreshing the whole week list adapter rather than through
		// tabView.
		if (position == 0) {
			if (parent.weekList != null) {
				BaseAdapter adapter = (BaseAdapter) parent.weekList.getAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			updateTab(tabView);
		}
		if (sharedGrid == null) {
			sharedGrid = new ScheduleAlbumAdapter(context);
		}
		// Each selection reloads the shared adapter with this tab's albums and rebinds it to the
		// grid.
		sharedGrid.setData(new Payload(albumsJson));
		sharedGrid.bind((StepGrid) ScheduleTab.gridView);
		((StepGrid) ScheduleTab.gridView).setBoundaryListener(new BoundaryListener());
	}

	@Override
	public void onDeselected() {
		// Deselecting does not touch the grid, which keeps this tab's albums until another tab is
		// selected.
		selected = false;
		if (position == 0) {
			if (parent.weekList != null) {
				BaseAdapter adapter = (BaseAdapter) parent.weekList.getAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			updateTab(tabView);
		}
	}

	@Override
	public void onClick() {
	}

	@Override
	public void onLoadFailed() {
		
	}

}
