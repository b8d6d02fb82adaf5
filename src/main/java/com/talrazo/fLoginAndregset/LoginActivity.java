/*
 * Signs the user in, either with mobile and password or through WeChat authorization via ShareSDK.
 * On success it stores the returned user info and sets ZUtility.isLogin. It then returns result
 * 0x5555 if started with the isFinish extra, and otherwise opens MainActivity. For WeChat,
 * authorize starts the flow, and the outcome arrives at onComplete, onError or onCancel.
 * onComplete passes the profile to thirdLogin, and a 211 failure there sends the user to Register
 * to bind a phone. Each resume refills saved credentials, and a registration flag triggers an
 * automatic login.
 */
package com.talrazo.fLoginAndregset;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanvifen.appui.ActUtil;
import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.AndroidUtil;
import com.lanvifen.apputility.ZGsonUtil;
import com.lanvifen.apputility.ZStringUtil;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.apputility.ZUtility;
import com.lanvifen.base.HttpSender;
import com.lanvifen.base.MyOnHttpResListener;
import com.lanvifen.base.UserInfoObj;
import com.lanvifen.main.MainActivity;
import com.ixveria.xinhuiyoux.R;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {
	EditText et_name;
	EditText et_pwd;
	ImageView iv_weichat;
	/**
	 * Read from the intent in startInit; it picks result-and-close over opening MainActivity and
	 * is passed on to Register.
	 */
	private boolean isFinish;
	@Override
	protected int getLayoutId() {
		return R.layout.z_login_activity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from ForgetPwd, which saves mobile and password,
		// refills the fields; it relies on startInit having assigned et_name and et_pwd.
		String name = ZUtility.getInstance(activity).getString("mobile");
		if (!ZStringUtil.isBlank(name)) {
			et_name.setText(name);
			String pwd = ZUtility.getInstance(activity).getString("password");
			if(ZUtility.getInstance(activity).isRememberPassword()&&!ZStringUtil.isBlank(pwd)){
				et_pwd.setText(pwd);
			}
			// After registration the password is filled whatever the remember setting, and the
			// flag is cleared before login so the next resume does not log in again.
			if (ZTOOL.kgetZsaveUtil().isRegist()) {
				et_pwd.setText(pwd);
				ZTOOL.kgetZsaveUtil().setRegist(false);
				login();
			}
		}
	}

	@Override
	protected void startInit() {
		ShareSDK.initSDK(this);
		ZUtility.isRegistPush = false;
		et_name = getView(R.id.et_login_name);
		et_pwd = getView(R.id.et_login_pwd);
		iv_weichat = findViewById(R.id.iv_weichat);
		iv_weichat.setOnClickListener(this);
		getView(R.id.login_btn).setOnClickListener(this);
		getView(R.id.login_forgetPwd).setOnClickListener(this);
		getView(R.id.login_free_regist).setOnClickListener(this);
		getView(R.id.close).setOnClickListener(this);
		ImageView loginIcon = getView(R.id.login_icon);
		loginIcon.getLayoutParams().width=AndroidUtil.getScreenSize(this,1)/2;
		isFinish=getIntent().getBooleanExtra("isFinish", false);
		CheckBox cb = getView(R.id.remeber_pwd);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				ZUtility.getInstance().setRememberPassword(isChecked);
			}
		});
		// The listener is attached first, so restoring the stored state through setChecked writes
		// that value back when it differs from the layout default.
		cb.setChecked(ZUtility.getInstance().isRememberPassword());
	}

	void login() {
		final String name = et_name.getText().toString().trim();
		final String pwd = et_pwd.getText().toString().trim();
		if (ZStringUtil.isBlank(name, pwd)) {
			toast("用户名或密码不能为空");
		} else {
			baseMap.clear();
			baseMap.put("mobile", name);
			baseMap.put("password", pwd);
			// Only success is overridden, so failures get whatever MyOnHttpResListener does by
			// default.
			HttpSender sender = new HttpSender("https://www.appserver.example/app/login.html",
					"登陆",
					baseMap, new MyOnHttpResListener() {

				@Override
				public void success(String data, String action, String msg,
									int flag) {
					UserInfoObj json2Bean = ZGsonUtil.getInstance().json2Bean(
							data, UserInfoObj.class);
					ZTOOL.kgetZsaveUtil().setUserInfoObj(json2Bean);
					// The password is stored only when remember is on, and onResume checks the
					// same setting before filling it in.
					if(ZUtility.getInstance().isRememberPassword()){
						ZTOOL.kgetZsaveUtil().saveString("password",
								pwd);
					}
					ZUtility.isLogin=true;
					if(isFinish){
						setResult(0x5555);
					}else{
						gotoActivty(new MainActivity());
					}
					finish();
				}
			});
			sender.setContext(this);
			sender.sendPost();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.login_forgetPwd:
			Intent intent1=new Intent();
			// Passes the untrimmed name text; ForgetPwd shows it only when it is not blank.
			intent1.putExtra("tel", et_name.getText().toString());
			gotoActivty(new ForgetPwd(),intent1);
			break;
		case R.id.login_free_regist:
			Intent intent=new Intent();
			intent.putExtra("isFinish", isFinish);
			gotoActivty(new Register(),intent);
			break;
		case R.id.close:
			// Clears the activity stack, then opens MainActivity.
			ActUtil.getInstance().killAllActivity(activity);
			gotoActivty(new MainActivity());
			break;
		case R.id.iv_weichat:
			// Recorded here and sent as the "type" field in thirdLogin.
			type = "weixin";
			platform = ShareSDK.getPlatform(Wechat.NAME);
			authorize(platform);
			break;
		default:
			break;
		}
	}

	private Platform platform;
	private String type;

	private void authorize(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// Called on the field, which onClick has just set to the same object as plat, so any
		// earlier authorization is dropped and the user is asked again.
		platform.removeAccount(true);
		// Starts authorization and the profile fetch; the result comes back to this activity's
		// listener callbacks.
		plat.showUser(null);
		ShareSDK.removeCookieOnAuthorize(true);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// The callbacks post codes 0, 1 and 2 to handler, which shows the matching toast from the
		// thread that created it.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> res) {
		handler.sendEmptyMessage(1);
		thirdLogin(platform.getDb().getUserId(),
				platform.getDb().getUserName(), platform.getDb().getUserIcon(), res);
	}

	private void thirdLogin(String openid, String nickname, String icon, HashMap<String, Object> res) {
		baseMap.clear();
		baseMap.put("openid", openid);
		baseMap.put("nickname", nickname);
		baseMap.put("icon", icon);
		baseMap.put("type", type);
		// String concatenation turns any sex value into text, including a missing one.
		baseMap.put("sex", res.get("sex") + "");
		baseMap.put("unionid", (String) res.get("unionid"));

		// A copy is stored because baseMap is cleared and refilled by the next request.
		HashMap<String, String> baseMap2 = new HashMap<String, String>();
		baseMap2.putAll(baseMap);
		ZTOOL.kgetZsaveUtil().setThirdMap(baseMap2);


		HttpSender sender = new HttpSender(
				"https://www.appserver.example/app/wxlogin.html", "登陆", baseMap,
				new MyOnHttpResListener() {

					@Override
					public void success(String data, String action,
										String msg, int flag) {
						UserInfoObj json2Bean = ZGsonUtil.getInstance()
								.json2Bean(data, UserInfoObj.class);
						ZTOOL.kgetZsaveUtil().setUserInfoObj(json2Bean);
						ZUtility.isLogin = true;
						if (isFinish) {
							setResult(0x5555);
						} else {
							gotoActivty(new MainActivity());
						}
						finish();

					}

					@Override
					public void doFailure(String data, String path, String msg,
										  int flag) {
						// Only 211 opens Register with the "bangding" extra for phone binding;
						// other failure codes go no further here.
						if(flag==211){
							Intent intent = new Intent();
							intent.putExtra("isFinish", isFinish);
							intent.putExtra("bangding","绑定手机号");
							gotoActivty(new Register(),intent);
						}
					}
				});
		sender.setContext(this);
		sender.sendPost();
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		handler.sendEmptyMessage(2);
		// Uses the field set in onClick, not the plat argument.
		if (platform != null) {
			platform.removeAccount();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				toast("授权取消");
				break;
			case 1:
				toast("授权成功");
				break;
			case 2:
				toast("授权异常");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the initSDK call in startInit.
		ShareSDK.stopSDK(this);
	}
}
