/*
 * Main screen with five tabs, each showing an empty View. All tab indicators are inflated from one
 * layout and published through static fields so other code can reach them. Clicking an indicator
 * selects its tab, and the trade and me indicators also start their own screens on every click.
 * onTabChanged recolors the labels, and onCreate calls it directly so the first tab starts
 * highlighted.
 */
package com.velverio.iqdii.comm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennoto.cci.CCILoginFreeActivity;
import com.fennoto.cci.CCILoginMainActivity;
import com.velverio.iqdii.R;
import com.velverio.iqdii.me.DelegatePhoneSettingActivity;

/**
 * 主标签页：自选、行情、资讯、交易、我的。交易和我的打开各自的界面，其余为空页。
 */
public class MainTabActivity extends Activity implements TabHost.TabContentFactory, TabHost.OnTabChangeListener, View.OnClickListener {
    /**
     * These fields are static and reassigned on every onCreate, so they refer to the views of the
     * most recently created instance.
     */
    public static TabHost mTabHost;
    public static View mRelativeLayoutMarkets, mRelativeLayoutNews, mRelativeLayoutTrade, mRelativeLayoutMe;
    public static ImageView mImageViewMyStock, mImageViewMarket, mImageViewNews, mImageViewTrade, mImageViewMe;
    public static TextView mTextViewMyStock, mTextViewMarket, mTextViewNews, mTextViewTrade, mTextViewMe;

    /**
     * TAGS, NAMES and indicators are parallel by index: entry 3 is the trade tab and entry 4 the
     * me tab. Reordering them must keep the static assignments and onClick in step.
     */
    private static final String[] TAGS = { "mystock_tab", "market_tab", "news_tab", "trade_tab", "me_tab" };
    private static final int[] NAMES = { R.string.maintab_mystock, R.string.maintab_market, R.string.maintab_news,
            R.string.maintab_trade, R.string.maintab_me };
    private View[] indicators = new View[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_comm_maintab);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        for (int i = 0; i < TAGS.length; i++) {
            // Inflated with a null parent; the TabHost attaches the view once it is passed as the
            // indicator.
            indicators[i] = getLayoutInflater().inflate(R.layout.ly_maintab_item, null);
            ((TextView) indicators[i].findViewById(R.id.maintab_text)).setText(NAMES[i]);
            // setContent(this) makes createTabContent supply the body of every tab.
            mTabHost.addTab(mTabHost.newTabSpec(TAGS[i]).setIndicator(indicators[i]).setContent(this));
        }
        // These indices must match TAGS: 1 is market, 2 news, 3 trade and 4 me.
        mRelativeLayoutMarkets = indicators[1];
        mRelativeLayoutNews = indicators[2];
        mRelativeLayoutTrade = indicators[3];
        mRelativeLayoutMe = indicators[4];
        mImageViewMyStock = (ImageView) indicators[0].findViewById(R.id.maintab_icon);
        mImageViewMarket = (ImageView) indicators[1].findViewById(R.id.maintab_icon);
        mImageViewNews = (ImageView) indicators[2].findViewById(R.id.maintab_icon);
        mImageViewTrade = (ImageView) indicators[3].findViewById(R.id.maintab_icon);
        mImageViewMe = (ImageView) indicators[4].findViewById(R.id.maintab_icon);
        mTextViewMyStock = (TextView) indicators[0].findViewById(R.id.maintab_text);
        mTextViewMarket = (TextView) indicators[1].findViewById(R.id.maintab_text);
        mTextViewNews = (TextView) indicators[2].findViewById(R.id.maintab_text);
        mTextViewTrade = (TextView) indicators[3].findViewById(R.id.maintab_text);
        mTextViewMe = (TextView) indicators[4].findViewById(R.id.maintab_text);
        // These listeners are set after addTab, so onClick itself must switch the tab by tag.
        for (View indicator : indicators)
            indicator.setOnClickListener(this);
        mTabHost.setOnTabChangedListener(this);
        onTabChanged("mystock_tab");
        // 未通过免登录界面登录时，先打开免登录界面
        if (CCILoginFreeActivity.needLogin)
            startActivity(new Intent(this, CCILoginFreeActivity.class));
    }

    @Override
    public View createTabContent(String tag) {
        // Every tab body is an empty View; the trade and me tabs do their work by starting
        // activities instead.
        return new View(this);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Selected state and text color are set on every indicator. Exactly one indicator shows as
        // selected when tabId matches a tag, and none when it does not.
        for (int i = 0; i < TAGS.length; i++) {
            boolean selected = TAGS[i].equals(tabId);
            indicators[i].setSelected(selected);
            ((TextView) indicators[i].findViewById(R.id.maintab_text))
                    .setTextColor(getResources().getColor(selected ? R.color.tab_text_selected : R.color.tab_text_normal));
        }
    }

    /**
     * 切换标签；交易和我的每次点击都打开对应界面
     */
    @Override
    public void onClick(View v) {
        // Tags are unique, so at most one indicator matches and at most one tab is set current.
        for (int i = 0; i < TAGS.length; i++) {
            if (v == indicators[i])
                mTabHost.setCurrentTabByTag(TAGS[i]);
        }
        // Checked after the tab switch, so the trade tab becomes current and its login screen
        // opens on top, even when the tab was already current.
        if (v == mRelativeLayoutTrade)
            startActivity(new Intent(this, CCILoginMainActivity.class));
        else if (v == mRelativeLayoutMe)
            startActivity(new Intent(this, DelegatePhoneSettingActivity.class));
    }
}
