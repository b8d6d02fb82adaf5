package com.lanvifen.base;

import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.ZStringUtil;
import com.lanvifen.apputility.ZUtility;
import com.ixveria.xinhuiyoux.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Web page of the site: loads weburl with the user parameters added, sends every followed link
 * back to an open page with the same url or into a new page, and shares the page.
 */
public class BaseWebView extends BaseActivity {
    //网页标题
    private String webtitle;
    //网页地址
    private String weburl;
    private WebView webView;

    /**
     * 网页调用的js对象
     */
    public class JavaScriptObject {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.z_webview;
    }

    @Override
    protected void startInit() {
        webtitle = getIntent().getStringExtra("webtitle");
        weburl = getIntent().getStringExtra("weburl");
        initTitle(webtitle, "", isShare() ? "分享" : "", 0, 0);

        webView = getView(R.id.z_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        JavaScriptObject jsobj = new JavaScriptObject();
        webView.addJavascriptInterface(jsobj, "jsobj");
        ZUtility.getInstance().setJsobj(jsobj);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A url already open further down returns to that page, any other opens a new one.
                if (!ZUtility.getInstance().backWebUrl(url)) {
                    goToWebView("", url);
                }
                return true;
            }
        });
        webView.loadUrl(getLoadUrl(weburl));
    }

    /**
     * 实际加载的地址：站内地址加上用户参数
     */
    protected String getLoadUrl(String url) {
        return ZUtility.getInstance().convertUrl(url);
    }

    /**
     * 是否显示分享
     */
    protected boolean isShare() {
        return true;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    /**
     * 重新加载weburl
     */
    public void reload() {
        webView.loadUrl(getLoadUrl(weburl));
    }

    /**
     * 分享
     */
    @Override
    protected void clickRightTv() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("shareurl", getLoadUrl(weburl));
        map.put("sharetitle", ZStringUtil.getValue(webtitle));
        map.put("sharecontent", ZStringUtil.getValue(webView.getTitle()));
        ShareContentPopview popview = new ShareContentPopview(this, map, new ShareContentPopview.ShareCallbackInterface() {
            @Override
            public void shareCallBack(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("分享成功");
                    }
                });
            }
        });
        popview.showAsDropDown(getView(R.id.cz_titlebar_layout), 0, 0, Gravity.RIGHT);
    }
}
