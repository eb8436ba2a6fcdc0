/*
 * Lets the user pick a delegate phone from the call log. onCreate shows the list at once if call
 * log access is already granted, or asks for it first. onRequestPermissionsResult then either
 * shows the list or closes with no result. A tap reads the name and number from the shared cursor
 * at that position and returns them. onDestroy closes the cursor.
 */
package com.velverio.iqdii.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * 从通话记录选择委托电话：列出通话记录，点击一条返回 "name" 和 "tlete"
 */
public class AddTeleByCallRecordActivity extends Activity implements OnItemClickListener {
    private ListView mListView;
    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        setContentView(mListView);
        mListView.setOnItemClickListener(this);
        // Runtime permissions exist only from Android M, so older versions read the call log
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            showCallRecords();
        } else {
            // The request code 1 is not checked in onRequestPermissionsResult, which looks only at
            // the first grant result.
            requestPermissions(new String[] { Manifest.permission.READ_CALL_LOG }, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as a denial, so the
        // screen closes with no result set.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCallRecords();
        } else {
            finish();
        }
    }

    private void showCallRecords() {
        // _ID is queried because SimpleCursorAdapter needs an "_id" column. The sort gives the
        // newest call first.
        mCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER }, null, null,
                CallLog.Calls.DATE + " DESC");
        mListView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, mCursor,
                new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER },
                new int[] { android.R.id.text1, android.R.id.text2 }, 0));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes 1 and 2 follow the projection order _ID, CACHED_NAME, NUMBER. Changing the
        // projection means changing these indexes too.
        mCursor.moveToPosition(position);
        Intent data = new Intent();
        data.putExtra("name", mCursor.getString(1));
        data.putExtra("tlete", mCursor.getString(2));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The cursor stays null when permission was denied, hence the null check.
        if (mCursor != null) {
            mCursor.close();
        }
        super.onDestroy();
    }
}
