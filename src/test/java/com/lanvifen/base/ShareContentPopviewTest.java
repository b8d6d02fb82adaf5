/*
 * Drives the share popup of a web page under Robolectric. pick opens the popup from the title
 * bar's right text, clicks one item and returns the toast that click caused. trimmed builds the
 * popup directly to read the share URL its constructor stores. The first test checks what each of
 * the five items does for a logged-in user, and the second checks which query text is dropped from
 * a shared URL.
 */
package com.lanvifen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.PopupWindow;

import com.lanvifen.AppTestBase;
import com.ixveria.xinhuiyoux.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShareContentPopviewTest extends AppTestBase {

    private static String pick(BaseWebView page, int item) {
        click(page, R.id.cz_titlebar_right_tv);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof ShareContentPopview && popup.isShowing());
        // Clears earlier toasts, so a null return means the chosen item showed no toast at all.
        ShadowToast.reset();
        popup.getContentView().findViewById(item).performClick();
        // Runs what the click posted to the main thread before the popup state and the toast are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shareCopiesLinkWithoutUserParametersWechatSharesNothingOthersInDevelopment() throws Exception {
        loginAs("13800000001", "123456");
        String url = BaseWebViewTest.SITE + "index/hall/detail/id-3.html";
        BaseWebView page = launch(BaseWebView.class, BaseWebViewTest.page("活动", url));
        assertEquals("复制成功", pick(page, R.id.z_item3));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is expected to equal the page URL exactly, with no user parameters added
        // even though a user is logged in.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(pick(page, R.id.z_item0));
        assertNull(pick(page, R.id.z_item1));
        assertEquals("功能正在开发中", pick(page, R.id.z_item2));
        assertEquals("功能正在开发中", pick(page, R.id.z_item4));
    }

    @Test
    public void sharedUrlLosesUserParametersAndWhatFollows() {
        BaseWebView page = launch(BaseWebView.class, BaseWebViewTest.page("活动", "http://h.example/a.html"));
        // Dropping starts at the first user parameter together with its separator. A leading
        // "?appuser_id" takes the "?" with it, so no query is left, and in the next case "&t=2"
        // after it goes too.
        assertEquals("http://h.example/a.html", trimmed(page, "http://h.example/a.html?appuser_id=1&divice=androideapp"));
        assertEquals("http://h.example/a.html?id=5", trimmed(page, "http://h.example/a.html?id=5&appuser_id=1&t=2"));
        assertEquals("http://h.example/a.html?id=5", trimmed(page, "http://h.example/a.html?id=5"));
    }

    private static String trimmed(BaseWebView page, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("shareurl", url);
        // Only the map is read back, because the constructor stores the trimmed URL in
        // shareDatamap under the same key.
        return (String) new ShareContentPopview(page, map, null).shareDatamap.get("shareurl");
    }
}
