/*
 * Picks a delegate phone from the contacts app. onCreate launches the system phone picker.
 * onActivityResult looks up the chosen entry's display name and number, returns them, and always
 * finishes.
 */
package com.velverio.iqdii.me;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * 从通讯录选择委托电话：打开系统联系人选择，返回 "name" 和 "tlete"
 */
public class AddTeleByContactActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching only on first creation keeps a rotation or process restore from opening a
        // second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // If the user backs out of the picker, the screen finishes without setting a result.
        if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            // The projection order makes index 0 the display name and index 1 the number.
            Cursor cursor = getContentResolver().query(intent.getData(),
                    new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    Intent data = new Intent();
                    data.putExtra("name", cursor.getString(0));
                    data.putExtra("tlete", cursor.getString(1));
                    setResult(RESULT_OK, data);
                }
                cursor.close();
            }
        }
        // Always finishes, whether or not a contact was chosen.
        finish();
    }
}
