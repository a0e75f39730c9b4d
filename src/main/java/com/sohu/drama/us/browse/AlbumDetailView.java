/*
 * Shows one album's detail page: populate parses album JSON into fields, bind copies them into the
 * detail layout, and the play and relative buttons get their listeners. onAlbumSelected starts
 * three requests for a new album: the detail URL through the inherited load, the episode list
 * through a VideoListPager, and the play history through History. Their results meet in
 * onHistoriesLoaded and updateButtons, and the stamping and relabelling there wait until
 * detailLoaded is true and histories is non-null. programId is static, so every instance shares
 * it, and each parsed payload is compared against it to decide whether bind rebuilds the season
 * picker. selectEpisode then starts VideoActivity with the chosen History and the whole episode
 * list.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.drama.us.R;
import com.sohu.drama.us.stock.History;
import com.sohu.drama.us.stock.HistoryListener;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;
import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.video.VideoActivity;
import com.sohu.drama.us.widget.StepStroller;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vss.widget.remoteImage.RemoteImage;

public final class AlbumDetailView extends Supply implements HistoryListener {
	/**
	 * Shared by all instances; the constructor resets it to 0, so the first payload after
	 * construction counts as a program change unless its program_id is also 0.
	 */
	private static long programId;
	Button playButton;
	Button relativeButton;
	TextView titleView;
	private ImageView loadingView;
	long selectedEpisodeId;
	StepStroller episodeSelector;
	private String score;
	private String awardText;
	private String companyLogoUrl;
	private String verPicUrl;
	private String bgPicUrl;
	private String categoryName;
	private String director;
	private String albumDesc;
	private String mainActor;
	private String showDate;
	/**
	 * Set by setSource and cleared when bind rebuilds the season picker; onHistoriesLoaded
	 * refreshes the buttons only while it is true.
	 */
	boolean pendingRefresh;
	private String sourceTag;
	private int sourceIndex;
	private String englishTitle;
	/**
	 * Set by populate when the payload's program_id differs from the static programId; only then
	 * does bind create and load a new SeasonPicker.
	 */
	private boolean programChanged;
	VideoListPager historyLoader;
	RelativeAlbumStock relativeStock;
	/**
	 * Cleared at the start of every loadHistory; it gates the history stamping in
	 * onHistoriesLoaded and the play button label in updateButtons.
	 */
	boolean detailLoaded;
	SeasonPicker seasonPicker;
	/**
	 * Null while an episode list is loading; refreshEpisodes and onAlbumSelected clear it, and
	 * onHistoriesLoaded fills it from historyLoader.
	 */
	List<History> histories;
	History currentHistory;
	/**
	 * Zero after clearAlbumId, so the next onAlbumSelected with any non-zero id counts as a change
	 * and reloads everything.
	 */
	private long albumId;

	public AlbumDetailView(Context context, int sourceIndex, String englishTitle) {
		super(context);
		new SparseArray<String>();
		this.sourceIndex = sourceIndex;
		this.englishTitle = englishTitle;
		// Resets the shared program id so a new detail view does not inherit the previous view's
		// program.
		programId = 0;
	}

	/**
	 * Starts a fresh episode-list request for albumId and lays out the episode selector along the
	 * bottom of the page.
	 */
	final void refreshEpisodes() {
		// Clearing the list makes setSource and onHistoriesLoaded skip their work until the new
		// list arrives.
		histories = null;
		if (episodeSelector == null) {
			episodeSelector = (StepStroller) view.findViewById(R.id.episode_selector);
		}
		historyLoader = new VideoListPager(appContext, this);
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			// AnimationDrawable.start has no effect on a running animation, so it is stopped first
			// to restart from the first frame.
			AnimationDrawable loadingAnimation = (AnimationDrawable) loadingView.getBackground();
			if (loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
			loadingAnimation.start();
		}
		episodeSelector.setVisibility(View.VISIBLE);
		episodeSelector.reset();
		String url = ApiUrl.getAlbumVideoListUrl(appContext, albumId, 1, 50);
		historyLoader.load(url);
		Log.d("MAMI", "about to load " + albumId);
		int height = appContext.getResources().getDimensionPixelSize(R.dimen.detail_episode_box_height);
		int widthRowHead = appContext.getResources().getDimensionPixelSize(R.dimen.detail_episode_box_width);
		int widthRow = appContext.getResources().getDimensionPixelSize(R.dimen.detail_episode_box_height);
		int widthRowTail = appContext.getResources().getDimensionPixelSize(R.dimen.detail_episode_box_height);
		int margin = appContext.getResources().getDimensionPixelSize(R.dimen.detail_episode_list_bottom);
		int leftMargin = appContext.getResources().getDimensionPixelSize(R.dimen.detail_episode_list_left);
		episodeSelector.set(height, widthRowHead, widthRow, widthRowTail);
		// The selector spans the parent's width at the box height, is pinned to the bottom, and
		// gets the same margin above and below.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.bottomMargin = margin;
		layoutParams.leftMargin = leftMargin;
		layoutParams.topMargin = margin;
		episodeSelector.setLayoutParams(layoutParams);
		// Attached only after its size and layout params are set.
		historyLoader.attachView(episodeSelector);
	}

	/**
	 * Reloads play history for the album; with no current History it builds an empty one keyed by
	 * the given id, so load has an album to look up.
	 */
	private void loadHistory(long vid) {
		detailLoaded = false;
		if (currentHistory == null) {
			currentHistory = new History();
			currentHistory.data.aid = vid;
		}
		currentHistory.load(appContext, new DataLoadCallback(this));
	}

	/**
	 * Reveals both buttons and focuses play; once details are loaded it labels play as "play" when
	 * currentHistory is synced and "continue play" otherwise.
	 */
	final void updateButtons() {
		if (playButton.getVisibility() == View.INVISIBLE) {
			playButton.setVisibility(View.VISIBLE);
		}
		if (!playButton.hasFocus()) {
			playButton.requestFocus();
		}
		if (relativeButton.getVisibility() == View.INVISIBLE) {
			relativeButton.setVisibility(View.VISIBLE);
		}
		if (detailLoaded) {
			if (currentHistory.synced) {
				playButton.setText(R.string.play);
			} else {
				playButton.setText(R.string.continue_play);
			}
		}
	}

	/**
	 * Fills the detail layout from the parsed fields and wires the button listeners; a null view
	 * does nothing, and the result is always null.
	 */
	@Override
	public final View bind(View view) {
		if (view != null) {
			// Only a changed program reloads the season picker, and doing so clears
			// pendingRefresh.
			if (programChanged) {
				seasonPicker = new SeasonPicker(appContext, albumId);
				pendingRefresh = false;
				seasonPicker.load(ApiUrl.getProgramUrl(appContext, programId));
				seasonPicker.attachView(view);
				seasonPicker.detail = this;
			}
			TextView rateView = (TextView) view.findViewById(R.id.album_rate_number);
			View ratingView = view.findViewById(R.id.album_rate_layout);
			// A missing score hides the rating with INVISIBLE, keeping its space, while empty
			// award and text rows below use GONE and collapse.
			if (TextUtils.isEmpty(score)) {
				ratingView.setVisibility(View.INVISIBLE);
			} else {
				ratingView.setVisibility(View.VISIBLE);
				rateView.setText(score);
			}
			TextView awardsView = (TextView) view.findViewById(R.id.album_award);
			if (TextUtils.isEmpty(awardText)) {
				awardsView.setVisibility(View.GONE);
			} else {
				awardsView.setVisibility(View.VISIBLE);
				awardsView.setText(awardText);
			}
			((RemoteImage) view.findViewById(R.id.album_company_logo)).setImageUrl(companyLogoUrl, new CompanyLogoImageContext());
			((RemoteImage) view.findViewById(R.id.album_ver_icon)).setImageUrl(verPicUrl, new DetailImageContext());
			((RemoteImage) view.findViewById(R.id.album_hor_icon)).setImageUrl(bgPicUrl, new DetailImageContext());
			titleView = (TextView) view.findViewById(R.id.gridview_title);
			TextView tv = (TextView) view.findViewById(R.id.album_type);
			if (!TextUtils.isEmpty(categoryName)) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(appContext.getString(R.string.album_type_head) + categoryName);
			} else {
				tv.setVisibility(View.GONE);
			}
			tv = (TextView) view.findViewById(R.id.album_director);
			if (!TextUtils.isEmpty(director)) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(appContext.getString(R.string.album_dirc_head) + director);
			} else {
				tv.setVisibility(View.GONE);
			}
			tv = (TextView) view.findViewById(R.id.album_cast);
			if (!TextUtils.isEmpty(mainActor)) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(appContext.getString(R.string.album_cast_head) + mainActor);
			} else {
				tv.setVisibility(View.GONE);
			}
			tv = (TextView) view.findViewById(R.id.album_year);
			if (!TextUtils.isEmpty(showDate)) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(appContext.getString(R.string.album_year_head) + showDate);
			} else {
				tv.setVisibility(View.GONE);
			}
			tv = (TextView) view.findViewById(R.id.album_des);
			if (!TextUtils.isEmpty(albumDesc)) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(albumDesc);
			} else {
				tv.setVisibility(View.GONE);
			}
			// playButton and relativeButton are looked up only in onAlbumSelected, so that must
			// have run before bind.
			playButton.requestFocus();
			playButton.setOnKeyListener(new PlayKeyListener(this));
			playButton.setOnFocusChangeListener(new PlayFocusListener(this));
			playButton.setOnClickListener(new PlayClickListener(this));
			relativeButton.setOnKeyListener(new RelativeKeyListener(this));
			relativeButton.setOnFocusChangeListener(new RelativeFocusListener(this));
		}
		return null;
	}

	/**
	 * Does nothing until the episode list has loaded; otherwise it picks the History for vid and
	 * starts playback.
	 */
	public final void selectEpisode(long vid) {
		if (histories != null) {
			// For example, vid 0 with a first entry whose vid is 101 selects that entry and sets
			// selectedEpisodeId to 101; the search below finds no vid 0, so the first entry stays
			// current.
			if (vid == 0 && histories.size() > 0) {
				currentHistory = histories.get(0);
				currentHistory.data.aid = albumId;
				selectedEpisodeId = currentHistory.data.vid;
			} else {
				selectedEpisodeId = vid;
			}
			// A linear search replaces currentHistory with the entry matching vid; with no match,
			// the previous currentHistory is kept.
			if (currentHistory.data.vid != vid) {
				int i = 0;
				while (i < histories.size()) {
					if (histories.get(i).data.vid == vid) {
						currentHistory = histories.get(i);
						break;
					}
					i++;
				}
			}
			if (currentHistory != null) {
				currentHistory.setListener(this);
			}
			// The cast needs histories to be an ArrayList at runtime, or it throws
			// ClassCastException.
			appContext.startActivity(new Intent(appContext, VideoActivity.class).putExtra("extra_history", currentHistory).putParcelableArrayListExtra("extra_histories", (ArrayList) histories));
		}
	}

	/**
	 * Parses payload.text as JSON. Each key is optional, and a missing key leaves the previous
	 * value, except bgPicUrl, awardText and companyLogoUrl, which are reset to null first so a
	 * previous album's values do not carry over.
	 */
	@Override
	public final void populate(Payload payload) {
		String horPicUrl = null;
		if (payload != null && payload.text != null) {
			try {
				JSONObject jsonObj = new JSONObject(payload.text);
				if (jsonObj.has("program_id")) {
					try {
						long programId = jsonObj.getLong("program_id");
						// Compares against the shared static id before overwriting it, which is
						// how a program change is detected.
						if (AlbumDetailView.programId == programId) {
							programChanged = false;
						} else {
							programChanged = true;
						}
						AlbumDetailView.programId = programId;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("ver_high_pic")) {
					try {
						verPicUrl = jsonObj.getString("ver_high_pic");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("hor_high_pic")) {
					try {
						horPicUrl = jsonObj.getString("hor_high_pic");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				bgPicUrl = null;
				if (jsonObj.has("bg_high_pic")) {
					try {
						bgPicUrl = jsonObj.getString("bg_high_pic");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("second_cate_name")) {
					try {
						categoryName = jsonObj.getString("second_cate_name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("director")) {
					try {
						director = jsonObj.getString("director");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("album_desc")) {
					try {
						albumDesc = jsonObj.getString("album_desc");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("main_actor")) {
					try {
						mainActor = jsonObj.getString("main_actor");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("show_date")) {
					try {
						showDate = jsonObj.getString("show_date");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("total_video_count")) {
					try {
						jsonObj.getInt("total_video_count");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("aid")) {
					try {
						albumId = jsonObj.getLong("aid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonObj.has("score")) {
					try {
						score = jsonObj.getString("score");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				awardText = null;
				if (jsonObj.has("award")) {
					try {
						awardText = jsonObj.getString("award");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				companyLogoUrl = null;
				if (jsonObj.has("company_logo")) {
					try {
						companyLogoUrl = jsonObj.getString("company_logo");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Creates a History with this view as listener if none exists, then stamps it with
				// the horizontal picture and album id; hor_high_pic is kept nowhere else.
				if (currentHistory == null) {
					currentHistory = new History();
					currentHistory.setListener(this);
				}
				currentHistory.data.icon = horPicUrl;
				currentHistory.data.aid = albumId;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An id equal to the current albumId is ignored; a new id clears the episode list and current
	 * History and restarts all three loads.
	 */
	public final void onAlbumSelected(Long aid) {
		Log.d("MAMI", aid + "");
		if (albumId != aid) {
			albumId = aid;
			histories = null;
			// Views are looked up on first use; the buttons start INVISIBLE and only updateButtons
			// reveals them.
			if (playButton == null) {
				playButton = (Button) view.findViewById(R.id.play_button);
				playButton.setVisibility(View.INVISIBLE);
			}
			if (relativeButton == null) {
				relativeButton = (Button) view.findViewById(R.id.relative_button);
				relativeButton.setVisibility(View.INVISIBLE);
			}
			if (episodeSelector == null) {
				episodeSelector = (StepStroller) view.findViewById(R.id.episode_selector);
				episodeSelector.reset();
			}
			if (loadingView == null) {
				loadingView = (ImageView) view.findViewById(R.id.progress_episode_loading);
				loadingView.setBackgroundResource(R.anim.progress_loading);
			}
			episodeSelector.setPressBackToExit(true);
			// Cleared so that loadHistory builds a fresh History for the new album instead of
			// reusing the previous one.
			currentHistory = null;
			load(ApiUrl.getAlbumDetailUrl(appContext, aid));
			refreshEpisodes();
			loadHistory(aid);
		}
	}

	/**
	 * Stores the tag and index later stamped onto every History, and updates the buttons at once
	 * if details and episodes are both loaded.
	 */
	public final void setSource(String sourceTag, int sequence) {
		this.sourceTag = sourceTag;
		sourceIndex = sequence;
		pendingRefresh = true;
		if (detailLoaded && histories != null) {
			updateButtons();
		}
	}

	/**
	 * Takes the pager's list and stops and hides the loading animation even when details are still
	 * pending.
	 */
	public final void onHistoriesLoaded() {
		histories = historyLoader.getHistoryList();
		if (loadingView != null) {
			AnimationDrawable loadingAnimation = (AnimationDrawable) loadingView.getBackground();
			if (loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
			loadingView.setVisibility(View.INVISIBLE);
		}
		// Album id, source, English title and sequence are stamped only once details have also
		// loaded.
		if (detailLoaded && histories != null) {
			for (int i = 0; i < histories.size(); i++) {
				histories.get(i).data.aid = albumId;
				histories.get(i).data.title = sourceTag;
				histories.get(i).data.englishTitle = englishTitle;
				// The season is stored as the decimal string of sourceIndex, for example 3 becomes
				// "3".
				histories.get(i).data.season = String.valueOf(sourceIndex);
			}
			// A current History with vid 0 is replaced by the first episode and marked synced,
			// which makes updateButtons show "play".
			if (currentHistory.data.vid == 0) {
				currentHistory = histories.get(0);
				currentHistory.synced = true;
			} else {
				currentHistory.data.aid = albumId;
				currentHistory.data.title = sourceTag;
				currentHistory.data.englishTitle = englishTitle;
				currentHistory.data.season = String.valueOf(sourceIndex);
			}
			if (pendingRefresh) {
				updateButtons();
			}
		}
	}

	@Override
	public final void onLoadFailed() {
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

	public final long getSelectedEpisodeId() {
		return selectedEpisodeId;
	}

	/**
	 * HistoryListener callback; reloads history for the current album, which clears detailLoaded
	 * until that load completes.
	 */
	@Override
	public final void onChanged() {
		loadHistory(albumId);
	}

	public final void clearAlbumId() {
		albumId = 0;
	}

	public final long getAlbumId() {
		return albumId;
	}
}
