// Stand-in for the WeChat SDK, which no package registry serves: the handle the app registers
// itself with WeChat through.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
