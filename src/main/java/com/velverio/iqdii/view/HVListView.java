package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose columns scroll sideways together with a header. mListHead is the header's
 * scrollable part; in each row, child 1 is the scrollable part and is kept at the header's offset.
 */
public class HVListView extends ListView {
    public LinearLayout mListHead;
    private GestureDetector gestureDetector;

    public HVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ColumnScrollListener(this));
    }

    public int getHeadScrollX() {
        return mListHead == null ? 0 : mListHead.getScrollX();
    }

    /** How far the header's content reaches past its visible width. */
    private int getMaxScrollX() {
        if (mListHead == null || mListHead.getChildCount() == 0)
            return 0;
        View last = mListHead.getChildAt(mListHead.getChildCount() - 1);
        return Math.max(0, last.getRight() - mListHead.getWidth());
    }

    /** direction < 0: can the columns go back left; > 0: can they go further right. */
    public boolean canScrollColumns(int direction) {
        return direction < 0 ? getHeadScrollX() > 0 : getHeadScrollX() < getMaxScrollX();
    }

    /** Moves the header and every shown row by dx, within 0 and the header's width. */
    public void scrollColumns(int dx) {
        if (mListHead == null)
            return;
        int x = Math.max(0, Math.min(getMaxScrollX(), getHeadScrollX() + dx));
        mListHead.scrollTo(x, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1)
                ((ViewGroup) row).getChildAt(1).scrollTo(x, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private static final class ColumnScrollListener extends GestureDetector.SimpleOnGestureListener {
        final HVListView list;

        ColumnScrollListener(HVListView list) {
            this.list = list;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A mostly sideways drag moves the columns; an upright one is left to the list.
            if (Math.abs(distanceX) > Math.abs(distanceY))
                list.scrollColumns((int) distanceX);
            return false;
        }
    }
}
