/*
 * A static helper that asks PackageManager about the calling app's own package; flags 0 request
 * nothing beyond the basic package info.
 */
package com.sohu.drama.us.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 取得当前安装的版本号
 */
public final class AppVersionHelper {

    /**
     * The installed package's versionName, or "" if the package manager doesn't know it.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
