/*
 * Shows a popup menu of sharing choices for one piece of web content and carries out the one the
 * user taps. The constructor takes a map with the keys shareurl, sharetitle, sharecontent and
 * shareimageurl, trims the shareurl value, and keeps the map; each click handler later reads that
 * same map. The first two items build ShareSDK web-page parameters for a WeChat chat or for WeChat
 * Moments and register this popup as the platform listener. A finished share then comes back
 * through onComplete to the caller's callback.
 */
package com.lanvifen.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.AndroidUtil;
import com.lanvifen.apputility.ZToastUtil;
import com.talrazo.ftemai.TemaiPopListAdapter;
import com.ixveria.xinhuiyoux.R;

import java.util.HashMap;
import java.util.Map;

public class ShareContentPopview extends PopupWindow implements View.OnClickListener, PlatformActionListener {

    private View v;
    BaseActivity mycontext;
    ShareCallbackInterface mylistener;
    // 声明一个ListView对象
    private ListView listView;
    private TemaiPopListAdapter adapter;
    //分享参数
    public Map shareDatamap;

    public ShareContentPopview(BaseActivity context, Map datamape, ShareCallbackInterface listener) {
        mylistener = listener;
        String shareurl = (String) datamape.get("shareurl");
        if (shareurl.contains("?appuser_id=")) {
            shareurl = shareurl.substring(0,shareurl.indexOf("?appuser_id="));
        } else if (shareurl.contains("&appuser_id=")) {
            shareurl = shareurl.substring(0,shareurl.indexOf("&appuser_id="));
        }
        datamape.put("shareurl",shareurl);

        shareDatamap=datamape;
        mycontext = context;
        v = LayoutInflater.from(context).inflate(R.layout.z_web_contentpopview, null);
        this.setContentView(v);

        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Width is half the screen width plus 13 dp; height follows the content.
        this.setWidth(AndroidUtil.getScreenSize(context, 1) / 2 + AndroidUtil.DPtoPX(13, context));
        v.findViewById(R.id.z_item0).setOnClickListener(this);
        v.findViewById(R.id.z_item1).setOnClickListener(this);
        v.findViewById(R.id.z_item2).setOnClickListener(this);
        v.findViewById(R.id.z_item3).setOnClickListener(this);
        v.findViewById(R.id.z_item4).setOnClickListener(this);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A background drawable is set, which PopupWindow needs on older Android versions before
        // outside touches dismiss it.
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
    }


    public interface ShareCallbackInterface {
        void shareCallBack(String data);
    }

    @Override
    public void onClick(View view) {
        // The popup closes before any action runs, so every tap ends it, including taps on items
        // that have no action yet.
        dismiss();
        switch (view.getId()) {
            case R.id.z_item0:
                share_WxFriend();
                break;
            case R.id.z_item1:
                share_CircleFriend();
                break;
            case R.id.z_item3:
                ClipboardManager myClipboard = (ClipboardManager) mycontext.getSystemService(Context.CLIPBOARD_SERVICE);
                String text = (String) shareDatamap.get("shareurl");
                myClipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                ZToastUtil.show("复制成功");
                break;
            // Items 2 and 4, and any other id, only show a notice.
            default:
                ZToastUtil.show("功能正在开发中");
            break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only success reaches the caller, and it carries just the platform name; errors and
        // cancellations are ignored.
        mylistener.shareCallBack(platform.getName());

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    /**
     * Both fields are set on each share call and replaced on the next one; nothing else reads
     * them.
     */
    private Platform platform_circle;
    private Platform platform_wxFriend;
    //微信好友分享

    private void share_WxFriend() {
        ShareSDK.initSDK(mycontext);
        platform_wxFriend = ShareSDK.getPlatform(mycontext, Wechat.NAME);
        // 微信好友分享
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle((String) shareDatamap.get("sharetitle"));
        sp.setText((String) shareDatamap.get("sharecontent"));
        sp.setUrl((String) shareDatamap.get("shareurl"));
        sp.setImageUrl((String) shareDatamap.get("shareimageurl"));
        platform_wxFriend.setPlatformActionListener(this);
        //微信好友分享
        platform_wxFriend.share(sp);
    }

    //微信朋友圈分享
    private void share_CircleFriend() {
        ShareSDK.initSDK(mycontext);
        platform_circle = ShareSDK.getPlatform(mycontext, WechatMoments.NAME);

        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Moments gets the title and the content joined by a space as its title, so "Sale" and
        // "Today only" give "Sale Today only". A missing sharecontent becomes the text null in
        // that title, while the chat share keeps title and text apart.
        sp.setTitle((String) shareDatamap.get("sharetitle")+" "+shareDatamap.get("sharecontent"));
        sp.setText((String) shareDatamap.get("sharecontent"));
        sp.setUrl((String) shareDatamap.get("shareurl"));
        sp.setImageUrl((String) shareDatamap.get("shareimageurl"));
        platform_circle.setPlatformActionListener(this);
        //微信朋友圈分享
        platform_circle.share(sp);
    }
}
