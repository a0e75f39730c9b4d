/*
 * Receives the outcome of an upgrade check, with the update URL, latest version and tip.
 */
package com.sohu.drama.us.browse;

public interface UpgradeListener {
	
	/** 不需要更新 */
	void onNoUpdate();
	
	/** 非强制更新 */
	void onUpdate(String updateUrl, String latestVer, String remark);
	
	/** 强制更新 */
	void onForceUpdate(String updateUrl, String latestVer, String remark);
	
	/** 未知升级结果 */
	void onUnknownResult();

}
