// Stand-in for the WeChat SDK, which no package registry serves: makes a plain IWXAPI that
// records the app id it is registered with and answers true.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new PlainWXAPI(appId);
    }

    private static class PlainWXAPI implements IWXAPI {

        private String appId;

        PlainWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }
    }
}
