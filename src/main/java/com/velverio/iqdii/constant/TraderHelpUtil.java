/*
 * Shared static state for the trade module, plus helpers used by trade screens. The helpers load
 * the server list, hide the keyboard, dim windows, format numbers and dates, step prices by tick
 * and map codes to names. The static fields are read and written without locking, so their values
 * depend on call order. tradeServerList stays empty until getServerInfo runs, and
 * ConnectionHandler indexes it by serverIndex.
 */
package com.velverio.iqdii.constant;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 交易模块的全局状态与工具方法
 */
public class TraderHelpUtil {

    /** 行情权限类型 */
    public enum HqAccountType {
        TYPE_REALTIME, TYPE_DELAYTIME
    }

    /** 行情数据来自延时报价（点击报价） */
    public static HqAccountType HQTYPE = HqAccountType.TYPE_DELAYTIME;

    // 本地保存的文件名
    public static final String IP_PORT = "ip_port";
    public static final String SERVICE_INDEX = "service_index";
    public static final String REAL_BROKER_KEY = "real_broker_key";
    public static final String REAL_BROKER_PREFIX = "real_broker_prefix";

    /**
     * Index into tradeServerList; it must be below the list's size when a trade connection opens.
     */
    public static int serverIndex = 0;
    public static String currBrokerKey = "TSCI";
    public static String currBrokerPrefix = "tsci_";
    public static List<ServerInfo> tradeServerList = new ArrayList<ServerInfo>();
    /** 0 已登录交易, -1 未登录 */
    public static int tradeLoginState = -1;
    /** 是否主动登出交易账户 */
    public static boolean isLogout = false;
    /** 是否点击了交易的按钮 */
    public static boolean isTradePressed = false;
    public static int tradeRepeatLoginState = 0;
    public static int view_page_index = 0;
    public static boolean IS_UAT = false;
    public static String applicationPackageName = "";

    /**
     * 读取交易服务器列表（设置 trade_servers，每项 "名称|IP|端口"）。A malformed entry throws.
     */
    public static void getServerInfo(Resources res, Context context) {
        // Either argument may be null but not both; res is used when it is given.
        if (res == null) {
            res = context.getResources();
        }
        List<ServerInfo> list = new ArrayList<ServerInfo>();
        for (String item : res.getStringArray(R.array.trade_servers)) {
            // Each part is trimmed and anything after the third part is ignored; fewer than three
            // parts or a non-numeric port throws.
            String[] parts = item.split("\\|");
            ServerInfo info = new ServerInfo();
            info.serverName = parts[0].trim();
            info.serverIp = parts[1].trim();
            info.serverPort = Integer.parseInt(parts[2].trim());
            list.add(info);
        }
        // The list is fully built before it replaces the old one, so a throw partway through
        // leaves the previous list in place.
        tradeServerList = list;
    }

    public static boolean checkNetWorkStatus(Context context) {
        // The device counts as online when Utils.getNetType returns a non-empty string.
        return !Utils.getNetType(context).isEmpty();
    }

