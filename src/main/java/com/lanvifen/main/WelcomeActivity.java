/*
 * Runs the launch screen: it waits two seconds, then opens MainActivity and closes itself. Before
 * leaving, initData loads the saved user info when a mobile number, a password and the
 * remember-password flag are all stored. When a response arrives through success with flag 0x123,
 * a non-empty list of image URLs replaces the splash image with a swipeable pager of guide pages
 * whose last page offers a button to continue. An empty or missing list goes straight to
 * MainActivity.
 */
package com.lanvifen.main;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.ZGsonUtil;
import com.lanvifen.apputility.ZImageLoaderUtil;
import com.lanvifen.apputility.ZStringUtil;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.apputility.ZUtility;
import com.lanvifen.base.HttpBaseList;
import com.google.gson.reflect.TypeToken;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    //启动页,欢迎页
    private ImageView welcome;
    //欢迎页ViewPager
    private ViewPager viewPager;
    //延时处理启动流程
    private Handler handler = new Handler() {
        // Message 0x123 runs the launch checks; 0x234 opens the main screen directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x123:
                    initData();
                    break;
                case 0x234:
                    gotoActivty(new MainActivity());
                    finish();
                    break;
            }
        }
    };
    //欢迎页ViewPager所用到的View,list
    private List<ImageView> imageList;
    //最后一个View上的按钮
    private Button btn_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void startInit() {
        welcome = getView(R.id.welcome);
        viewPager = getView(R.id.viewPager);
        btn_ok = getView(R.id.btn_ok);

        imageList = new ArrayList<ImageView>();
        // The two-second delay is the splash time; onDestroy drops this message so a closed
        // activity does not go on.
        handler.sendEmptyMessageDelayed(0x123, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开启动页后不再打开主界面
        handler.removeCallbacksAndMessages(null);
    }

    private void initData() {

        String name = ZUtility.getInstance().getString("mobile");
        String pass = ZUtility.getInstance().getString("password");
        boolean rememberPwd = ZUtility.getInstance().isRememberPassword();
        log(name + "=====name===" + rememberPwd + "==========rememeber==");
        // Any missing credential or an unset remember flag skips the user-info load. Both branches
        // open MainActivity and finish, so they differ only in whether stored user info is read
        // first.
        if (ZStringUtil.isBlank(name) || ZStringUtil.isBlank(pass) || !rememberPwd) {
            gotoActivty(new MainActivity());
            finish();
        } else {
            ZTOOL.kgetZsaveUtil().getUserInfoObj();
            gotoActivty(new MainActivity());
            finish();
        }

    }


    //隐藏启动页,显示欢迎页ViewPager
    private void changeView() {

        // Switches from the splash image to the pager; it is called only when there are pages to
        // show.
        welcome.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    protected void success(String data, String info, int flag) {
        super.success(data, info, flag);
        switch (flag) {
            case 0x123:
                // The response is parsed as a list wrapper of strings, each taken as an image URL.
                HttpBaseList<String> bean = (HttpBaseList<String>) ZGsonUtil.getInstance().json2List(data, new TypeToken<HttpBaseList<String>>() {
                }.getType());
                List<String> list = bean.getList();
                if (list != null && list.size() > 0) {
                    changeView();
                    // One full-bleed ImageView per URL, in list order, so each pager page index
                    // matches its list index.
                    for (int i = 0; i < list.size(); i++) {
                        ImageView iv = new ImageView(this);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        ZImageLoaderUtil.getInstance().setImagebyurl2(list.get(i), iv);
                        imageList.add(iv);
                    }

                    WelcomeAdapter adapter = new WelcomeAdapter(imageList);
                    viewPager.setAdapter(adapter);
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        // The continue button shows only on the last page: with three images len
                        // is 3 and only page 2 shows it, and swiping back hides it again.
                        @Override
                        public void onPageSelected(int arg0) {
                            int len = imageList.size();
                            if (arg0 == len - 1)
                                btn_ok.setVisibility(View.VISIBLE);
                            else
                                btn_ok.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }
                    });
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoActivty(new MainActivity());
                            finish();
                        }
                    });

                } else {
                    // A null or empty list skips the guide pages.
                    gotoActivty(new MainActivity());
                    finish();
                }

                break;
        }
    }
}
