/*
 * Static shortcuts over the ZUtility singleton for the logged-in user: reading the cached
 * UserInfoObj with its token and uid, clearing it, checking login state and building the common
 * request parameter map. It also registers a Rong IM user info provider that resolves ids through
 * the friend lookup in ZUtility.
 */
package com.lanvifen.apputility;

import android.net.Uri;

import com.lanvifen.base.UserInfoObj;
import com.talrazo.fcontent.ContentModle;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ZTOOL {
    /**
     * @return 获取本地储存功能对象
     */
    public static ZUtility kgetZsaveUtil(){
        return ZUtility.getInstance();
    }

    /**
     * Description : 获取用户信息
     */
    public static UserInfoObj kgetUser() {
        // Loaded from preferences on first access by getUserInfoObj and reused afterwards.
        return ZUtility.getInstance().getUserInfoObj();
    }


    /**
     * @return 用户令牌，可能异常
     */
    public static String kgetToken() {
        return ZUtility.getInstance().getUserInfoObj().getAccess_token();
    }

    /**
     * @return 获取用户id
     */
    public static String kgetUid() {
        return ZUtility.getInstance().getUserInfoObj().getUid();
    }

    /**
     * 清空用户信息
     */
    public static void kclearUserInfor() {
        // Only token, uid, email, issend and photo are blanked; other fields such as username and
        // mobile stay. setUserInfoObj writes the result back to SharedPreferences.
        UserInfoObj obj = kgetUser();
        obj.setAccess_token("");
        obj.setUid("");
        obj.setEmail("");
        obj.setIssend("");
        obj.setPhoto("");
        kgetZsaveUtil().setUserInfoObj(obj);
    }

    /**
     * @return 用户是否登录
     */
    public static boolean kisLogin() {
        // Counts as logged in only when both uid and token are non-blank, so clearing either one
        // logs the user out.
        if (
                ZStringUtil.isBlank(kgetUid())||
                ZStringUtil.isBlank(kgetToken())
                ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取access_token,appuser_id,用于请求参数（比如 get,post 等请求）
     *
     * @return 供请求参数使用的基本Map (内部可能会有空字符串存在)
     */
    public static Map<String, String> kgetUserHashMap() {
        Map<String, String> hashmap = new HashMap<>();
        // The key here is "appuserid", while convertUrl appends "appuser_id".
        hashmap.put("appuserid", kgetUid());
        hashmap.put("access_token",kgetToken());
        return hashmap;
    }


    /**
     * 设置融云监听
     */
    public static void ksetlisenerRongYon() {
        // Returns null for an id not found in the local friend list. In that case
        // getFrendDetailByid starts a request whose result refreshes the Rong IM cache later.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                ContentModle.ContentSubfriendslist modle = ZUtility.getInstance().getFrendDetailByid(s);
                UserInfo userInfo = null;
                if (modle != null) {
                    // The friend's fid, real name and head image URL become the Rong IM id, name
                    // and portrait.
                    userInfo = new UserInfo(modle.getFid(), modle.getRealname(), Uri.parse(modle.getHeadimgurl()));
                }
                return userInfo;
            }
        }, true);
    }

}
