// Stand-in for the RongIM chat SDK, which no package registry serves: the user-info provider
// and cache the app hands friend details to, and the lookup a conversation makes through them.
package io.rong.imkit;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM instance = new RongIM();

    private final Map<String, UserInfo> cache = new HashMap<String, UserInfo>();
    private UserInfoProvider provider;
    private boolean isCache;

    public static RongIM getInstance() {
        return instance;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCache) {
        instance.provider = provider;
        instance.isCache = isCache;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        cache.put(userInfo.getUserId(), userInfo);
    }

    /** The SDK's own lookup when a conversation shows a user: the cache first, then the provider. */
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = cache.get(userId);
        if (userInfo == null && provider != null) {
            userInfo = provider.getUserInfo(userId);
            if (userInfo != null && isCache) {
                cache.put(userId, userInfo);
            }
        }
        return userInfo;
    }
}
