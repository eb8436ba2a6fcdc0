/*
 * Lets the user keep up to ten named phone numbers, each shown as an editable row in a container
 * layout. On create it loads the saved list from ACache under a broker-based key and inflates one
 * row per entry. The Add button opens a bottom popup with three picker options, which are started
 * for result with request code 200. onActivityResult turns the returned name and number into a new
 * row. The rows are the working copy while the screen is open. On Back and again in onDestroy,
 * savaData rebuilds the bean list from the rows' EditTexts and writes it to the cache.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.DelegateIphoneBean;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.SharePreferenceUtil;

import java.util.ArrayList;

public class DelegatePhoneSettingActivity extends BaseActivity implements OnClickListener {
    private Button mButtonBack, mButtonAdd;
    private LinearLayout mLinearLayoutDelegatePhoneContainer;
    private LayoutInflater mLayoutInflater;
    private SharePreferenceUtil mSharePreferenceUtil;
    private ACache mACache;
    /**
     * Filled from the cache before drawing, and otherwise only rewritten by savaData from the
     * current rows.
     */
    private  ArrayList<DelegateIphoneBean> mArrayListDelegateIphoneBeans =new ArrayList<DelegateIphoneBean>();
    /**
     * Rebuilt on every Add tap and dismissed either by an option click or by insertNewLine.
     */
    PopupWindow mPopupwindowCenter;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three picker options use request code 200. A result without data adds no row, and
        // the extras "tlete" and "name" carry the number and name.
        if (requestCode == 200 && data != null) {
            String iphone = data.getStringExtra("tlete");
            String name = data.getStringExtra("name");
            insertNewLine(name, iphone);

        }
    };
    
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_delegate_phone_setting);
        // findViews must run before setListners and drawDelegatePhoneViews, which use the views it
        // assigns.
        findViews();
        initLayoutInflater();
        // The cache and the inflater must be ready before initDelegateIphones reads the list and
        // drawDelegatePhoneViews inflates rows.
        initACache();
        initSharePreferenceUtil();
        setListners();
        initDelegateIphones(loginInfo.uid);
        drawDelegatePhoneViews();
    }

    /**
     * initDelegateIphones(初始化 设置了委托电话)<br/>
     */
    private void initDelegateIphones(String uid) {
        // The key is the lowercased broker key plus "_delegateIphones". If nothing is stored, the
        // field keeps its empty list and no rows are drawn.
        Object object = mACache.getAsObject(TraderHelpUtil.currBrokerKey.toLowerCase() + "_delegateIphones");
        if (object != null) {
            mArrayListDelegateIphoneBeans = (ArrayList<DelegateIphoneBean>) object;
        }
    }

    /**
     * initACache(初始化 ACache)<br/>
     */
    private void initACache() {
        mACache = ACache.get(this);
    }

    @Override
    protected void onDestroy() {
        // Saves while the rows are still attached. After Back has saved, this runs again and
        // writes the same list rebuilt from the same rows.
        savaData();
        super.onDestroy();
    }

    /**
     * savaData(保存)<br/>
     */
    private void savaData() {
        // Clearing first makes the list mirror exactly the rows now on screen, so deleted rows
        // drop out of the saved data.
        mArrayListDelegateIphoneBeans.clear();
        
        ViewGroup rowChild = null;

        ViewGroup celChild = null;
        
        View view = null;

        View childView = null;

        int childCount = mLinearLayoutDelegatePhoneContainer.getChildCount();

        // Each direct child of the container is one row. A bean is added for every row, even if no
        // EditText is found in it, in which case its fields stay unset.
        for (int i = 0; i < childCount; i++) {
            rowChild = (ViewGroup) mLinearLayoutDelegatePhoneContainer.getChildAt(i);
            int rowCount = rowChild.getChildCount();
            DelegateIphoneBean delegateIphoneBean = new DelegateIphoneBean();
            for (int j = 0; j < rowCount; j++) {
                view = rowChild.getChildAt(j);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    // Counts the EditTexts met inside this child group's nested groups, in layout
                    // order. Only the first two are read and any later ones are skipped.
                    int index = 0;
                    for (int k = 0; k < rowCount; k++) {
                        childView = viewGroup.getChildAt(k);
                        if (childView instanceof ViewGroup) {
                            celChild = (ViewGroup) childView;
                            int num = celChild.getChildCount();

                            for (int l = 0; l < num; l++) {
                                EditText editText = null;
                                childView = celChild.getChildAt(l);

                                if (childView instanceof EditText) {
                                    editText = (EditText) childView;
                                } else {
                                    continue;
                                }

                                // first EditText is the name, second the phone number
                                if (index == 0) {
                                    delegateIphoneBean.setName(editText.getText().toString());
                                }
                                if (index == 1) {
                                    delegateIphoneBean.setIphoneNumber(editText.getText().toString());
                                }
                                index++;
                            }
                        }
                    }
                }
            }
            mArrayListDelegateIphoneBeans.add(delegateIphoneBean);
        }
        
        // The list is written under both a uid-based key and the broker-based key, and
        // initDelegateIphones reads only the broker-based one.
        mACache.put(loginInfo.uid + "_delegateIphones", mArrayListDelegateIphoneBeans);
        mACache.put(TraderHelpUtil.currBrokerKey.toLowerCase() + "_delegateIphones", mArrayListDelegateIphoneBeans);
        
    }

    private void initSharePreferenceUtil() {
        mSharePreferenceUtil = new SharePreferenceUtil(this);
    }

    private void initLayoutInflater() {
        mLayoutInflater = getLayoutInflater();
    }

    /**
     * drawDelegatePhoneViews(绘制委托电话)<br/>
     */
    private void drawDelegatePhoneViews() {
        DelegateIphoneBean delegateIphoneBean = null;
        View view = null;
        Button button = null;
        EditText editTextName = null, editTextIphone = null;
        // One row per saved bean, in list order, so the on-screen order matches the saved order.
        int childCount = mArrayListDelegateIphoneBeans.size();

        for (int i = 0; i < childCount; i++) {
            delegateIphoneBean = mArrayListDelegateIphoneBeans.get(i);
            // Inflated without a parent and then attached by addView below.
            view = mLayoutInflater.inflate(R.layout.ly_comm_me_delegate_phone_item, null);
            editTextName = (EditText) view.findViewById(R.id.et_name);
            editTextIphone = (EditText) view.findViewById(R.id.et_iphone_num);
            editTextName.setText(delegateIphoneBean.getName());
            editTextIphone.setText(delegateIphoneBean.getIphoneNumber());
            mLinearLayoutDelegatePhoneContainer.addView(view);
            button = (Button) view.findViewById(R.id.bt_delete);
            // Tagging the button with its own row lets one shared listener class remove the right
            // row.
            button.setTag(view);
            button.setOnClickListener(new OnDeleteButtonClickListener(mLinearLayoutDelegatePhoneContainer));
        }
    }

    /**
     * OnDeleteButtonClickListener(点击事件)
     */
    private class OnDeleteButtonClickListener implements OnClickListener {
        /**
         * The container that rows are removed from. Removal only changes the views, and the cache
         * is updated on the next save.
         */
        private LinearLayout mLinearLayout;

        public OnDeleteButtonClickListener(LinearLayout linearLayout) {
            this.mLinearLayout = linearLayout;
        }

        @Override
        public void onClick(View arg0) {
            // The delete button's tag holds its row.
            mLinearLayout.removeView((View) arg0.getTag());
        }

    }

    /**
     * closeKeyboard(关闭键盘)<br/>
     */
    private void closeKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, so the hide call is
        // skipped in that case.
        View v = getWindow().peekDecorView(); // 关闭键盘
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void setListners() {
        mButtonBack.setOnClickListener(this);
        mButtonAdd.setOnClickListener(this);
    }

    private void findViews() {
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mButtonAdd = (Button) findViewById(R.id.bt_add);
        mLinearLayoutDelegatePhoneContainer = (LinearLayout) findViewById(R.id.lv_delegate_iphone);
    }

    /**
     * showPopupWindow(底部弹出框)<br/>
     */
    private void showPopupWindow() {
        // A fresh popup and fresh listeners are created on every Add tap.
        View conentView = mLayoutInflater.inflate(R.layout.ly_comm_popwindow_delegate_phone_setting, null);
        RelativeLayout relativeLayout1 = (RelativeLayout) conentView.findViewById(R.id.rl_1);
        RelativeLayout relativeLayout2 = (RelativeLayout) conentView.findViewById(R.id.rl_2);
        RelativeLayout relativeLayout3 = (RelativeLayout) conentView.findViewById(R.id.rl_3);
        RelativeLayout relativeLayout4 = (RelativeLayout) conentView.findViewById(R.id.rl_4);
        relativeLayout1.setOnClickListener(new MyOnClickListener());
        relativeLayout2.setOnClickListener(new MyOnClickListener());
        relativeLayout3.setOnClickListener(new MyOnClickListener());
        relativeLayout4.setOnClickListener(new MyOnClickListener());
        mPopupwindowCenter = new PopupWindow(conentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mPopupwindowCenter.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupwindowCenter.setFocusable(true);
        mPopupwindowCenter.setOutsideTouchable(true);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindowCenter.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        mPopupwindowCenter.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });

        // Shown at the bottom centre of the ll_main view, offset by 10 pixels on each axis.
        mPopupwindowCenter.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 10, 10);
    }

    private class MyOnClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                // Only this picker receives the current broker key. The other two start with no
                // extras, and all three report back through onActivityResult.
                case R.id.rl_1: {
                    Intent intent = new Intent(DelegatePhoneSettingActivity.this, AddTeleActivity.class);
                    intent.putExtra("key", TraderHelpUtil.currBrokerKey);
                    startActivityForResult(intent, 200);
                    break;
                }
                case R.id.rl_2: {
                    Intent intent = new Intent(DelegatePhoneSettingActivity.this, AddTeleByContactActivity.class);
                    startActivityForResult(intent, 200);
                    break;
                }
                case R.id.rl_3: {
                    Intent intent = new Intent(DelegatePhoneSettingActivity.this, AddTeleByCallRecordActivity.class);
                    startActivityForResult(intent, 200);
                    break;
                }
                case R.id.rl_4:{
                     
                    break;
                }
                default:{
                    break;
                }

            }
            // Runs after every option, including rl_4 and unknown IDs, which start nothing.
            mPopupwindowCenter.dismiss();
        }

    }

    final void insertNewLine(String name, String iphone) {
        // The limit counts rows on screen, not saved entries. The early return also skips the
        // popup dismiss at the end.
        if(mLinearLayoutDelegatePhoneContainer.getChildCount() >= 10){
            Toast.makeText(DelegatePhoneSettingActivity.this, "最多可保存10个电话", Toast.LENGTH_SHORT).show();
            return;
        }
        View view1 = mLayoutInflater.inflate(R.layout.ly_comm_me_delegate_phone_item, null);
        EditText editTextName = (EditText) view1.findViewById(R.id.et_name);
        EditText editTextIphone = (EditText) view1.findViewById(R.id.et_iphone_num);
        Button button = (Button) view1.findViewById(R.id.bt_delete);
        button.setTag(view1);
        button.setOnClickListener(new OnDeleteButtonClickListener(mLinearLayoutDelegatePhoneContainer));
        mLinearLayoutDelegatePhoneContainer.addView(view1);

        // A null or empty name or number leaves that field blank for the user to type in.
        if (name != null && !name.equals("")) {
            editTextName.setText(name);
        }
        if (iphone != null && !iphone.equals("")) {
            editTextIphone.setText(iphone);
        }

        // Guards the case where no popup has been created yet.
        if (mPopupwindowCenter != null)
            mPopupwindowCenter.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_back) {
            // Saves before finishing so that edits are in the cache before the screen closes.
            savaData();
            finish();
            // Must follow finish so that the exit animation applies to this activity's departure.
            overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        } else if (id == R.id.bt_add) {
            // The keyboard is hidden before the option popup appears.
            closeKeyboard();
            showPopupWindow();
        }
    }

}
