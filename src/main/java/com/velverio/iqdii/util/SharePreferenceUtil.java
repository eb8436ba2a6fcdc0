/*
 * Reads user settings from the private "iqdii_settings" preferences file, and returns a default
 * when a key was never stored: theme 0, Wi-Fi refresh rate 3, other refresh rate 5.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置：主题、行情刷新频率（秒，0 为不刷新）
 */
public class SharePreferenceUtil {
    private SharedPreferences sp;

    public SharePreferenceUtil(Context context) {
        sp = context.getSharedPreferences("iqdii_settings", Context.MODE_PRIVATE);
    }

    /** 0 日间, 1 夜间 */
    public int getCurrentTheme() {
        return sp.getInt("theme", 0);
    }

    public int getWifiRefreshRate() {
        return sp.getInt("wifi_refresh_rate", 3);
    }

    public int getRefreshRate() {
        return sp.getInt("refresh_rate", 5);
    }
}
