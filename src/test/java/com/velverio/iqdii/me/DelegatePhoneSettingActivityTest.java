/*
 * Tests DelegatePhoneSettingActivity's list of delegate phone numbers through the three ways
 * bt_add offers to add one: typing it in AddTeleActivity, picking a contact in
 * AddTeleByContactActivity, or choosing a call-log entry in AddTeleByCallRecordActivity. Each way
 * is a start-for-result with request code 200. Robolectric only records such a start, so the test
 * builds the child screen itself, drives it, and feeds its result back with receiveResult.
 * OneRowProvider instances registered under their authorities serve the contacts and the call log.
 * Rows are children of lv_delegate_iphone, kept after the screen is left, and capped at ten.
 */
package com.velverio.iqdii.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.login.MarketUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DelegatePhoneSettingActivityTest {

    /**
     * Static login and broker values are set before each test so every screen starts from the same
     * state.
     */
    @Before
    public void setUp() {
        MarketUserManager.loginInfo.uid = "u1";
        TraderHelpUtil.currBrokerKey = "TSCI";
    }

    /** answers any query with one row: name and number under the columns asked for */
    public static class OneRowProvider extends ContentProvider {
        /**
         * The fixed contact this provider returns; each instance answers with just this one.
         */
        final String name, number;
        OneRowProvider(String name, String number) { this.name = name; this.number = number; }
        @Override public boolean onCreate() { return true; }
        /**
         * Uri, selection and sort order are ignored, so every query gets the same single row; a
         * three-column projection gets a leading id of 1, any other gets name then number.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(projection.length == 3 ? new Object[] { 1, name, number } : new Object[] { name, number });
            return cursor;
        }
        /**
         * Only query is exercised here; the remaining methods return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** bt_add, then one of the popup's options: the screen it starts for result with code 200 */
    private static ShadowActivity.IntentForResult pick(DelegatePhoneSettingActivity activity, int option, Class<?> screen) {
        activity.findViewById(R.id.bt_add).performClick();
        activity.mPopupwindowCenter.getContentView().findViewById(option).performClick();
        // The next start-for-result is read without launching it; both the target class and
        // request code 200 are asserted, so the caller gets an intent known to come from the
        // chosen option.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(200, started.requestCode);
        return started;
    }

    /** bt_add, the manual-entry option, AddTeleActivity's reply: one new row */
    private void addByHand(DelegatePhoneSettingActivity activity, String name, String phone) {
        ShadowActivity.IntentForResult started = pick(activity, R.id.rl_1, AddTeleActivity.class);
        // The child screen is built from the exact intent the parent started, and its result is
        // forwarded afterwards; without receiveResult the parent would never see the new row.
        AddTeleActivity add = Robolectric.buildActivity(AddTeleActivity.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_add_tele_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_add_tele_num)).setText(phone);
        add.findViewById(R.id.bt_add_tele_ok).performClick();
        assertTrue(add.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /**
     * Each row carries et_name, et_iphone_num and bt_delete; this reads the name field of row i.
     */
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
        // New rows are appended in arrival order, so the second add sits at index 1.
        assertEquals("13900000000", ((EditText) rows.getChildAt(1).findViewById(R.id.et_iphone_num)).getText().toString());

        // Deleting index 0 moves the remaining row up to index 0.
        rows.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("李四", nameAt(rows, 0));
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_name)).setText("王五");

        // Leaving through bt_back finishes the screen; a fresh instance then shows the one
        // remaining row with the edited name, so the edit is kept along with the add and the
        // delete.
        activity.findViewById(R.id.bt_back).performClick();
        assertTrue(activity.isFinishing());
        ActivityController<DelegatePhoneSettingActivity> again = Robolectric.buildActivity(DelegatePhoneSettingActivity.class).setup();
        rows = (LinearLayout) again.get().findViewById(R.id.lv_delegate_iphone);
        assertEquals(1, rows.getChildCount());
        assertEquals("王五", nameAt(rows, 0));
        // a row loaded from the cache deletes as well
        rows.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void addFromContactsAndCallLog() {
        DelegatePhoneSettingActivity activity = Robolectric.buildActivity(DelegatePhoneSettingActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.lv_delegate_iphone);

        // The provider is registered before the screen is built, so the pick result can be
        // resolved to a name and number.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new OneRowProvider("赵六", "13700000000"));
        ShadowActivity.IntentForResult started = pick(activity, R.id.rl_2, AddTeleByContactActivity.class);
        AddTeleByContactActivity contact = Robolectric.buildActivity(AddTeleByContactActivity.class, started.intent).setup().get();
        // The contact screen asks for a pick with ACTION_PICK as soon as it starts; the reply is a
        // content URI for phone row 1, which the provider answers with its single row.
        Intent picker = shadowOf(contact).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(contact).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1")));
        assertTrue(contact.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
        assertEquals(1, rows.getChildCount());
        assertEquals("13700000000", ((EditText) rows.getChildAt(0).findViewById(R.id.et_iphone_num)).getText().toString());

        // a cancelled pick returns no data and adds nothing
        contact = Robolectric.buildActivity(AddTeleByContactActivity.class, started.intent).setup().get();
        shadowOf(contact).receiveResult(shadowOf(contact).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(started.intent, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
        assertEquals(1, rows.getChildCount());

        // The permission is granted and the call_log provider registered before the call-log
        // screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        ShadowContentResolver.registerProviderInternal("call_log", new OneRowProvider("孙七", "13600000000"));
        started = pick(activity, R.id.rl_3, AddTeleByCallRecordActivity.class);
        AddTeleByCallRecordActivity calls = Robolectric.buildActivity(AddTeleByCallRecordActivity.class, started.intent).setup().get();
        // The call-log list is the first child of the content view and holds the provider's one
        // entry; clicking position 0 sets the screen's result.
        ListView list = (ListView) ((ViewGroup) calls.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 1);
        shadowOf(activity).receiveResult(started.intent, shadowOf(calls).getResultCode(), shadowOf(calls).getResultIntent());
        // The call-log entry is appended after the contact row, so it sits at index 1.
        assertEquals(2, rows.getChildCount());
        assertEquals("孙七", nameAt(rows, 1));
    }

    @Test
    public void eleventhNumberIsRefused() {
        DelegatePhoneSettingActivity activity = Robolectric.buildActivity(DelegatePhoneSettingActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.lv_delegate_iphone);
        // Eleven results with the extras name and tlete are fed straight to the parent, skipping
        // the child screens; the tenth fills the list, and the eleventh is refused with the limit
        // toast.
        for (int i = 0; i < 11; i++) {
            Intent data = new Intent().putExtra("name", "n" + i).putExtra("tlete", "1380000000" + i);
            shadowOf(activity).receiveResult(pick(activity, R.id.rl_1, AddTeleActivity.class).intent, Activity.RESULT_OK, data);
        }
        assertEquals(10, rows.getChildCount());
        assertEquals("最多可保存10个电话", ShadowToast.getTextOfLatestToast());
    }
}
