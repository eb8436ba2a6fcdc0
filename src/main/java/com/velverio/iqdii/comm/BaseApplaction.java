package com.velverio.iqdii.comm;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Keeps the trade screens that are open, so leaving the trade session closes
 * them all.
 */
public class BaseApplaction extends Application {
    /** true while a broker trade login holds */
    public static boolean brokerTradeLogin = false;

    private List<Activity> tradeActivities = new ArrayList<Activity>();

    public BaseApplaction() {
        super();
    }

    public void addTradeActivity(Activity activity) {
        if (!tradeActivities.contains(activity))
            tradeActivities.add(activity);
    }

    public void removeTradeActivity(Activity activity) {
        tradeActivities.remove(activity);
    }

    /**
     * 退出交易：关闭所有打开的交易界面
     */
    public void exitTrade() {
        List<Activity> list = new ArrayList<Activity>(tradeActivities);
        tradeActivities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing())
                activity.finish();
        }
    }
}
