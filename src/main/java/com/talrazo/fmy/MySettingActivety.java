/*
 * Settings screen listing cache clearing, feedback, an about web page, logout, a version update
 * and the about-us screen. startInit wires every row to onClick, shows the app version and fills
 * the cache-size label. onClick then routes each row by view id. The cache label is shared state:
 * the clear dialog shows its current text and resets it after clearing.
 */
package com.talrazo.fmy;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.ZUtility;
import com.lanvifen.tools.DataCleanManager;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.ixveria.xinhuiyoux.R;

//设置
public class MySettingActivety extends BaseActivity {

    private String version;
    private TextView cacheSize;
    private TextView currentVersion;
    private CheckBox setting_isreceive;

    @Override
    protected int getLayoutId() {
        return R.layout.z_setting_activity;
    }

    @Override
    protected void startInit() {
        initTitle("设置");
        getView(R.id.z_item1).setOnClickListener(this);
        getView(R.id.z_item2).setOnClickListener(this);
        getView(R.id.z_item3).setOnClickListener(this);
        getView(R.id.z_item4).setOnClickListener(this);
        getView(R.id.z_itema).setOnClickListener(this);
        getView(R.id.z_item10).setOnClickListener(this);
        version = ZUtility.getInstance().getVersion();
        cacheSize = getView(R.id.z_subtitle1);
        currentVersion=getView(R.id.z_subtitle2);
        currentVersion.setText("当前版本"+version);



        // A failure while measuring the cache is only printed, so the screen still opens, just
        // with an unfilled size label.
        try {
            checkAndDeleteCache();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.z_item1://1、清理缓存

                // The size is read from the label rather than measured again, so it reflects the
                // last value shown.
                final String size = cacheSize.getText().toString();

                showmyDialog(size);
                break;

            case R.id.z_item2://2、帮助反馈
                        gotoActivty(new HelpActivity());

                break;


            case R.id.z_item3://3、关于网站
                goToWebView("ceshi","http://www.sample-portal.example/app/help.html");

                break;

            case R.id.z_item4://4、退出当前账号
                // The logout request is sent, and the local session is dropped at once without
                // waiting for its reply. The token is emptied, web cookies are removed, and the
                // user object is passed back to setUserInfoObj carrying the emptied token.
                send("index/logout.html","fdfa", 123);
                ZUtility.getInstance().getUserInfoObj().setAccess_token("");
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();//清除cookie即可
                ZUtility.getInstance().setUserInfoObj(ZUtility.getInstance().getUserInfoObj());
                // Login is opened before this screen finishes, so the user lands on the login
                // page.
                gotoActivty(new LoginActivity());
                finish();
            break;
            case R.id.z_itema://更新当前版本

                ZUtility.getInstance().versionD();
                break;
            case R.id.z_item10:
                gotoActivty(new BanQuanActivity());

                break;

        }
    }



    /**
     * 计算缓存大小并显示
     *
     * @throws Exception
     */

    private void checkAndDeleteCache() throws Exception
    {

        // getTotalCacheSize returns ready-made display text, which is shown as-is.
        String size = DataCleanManager.getTotalCacheSize(this);
        System.out.println("缓存大小是"+size);
        cacheSize.setText(size);


    }


    private void showmyDialog(String size) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定清除缓存吗？").
                setMessage("大小" + size)
                .setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataCleanManager.clearAllCache(MySettingActivety.this);
                // The label is set to a fixed zero text instead of measuring the cache again.
                cacheSize.setText("0k");
                toast("清理完成");
            }
        }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        }).show();
    }

}
