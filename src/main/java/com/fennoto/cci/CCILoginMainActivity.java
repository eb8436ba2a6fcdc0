/*
 * Runs the broker trading login screen and the server chooser it opens. onCreate resolves the
 * broker key and prefix into shared TraderHelpUtil statics, writes them to files, starts a
 * ServerInfoLoader thread, binds the views and restores a remembered account name. The login
 * button checks that both inputs are filled, the agreement box is ticked and the network is up,
 * then runs LoginRunnable on a worker thread. loginByThirdParty opens the market-data session and
 * then binds, keeps or unbinds the HQ account, depending on whether a market account is present.
 * showServerPopup and loadServerList manage the server list shown through serverAdapter.
 */
package com.fennoto.cci;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Bind;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.MD5;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.util.Utils;
import com.fennoto.cci.model.LoginResult;
import com.fennoto.cci.ConnectionFactory;

import java.util.ArrayList;
import java.util.List;

public class CCILoginMainActivity extends TradeBaseActivity implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Replaced together with popupView on every showServerPopup call; an earlier popup instance is
	 * not reused.
	 */
	PopupWindow popupWindow;
	View popupView;
	LayoutInflater inflater;
	EditText accountInput;
	EditText passwordInput;
	LoginResult userInfo;
	int pendingIndex;
	private CheckBox showPasswordBox;
	CheckBox rememberNameBox;
	private CheckBox agreementBox;
	private TextView forgotText;
	TextView agreementText;
	private Button loginButton;
	/**
	 * Static, so every instance of this activity shares the one flag and it outlives a recreated
	 * screen.
	 */
	protected static boolean loginInProgress;
	private RelativeLayout bottomLayout;
	private TextView titleText;
	private LinearLayout rootLayout;
	private InputMethodManager inputMethodManager;
	private int screenHeight;
	ConnectionFactory tradeHelper;
	/**
	 * onClick fills these with the trimmed inputs just before LoginRunnable starts, so the worker
	 * gets the values from that click.
	 */
	String account = "", password = "";
	/**
	 * Filled by loadServerList from TraderHelpUtil.tradeServerList; it is not cleared anywhere
	 * else in this class.
	 */
	List<ServerInfo> serverList = new ArrayList<ServerInfo>();

	/**
	 * The handler is bound to this activity through its constructor, and the annotation only
	 * silences lint's handler-leak warning.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new LoginMainHandler(this);

	/**
	 * Attached to the popup's ListView in showServerPopup, so each new popup reuses this same
	 * adapter.
	 */
	BaseAdapter serverAdapter = new ServerListAdapter(this);

	/**
	 * 弹出服务器列表窗口
	 */
	static void showServerPopup(CCILoginMainActivity activity) {
		// Inflates a fresh popup on each call, so handlers and theme resources are wired again
		// every time it opens.
		activity.popupView = activity.inflater.inflate(2130903094, null);
		Button firstButton = (Button) activity.popupView.findViewById(2131231095);
		Button secondButton = (Button) activity.popupView.findViewById(2131231096);
		LinearLayout contentLayout = (LinearLayout) activity.popupView.findViewById(2131231093);
		LinearLayout outsideLayout = (LinearLayout) activity.popupView.findViewById(2131231092);
		TextView titleView = (TextView) activity.popupView.findViewById(2131231082);
		TextView lineView = (TextView) activity.popupView.findViewById(2131231097);
		ListView serverListView = (ListView) activity.popupView.findViewById(2131231098);
		serverListView.setAdapter(activity.serverAdapter);
		// MATCH_PARENT in both directions makes the popup cover the screen; focusable plus a
		// non-null background lets it take back presses and touches.
		activity.popupWindow = new PopupWindow(activity.popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the CCILoginRoot view with bottom gravity and zero offsets.
		activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.CCILoginRoot), Gravity.BOTTOM, 0, 0);
		// 夜间模式
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			firstButton.setBackgroundResource(2130837553);
			secondButton.setBackgroundResource(2130838182);
			contentLayout.setBackgroundResource(2131296403);
			titleView.setTextColor(activity.getResources().getColor(2131296405));
			lineView.setBackgroundResource(2130838006);
		} else {
			firstButton.setBackgroundResource(2130837583);
			secondButton.setBackgroundResource(2130838181);
			contentLayout.setBackgroundResource(2131296405);
			titleView.setTextColor(activity.getResources().getColor(2131296402));
			lineView.setBackgroundResource(2130838007);
		}
		// Touches on the outer layout, dismissal, list item taps and the two buttons each get
		// their own listener built around this activity.
		outsideLayout.setOnTouchListener(new LoginMainPopupTouchListener(activity));
		activity.popupWindow.setOnDismissListener(new PopupDismissListener(activity));
		serverListView.setOnItemClickListener(new LoginMainServerItemClickListener(activity));
		firstButton.setOnClickListener(new SaveServerClickListener(activity));
		secondButton.setOnClickListener(new LoginMainReloadClickListener(activity));
	}

	/**
	 * 取出已加载的交易服务器列表并在后台处理
	 */
	static void loadServerList(CCILoginMainActivity activity) {
		// Moves entries rather than copying them: after the static list is cleared, a second call
		// with no new load in between leaves serverList empty.
		activity.serverList.clear();
		activity.serverList.addAll(TraderHelpUtil.tradeServerList);
		TraderHelpUtil.tradeServerList.clear();
		// Further processing runs on a background thread, so serverList must be complete before it
		// starts.
		new Thread(new ServerListRefreshRunnable(activity)).start();
	}
	
	// 免登录界面（CCILoginFreeActivity.handleLogin）也用它
	static boolean loginByThirdParty(TradeBaseActivity a, LoginResult userInfo) {
		// The third-party uid is the lowercased broker key, a dot and the package name, and the
		// token is its MD5; with key "TSCI" and package "com.fennoto.cci" the uid is
		// "tsci.com.fennoto.cci".
		Req3Login login_3 = new Req3Login();
		login_3.set_3rd_type("trade");
		String appName = TraderHelpUtil.currBrokerKey.toLowerCase() + "."
				+ TraderHelpUtil.applicationPackageName;
		login_3.set_3rd_uid(appName);
		login_3.set_3rd_token(MD5.getMD5(appName));
		ReqParams parms = new ReqParams(a.getParams_2());
		Msg<Res3Login> msg = a.mDataManager.loginBy3rd(login_3, parms);
		IQDIILog.e("第三方登录", String.valueOf(msg.getResult()));
		
		// Only result 1 counts as success; any other value returns false before any stored login
		// info is changed.
		if(1 == msg.getResult()){
			IQDIILog.e("第三方登录session》》》》》》》》》》",
					msg.getT().getSession() == null ? "null" : "******");
			// The shared login info is reset, filled with the "loged"/"trade" state, the returned
			// session object and its uid, and then persisted.
			MarketUserManager.loginInfo.init();
			MarketUserManager.loginInfo.setLoginInfo("loged", "trade",
					msg.getT(), msg.getT().getUid(), "");// 保存登录后的用户信息，以及当前为loged
													// ponit的状态
			MarketUserManager.saveMarketUserInfo(a);
		
			
			// The default is 0, and only a package with id "30200" in the price reply raises it to
			// 2.
			MarketUserManager.marketType = 0;
			// A non-empty market account must have an HQ binding; if none exists, one is created
			// first.
			if (userInfo.marketAccount != null && !userInfo.marketAccount.equals("")) {

				String hqUid = "";
	//			判断用户有没有绑定三方
					Res3Login._3Rd_bind.HQ hq = msg.getT().getPassport().get_3rd_bind()
							.getHq();
					String id = msg.getT().getUid();
					
					// The bind uses type "2601", uid set to the uppercased broker key plus "."
					// plus the market account, and token set to MD5 of the market account; a
					// failed bind returns false after the login info has already been saved.
					if(null==hq){
	//					说明没有三方绑定配置，需调用接口绑定一个三方行情包
						
						Req3Bind bind = new Req3Bind();
						bind.uid = id;
						bind._3rd_type = "2601";
						bind._3rd_uid = TraderHelpUtil.currBrokerKey.toUpperCase()
								+ "." + userInfo.marketAccount;
						bind._3rd_token = MD5.getMD5(userInfo.marketAccount);
						ReqParams reqParms = new ReqParams(a.getParams_2());
						Msg<Res3Login> binMsg = a.mDataManager.bindBy3rd(bind, reqParms);
						IQDIILog.e("第三方绑定", String.valueOf(binMsg.getResult()));
						if(1 == binMsg.getResult() ){
							hqUid = binMsg.getT().getPassport().get_3rd_bind()
									.getHq().getUid();
							IQDIILog.e("第三方绑定", "第三方绑定成功");

						}else{
							return false;
						}
					
				
					}else{
						hqUid = msg.getT().getPassport().get_3rd_bind()
								.getHq().getUid();
					}
					
				
					// The price request for the HQ uid is only logged, so its result never changes
					// the return value.
					ReqParams reqParams = new ReqParams(a.getParams_2());
					reqParams.uid = hqUid;
					IQDIILog.e("行情服务包获取", String.valueOf(a.mDataManager.getServerPrice(reqParams).getResult()));


				// Reassigned to the app's common params for the second price query, which decides
				// marketType.
				reqParams = new ReqParams(Utils.getCommonParams(a.getApplicationContext()));
				Msg<GGT> ggtServerPriceMsg = MarketUserManager
						.getServerPrice(reqParams);
				
			
				// Any result other than 1 leaves marketType at 0.
				if (ggtServerPriceMsg.getResult() == 1) {
					for (GGT.MarketPackage pkg : ggtServerPriceMsg.getT()
							.getPkgs()) {
						if (pkg.getId().equals("30200")) {
					
							MarketUserManager.marketType = 2;
	
							break;
						}
					}
				} else {
				
					IQDIILog.e("第三方绑定", "第三方绑定成功");

				}
				
			}else{
				// With no market account, an existing HQ binding with a non-blank uid is removed;
				// the unbind outcome is only logged and the method still returns true.
				MarketUserManager.marketType = 0;
	
				Res3Login._3Rd_bind.HQ hq = msg.getT().getPassport().get_3rd_bind().getHq();
				if(null!=hq&&!"".equals(hq.getUid().trim())){
					Req3Login login_5 = new Req3Login();
					login_5.set_3rd_type("2601");
					String uid = hq.getUid().toUpperCase();
					login_5.set_3rd_uid(uid);
					login_5.set_3rd_token(MD5.getMD5(uid));
					ReqParams parms_ = new ReqParams(a.getParams_2());
					if(1 == a.mDataManager.unBind3rd(login_5, parms_).getResult()){
						IQDIILog.e("解除第三方绑定", "解除第三方绑定....成功");

					}else{
						IQDIILog.e("解除第三方绑定", "解除第三方绑定....失败！！！！！");
					}
				}
			
				IQDIILog.e("市场账号为空", "userInfo.marketAccount:" + userInfo.marketAccount);

			}
			// Reached whenever the initial login succeeded and no bind attempt failed.
			return true;
		}else{
			return false;
		}

	}

	/**
	 * 更改主题
	 * */
	@Override
	public void changeTheme() {
		// 如果是夜间模式
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			// 改变背景
			rootLayout.setBackgroundColor(Color.parseColor("#101318"));
			bottomLayout.setBackgroundResource(R.drawable.trade_unionbank_bg);
			// 文字部分
			titleText.setTextColor(Color.parseColor("#ffffff"));
			// 用户输入框部分
			accountInput.setBackgroundResource(R.drawable.search_relative);
			accountInput.setTextColor(Color.parseColor("#ffffff"));
			// 密码输入框
			passwordInput.setBackgroundResource(R.drawable.search_relative);
			passwordInput.setTextColor(Color.parseColor("#ffffff"));
			agreementText.setTextColor(Color.parseColor("#ffffff"));
			forgotText.setTextColor(Color.parseColor("#ffffff"));

		} else {// 日间模式
			forgotText.setTextColor(Color.parseColor("#000000"));
			agreementText.setTextColor(Color.parseColor("#000000"));
			// 密码输入框
			passwordInput.setTextColor(Color.parseColor("#000000"));
			passwordInput.setBackgroundResource(R.drawable.search_relative_d1);
			// 用户输入框部分
			accountInput.setTextColor(Color.parseColor("#000000"));
			accountInput.setBackgroundResource(R.drawable.search_relative_d1);

			// 文字部分
			titleText.setTextColor(Color.parseColor("#000000"));
			bottomLayout.setBackgroundResource(R.drawable.unionbank_bg_d);
			// 改变背景
			rootLayout.setBackgroundResource(R.color.new_black_bg);

		}
	}

	@Override
	public void onClick(View target) {
		// Only the login button is registered to this listener in onCreate; other ids fall
		// through.
		switch (target.getId()) {
		case R.id.CCILoginA1:
			account = accountInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			// Empty inputs, checked after trimming, show a centred toast; for example, a password
			// of only spaces counts as empty.
			if (!"".equals(account) && !"".equals(password)) {
				
				if (agreementBox.isChecked()) {

					// With no network, only a toast is shown and no thread starts.
					boolean networkConn = TraderHelpUtil.checkNetWorkStatus(this);
					if (networkConn) {
						new Thread(new LoginRunnable(this)).start();
						
					} else {
						ToastUtils.show(this, "网络连接异常");
					}
				} else {
					// Not cancelable, so the user has to press the button to close the agreement
					// prompt.
					AlertDialog.Builder Builder = new AlertDialog.Builder(this)
							.setTitle("提示").setMessage("请阅读并同意下方条款")
							.setPositiveButton("确定", new EmptyDialogListener(
									this));
					Builder.setCancelable(false);
					Builder.show();
				}
			} else {
				Toast toast = Toast.makeText(this,
						R.string.loginName_password_null, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ccilogin_main);
		inflater = LayoutInflater.from(this);
		// Clearing the shared list here means loadServerList only sees entries added after this
		// screen is created.
		TraderHelpUtil.tradeServerList.clear();
		TraderHelpUtil.view_page_index = 1;

		TraderHelpUtil.IS_UAT = res.getBoolean(R.bool.IS_UAT);

		TraderHelpUtil.applicationPackageName = getApplication()
				.getPackageName();
		String mBrokerKey = res.getString(R.string.BROKER_KEY);
		// An empty BROKER_KEY falls back to "TSCI" and "tsci_"; otherwise the prefix is the
		// lowercased key plus "_", so "ABC" gives "abc_".
		if (mBrokerKey.equals("")) {
			TraderHelpUtil.currBrokerKey = "TSCI";
			TraderHelpUtil.currBrokerPrefix = "tsci_";
		} else {
			TraderHelpUtil.currBrokerKey = mBrokerKey;
			TraderHelpUtil.currBrokerPrefix = mBrokerKey.toLowerCase() + "_";
		}
		// Both values are persisted under TraderHelpUtil's file-name constants so other code can
		// read the active broker back.
		FileReadAndWrite.writeFiles(this, TraderHelpUtil.currBrokerKey,
				TraderHelpUtil.REAL_BROKER_KEY);
		FileReadAndWrite.writeFiles(this, TraderHelpUtil.currBrokerPrefix,
				TraderHelpUtil.REAL_BROKER_PREFIX);

		TraderHelpUtil.currBrokerPrefix = TraderHelpUtil.currBrokerPrefix;

		new Thread(new ServerInfoLoader(this)).start();

		rootLayout = (LinearLayout) findViewById(R.id.CCILoginRoot);
		bottomLayout = (RelativeLayout) findViewById(R.id.CCILoginBottomRL);
		titleText = (TextView) findViewById(R.id.CCILoginA1Label);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		rememberNameBox = (CheckBox) findViewById(R.id.CCILoginRememberA);
		showPasswordBox = (CheckBox) findViewById(R.id.CCILoginShowA);
		agreementBox = (CheckBox) findViewById(R.id.CCILoginAgreementA);
		forgotText = (TextView) findViewById(R.id.CCILoginAgreementLabel);
		forgotText.setOnClickListener(new DisclaimerClickListener(this));
		accountInput = (EditText) findViewById(R.id.CCILoginA0A);
		passwordInput = (EditText) findViewById(R.id.CCILoginA0B);
		agreementText = (TextView) findViewById(R.id.CCILoginAgreementX);
		agreementText.setOnClickListener(new ServerSelectClickListener(this));
		loginButton = (Button) findViewById(R.id.CCILoginA1);
		loginButton.setOnClickListener(this);
		// The password starts masked; PasswordVisibilityListener switches the input type when the
		// checkbox changes.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		showPasswordBox
				.setOnCheckedChangeListener(new PasswordVisibilityListener(
						this));
		// The remembered name is stored per broker in "save_loginname" plus the key; an empty read
		// unticks the box and clears the field.
		String name = FileReadAndWrite.readFiles(this, "save_loginname"
				+ TraderHelpUtil.currBrokerKey);
		if (name.equals("")) {
			rememberNameBox.setChecked(false);
			accountInput.setText("");
		} else {
			rememberNameBox.setChecked(true);
			accountInput.setText(FileReadAndWrite.readFiles(this,
					"save_loginname" + TraderHelpUtil.currBrokerKey));
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;

		// loginByThirdParty reaches the server through the mDataManager of the activity passed in,
		// which for this screen is created here.
		mDataManager = new DataManager(this, this);

		mBaseApplaction.removeTradeActivity(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key handling is delegated entirely to the base class's backKeyDown.
		return backKeyDown(keyCode, event);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves long clicks unconsumed, so normal click handling still applies.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The theme is reapplied and the password cleared on every resume, so a returning user
		// must type the password again.
		changeTheme();
		passwordInput.setText("");
	}

}
