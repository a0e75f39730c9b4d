/*
 * Collects device facts: screen size, root status, SIM state and a device id. getUid returns the
 * id cached under "uid" in the "config" preferences. When none is cached, it joins telephony ids,
 * a CPU serial read from /proc/cpuinfo and a system serial, then hashes them with HashUtil.hash,
 * or hashes a random UUID when every piece is empty, and stores the result. The static uidSource
 * records which path the last getUid call took, and getUidSource reads it.
 */
package com.sohu.drama.us.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 获取设备信息
 */
public final class DeviceInfo {


    /*
     * 获取设备号来源
     * -1: 初始状态
     * 0: uuid生成
     * 1: 由设备串号生成
     * 2: 从本地缓存中获取
     */
    private static int uidSource = -1;

    /**
     * Stays -1 until getUid has run in this process.
     */
    public static int getUidSource() {
        return uidSource;
    }

    /**
     * 返回屏幕尺寸
     */
    public static int[] getScreenSize(Context context) {
        // Returns {widthPixels, heightPixels} of the default display, in that order.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int w_screen = metrics.widthPixels;
        int h_screen = metrics.heightPixels;
        return new int[]{w_screen, h_screen};
    }

    public static String getUid(Context context) {
        // The empty default means a missing key takes the derive-and-store branch.
        String uid = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("uid", "");
        if (!TextUtils.isEmpty(uid)) {
            uidSource = 2;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String imei = "";
            String subscriberId = "";
            String cpuSerial = "";
            String longId = "";
            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId();
                subscriberId = telephonyManager.getSubscriberId();
            }
            cpuSerial = getSerialNumber();

            longId = getSystemSerial();


            // Joins the four parts in a fixed order, each trimmed and with spaces removed, and
            // skips empty or null parts, so a null from getSerialNumber for an all-zero serial
            // just drops out. Changing this order changes every newly derived id.
            longId = (TextUtils.isEmpty(imei) ? "" : imei.trim().replaceAll(" ", ""))
                    + (TextUtils.isEmpty(subscriberId) ? "" : subscriberId.trim().replaceAll(" ", ""))
                    + (TextUtils.isEmpty(cpuSerial) ? "" : cpuSerial.trim().replaceAll(" ", ""))
                    + (TextUtils.isEmpty(longId) ? "" : longId.trim().replaceAll(" ", ""));


            if (!TextUtils.isEmpty(longId)) {
                uid = HashUtil.hash(longId);
                uidSource = 1;
            } else {
                uid = HashUtil.hash(UUID.randomUUID().toString());  // 获取uuid
                uidSource = 0;
            }

            // commit writes synchronously, so the id is saved before it is returned, and later
            // calls take the cached branch with uidSource 2.
            context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();

        }


        return uid;
    }

    public static boolean isRooted() {
        // Returns true as soon as a file named su exists in any of these five directories.
        String nonRootSystemPrefix[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String prefix : nonRootSystemPrefix) {
                File rootFile = new File(prefix + "su");
                if (rootFile.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getSerialNumber() {
        String serial = "";
        Process process = null;
        try {
            process = new ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start();
            InputStream ins = process.getInputStream();
            byte[] b = new byte[1024];
            String string = "";
            int n;
            while ((n = ins.read(b)) != -1) {
                string += new String(b, 0, n);
            }
            // Takes the 17 characters after the first ": " that follows "Serial". A line too short
            // for that leaves the serial empty.
            int i = string.indexOf("Serial");
            int j = string.indexOf(": ", i) + 2;
            serial = string.substring(j, j + 17);
            ins.close();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            // destroy also closes the process's streams
            if (process != null)
                process.destroy();
        }
        // 去掉换行符
        serial = serial.replace("\n", "").replace("\r", "");

        // An all-zero serial counts as no serial and yields null; an empty string does not match
        // 0+ and comes back empty.
        if (serial.matches("0+"))
            return null;
        return serial;
    }

    public static String getSimStateCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Maps the SIM state to "-1" for unknown, "0" for absent and "1" for every other state.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN ? "-1"
                : telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT ? "0" : "1";
    }


    private static String getSystemSerial() {
        String longId = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties is reached through reflection; "unknown" comes back when
            // ro.serialno is unset.
            longId = (String) (get.invoke(c, "ro.serialno", "unknown"));
            if (!"unknown".equals(longId)) {
                // Prefixes the serial with the last dash-separated piece of the model name, cut so
                // the total is at most 20 characters: with a 16-character serial and model
                // "AB-C1234", "C1234" is cut to "C123".
                String model = Build.MODEL.replaceAll(" ", "");
                String[] modelArr = model.split("-");
                String str = modelArr[modelArr.length - 1];
                int len1 = longId.length();
                int len2 = str.length();
                if (len1 + len2 > 20) {
                    str = str.substring(0, 20 - len1);
                }
                longId = str + longId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Turns the sentinel back into null so getUid treats a missing serial like an empty one.
        if ("unknown".equals(longId)) {
            longId = null;
        }
        return longId;
    }


}
