/*
 * Checks that the manifest routes the WeChat refresh broadcast to AppRegister alone, and that
 * receiving it makes one registration with a non-empty app id. WXAPIFactory is replaced by a
 * shadow whose API objects write each registered id into a shared static list.
 */
package com.ixveria.xinhuiyoux.wxapitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.lanvifen.AppTestBase;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Without instrumentedPackages, Robolectric would not instrument the SDK package and the shadow
 * would not take effect.
 */
@Config(shadows = AppRegisterTest.RecordingWXAPIFactory.class, instrumentedPackages = "com.tencent.mm.sdk.openapi")
public class AppRegisterTest extends AppTestBase {
    /**
     * Static because the shadow method is static and can reach only static state; the test clears
     * it before the broadcast.
     */
    static final List<String> registered = new ArrayList<>();

    @Implements(WXAPIFactory.class)
    public static class RecordingWXAPIFactory {
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // The lambda is the returned IWXAPI; it appends the string it receives to registered.
            return registered::add;
        }
    }

    @Test
    public void wechatRefreshBroadcastRegistersTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(refresh, 0);
        // Exactly one receiver must match the action, and it must be AppRegister.
        assertEquals(1, receivers.size());
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
        registered.clear();
        app.sendBroadcast(refresh);
        // The broadcast is delivered only when the main looper runs, so the check before this line
        // would still see an empty list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, registered.size());
        // A blank id would still count as one registration, so its content is checked as well.
        assertTrue(!registered.get(0).isEmpty());
    }
}
