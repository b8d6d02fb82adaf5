package com.lanvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvifen.appui.ActUtil;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.apputility.ZUtility;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.ixveria.xinhuiyoux.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/**
 * Each test gets a fresh server stand-in on a free loopback port (the app reaches it through app.server) and
 * a fresh app: the app's singletons outlive one Robolectric application, so they are set up again here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void freshServerAndApp() throws Exception {
        server = AppServer.start(0);
        System.setProperty("app.server", server.url());
        Field save = ZUtility.class.getDeclaredField("save");
        save.setAccessible(true);
        save.set(null, null);
        ZUtility.initWithAppContexte(RuntimeEnvironment.getApplication());
        ActUtil.getmActivityStack().clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.server");
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that {@code from} started last, as Android would. */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from.getClass().getSimpleName(), next != null);
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static String startedClass(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs the main thread until the condition holds: requests answer on background threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Types each step's text into its field and, where the step names a toast, presses the button and expects it. */
    protected static void checksInOrder(Activity activity, int button, Object[][] steps) {
        for (Object[] step : steps) {
            type(activity, (Integer) step[0], (String) step[1]);
            if (step[2] != null) {
                ShadowToast.reset();
                click(activity, button);
                assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** The activity's added fragment of that type that has its view, or null. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The view of the activity's added fragment of that type, or null. */
    protected static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment f = fragment(activity, type);
        return f == null ? null : f.getView();
    }

    /** Logs in through the login screen, as a user does. */
    protected static void loginAs(String mobile, String password) throws InterruptedException {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_login_name, mobile);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.login_btn);
        waitFor(ZTOOL::kisLogin);
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** Makes the media store answer every query with these picture paths (column _data), in this order. */
    protected static void mediaStoreWith(String... paths) {
        MediaRows.paths = paths;
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    public static class MediaRows extends ContentProvider {
        static String[] paths;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
