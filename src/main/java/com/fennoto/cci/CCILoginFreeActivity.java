/*
 * A login screen that first signs in to a trade server and then to the quote account, keeping the
 * server choice in TraderHelpUtil's shared fields. onCreate wires up the form, restores the
 * account name saved for the current broker, and starts server loading on a worker thread. Login,
 * server reload and anonymous login each run on their own thread and report back through
 * messageHandler. The server popup updates selectedServerIndex, and its save button turns that
 * into the global serverIndex and a new tradeHelper.
 */
package com.fennoto.cci;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.fennoto.cci.model.LoginResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 免登录界面：在通过它登录之前，主标签页先打开它。恢复券商保存的交易服务器并登录；
 * 返回键不登录交易，以匿名行情会话继续。
 */
public class CCILoginFreeActivity extends TradeBaseActivity {

	public static boolean needLogin = true;
	LayoutInflater inflater;
	EditText accountInput;
	EditText passwordInput;
	CheckBox rememberCheckBox;
	private CheckBox agreementBox;
	TextView serverNameText;
	LoginResult loginResult;
	int selectedServerIndex;
	/**
	 * This is the trade client that the login thread uses; while it is null, a login click sends
	 * message 2 instead of logging in.
	 */
	ConnectionFactory tradeHelper;
	/**
	 * onClick fills these with trimmed input just before the login thread starts, and that thread
	 * then reads them.
	 */
	String account = "", password = "";
	List<ServerInfo> defaultServerList = new ArrayList<ServerInfo>();

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new LoginFreeHandler(this);

	BaseAdapter serverAdapter = new LoginFreeServerListAdapter(this);

	/**
	 * 重新加载交易服务器列表，失败时用 defaultServerList 恢复
	 */
	static void loadServerList(CCILoginFreeActivity activity) {
		activity.defaultServerList.clear();
		activity.defaultServerList.addAll(TraderHelpUtil.tradeServerList);
		// The old list is copied before the clear, and the clear happens before the loader starts,
		// so the server adapter shows zero rows until loading finishes.
		TraderHelpUtil.tradeServerList.clear();
		new Thread(new LoginFreeServerInfoLoader(activity)).start();
	}

	/**
	 * 弹出服务器列表窗口
	 */
	void showServerPopup() {
		View popupView = inflater.inflate(R.layout.ly_cci_trade_popwindow_servers_change, null);
		ListView serverListView = (ListView) popupView.findViewById(R.id.lv_servers);
		serverListView.setAdapter(serverAdapter);
		// The popup fills the screen and is focusable, and the non-null background lets the back
		// key close it.
		PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.CCILoginRoot), Gravity.BOTTOM, 0, 0);
		popupView.findViewById(R.id.ll_servers_outside).setOnTouchListener(new PopupTouchListener(this, popupWindow));
		popupWindow.setOnDismissListener(new LoginDismissListener(this));
		serverListView.setOnItemClickListener(new ServerItemClickListener(this));
		// Both the save and the reload buttons receive the window so that each can close it.
		popupView.findViewById(R.id.popup_ok).setOnClickListener(new LoginFreeSaveServerClickListener(this, popupWindow));
		popupView.findViewById(R.id.popup_update).setOnClickListener(new LoginFreeReloadClickListener(this, popupWindow));
	}

	/**
	 * 交易登录成功后的行情账号登录
	 */
	boolean handleLogin(LoginResult result) {
		return CCILoginMainActivity.loginByThirdParty(this, result);
	}

	Map<String, String> getAnonymousLoginParams() {
		return getParams_2();
	}

	/**
	 * 匿名行情登录完成
	 */
	void onNoticeShown() {
		dismissLoadingDialog();
	}

	@Override
	public void onClick(View target) {
		if (target.getId() == R.id.CCILoginA1) {
			account = accountInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			// The emptiness checks run after trimming, so a field holding only spaces counts as
			// empty. The agreement box is checked next, and only then does the login thread start.
			if ("".equals(account) || "".equals(password)) {
				Toast.makeText(this, R.string.loginName_password_null, Toast.LENGTH_SHORT).show();
			} else if (!agreementBox.isChecked()) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请阅读并同意下方条款")
						.setPositiveButton("确定", new EmptyDialogClickListener(this)).setCancelable(false).show();
			} else {
				new Thread(new LoginFreeRunnable(this)).start();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ccilogin_main);
		inflater = LayoutInflater.from(this);
		TraderHelpUtil.applicationPackageName = getApplication()
				.getPackageName();
		accountInput = (EditText) findViewById(R.id.CCILoginA0A);
		passwordInput = (EditText) findViewById(R.id.CCILoginA0B);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		rememberCheckBox = (CheckBox) findViewById(R.id.CCILoginRememberA);
		agreementBox = (CheckBox) findViewById(R.id.CCILoginAgreementA);
		((CheckBox) findViewById(R.id.CCILoginShowA)).setOnCheckedChangeListener(new LoginFreePasswordVisibilityListener(this));
		findViewById(R.id.CCILoginAgreementLabel).setOnClickListener(new LoginFreeDisclaimerClickListener(this));
		serverNameText = (TextView) findViewById(R.id.CCILoginAgreementX);
		serverNameText.setOnClickListener(new LoginFreeServerSelectClickListener(this));
		findViewById(R.id.CCILoginA1).setOnClickListener(this);
		// The remembered name is stored per broker under a key ending in currBrokerKey. The
		// remember box starts checked only when that stored name is non-empty.
		String name = FileReadAndWrite.readFiles(this, "save_loginname" + TraderHelpUtil.currBrokerKey);
		rememberCheckBox.setChecked(!"".equals(name));
		accountInput.setText(name);

		mDataManager = new DataManager(this, this);
		mBaseApplaction.removeTradeActivity(this);
		// Server info loads on a worker thread once every view and listener above is in place.
		new Thread(new LoadServerInfoTask(this)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键：不登录交易，匿名登录行情后关闭本界面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The loading dialog is shown before the worker starts. Returning true stops the
			// default back action from closing the screen right away.
			showLoadingDialog();
			new Thread(new AnonymousLoginRunnable(this)).start();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
