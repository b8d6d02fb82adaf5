/*
 * Feedback screen where the user types text and taps submit to post it along with the user's
 * parameters. A tap goes through onClick to getData, which checks the text and sends the request
 * tagged 291. success reacts to that tag by showing the returned info and closing the screen.
 */
package com.talrazo.fmy;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.ZStringUtil;
import com.lanvifen.apputility.ZTOOL;
import com.ixveria.xinhuiyoux.R;

import java.util.Map;

public class HelpActivity extends BaseActivity {

    private EditText content;
    private Button submit;

    @Override
    protected int getLayoutId() {
        return R.layout.z_my_activity_help_feedback;
    }

    @Override
    protected void startInit() {
        initTitle("帮助反馈");
        content = getView(R.id.feedback_content);
        submit = getView(R.id.feedback_submit);
        // The activity itself is the listener, and onClick dispatches on the view id.
        submit.setOnClickListener(this);
    }


    private void getData() {
        String content1 = content.getText().toString();
        // Blank input only shows a toast and sends nothing.
        if (ZStringUtil.isBlank(content1)) {
            toast("请填写反馈内容");
        } else {

            // The user's map is the base, so the feedback travels with the user fields it already
            // holds.
            Map<String, String> params = ZTOOL.kgetUserHashMap();
            params.put("content", content1);
            send("https://www.sample-portal.example/app/ucenter/back.html",
                    "意见反馈", params, 291);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback_submit:
                getData();
                break;
        }

    }

    @Override
    protected void success(String data, String info, int flag) {
        super.success(data, info, flag);
        switch (flag) {
            case 291:
                toast(info);
                finish();
                break;
        }
    }
}
