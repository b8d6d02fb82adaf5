/*
 * Checks that toasts reach the screen only once a context is available: the one from
 * _Toast.getIntance, or the top launched activity for ZToastUtil and ZmdToastTool. Toasts are
 * counted and read back through ShadowToast.
 */
package com.ixveria.xinhuiyoux.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.lanvifen.AppTestBase;
import com.lanvifen.aMyUse.ZmdToastTool;
import com.lanvifen.apputility.ZToastUtil;
import com.lanvifen.choosepic.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ToastTest extends AppTestBase {

    @Test
    public void toastShowsNothingBeforeGetIntanceAndTheTextAfter() {
        // Clears the static field "contexts" so a value left by another test cannot make the first
        // show call display anything.
        ReflectionHelpers.setStaticField(_Toast.class, "contexts", null);
        _Toast.show("分享成功");
        assertEquals(0, ShadowToast.shownToastCount());
        _Toast.getIntance(RuntimeEnvironment.getApplication());
        _Toast.show("分享成功");
        _Toast.show("分享取消");
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        // Clears "contexts" again so later tests start without it.
        ReflectionHelpers.setStaticField(_Toast.class, "contexts", null);
    }

    @Test
    public void toastToolsShowOnTheTopScreen() {
        ZToastUtil.show("请检查网络");
        // No activity has been launched yet, so this call is expected to show nothing.
        assertEquals(0, ShadowToast.shownToastCount());
        launch(MultiImageSelectorActivity.class, new Intent());
        // Two launches put a second activity above the first, so a match on this one shows the
        // toast picked the topmost screen.
        Activity top = launch(MultiImageSelectorActivity.class, new Intent());
        ZToastUtil.show("复制成功");
        assertShownOn(top, "复制成功");
        ZmdToastTool.show("已收藏");
        assertShownOn(top, "已收藏");
        // Only ZmdToastTool's toast is expected to be centred.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    /**
     * Reads the toast's context by reflection, so the check is on the activity it was shown on,
     * not on its text alone.
     */
    private static void assertShownOn(Activity screen, String text) {
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertSame(screen, ReflectionHelpers.getField(toast, "mContext"));
    }
}
