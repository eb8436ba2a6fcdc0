/*
 * Changes the trading password in two phases. On the UI thread, onClick validates the old, new and
 * confirm fields and shows a toast at the first failure. A worker thread then runs this activity's
 * run(), which calls ConnectionFactory.getInstance(0).changePassword, stores the result code and
 * message in fields, and signals resultHandler. That PwdResultHandler has to exist before the
 * thread starts. The back control returns to CCISetingActivity.
 */
package com.fennoto.cci;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.velverio.iqdii.trade.TradeBaseActivity;
import com.fennoto.cci.model.GenericResult;
import com.fennoto.cci.ConnectionFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CCIPwdActivity extends TradeBaseActivity implements Runnable {

	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	/**
	 * Written by the worker thread in run() and read after resultHandler is signalled; a null
	 * value means no reply.
	 */
	GenericResult response;
	String resultCode = null;
	String resultMessage = null;
	private Handler resultHandler;
	@SuppressLint("HandlerLeak")
	Handler handler = new ExitTradeHandler(this);

	@Override
	public void onClick(View target) {
		super.onClick(target);
		if (target.getId() == R.id.CCIChangePwdA0) {
			//  修改密码
			oldPassword = oldPwdInput.getText().toString().trim();
			newPassword = newPwdInput.getText().toString().trim();
			confirmPassword = confirmPwdInput.getText().toString().trim();
			
			if ("".equals(oldPassword)) {					
				Toast toast = Toast.makeText(this,
						R.string.old_pwd_not_null, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			
			// The trimmed new password must be 6 to 8 characters: "12345" and "123456789" are
			// rejected, "123456" passes.
			if ((newPassword.length() < 6) || (newPassword.length() > 8)) {
				Toast toast = Toast.makeText(this, R.string.pwd_length_hint,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (!newPassword.equals(confirmPassword)) {
				Toast toast = Toast.makeText(this,
						R.string.confirm_pwd_error, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(newPassword.equals(oldPassword)){
				Toast toast = Toast.makeText(this,
						R.string.new_old_pwd_error, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			
			// Matches runs of CJK ideographs from U+4E00 to U+9FA5; find() also yields empty
			// matches between other characters, so only a non-empty group sets the flag, as with
			// "ab中1".
			String regex = "([\\u4e00-\\u9fa5]*+)";
			boolean isChinese = false;
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(newPassword);
			while (m.find()) {
				String tempStr = m.group(1);
				if(!"".equals(tempStr)){
					isChinese = true;
				} 
			}
			if(isChinese){
				Toast toast = Toast.makeText(this,
						R.string.changepwd_rulehos, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Created before the thread starts because run() sends its completion message to this
			// handler.
			resultHandler = new PwdResultHandler(this);
			new Thread(this).start();

		} else if (target.getId() == R.id.CCIChangePwdX0) {
		// 返回按键
			Intent intent = new Intent();
		    intent.setClass(this, CCISetingActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set before any view is built so that code relying on res sees this activity's resources.
		res = getResources();
		setContentView(R.layout.ccipwd_main);

		oldPwdInput = (EditText) findViewById(R.id.CCIChangePwdB1);
		newPwdInput = (EditText) findViewById(R.id.CCIChangePwdB2);
		confirmPwdInput = (EditText) findViewById(R.id.CCIChangePwdB3);

		findViewById(R.id.CCIChangePwdA0).setOnClickListener(this);
		findViewById(R.id.CCIChangePwdX0).setOnClickListener(this);	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return backKeyDown(keyCode, event);
	}

	@Override
	public void run() {
		// Runs off the UI thread and uses connection instance 0 for the request.
		response = ConnectionFactory.getInstance(0).changePassword(oldPassword, newPassword);
		// No reply leaves response null: PwdResultHandler then shows server_connect_fail.
		if (response != null) {
			resultCode = response.resultCode;
			resultMessage = response.errorMessage;
		}
		// Message 0 is sent whether or not a reply arrived, so the handler always runs once per
		// attempt.
		resultHandler.sendEmptyMessage(0);
	}

	/**
	 * Static and given the activity explicitly; because it edits views, it has to be called on the
	 * UI thread.
	 */
	static void clearPasswordFields(CCIPwdActivity cppwd) {
		cppwd.newPwdInput.setText("");
		cppwd.confirmPwdInput.setText("");
		cppwd.oldPwdInput.setText("");
	}

}
