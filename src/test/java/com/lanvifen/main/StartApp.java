package com.lanvifen.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixveria.xinhuiyoux.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: does only the host's part. It launches the manifest's launcher activity under
 * Robolectric, lets the splash pass and prints the texts each screen it reaches shows. Surefire leaves it out
 * of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int screen = 0; screen < 5 && intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activity = controller.get();
            settle();
            System.out.println("== " + type.getSimpleName() + ": " + AppStartTest.shownTexts(activity.getWindow().getDecorView()));
            if (activity instanceof MainActivity) {
                int[] tabs = {R.id.main_tab0, R.id.main_tab1, R.id.main_tab2, R.id.main_tab3};
                for (int tab : tabs) {
                    TextView view = activity.findViewById(tab);
                    view.performClick();
                    settle();
                    System.out.println("== MainActivity, tab " + view.getText() + ": "
                            + AppStartTest.shownTexts(activity.getWindow().getDecorView()));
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
