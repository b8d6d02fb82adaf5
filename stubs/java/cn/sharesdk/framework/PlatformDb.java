// Stand-in for ShareSDK, the sign-in and share service, which no package registry serves:
// the signed-in account of a platform. put() fills it under the keys "userId", "userName"
// and "userIcon", read back by the getters.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> values = new HashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserId() {
        return values.get("userId");
    }

    public String getUserName() {
        return values.get("userName");
    }

    public String getUserIcon() {
        return values.get("userIcon");
    }

    void clear() {
        values.clear();
    }
}
