/*
 * Shows the trade disclaimer page; its back button closes the screen.
 */
package com.velverio.iqdii.trade;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velverio.iqdii.R;

/**
 * 交易免责声明
 */
public class DisclaimerToTrade extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_trade_disclaimer_to_trade);
        findViewById(R.id.disclaimer_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view has this listener registered, but the id check keeps other clicks
        // from closing the screen.
        if (v.getId() == R.id.disclaimer_back)
            finish();
    }
}
