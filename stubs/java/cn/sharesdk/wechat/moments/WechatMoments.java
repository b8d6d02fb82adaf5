// Stand-in for ShareSDK's WeChat Moments platform, which no package registry serves: sharing to
// WeChat Moments.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
