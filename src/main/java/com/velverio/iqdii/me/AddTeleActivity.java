/*
 * Lets the user type a delegate name and number by hand. Pressing the OK button returns both
 * values as result extras and closes the screen. Going back without pressing OK leaves the result
 * unset.
 */
package com.velverio.iqdii.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.velverio.iqdii.R;

/**
 * 手动输入委托电话：返回 "name" 和 "tlete" 给 DelegatePhoneSettingActivity
 */
public class AddTeleActivity extends Activity implements OnClickListener {
    private EditText mEditTextName, mEditTextIphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_add_tele);
        mEditTextName = (EditText) findViewById(R.id.et_add_tele_name);
        mEditTextIphone = (EditText) findViewById(R.id.et_add_tele_num);
        findViewById(R.id.bt_add_tele_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed but not validated, so empty text is returned as an empty string.
        Intent data = new Intent();
        data.putExtra("name", mEditTextName.getText().toString().trim());
        // The number goes under the key "tlete", which the receiving screen must read with the
        // same spelling.
        data.putExtra("tlete", mEditTextIphone.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
