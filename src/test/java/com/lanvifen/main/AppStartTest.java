/*
 * Follows a cold start of the app. The manifest's launch intent must name WelcomeActivity, the
 * splash must start MainActivity after its delay and finish itself, and the main screen must show
 * the four tab labels.
 */
package com.lanvifen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanvifen.AppTestBase;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenMainScreenWithFourTabs() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Nothing is started after 1.9 seconds but something is by 2.1, so the splash delay must
        // lie between the two. Moving the delay outside that window fails this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(shadowOf(welcome).getNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The intent the splash started is built into a real MainActivity so that its visible
        // texts can be read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        List<String> texts = shownTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("发现", "特卖", "好友", "我的")));
    }
}
