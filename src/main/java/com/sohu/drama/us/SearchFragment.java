/*
 * Builds and drives a D-pad search screen. A keypad grid feeds the input field, every text change
 * starts an album search through SearchTextWatcher, and the results fill a second grid. Focus
 * moves among the search line, the clean line, the keypad and the results through onKey here,
 * through the two boundary listeners, and through the root's SearchFocusListener. Each target is
 * made focusable just before focus is handed to it, and the two lines drop focusability when they
 * lose it, so focus reaches them only by these explicit moves.
 */
package com.sohu.drama.us;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.drama.us.browse.SearchAlbumStroller;
import com.sohu.drama.us.browse.SearchKeyStroller;
import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.widget.StepGrid;

public class SearchFragment extends Fragment
        implements View.OnFocusChangeListener, View.OnKeyListener {
    StepGrid mSearchAlbum;
    StepGrid keypad;
    View cleanline;
    View searchline;
    ImageView mProgress;
    TextView mCleanView;
    TextView mInputView;
    TextView mInputHint;
    /**
     * Id of the view in the latest onFocusChange call, whether it gained or lost focus; the search
     * line reads it to tell that focus came from the clean line.
     */
    int mLastFocusViewId;

    SearchAlbumStroller mCollection;
    /**
     * Each flag swallows one key event after focus arrives, so the key-up of the press that moved
     * focus is not acted on by the new view; the next unhandled key clears it.
     */
    boolean mIgnoreLeftKey = false;
    boolean mIgnoreRightKey = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        mCleanView = (TextView) view.findViewById(R.id.clean_input);
        mInputHint = (TextView) view.findViewById(R.id.input_text_hint);
        mInputView = (TextView) view.findViewById(R.id.input_text);
        cleanline = view.findViewById(R.id.clean_line);
        mProgress = (ImageView) view.findViewById(R.id.progress_search_loading);
        mProgress.setBackgroundResource(R.anim.progress_loading);
        cleanline.setOnKeyListener(this);
        cleanline.setOnFocusChangeListener(this);

        searchline = view.findViewById(R.id.search_line);
        searchline.setOnKeyListener(this);
        searchline.setOnFocusChangeListener(this);

        mSearchAlbum = (StepGrid) view.findViewById(R.id.search_album_gridview);
        mInputView.addTextChangedListener(new SearchTextWatcher(this));

        SearchKeyStroller searchKeyStroller = new SearchKeyStroller(getActivity());
        searchKeyStroller.setInput((TextView) view.findViewById(R.id.input_text));
        // The keypad is built from 26 letters followed by 10 digits, and setInput hands
        // SearchKeyStroller the same input field whose changes SearchTextWatcher turns into
        // searches.
        searchKeyStroller.setData(new Payload("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"));
        keypad = (StepGrid) view.findViewById(R.id.keypad_gridview);
        keypad.setDefaultSelection(14);
        searchKeyStroller.bindAdapter(keypad);

        mCollection = new SearchAlbumStroller(getActivity(), mProgress);
        mCollection.bindAdapter(mSearchAlbum);
        // The results grid's start edge leads back to the keypad; the keypad's end edge leads to
        // the results, and its top edge to the search line.
        mSearchAlbum.setBoundaryListener(new SearchGridBoundaryListener(this));
        keypad.setBoundaryListener(new KeypadBoundaryListener(this));

        view.setOnFocusChangeListener(new SearchFocusListener(this));
        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.clean_line:
                // Set on both gain and loss. When a right press on the search line moves focus
                // here, that press's key-up is swallowed instead of jumping on to the results.
                mIgnoreRightKey = true;
                if (!hasFocus) {
                    // Losing focus makes the line unfocusable again, so only the explicit moves in
                    // onKey and the boundary listeners bring focus back.
                    cleanline.setFocusable(false);
                }
                mCleanView.setTextColor(hasFocus ? getResources().
                        getColor(R.color.focus_yellow)
                        : getResources().getColor(R.color.search_input_gray_color));
                break;
            case R.id.search_line:
                if (mLastFocusViewId == R.id.clean_line) {
                    //cleanline -> 向左 -> searchline时，第一次不处理，忽略左键
                    mIgnoreLeftKey = true;
                }
                mInputView.setTextColor(hasFocus ? getResources()
                                        .getColor(R.color.focus_yellow) :
                        getResources().getColor(R.color.white_text_color));
                if (!hasFocus) {
                    searchline.setFocusable(false);
                }
                break;
            default:
                break;
        }
        mLastFocusViewId = v.getId();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;

        switch (v.getId()) {
            case R.id.clean_line:
                // Enter or center released on the clean line empties the input, which starts a
                // search for the empty keyword through SearchTextWatcher; the event is not
                // reported as handled.
                if (event.getAction() == KeyEvent.ACTION_UP
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    mInputView.setText("");
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Focus moves only on ACTION_DOWN, but both the down and the up event of the
                    // key are consumed.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        searchline.setFocusable(true);
                        searchline.requestFocus();
                    }
                    result = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !mIgnoreRightKey) {
                    // Right leaves the clean line only when the results grid has items; otherwise
                    // the event is not consumed.
                    if (mSearchAlbum.getAdapter() != null
                            && mSearchAlbum.getAdapter().getCount() > 0) {
                        if (v.hasFocus()) {
                            mSearchAlbum.setFocusable(true);
                            mSearchAlbum.requestFocus();
                        }
                        result = true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        keypad.setFocusable(true);
                        keypad.requestFocus();
                    }
                    result = true;
                } else {
                    // Any other key, including a swallowed right press, clears mIgnoreRightKey, so
                    // only the first right event after arrival is dropped.
                    mIgnoreRightKey = false;
                }
                break;
            case R.id.search_line:
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        cleanline.setFocusable(true);
                        cleanline.requestFocus();
                    }
                    result = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        keypad.setFocusable(true);
                        keypad.requestFocus();
                    }
                    result = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP &&
                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && !mIgnoreLeftKey) {
                    // Left released on the search line deletes the last character: "ABC" becomes
                    // "AB", and a one-character input becomes empty. Each change starts a new
                    // search.
                    String input = mInputView.getText().toString();
                    if (input.length() > 1) {
                        mInputView.setText(input.substring(0, input.length() - 1));
                    } else {
                        mInputView.setText("");
                    }
                    result = true;
                } else {
                    mIgnoreLeftKey = false;
                }
                break;
            default:
                break;
        }

        // A back key that nothing above consumed clears focus from the line and is reported as
        // handled, so the event goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (result == false) {
                v.clearFocus();
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mCollection is only set in onCreateView, so pending loads are cancelled only once the
        // view was built; cancelAll is static and not tied to this instance.
        if (mCollection != null) {
            SearchAlbumStroller.cancelAll();
        }
    }
}
