/*
 * Screen for either registering a new account or, when started with a "bangding" extra, binding an
 * account through a separate endpoint using data from ZTOOL's third-party map. startInit picks the
 * title and button text and wires the clicks, and onClick sends taps to sendCode or rigist. Both
 * requests go through send with a flag, 0 for the SMS code and 1 for registration, and success
 * branches on that flag. A received code starts a 60-second countdown: a background thread posts
 * the remaining seconds to the handler, which redraws the label and clears isTrue at zero, ending
 * the thread's loop.
 */
package com.talrazo.fLoginAndregset;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.ZGsonUtil;
import com.lanvifen.apputility.ZStringUtil;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.apputility.ZUtility;
import com.lanvifen.base.BaseWebView;
import com.ixveria.xinhuiyoux.R;

/**
 * 注册
 */
public class Register extends BaseActivity {
    EditText et_uname, et_tel, et_code, et_pwd1, et_pwd2;
    TextView tv_send_code;
    private boolean isFinish;
    /**
     * Runs on the main thread and receives msg.what as the seconds left from the countdown thread;
     * above zero it shows the count on a white background, otherwise it restores and re-enables
     * the label.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                tv_send_code.setText(msg.what + "秒后重新发送");
                tv_send_code.setBackgroundResource(R.color.white);
                tv_send_code.setTextColor(getResources().getColor(R.color.text_color));
            } else {
                tv_send_code.setText("发送验证码");
                tv_send_code.setEnabled(true);
                tv_send_code.setBackgroundResource(R.color.cz_app_color);
                tv_send_code.setTextColor(getResources().getColor(R.color.white));
                // Clearing the shared flag ends the while loop in changeSendCode's thread, so the
                // countdown stops once zero has been shown.
                isTrue = false;
            }
        }
    };
    /**
     * Loop flag shared by the countdown thread, which reads it, and the handler, which clears it.
     */
    boolean isTrue;
    /**
     * Seconds left in the countdown; only the countdown thread decrements it, once per second.
     */
    int count;
    /**
     * A null value means plain registration; any other value becomes the title, renames the submit
     * button and sends rigist to the binding endpoint.
     */
    String bangdingStr;

    @Override
    protected int getLayoutId() {
        return R.layout.z_register_activety;
    }

    @Override
    protected void startInit() {
        bangdingStr = getIntent().getStringExtra("bangding");
        Button regBtn = getView(R.id.btn_send_code);
        TextView   txvsubtf = getView(R.id.z_subtitle1);
        if(bangdingStr==null) {
            initTitle("注册");
        }else{
            initTitle(bangdingStr);
            // In binding mode the button that runs rigist reads as a submit button.
            regBtn.setText("提交");
            txvsubtf.setText("绑定即表示你已同意");
        }
        et_uname = getView(R.id.et_rigist_uname);
        et_tel = getView(R.id.et_rigist_tel);
        et_code = getView(R.id.et_rigist_code);
        et_pwd1 = getView(R.id.et_rigist_pwd1);
        et_pwd2 = getView(R.id.et_rigist_pwd2);
        tv_send_code = getView(R.id.tv_send_code);

        isFinish = getIntent().getBooleanExtra("isFinish", false);


        // Per onClick, btn_send_code runs rigist and tv_send_code runs sendCode.
        getView(R.id.btn_send_code).setOnClickListener(this);
        getView(R.id.tv_send_code).setOnClickListener(this);
        getView(R.id.tv_rigist_servie).setOnClickListener(this);
        getView(R.id.tv_have_account).setOnClickListener(this);
    }







    // 发送验证码
    void sendCode() {
        // Validates the phone number, then posts it with flag 0; the countdown starts only in
        // success, so a failed request leaves the label enabled.
        String tel = et_tel.getText().toString().trim();
        if (ZStringUtil.isBlank(tel)) {
            toast("手机号码不能为空");
        } else if (!ZStringUtil.isMobile(tel)) {
            toast("请填写正确的手机号码");
        } else {
            // 网络请求好发送验证码
            baseMap.clear();
            baseMap.put("mobile", tel);
            if(bangdingStr==null) {
                send("https://www.memberhub.example/app/sms.html", "发送验证码", baseMap, 0);
            }else{
                send("https://www.memberhub.example/app/sms.html", "发送验证码", baseMap, 0);
            }

        }
    }

    // 网络请求操作成功后的数据处理
    @Override
    protected void success(String data, String info, int flag) {
        super.success(data, info, flag);
        if (flag == 0) {
            // An empty or "{}" payload leaves the code box as it is; otherwise the reply's
            // verifycode value is filled in for the user.
            if (!ZStringUtil.isBlank(data) && !"{}".equals(data)) {
                et_code.setText(ZGsonUtil.getInstance().getValue(data, "verifycode"));
            }
            toast(info);
            changeSendCode();
        } else if (flag == 1) {
            // After registration the trimmed phone and first password are saved under "mobile" and
            // "password" before the registered flag is set and the screen closes.
            ZUtility.getInstance(activity).saveString("mobile", et_tel.getText().toString().trim());
            ZUtility.getInstance(activity).saveString("password", et_pwd1.getText().toString().trim());
            ZTOOL.kgetZsaveUtil().setRegist(true);
            finish();
        }
    }

    // 切换要发送状态
    void changeSendCode() {
        // Disabled for the whole countdown, so further taps cannot start a second countdown thread
        // until the handler re-enables it at zero.
        tv_send_code.setEnabled(false);
        count = 60;
        isTrue = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sends the current count, then decrements and sleeps one second: 60, 59 and so on
                // until the handler sees zero and clears isTrue.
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

    // 注册
    void rigist() {
        // Checks run in order and the first failure shows its toast and stops; for example "abc12"
        // typed twice passes the match check but fails the length check because 5 is less than 6.
        String uname = et_uname.getText().toString().trim();
        String tel = et_tel.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd1.getText().toString().trim();
        String pwd2 = et_pwd2.getText().toString().trim();
        if (ZStringUtil.isBlank(uname)) {
            toast("用户名不能为空");
        } else if (ZStringUtil.isBlank(tel)) {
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
            // Both password fields are sent along with name, phone and code, and flag 1 routes the
            // reply to the saving branch of success.
            baseMap.clear();
            baseMap.put("username", uname);
            baseMap.put("mobile", tel);
            baseMap.put("verifycode", code);
            baseMap.put("password", pwd);
            baseMap.put("passtwo", pwd2);
            if(bangdingStr==null) {
                send("https://www.memberhub.example/app/reg.html", "注册", baseMap, 1);
            }else{
                // Merged after the form fields, so any key also present in the third-party map
                // takes that map's value.
                baseMap.putAll(ZTOOL.kgetZsaveUtil().getThirdMap());
                send("https://www.memberhub.example/app/wxreg.html", "注册", baseMap, 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base activity handles the click first; the switch then handles this screen's own
        // views.
        super.onClick(v);
        switch (v.getId()) {
            // 发送验证码
            case R.id.tv_send_code:
                sendCode();
                break;
            // 注册
            case R.id.btn_send_code:
                rigist();
                break;
            // 跳转至服务条款
            case R.id.tv_rigist_servie:
                // The service terms open in BaseWebView, which receives its title and address as
                // intent extras.
                Intent intent = new Intent();
                intent.putExtra("webtitle", "服务条款");
                intent.putExtra("weburl", "http://www.memberhub.example/index/service_provision.html");
                gotoActivty(new BaseWebView(), intent);
                break;
            // 已便有账号直接登录
            case R.id.tv_have_account:
                finish();
                break;
        }
    }
}
