/*
 * Checks for an app update and, when one is offered, shows its version details, then downloads and
 * opens the package. onCreate starts the check only when a network is available. UpgradeItem then
 * calls one of the UpgradeListener methods, which either go straight on to MainActivity or show
 * the update panel, whose update button gets an UpgradeClickListener with the download URL.
 * upgrade starts ApkDownloadThread, which fills the download fields here and posts codes to
 * handler; code 2 calls openFile and finishes the activity.
 */
package com.sohu.drama.us;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.drama.us.browse.UpgradeItem;
import com.sohu.drama.us.browse.UpgradeListener;
import com.sohu.drama.us.util.ApiUrl;
import com.sohu.drama.us.util.AppVersionHelper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class UpdateActivity extends Activity implements UpgradeListener {
    View updateView;
    View progressView;
    TextView updatePercent;
    ImageView updateDot;
    private ImageView mProgress;

    /**
     * Created with the activity, so it is bound to the thread that constructs the activity, the
     * main thread; ApkDownloadThread posts to it, and it updates the views.
     */
    Handler handler = new UpdateHandler(this);
    /**
     * Full pixel width of the progress bar; the handler sets the dot's width to this value times
     * the downloaded fraction.
     */
    int progressLength;

    /**
     * Download state written by ApkDownloadThread and read by UpdateHandler. fileLength stays 0
     * until the content length is known and is -1 when the server sends none.
     */
    File apk;
    URLConnection connection;
    InputStream inputStream;
    OutputStream outputStream;
    int fileLength;
    int downloadedLength;
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_activity);
        if (mProgress == null) {
            mProgress = (ImageView) findViewById(R.id.progress_update_loading);
            mProgress.setBackgroundResource(R.anim.progress_loading);
        }
        updateView = findViewById(R.id.update_layout);
        progressView = findViewById(R.id.update_progress_layout);
        progressLength = getResources().getDimensionPixelSize(R.dimen.update_progress_bar_width);
        TextView networkError = (TextView) findViewById(R.id.network_error);
        // With no available network the error text stays visible and no check starts, so none of
        // the UpgradeListener callbacks ever runs.
        if (!isNetworkConnected(UpdateActivity.this)) {
            networkError.setVisibility(View.VISIBLE);
            return;
        } else {
            networkError.setVisibility(View.INVISIBLE);
        }
        UpgradeItem upgradeItem = new UpgradeItem(this, this);
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            AnimationDrawable ad = (AnimationDrawable) mProgress.getBackground();
            if (ad.isRunning()) {
                ad.stop();
            }
            ad.start();
        }
        // The spinner started above runs until one of the UpgradeListener callbacks stops and
        // hides it.
        upgradeItem.load(ApiUrl.getUpdateUrl(this));
    }

    private void changeColor(View view) {
        view.setOnFocusChangeListener(new FocusColorListener(this, view));
    }

    final void openFile() {
        Intent i = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the installer start in its own task; the handler finishes
        // this activity right after calling openFile.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        // apk is only set by ApkDownloadThread, so this must run after the download has created
        // the file.
        i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * Returns false for a null context or when no network is active, and otherwise whether the
     * active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void onForceUpdate(String downloadUrl, String verNumber, String releaseNote) {
        if (mProgress != null) {
            AnimationDrawable ad = (AnimationDrawable) mProgress.getBackground();
            if (ad.isRunning()) {
                ad.stop();
            }
            mProgress.setVisibility(View.INVISIBLE);
        }
        if (updateView != null) {
            updateView.setVisibility(View.VISIBLE);
            TextView currentVersionView = (TextView) updateView.findViewById(R.id.current_version);
            currentVersionView.setText(getResources().getString(R.string.current_ver)
                    +AppVersionHelper.getVersionName(this));
            TextView latestVersionView = (TextView)updateView.findViewById(R.id.update_version);
            latestVersionView.setText(getResources().getString(R.string.latest_ver)+verNumber);
            TextView updateInfoView = (TextView) updateView.findViewById(R.id.update_des);
            updateInfoView.setText(releaseNote);
            Button close = (Button) updateView.findViewById(R.id.dismiss_button);
            close.setText(getResources().getString(R.string.return_update));
            changeColor(close);
            close.setOnClickListener(new CloseClickListener(this));
            Button update = (Button) updateView.findViewById(R.id.update_button);
            changeColor(update);
            // Focus starts on the update button, so a D-pad confirm picks the update.
            update.requestFocus();
            update.setOnClickListener(new UpgradeClickListener(this, downloadUrl));
        }
    }

    @Override
    public void onNoUpdate() {
        if (mProgress != null) {
            AnimationDrawable ad = (AnimationDrawable) mProgress.getBackground();
            if (ad.isRunning()) {
                ad.stop();
            }
            mProgress.setVisibility(View.INVISIBLE);
        }
        if (updateView != null) {
            updateView.setVisibility(View.INVISIBLE);
        }
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onUnknownResult() {
        if (mProgress != null) {
            AnimationDrawable ad = (AnimationDrawable) mProgress.getBackground();
            if (ad.isRunning()) {
                ad.stop();
            }
            mProgress.setVisibility(View.INVISIBLE);
        }
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onUpdate(String downloadUrl, String verNumber, String releaseNote) {
        if (mProgress != null) {
            AnimationDrawable ad = (AnimationDrawable) mProgress.getBackground();
            if (ad.isRunning()) {
                ad.stop();
            }
            mProgress.setVisibility(View.INVISIBLE);
        }
        if (updateView != null) {
            updateView.setVisibility(View.VISIBLE);
            TextView currentVersionView = (TextView) updateView.findViewById(R.id.current_version);
            currentVersionView.setText(getResources().getString(R.string.current_ver)
                    +AppVersionHelper.getVersionName(this));
            TextView latestVersionView = (TextView)updateView.findViewById(R.id.update_version);
            latestVersionView.setText(getResources().getString(R.string.latest_ver)+verNumber);

            TextView updateInfoView = (TextView) updateView.findViewById(R.id.update_des);
            updateInfoView.setText(releaseNote);

            Button close = (Button) updateView.findViewById(R.id.dismiss_button);
            close.setText(getResources().getString(R.string.ignore_update));
            changeColor(close);
            close.setOnClickListener(new UpdateSkipClickListener(this));

            Button update = (Button) updateView.findViewById(R.id.update_button);
            changeColor(update);
            update.requestFocus();
            update.setOnClickListener(new UpgradeClickListener(this, downloadUrl));

        }
    }

    /**
     * The download starts before updatePercent and updateDot are looked up. UpdateHandler
     * null-checks both, so progress messages that arrive first simply skip the drawing.
     */
    protected void upgrade(String downloadUrl) {
        if (updateView != null) {
            updateView.setVisibility(View.INVISIBLE);
        }
        new ApkDownloadThread(this, downloadUrl).start();
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            updatePercent = (TextView) progressView.findViewById(R.id.update_progress_indicator);
            updateDot = (ImageView) progressView.findViewById(R.id.update_progress_dot);
        }
    }
}
