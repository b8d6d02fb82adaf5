/*
 * Tests web pages opened from the app. goToWebView sends site pages to BaseWebView with user
 * parameters and a visible share button, and other hosts to EXBaseWebView unchanged. Link handling
 * either opens a new page or returns to a lower one. Pages get their title and URL from the
 * "webtitle" and "weburl" extras.
 */
package com.lanvifen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvifen.AppTestBase;
import com.lanvifen.apputility.ZTOOL;
import com.ixveria.xinhuiyoux.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaseWebViewTest extends AppTestBase {
    /**
     * URLs on this host are the app's own pages; any other host counts as external.
     */
    static final String SITE = "http://www.webhost.example/";

    static Intent page(String title, String url) {
        return new Intent().putExtra("webtitle", title).putExtra("weburl", url);
    }

    static WebView web(Activity page) {
        return page.findViewById(R.id.z_webview);
    }

    /**
     * Checks the page class, the title bar text, the URL last loaded into the web view and the
     * visibility of the title bar's right view.
     */
    private static void checkPage(Activity page, Class<?> type, String title, String loaded, int share) {
        assertEquals(type, page.getClass());
        assertEquals(title, ((TextView) page.findViewById(R.id.cz_titlebar_title)).getText().toString());
        assertEquals(loaded, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(share, page.findViewById(R.id.cz_titlebar_right_tv).getVisibility());
    }

    @Test
    public void goToWebViewOpensSitePagesWithUserParametersOtherPagesAsGiven() throws Exception {
        loginAs("13800000001", "123456");
        EXBaseWebView from = launch(EXBaseWebView.class, page("外部", "http://www.other.example/a.html"));
        // Drops activities started while the page was being set up, so follow and startedClass see
        // only what goToWebView starts.
        shadowOf(from).clearNextStartedActivities();
        // A blank URL is expected to show an error toast and start nothing.
        from.goToWebView("空", " ");
        assertEquals("信息有误", ShadowToast.getTextOfLatestToast());
        assertNull(startedClass(from));

        from.goToWebView("站内", SITE + "index/a.html?id=5");
        checkPage(follow(from), BaseWebView.class, "站内",
                SITE + "index/a.html?id=5&appuser_id=1&divice=androideapp&access_token=" + ZTOOL.kgetToken(), View.VISIBLE);
        from.goToWebView("外部页", "http://www.other.example/b.html?id=5");
        checkPage(follow(from), EXBaseWebView.class, "外部页", "http://www.other.example/b.html?id=5", View.GONE);
    }

    @Test
    public void linkToPageOpenLowerReturnsToItOtherLinksOpenNewPage() throws Exception {
        String list = SITE + "index/order/order-list.html";
        BaseWebView first = launch(BaseWebView.class, page("订单", list));
        // A link to another site page is consumed (true) and opens a new BaseWebView.
        assertTrue(shadowOf(web(first)).getWebViewClient().shouldOverrideUrlLoading(web(first), SITE + "index/order/detail.html?id=3"));
        BaseWebView second = (BaseWebView) follow(first);
        assertEquals(SITE + "index/order/detail.html?id=3", second.getWeburl());

        // A link back to the list page below, even with another query, is expected to close this
        // page and start nothing.
        shadowOf(web(second)).getWebViewClient().shouldOverrideUrlLoading(web(second), list + "?page=2");
        assertNull(startedClass(second));
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        // The lower page reloads the link with parameters; their values are empty because this
        // test never logs in.
        assertEquals(list + "?page=2&appuser_id=&divice=androideapp&access_token=", shadowOf(web(first)).getLastLoadedUrl());
    }
}
