/*
 * Puts a market badge on an ImageView by matching the market code against fixed literals, one
 * drawable per market group; any other code, null included, clears the image. The constructor
 * ignores its argument and the class keeps no state.
 */
package com.velverio.iqdii.util;

import android.app.Application;
import android.widget.ImageView;

import com.velverio.iqdii.R;

/**
 * 市场标识图标
 */
public class GCUtil {
    /** 图标取自应用资源 */
    public GCUtil(Application application) {
    }

    /** HKG 港股, SHA/SHB/SZA/SZB 沪深, USA 美股; 其他市场不显示图标 */
    public void handleMaketCodeGKS(ImageView imageView, String marketCode) {
        if ("HKG".equals(marketCode)) {
            imageView.setImageResource(R.drawable.market_icon_hk);
        } else if ("SHA".equals(marketCode) || "SHB".equals(marketCode) || "SZA".equals(marketCode) || "SZB".equals(marketCode)) {
            imageView.setImageResource(R.drawable.market_icon_cn);
        } else if ("USA".equals(marketCode)) {
            imageView.setImageResource(R.drawable.market_icon_us);
        } else {
            // Clearing keeps a badge set for an earlier code from staying on the same view.
            imageView.setImageDrawable(null);
        }
    }
}
