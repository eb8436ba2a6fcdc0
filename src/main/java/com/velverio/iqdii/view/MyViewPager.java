package com.velverio.iqdii.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The trade screen's pager. A sideways drag over an HVListView whose columns can still move goes
 * to the list, not to a page change.
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof HVListView)
            return ((HVListView) v).canScrollColumns(-dx);
        return super.canScroll(v, checkV, dx, x, y);
    }
}
