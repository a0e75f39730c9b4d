/*
 * Builds the library screen: a stepped topic list bound to a TopicListStock that loads a topic URL
 * with fixed arguments 1 and 12. A frame-animated progress image is shown while the list starts
 * out hidden.
 */
package com.sohu.drama.us;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.drama.us.browse.TopicListStock;
import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.widget.StepList;

public class RepositoryFragment extends Fragment {
	/** views */
	View layoutView;

	TopicListStock collection;

	boolean mLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.repository_fragment, container,
				false);
		ImageView progress = (ImageView) layoutView
				.findViewById(R.id.progress_repository_loading);
		progress.setBackgroundResource(R.anim.progress_loading);
		// The stock receives the progress view as well as the list.
		collection = new TopicListStock(getActivity(), progress);

		StepList topicList = (StepList) layoutView
				.findViewById(R.id.repository_vertical_listview);
		// Pressing up from the list moves focus back to the main tab strip.
		topicList.setNextFocusUpId(R.id.main_tab_host);
		collection.load(ApiUrl.getTopicUrl(getActivity(), 1, 12));
		collection.attachView(topicList);
		mLoaded = true;
		topicList.setVisibility(View.INVISIBLE);
		progress.setVisibility(View.VISIBLE);
		AnimationDrawable anim = (AnimationDrawable) progress.getBackground();
		// AnimationDrawable.start does nothing while already running, so stopping first makes the
		// animation begin again from its first frame.
		if (anim.isRunning())
			anim.stop();
		anim.start();
		return layoutView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
