package com.velverio.iqdii.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.login.MarketUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DelegatePhoneSettingActivityTest {

    @Before
    public void setUp() {
        MarketUserManager.loginInfo.uid = "u1";
        TraderHelpUtil.currBrokerKey = "TSCI";
    }

    /** bt_add, the manual-entry option, AddTeleActivity's reply: one new row */
    private void addByHand(DelegatePhoneSettingActivity activity, String name, String phone) {
        activity.findViewById(R.id.bt_add).performClick();
        activity.mPopupwindowCenter.getContentView().findViewById(R.id.rl_1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddTeleActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(200, started.requestCode);
        AddTeleActivity add = Robolectric.buildActivity(AddTeleActivity.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_add_tele_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_add_tele_num)).setText(phone);
        add.findViewById(R.id.bt_add_tele_ok).performClick();
        assertTrue(add.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static String nameAt(LinearLayout rows, int i) {
        return ((EditText) rows.getChildAt(i).findViewById(R.id.et_name)).getText().toString();
    }

    @Test
    public void addDeleteAndSaveDelegatePhones() {
        DelegatePhoneSettingActivity activity = Robolectric.buildActivity(DelegatePhoneSettingActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.lv_delegate_iphone);
        addByHand(activity, "张三", "13800000000");
        addByHand(activity, "李四", "13900000000");
        assertEquals(2, rows.getChildCount());
        assertEquals("13900000000", ((EditText) rows.getChildAt(1).findViewById(R.id.et_iphone_num)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("李四", nameAt(rows, 0));

        activity.findViewById(R.id.bt_back).performClick();
        assertTrue(activity.isFinishing());
        ActivityController<DelegatePhoneSettingActivity> again = Robolectric.buildActivity(DelegatePhoneSettingActivity.class).setup();
        rows = (LinearLayout) again.get().findViewById(R.id.lv_delegate_iphone);
        assertEquals(1, rows.getChildCount());
        assertEquals("李四", nameAt(rows, 0));
        // a row loaded from the cache deletes as well
        rows.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        assertEquals(0, rows.getChildCount());
    }
}
