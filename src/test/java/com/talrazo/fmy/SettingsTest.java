/*
 * Tests MySettingActivety: the cache size label and its clearing, the version check against the
 * test server, and the help, site and about entries. The version test changes the server's reply
 * between clicks to cover three outcomes: already latest, an optional update with a cancel button,
 * and a forced update whose only button starts the download. press is used for each dialog button
 * so that posted work has run before assertions.
 */
package com.talrazo.fmy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvifen.AppTestBase;
import com.lanvifen.base.EXBaseWebView;
import com.ixveria.xinhuiyoux.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

    private static String text(MySettingActivety settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a dialog button and idles the main looper so that the handlers posted by the click
     * have run; returns the same dialog for chaining.
     */
    private static AlertDialog press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void cacheSizeShownAndClearedToZero() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        // 2560 bytes in the cache directory give 2560 / 1024 = 2.50 KB in the label.
        Files.write(cache.toPath(), new byte[2560]);
        MySettingActivety settings = launch(MySettingActivety.class, new Intent());
        // The size is read when the screen starts, so the file is written before launch.
        assertEquals("2.50KB", text(settings, R.id.z_subtitle1));
        click(settings, R.id.z_item1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("大小2.50KB", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, cache.getParentFile().list().length);
        // After clearing, the label uses the "0k" form rather than the two-decimal KB form.
        assertEquals("0k", text(settings, R.id.z_subtitle1));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheckSaysLatestOrOffersUpdateForcedWhenActive() throws Exception {
        MySettingActivety settings = launch(MySettingActivety.class, new Intent());
        // The current version shown is the app's own, 1.0.
        assertEquals("当前版本1.0", text(settings, R.id.z_subtitle2));
        click(settings, R.id.z_itema);
        // With no newer version set on the server, only a toast appears.
        waitForToast("已经是最新版本,无需更新");

        // The second value "0" marks the update as optional, giving a dialog with a cancel button.
        server.setVersion("1.0.1", "0", "http://www.app.example/download/app-1.0.1.apk");
        click(settings, R.id.z_itema);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本,是否更新?", shadowOf(offer).getTitle().toString());
        assertEquals("取消", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(offer, DialogInterface.BUTTON_POSITIVE);
        // Accepting the optional update starts an activity whose data is the download URL.
        assertEquals("http://www.app.example/download/app-1.0.1.apk", shadowOf(settings).getNextStartedActivity().getDataString());

        // The flag "1" marks the update as forced.
        server.setVersion("2.0", "1", "http://www.app.example/download/app-2.0.apk");
        click(settings, R.id.z_itema);
        // Waits for a new dialog, since the previous offer is still the latest until the reply
        // arrives.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update hides the positive button and relabels the negative one, which then
        // starts the download as an ACTION_VIEW intent.
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals("强制更新", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(forced, DialogInterface.BUTTON_NEGATIVE);
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.app.example/download/app-2.0.apk", download.getDataString());
    }

    @Test
    public void helpAboutSiteAndAboutUsOpenTheirScreens() throws Exception {
        MySettingActivety settings = launch(MySettingActivety.class, new Intent());
        click(settings, R.id.z_item2);
        assertEquals(HelpActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.z_item3);
        Intent site = shadowOf(settings).getNextStartedActivity();
        assertEquals(EXBaseWebView.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.sample-portal.example/app/help.html", site.getStringExtra("weburl"));
        click(settings, R.id.z_item10);
        // Reads the window texts of the screen started by the about-us click; the first text is
        // its title.
        List<String> about = shownTexts(follow(settings).getWindow().getDecorView());
        assertEquals("关于我们", about.get(0));
    }
}
