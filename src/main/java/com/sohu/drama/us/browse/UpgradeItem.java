/*
 * Turns an upgrade-check response into one listener call. populate parses the payload text as a
 * JSON object and stores the upgrade type, URL, tip and latest version. bind returns no view; it
 * only reports the stored type to the listener, so it must run after populate. onLoadFailed
 * reports an unknown result.
 */
package com.sohu.drama.us.browse;

import android.content.Context;
import android.view.View;

import com.sohu.drama.us.stock.Payload;
import com.sohu.drama.us.stock.Supply;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析升级检查结果并通知监听器
 *
 */

public final class UpgradeItem extends Supply {
	
	private UpgradeListener listener;
	
	/**
	 * The type defaults to 0, so a missing upgrade key or a null payload text makes bind report no
	 * update. A value of -1 marks text that is not a JSON object.
	 */
	private int upgradeType;
	
	private String updateUrl;
	
	private String updateTip;
	
	private String latestVersion;

	public UpgradeItem(Context context, UpgradeListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public View bind(View v) {
		
		// Without a listener, bind does nothing.
		if (listener != null) {
			if (upgradeType == 0) { // 不需要更新
				listener.onNoUpdate();
			}
			else if (upgradeType == 1) { //非强制更新
				listener.onUpdate(updateUrl, latestVersion, updateTip);
			}
			else if (upgradeType == 2){	//强制更新
				listener.onForceUpdate(updateUrl, latestVersion, updateTip);
			}
			else {	//未知升级结果
				listener.onUnknownResult();
			}
		}
		
		return null;
	}

	@Override
	public void populate(Payload p) {
		if (p != null && p.text != null) {
			try {
				JSONObject json = new JSONObject(p.text);
				if (json.has("upgrade")) {
					try {
						upgradeType = json.getInt("upgrade");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (json.has("updateurl")) {
					try {
						updateUrl = json.getString("updateurl");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (json.has("updatetip")) {
					try {
						updateTip = json.getString("updatetip");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (json.has("latestver")) {
					try {
						latestVersion = json.getString("latestver");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
				upgradeType = -1; // 未知升级结果
			}
		}
	}

	@Override
	public void onSelected() {
		
	}

	@Override
	public void onDeselected() {
		
	}

	@Override
	public void onClick() {
		
	}

	@Override
	public void onLoadFailed() {
		if (listener != null) {
			listener.onUnknownResult();
		}
	}

}
