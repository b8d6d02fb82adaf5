/*
 * Singleton that holds the application context and app-wide state: login info saved in
 * SharedPreferences and cached in memory, the friend list model, the main screen badge view and a
 * MainActivity reference. It also compares web page URLs to decide whether going back can return
 * to an open BaseWebView, fetches friend details, and checks over HTTP for a newer app version.
 * initWithAppContexte must run before any method that reads preferences or uses the context, since
 * getSp, getVersion and the toasts rely on appct.
 */
package com.lanvifen.apputility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvifen.appui.ActUtil;
import com.lanvifen.apputility.modle.versionDatamodle;
import com.lanvifen.base.BaseWebView;
import com.lanvifen.base.HttpSender;
import com.lanvifen.base.MyOnHttpResListener;
import com.lanvifen.base.UserInfoObj;
import com.lanvifen.main.MainActivity;
import com.talrazo.fcontent.ContentModle;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZUtility {

    /**
     * Base address prefixed to the request endpoints below.
     */
    public static final String BASEURL = "https://www.app.example/";
    private static final String URL = "www.app.example";
    public static final String WAP = "http://wap." + URL + "/";
    public boolean X_ZXH全局变量非静态;
    public boolean X_ZXH本类相关的变量;
    public static boolean isLogin;
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static ZUtility save;
    /**
     * Opened on first use by getSp.
     */
    private SharedPreferences sp;
    /**
     * In-memory copy of the login info; getUserInfoObj loads it from preferences while it is null.
     */
    private UserInfoObj userInfoObj;
    /**
     * Friend list model searched by getFrendDetailByid and extended by its network result.
     */
    private ContentModle myModle;
    private BaseWebView.JavaScriptObject jsobj;
    public boolean X_ZXH全局常量网络请求相关;
    private boolean isRegist = false;
    /**
     * Application context set by initWithAppContexte; null until then.
     */
    private Context appct;
    private Activity currentActivity;
    private MainActivity mainActivity;
    public static boolean isRegistPush = false;
    /**
     * Cached remember-password flag, "1" or "0" once read or set.
     */
    private String rememberPassword;
    /**
     * Badge view on the main screen, updated by setPoint01text.
     */
    private TextView mainpoint01;
    private HashMap<String, String> thirdMap;
    public boolean X_ZXH第三方登录相关;

    /**
     * Private, so instances only come from getInstance.
     */
    private ZUtility() {
    }

    public void X_ZXHapp初始化的时候需要调用() {
    }

    /**
     * Stores the context on the shared instance and returns that instance.
     */
    public static ZUtility initWithAppContexte(Context context) {
        ZUtility me = getInstance();
        me.appct = context;
        return me;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ZUtility getInstance() {
        if (save == null) {
            synchronized (ZUtility.class) {
                if (save == null) {
                    save = new ZUtility();
                }
            }
        }
        return save;
    }

    /**
     * The context argument is ignored; it does not set appct.
     */
    public static ZUtility getInstance(Context context) {
        return ZUtility.getInstance();
    }

    public void X_ZXH用户信息读取与存储相关() {
    }

    public void saveString(String key, String values) {
        // commit writes synchronously and returns once the value is stored.
        getSp().edit().putString(key, values).commit();
    }

    public String getString(String key) {
        // Missing keys read as an empty string.
        return getSp().getString(key, "");
    }

    public void saveBoolean(String key, Boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        // Missing keys read as false.
        return getSp().getBoolean(key, false);
    }

    public void remove(String key) {
        getSp().edit().remove(key).commit();
    }

    public void clear() {
        getSp().edit().clear().commit();
    }


    /**
     * Used as the preferences file name; null when no context is set.
     */
    private String getPackageName() {
        if (appct != null) {
            return appct.getPackageName();
        } else {
            return null;
        }
    }

    /**
     * 支持保存信息
     */
    private void saveLoginInfo(UserInfoObj info) {
        // A null info is ignored. The access token is stored under "token" and the chat token
        // under "qrcode", the same keys getLoginInfo reads.
        if (info != null) {
            this.saveString("uid", info.getUid());
            this.saveString("username", info.getUsername());
            this.saveString("mobile", info.getMobile());
            this.saveString("point", info.getPoint());
            this.saveString("email", info.getEmail());
            this.saveString("money", info.getMoney());
            this.saveString("issend", info.getIssend());
            this.saveString("token", info.getAccess_token());
            this.saveString("photo", info.getPhoto());
            this.saveString("qrcode", info.getLiaotiantoken());
        }
    }

    public UserInfoObj getLoginInfo() {
        // Always builds a new object from preferences; keys never saved come back as empty
        // strings.
        UserInfoObj info = new UserInfoObj();
        info.setUid(this.getString("uid"));
        info.setUsername(this.getString("username"));
        info.setMobile(this.getString("mobile"));
        info.setPoint(this.getString("point"));
        info.setEmail(this.getString("email"));
        info.setMoney(this.getString("money"));
        info.setIssend(this.getString("issend"));
        info.setAccess_token(this.getString("token"));
        info.setPhoto(this.getString("photo"));
        info.setLiaotiantoken(this.getString("qrcode"));
        return info;
    }

    public void X_ZXH比对url() {
    }

    /**
     * Two URLs count as the same page in three cases: they are equal after convertUrl; both have
     * the same prefix up to their first "html"; or both match one of the patterns below and are
     * equal once that match is replaced by a placeholder.
     */
    public boolean isOneUrl(String url1, String url2) {
        String nurl1 = convertUrl(url1);
        String nurl2 = convertUrl(url2);
        if (nurl1.equals(nurl2)) {
            return true;
        } else if ((url1.indexOf("html") > 0) && (url2.indexOf("html") > 0)) {
            nurl1 = url1.substring(0, url1.indexOf("html"));
            nurl2 = url2.substring(0, url2.indexOf("html"));
            if (nurl1.equals(nurl2)) {
                return true;
            }
        }
        // Each pattern lets sibling pages match: "…/order/order-list…" and "…/order/order-pay…"
        // both become "…/zxhbijiao…" and then compare equal if the rest agrees. When the html
        // branch ran without a match, nurl1 and nurl2 hold the prefixes before "html", so the
        // patterns are tested on those.
        String[] strings = new String[]{"order\\/order-(list|pay|is|pin)", "sales\\/order-(list|pay|is|pin)", "\\/supply\\/((bysort-list)|(uid-\\d*\\/bysort-(upper|entire)))", "index\\/ucenter\\/(edge_data1|reward|promotion)\\/id-"};
        for (int i = 0; i < strings.length; i++) {
            Pattern pattern = Pattern.compile(strings[i]);
            Matcher matcher = pattern.matcher(nurl1);
            if (matcher.find()) {
                matcher = pattern.matcher(nurl2);
                if (matcher.find()) {
                    String string1 = nurl1.replaceAll(strings[i], "zxhbijiao");
                    String string2 = nurl2.replaceAll(strings[i], "zxhbijiao");
                    if (string1.equals(string2)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean backWebUrl(String urlString) {
        // Returns true after going back to an open web view showing the same page as urlString.
        // Returns false, closing nothing, when there is none.
        Stack<Activity> mActivityStack = ActUtil.getmActivityStack();
        boolean isHave = false;
        // Starts at size - 2 to skip the top activity, the one asking to go back.
        for (int i = mActivityStack.size() - 2; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            if (activity instanceof BaseWebView) {
                BaseWebView baseWebView = (BaseWebView) activity;
                if (isOneUrl(baseWebView.getWeburl(), urlString)) {
                    isHave = true;
                    break;
                }
            }
        }
        if (isHave) {
            // Closes the top activity first, then walks down from the top, closing each activity
            // until it reaches the first matching web view. That view gets the new URL and
            // reloads.
            ActUtil.getInstance().killTopActivity();
            for (int i = mActivityStack.size() - 1; i >= 0; i--) {
                Activity activity = mActivityStack.get(i);
                if (activity instanceof BaseWebView) {
                    BaseWebView baseWebView = (BaseWebView) activity;
                    if (isOneUrl(baseWebView.getWeburl(), urlString)) {
                        baseWebView.setWeburl(urlString);
                        baseWebView.reload();
                        return true;
                    }
                }
                ActUtil.getInstance().killTopActivity();
            }
        } else {
            return false;
        }
        return true;
    }

    public void X_ZXH其他方法() {
    }

    public void X_ZXH转换url字符串() {
    }

    /**
     * 设置主界面小红点
     */
    public void setPoint01text(String number) {
        // Does nothing until setMainpoint01 registers the view. number must be an integer string;
        // e.g. "3" shows the badge and "0" hides it.
        if (mainpoint01 != null) {
            mainpoint01.setText(number);
            if (Integer.parseInt(number) > 0) {
                mainpoint01.setVisibility(View.VISIBLE);
            } else {
                mainpoint01.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加标志，内部使用
     */
    public String convertUrl(String myurl) {
        // Appends appuser_id, the divice marker and access_token, using "&" when the URL already
        // has a query. E.g. "…/a.html" becomes
        // "…/a.html?appuser_id=…&divice=androideapp&access_token=…". The marker check stops repeat
        // calls from appending twice.
        if (!myurl.contains("divice=androideapp")) {
            String appandString = "appuser_id=" + ZTOOL.kgetUid() + "&divice=androideapp&access_token=" + ZTOOL.kgetToken();
            if (myurl.contains("?")) {
                myurl = myurl + "&" + appandString;
            } else {
                myurl = myurl + "?" + appandString;
            }
        }
        return myurl;
    }


    /**
     * 跳转到主页固定页面
     */
    public void gotoHomePageat(int page) {
        // Needs setMainActivity to have been called; the target page is stored on MainActivity
        // before ActUtil navigates.
        getMainActivity().zhunbeitiaozhuanid = page;
        ActUtil.getInstance().gotoBottomActivity();
    }

    /**
     * 根据id获取好友详细信息
     */
    public ContentModle.ContentSubfriendslist getFrendDetailByid(String idf) {
        // Returns the cached friend whose fid equals idf. Otherwise it sends a GET for the details
        // and returns null at once, so callers see the result only through the later cache update.
        if (idf == null) {
            return null;
        }
        if (myModle != null) {
            if (myModle.getFriendslist() != null) {
                for (ContentModle.ContentSubfriendslist subfriendslist : myModle.getFriendslist()) {
                    if (subfriendslist.getFid().equals(idf)) {
                        return subfriendslist;
                    }
                }
            }
        }
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("id", idf);
        hashmap.put("access_token", ZTOOL.kgetToken());
        HttpSender sender = new HttpSender(ZUtility.BASEURL + "app/ucenter/friends/act-detailed.html", "版本检测更新", hashmap, new MyOnHttpResListener() {

            @Override
            public void doSuccess(String response, String method, String responseinfo, int lenth) {
                // The friend object is taken from the "friendsdata" field of the response before
                // mapping to the bean.
                String result = ZGsonUtil.getInstance().getValue(response, "friendsdata");
                ContentModle.ContentSubfriendslist modle3 = ZGsonUtil.getInstance().json2Bean(result, ContentModle.ContentSubfriendslist.class);
                // A bean without an id is discarded. Appending it to the friend list lets the next
                // lookup find it locally, and the Rong IM refresh updates the name and avatar
                // already shown.
                if (modle3.getId() != null) {
                    if (myModle != null) {
                        if (myModle.getFriendslist() != null) {
                            myModle.getFriendslist().add(modle3);
                        }
                    }
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(modle3.getId(), modle3.getRealname(), Uri.parse(modle3.getHeadimgurl())));
                }
            }

            @Override
            public void success(String response, String method, String responseinfo, int lenth) {
            }
        });
        sender.setContext(appct);
        sender.sendGet();
        return null;
    }

    public void X_ZXH版本升级相关方法() {
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getVersion() {
        // Returns versionName from the package info, or "" when the lookup fails.
        try {
            PackageManager manager = appct.getPackageManager();
            PackageInfo info = manager.getPackageInfo(appct.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void versionD() {
        // Sends the local version with type "0" to the update endpoint.
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("version", ZUtility.getInstance().getVersion());
        hashmap.put("type", "0");
        // Kept final so the callback can compare against it.
        final String version = ZUtility.getInstance().getVersion();
        HttpSender sender = new HttpSender(ZUtility.BASEURL + "app/upVersion.html", "版本检测更新", hashmap, new MyOnHttpResListener() {

            @Override
            public void doSuccess(String response, String method, String responseinfo, int lenth) {
                final versionDatamodle verdata = ZGsonUtil.getInstance().json2Bean(response, versionDatamodle.class);

                // A negative result means the server version is newer.
                if (compareVersion(version, verdata.getVersion()) < 0) {
                    // Active "1" shows a dialog with only the force-update button; other values
                    // also offer cancel. Both update buttons open version_url with an ACTION_VIEW
                    // intent from the top activity.
                    if (verdata.getActive().equals("1")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getCurrentActivity(), AlertDialog.THEME_HOLO_LIGHT);
                        dialog.setTitle("有新版本,是否更新?");
                        dialog.setMessage(verdata.getVersion());
                        dialog.setNegativeButton("强制更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(
                                        "android.intent.action.VIEW");
                                intent.setData(Uri
                                        .parse(verdata.getVersion_url()));
                                ZUtility.getInstance().getCurrentActivity().startActivity(intent);
                            }
                        });
                        dialog.show();
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getCurrentActivity(), AlertDialog.THEME_HOLO_LIGHT);
                        dialog.setTitle("有新版本,是否更新?");
                        dialog.setMessage(verdata.getVersion());
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(verdata.getVersion_url()));
                                Activity ac = ZUtility.getInstance().getCurrentActivity();
                                ac.startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Shown when the local version is equal or newer.
                    Toast.makeText(appct, "已经是最新版本,无需更新", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void success(String response, String method, String responseinfo, int lenth) {
                // This callback shows the same message.
                Toast.makeText(appct, "已经是最新版本,无需更新", Toast.LENGTH_SHORT).show();
            }
        });
        sender.setContext(appct);
        sender.sendGet();
    }

    /**
     * 逐段比较版本号, 如 1.0 < 1.0.1 < 1.9 < 1.10
     */
    private static int compareVersion(String v1, String v2) {
        // Returns -1, 0 or 1, and missing segments count as 0. So "1.0" equals "1.0.0", and "1.9"
        // against "1.10" compares 9 with 10 and returns -1. A segment that is not a whole number,
        // such as in "1.0-beta", makes Integer.parseInt throw NumberFormatException.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public void X_ZXH相应的getset方法() {
    }

    public TextView getMainpoint01() {
        return mainpoint01;
    }

    public void setMainpoint01(TextView mainpoint01) {
        this.mainpoint01 = mainpoint01;
    }


    public BaseWebView.JavaScriptObject getJsobj() {
        return jsobj;
    }

    public void setJsobj(BaseWebView.JavaScriptObject jsobj) {
        this.jsobj = jsobj;
    }

    public UserInfoObj getUserInfoObj() {
        if (userInfoObj == null) {
            // Loaded from preferences on first access and reused until setUserInfoObj replaces it.
            userInfoObj = getLoginInfo();
        }
        return userInfoObj;
    }

    public void setUserInfoObj(UserInfoObj userInfoObj) {
        // Saves before caching. A null argument saves nothing and clears the cache, so the next
        // getUserInfoObj reloads from preferences.
        this.saveLoginInfo(userInfoObj);
        this.userInfoObj = userInfoObj;
    }

    public ContentModle getMyModle() {
        return myModle;
    }

    public void setMyModle(ContentModle myModle) {
        this.myModle = myModle;
    }

    public HashMap<String, String> getThirdMap() {
        return thirdMap;
    }

    public void setThirdMap(HashMap<String, String> thirdMap) {
        this.thirdMap = thirdMap;
    }

    public boolean isRegist() {
        return isRegist;
    }

    public void setRegist(boolean regist) {
        isRegist = regist;
    }

    public Activity getCurrentActivity() {
        // Returns whatever ActUtil reports as the top activity.
        return ActUtil.getInstance().getTopActivity();
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public boolean isRememberPassword() {
        // The stored value is read once and cached. Only "1" means true; a blank or missing value
        // reads as false.
        if (rememberPassword == null) {
            rememberPassword = getString("rememberPassword");
            if (ZStringUtil.isBlank(rememberPassword)) {
                return false;
            }
        }
        if (!rememberPassword.equals("1")) {
            return false;
        }
        return true;
    }

    public void setRememberPassword(boolean rememberPassword) {
        if (rememberPassword) {
            this.rememberPassword = "1";
        } else {
            this.rememberPassword = "0";
        }
        // Saved as "1" or "0", so isRememberPassword reads the same value after a restart.
        saveString("rememberPassword", this.rememberPassword);
    }

    public void X_ZXH懒加载() {
    }

    private SharedPreferences getSp() {
        // Opens the private preferences file named after the package; appct must already be set.
        if (this.sp == null) {
            this.sp = appct.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        }
        return sp;
    }
}
