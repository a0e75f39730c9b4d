/*
 * Sorts the active connection into an integer code and reads the mobile APN name, both through
 * ConnectivityManager. getNetworkType returns 0 when no network is usable and 1 for Wi-Fi. For
 * mobile it returns 3 for the listed 2G types, 4 for the listed 3G types and 5 for LTE, or else 2
 * or -1.
 */
package com.sohu.drama.us.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 网络工具类
 */
public final class NetworkUtil {

    /**
     * 获取网络类型
     */
    public static int getNetworkType(Context context) {
        // -1 stays the result for connections whose type name is neither wifi nor mobile.
        int netType = -1;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            netType = 0;
        } else {
            // NetworkInfo对象为空则代表没有网络
            if (networkInfo.getTypeName().toLowerCase().equals("wifi")) {
                //WIFI
                netType = 1;
            } else if (networkInfo.getTypeName().toLowerCase().equals("mobile")) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int networkType = manager.getNetworkType();
                // 2 is only a provisional mobile value; the checks below can replace it.
                if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    netType = -1;
                } else {
                    netType = 2;
                }
                // Only GPRS, EDGE and CDMA count as 2G, and only EVDO_A, HSDPA and UMTS as 3G;
                // other types fall through to the LTE check.
                if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
                        || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                        || networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
                    //2G
                    netType = 3;
                } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
                    //3G
                    netType = 4;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    // On API 16 and up, any other mobile type becomes 5 only if it equals
                    // NETWORK_TYPE_LTE, which is read by reflection and compared as text. Every
                    // other type becomes -1, so the provisional 2 survives only below API 16.
                    try {
                        Field field = Class.forName("android.telephony.TelephonyManager").getField("NETWORK_TYPE_LTE");
                        if (field != null && field.get(null) != null && field.get(null).toString().equals(String.valueOf(networkType))) {
                            netType = 5;
                        } else {
                            netType = -1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        netType = -1;
                    }
                }

            }
        }
        return netType;
    }

    public static String getApnName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Looks only at the mobile network's info, whether or not it is active, and returns
            // its extra info in lowercase, or "" when any step yields nothing.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                String apnName = networkInfo.getExtraInfo();
                if (!TextUtils.isEmpty(apnName)) {
                    return apnName.toLowerCase();
                }
            }
        }
        return "";
    }
}
