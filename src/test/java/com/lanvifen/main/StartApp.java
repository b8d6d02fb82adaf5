package com.lanvifen.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvifen.AppTestBase;
import com.ixveria.xinhuiyoux.R;

import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.AppServer;

/**
 * The README's start command: starts the server stand-in on the port that app.server names (8080 by default),
 * then does only the host's part: it launches the manifest's launcher activity under
 * Robolectric, lets the splash pass and prints the texts each screen it reaches shows. Surefire leaves it out
 * of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        String address = System.getProperty("app.server", "http://127.0.0.1:8080");
        System.setProperty("app.server", address);
        AppServer server = AppServer.start(new URL(address).getPort());
        System.out.println("== server stand-in: " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int screen = 0; screen < 5 && intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activity = controller.get();
            settle();
            System.out.println("== " + type.getSimpleName() + ": " + AppTestBase.shownTexts(activity.getWindow().getDecorView()));
            if (activity instanceof MainActivity) {
                int[] tabs = {R.id.main_tab0, R.id.main_tab1, R.id.main_tab2, R.id.main_tab3};
                for (int tab : tabs) {
                    TextView view = activity.findViewById(tab);
                    view.performClick();
                    settle();
                    System.out.println("== MainActivity, tab " + view.getText() + ": "
                            + AppTestBase.shownTexts(activity.getWindow().getDecorView()));
                }
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the main thread run what is posted and the app's requests come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
