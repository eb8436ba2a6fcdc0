package com.velverio.iqdii.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fennoto.RefreshThread;
import com.velverio.iqdii.R;

/**
 * Title-bar refresh button. A tap asks the refresh listener to reload; between setLoading and
 * setLoaded the icon turns, driven by RefreshThread's message 11.
 */
public class DTRefreshLogding extends ImageView {
    public interface OnClick {
        void onClickRefresh();
    }

    /** RefreshThread keeps posting while this stays true. */
    public boolean refreshing = false;
    public Handler handler = new LoadingHandler(this);
    private int loadingId = 0;
    private OnClick refreshListener;

    public DTRefreshLogding(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null)
            setImageResource(R.drawable.dt_refresh_logding);
    }

    public void setRefreshListener(OnClick listener) {
        refreshListener = listener;
    }

    public void setLoading() {
        if (refreshing)
            return;
        refreshing = true;
        new RefreshThread(this, ++loadingId).start();
    }

    public void setLoaded() {
        refreshing = false;
        setRotation(0);
    }

    /** Ends the turning thread when the screen goes. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        refreshing = false;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (refreshListener != null)
            refreshListener.onClickRefresh();
        return handled;
    }

    /** Only the thread of the current loading turns the icon. */
    private static final class LoadingHandler extends Handler {
        final DTRefreshLogding view;

        LoadingHandler(DTRefreshLogding view) {
            super();
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11 && view.refreshing
                    && msg.getData().getInt("id") == view.loadingId)
                view.setRotation((view.getRotation() + 30) % 360);
        }
    }
}
