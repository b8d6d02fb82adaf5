/*
 * Lets a user reset a password by phone: it checks the number, asks the server for an SMS code,
 * runs a 60-second resend countdown, then submits the code and the new password. Every request
 * goes through the inherited send with a flag, and success tells the replies apart by that flag.
 * Flag 0 is the code request; flag 456 is the findpwd call, which chains a second request flagged
 * 123. Any other flag saves the credentials and closes the screen. The countdown thread and the
 * handler share count and isTrue.
 */
package com.talrazo.fLoginAndregset;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.ZGsonUtil;
import com.lanvifen.apputility.ZStringUtil;
import com.lanvifen.apputility.ZUtility;
import com.ixveria.xinhuiyoux.R;

public class ForgetPwd extends BaseActivity {
	EditText et_tel;
	EditText et_code;
	EditText et_pwd1;
	EditText et_pwd2;
	TextView tv_send_code;

	@Override
	protected int getLayoutId() {
		return R.layout.forget_password;
	}

	@Override
	protected void startInit() {
		initTitle("忘记密码");
		et_tel = getView(R.id.et_rigist_tel);
		et_code = getView(R.id.et_rigist_code);
		et_pwd1 = getView(R.id.et_rigist_pwd1);
		et_pwd2 = getView(R.id.et_rigist_pwd2);
		tv_send_code = getView(R.id.tv_send_code);
		// LoginActivity puts its name field into the "tel" extra, so a number typed there carries
		// over.
		String tel = getIntent().getStringExtra("tel");
		if (!ZStringUtil.isBlank(tel)) {
			et_tel.setText(tel);
		}
		// btn_send_code submits the reset through getPwd, and tv_send_code requests the SMS code
		// (see onClick).
		getView(R.id.btn_send_code).setOnClickListener(this);
		getView(R.id.tv_send_code).setOnClickListener(this);

	}

	void sendCode() {
		String tel = et_tel.getText().toString().trim();
		if (ZStringUtil.isBlank(tel)) {
			toast("手机号码不能为空");
		} else if (!ZStringUtil.isMobile(tel)) {
			toast("请填写正确的手机号码");
		} else {
			baseMap.clear();
			baseMap.put("mobile", tel);
			baseMap.put("action", "findpwd");
			send("https://www.appserver.example/app/sms_zhao.html", "发送验证码", baseMap, 0);
		}
	}

	protected void success(String data, String info, int flag) {
		super.success(data, info, flag);
		if (flag == 0) {
			// Only a reply with real content fills the code field from verifycode; blank data or
			// "{}" leaves it for the user to type.
			if (!ZStringUtil.isBlank(data) && !"{}".equals(data)) {
				et_code.setText(ZGsonUtil.getInstance().getValue(data,
						"verifycode"));
			}
			toast(info);
			changeSendCode();
		} else if (flag == 456) {
			// Sends the same baseMap that getPwd filled with mobile, verifycode, password and
			// passtwo; its flag 123 reply lands in the final branch.
			send("https://www.appserver.example/app/regpassword.html", "找回密码", baseMap, 123);
			toast(info);
		} else {
			// These keys are what LoginActivity.onResume reads to prefill its fields.
			ZUtility.getInstance(activity).saveString("mobile",
					et_tel.getText().toString().trim());
			ZUtility.getInstance(activity).saveString("password",
					et_pwd1.getText().toString().trim());
			finish();
		}
	}

	int count;
	boolean isTrue;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// what carries the seconds left, for example 60 shows "60秒后重新发送"; when 0 arrives the
			// button is restored and isTrue is cleared, which ends the countdown loop.
			if (msg.what > 0) {
				tv_send_code.setText(msg.what + "秒后重新发送");
				tv_send_code.setBackgroundResource(R.color.white);
				tv_send_code.setTextColor(getResources().getColor(R.color.text_color));
			} else {
				tv_send_code.setText("发送验证码");
				tv_send_code.setEnabled(true);
				tv_send_code.setBackgroundResource(R.color.cz_app_color);
				tv_send_code.setTextColor(getResources().getColor(R.color.white));
				isTrue = false;
			}
		};
	};

	void changeSendCode() {
		tv_send_code.setEnabled(false);
		// The thread sends 60, 59 and so on down to 0, one per second, and the button stays
		// disabled until the handler gets 0.
		count = 60;
		isTrue = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isTrue) {
					try {
						handler.sendEmptyMessage(count);
						count--;
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	void getPwd() {
		String tel = et_tel.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String pwd = et_pwd1.getText().toString().trim();
		String pwd2 = et_pwd2.getText().toString().trim();
		if (ZStringUtil.isBlank(tel)) {
			toast("手机号码不能为空");
		} else if (!ZStringUtil.isMobile(tel)) {
			toast("请填写正确的手机号码");
		} else if (ZStringUtil.isBlank(code)) {
			toast("验证码不能为空");
		} else if (ZStringUtil.isBlank(pwd, pwd2)) {
			toast("密码不能为空");
		} else if (!pwd.equals(pwd2)) {
			toast("两次密码不一致,请重新输入");
		} else if (pwd.length() < 6) {
			toast("密码不能小于六位");
		} else {
			baseMap.clear();
			baseMap.put("mobile", tel);
			baseMap.put("verifycode", code);
			baseMap.put("password", pwd);
			baseMap.put("passtwo", pwd2);
			send("https://www.appserver.example/app/findpwd.html", "找回密码", baseMap, 456);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_send_code:
			sendCode();
			break;
		case R.id.btn_send_code:
			getPwd();
			break;
		default:
			break;
		}
	}
}
