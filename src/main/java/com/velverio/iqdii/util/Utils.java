/*
 * Small Android helpers: the parameters every request shares, the type of the active network, and
 * a short toast centred on screen. Every call builds its own objects, and nothing is kept between
 * calls.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.velverio.iqdii.socket.GlobalUtil;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    /** 每个行情/通行证请求都带的参数 */
    public static Map<String, String> getCommonParams(Context context) {
        // A new map on each call, so a caller can add its own keys without touching other
        // requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("app", context.getPackageName());
        // The language is read at call time, so a change shows up in the next request.
        params.put("lang", String.valueOf(GlobalUtil.language));
        return params;
    }

    /** "wifi", "mobile", 无网络时 "" */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static void showTostCenter(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Zero offsets with CENTER put the toast in the middle of the screen instead of its
        // default place.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
