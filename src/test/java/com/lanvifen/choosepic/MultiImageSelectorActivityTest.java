/*
 * Checks the image picker that BitmapUtil.takePhoto opens for a result, against a media store
 * holding three paths. follow opens the started picker, tap clicks a grid cell, and result reads
 * the list returned under "select_result" once the picker finishes with RESULT_OK. Single mode
 * returns one tapped picture or a camera shot. Multi mode keeps a preselected list and enforces a
 * maximum.
 */
package com.lanvifen.choosepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ixveria.xinhuiyoux.R;
import com.lanvifen.AppTestBase;
import com.lanvifen.apputility.BitmapUtil;
import com.lanvifen.apputility.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class MultiImageSelectorActivityTest extends AppTestBase {

    private static void tap(Activity selector, int position) {
        shadowOf((GridView) selector.findViewById(R.id.mis_grid)).performItemClick(position);
    }

    private static List<String> result(Activity selector) {
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        return shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result");
    }

    @Test
    public void singleModeReturnsTheTappedPictureOrACameraShot() throws Exception {
        mediaStoreWith("/sd/c.jpg", "/sd/b.jpg", "/sd/a.jpg");
        Activity caller = launch(Activity.class, new Intent());
        BitmapUtil.takePhoto(caller, 5);
        assertEquals(5, shadowOf(caller).peekNextStartedActivityForResult().requestCode);
        Activity selector = follow(caller);
        // There are three pictures plus one extra cell. Position 0 opens the camera, so positions
        // 1 to 3 hold the paths in the order given, and position 2 is "/sd/b.jpg".
        assertEquals(4, ((GridView) selector.findViewById(R.id.mis_grid)).getCount());
        // Single mode hides the commit button, because a single tap returns at once.
        assertTrue(!selector.findViewById(R.id.mis_commit).isShown());
        tap(selector, 2);
        assertEquals(List.of("/sd/b.jpg"), result(selector));

        BitmapUtil.takePhoto(caller, 5);
        selector = follow(caller);
        tap(selector, 0);
        IntentForResult camera = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap shot = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // Feeds back a camera result carrying the bitmap under "data". The picker is expected to
        // save it below FileUtil.COMPROSS_PATH and return only that one path.
        shadowOf(selector).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        List<String> paths = result(selector);
        assertEquals(1, paths.size());
        assertTrue(paths.get(0).startsWith(FileUtil.COMPROSS_PATH));
    }

    @Test
    public void multiModeReturnsTheChosenPicturesUpToTheMaximum() throws Exception {
        mediaStoreWith("/sd/c.jpg", "/sd/b.jpg", "/sd/a.jpg");
        Activity caller = launch(Activity.class, new Intent());
        // Starts with "/sd/a.jpg" already chosen and a maximum of two, the number the toast below
        // reports.
        BitmapUtil.takePhoto(caller, new ArrayList<>(List.of("/sd/a.jpg")), 2, 6);
        Activity selector = follow(caller);
        // Trace: a plus c makes two, so tapping b is refused with the toast. Tapping c again
        // unselects it, after which b fits and commit returns a, then b.
        tap(selector, 1);
        tap(selector, 2);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        tap(selector, 1);
        tap(selector, 2);
        click(selector, R.id.mis_commit);
        assertEquals(List.of("/sd/a.jpg", "/sd/b.jpg"), result(selector));
    }
}