    public static void closeKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available for hiding the keyboard.
        if (view == null) {
            view = activity.getWindow().peekDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 弹出窗口时背景变暗 */
    public static void setWindowAlphaToDarke(Activity activity) {
        setWindowAlpha(activity, 0.5f);
    }

    public static void setWindowAlphaToLight(Activity activity) {
        setWindowAlpha(activity, 1.0f);
    }

    /**
     * Alpha applies to the whole window; 0.5 dims it and 1.0 restores it, so the two public
     * callers are meant to be used in pairs.
     */
    private static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static String decimalFormat(double value, int scale) {
        return NumberUtil.decimalFormat(value, scale);
    }

    public static double getDouble(String value, double defValue) {
        return NumberUtil.getDouble(value, defValue);
    }

    public static String calendarToString(Calendar calendar, String pattern) {
        // Locale.US keeps digits and month names the same whatever the device locale is.
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /**
     * 股票代码左补0至5位，如 "700" 得 "00700"。非数字或超过5位的代码得 "00000"（无效）。
     */
    public static String formatStockCode(String code) {
        // Signs, spaces and six-digit input are all rejected: "0700" pads to "00700", while
        // "123456" gives "00000".
        if (code == null || !code.matches("[0-9]{1,5}")) {
            return "00000";
        }
        while (code.length() < 5) {
            code = "0" + code;
        }
        return code;
    }

    /**
     * 港股价位表：价格往上一格的价差。边界价格取上方区间的价差，如 0.25 得 0.005。非正价格得 0。
     */
    public static double getPriceUpDiff(double price) {
        if (price <= 0) {
            return 0;
        }
        // Bands are exclusive upper bounds. A price of 0.3 is not below 0.25 but is below 0.5 at
        // index 1, so the step is 0.005. Prices of 5000 and above fall through to the last step,
        // 5.
        for (int i = 0; i < PRICE_BANDS.length; i++) {
            if (price < PRICE_BANDS[i]) {
                return PRICE_STEPS[i];
            }
        }
        return PRICE_STEPS[PRICE_STEPS.length - 1];
    }

    /**
     * 价格往下一格的价差。边界价格取下方区间的价差，如 0.25 得 0.001。非正价格得 0。
     */
    public static double getPriceDownDiff(double price) {
        if (price <= 0) {
            return 0;
        }
        // Using <= sends a boundary price to the lower band: 10 matches index 2 and gives 0.01,
        // while getPriceUpDiff(10) gives 0.02.
        for (int i = 0; i < PRICE_BANDS.length; i++) {
            if (price <= PRICE_BANDS[i]) {
                return PRICE_STEPS[i];
            }
        }
        return PRICE_STEPS[PRICE_STEPS.length - 1];
    }

    /**
     * PRICE_STEPS has one more entry than PRICE_BANDS; its last step covers every price past the
     * top band.
     */
    private static final double[] PRICE_BANDS = { 0.25, 0.5, 10, 20, 100, 200, 500, 1000, 2000, 5000 };
    private static final double[] PRICE_STEPS = { 0.001, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5 };

    /** 买卖方向名称: "1"/"B" 买入, "2"/"S" 卖出 */
    public static String showCNName(String side) {
        if ("1".equals(side) || "B".equals(side)) {
            return "买入";
        }
        if ("2".equals(side) || "S".equals(side)) {
            return "卖出";
        }
        // Unknown side codes are shown as given, and null becomes an empty string.
        return side == null ? "" : side;
    }

    /**
     * res is not used; only "0" and "1" have names, and anything else, null included, gives
     * defValue.
     */
    public static String getAccountTypeNameByCode(Resources res, String code, String defValue) {
        if ("0".equals(code)) {
            return "现金账户";
        }
        if ("1".equals(code)) {
            return "保证金账户";
        }
        return defValue;
    }

    /** 委托类型: e 增强限价盘, g 竞价限价盘, d 竞价盘, h 限价盘 */
    public static String getOfferTypeNameByCode(Resources res, String code, String defValue) {
        // The match ignores case, so "E" gives the same name as "e".
        if ("e".equalsIgnoreCase(code)) {
            return "增强限价盘";
        }
        if ("g".equalsIgnoreCase(code)) {
            return "竞价限价盘";
        }
        if ("d".equalsIgnoreCase(code)) {
            return "竞价盘";
        }
        if ("h".equalsIgnoreCase(code)) {
            return "限价盘";
        }
        return defValue;
    }

    /**
     * Indexed by the status digit, so the array must keep exactly ten entries in code order.
     */
    private static final String[] ORDER_STATUS_NAMES = { "未报", "待报", "已报", "已报待撤", "部成待撤", "部撤", "已撤", "部成", "已成", "废单" };

    /** 委托状态 "0".."9" */
    public static String getOrderStatusNameByCode(Resources res, String code, String defValue) {
        // Only a single digit passes, which keeps the index within 0 to 9; "10" or null gives
        // defValue.
        if (code != null && code.matches("[0-9]")) {
            return ORDER_STATUS_NAMES[Integer.parseInt(code)];
        }
        return defValue;
    }
}
