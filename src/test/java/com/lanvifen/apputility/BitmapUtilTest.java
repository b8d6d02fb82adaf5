/*
 * Covers picture input through BitmapUtil: the TakePhotoDialog that starts the camera or the
 * album, getpicture turning either result into a compressed file under FileUtil.COMPROSS_PATH, and
 * the scaling and JPEG quality search that getimage, compressImage and bitmap2Byte apply. Helpers
 * build repeatable test bitmaps and write them to external storage as JPEG files. The first test
 * depends on order, because external storage is mounted partway through.
 */
package com.lanvifen.apputility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixveria.xinhuiyoux.R;
import com.lanvifen.AppTestBase;
import com.lanvifen.base.withui.TakePhotoDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BitmapUtilTest extends AppTestBase {

    /**
     * Seeding Random with the width makes each size give the same pixels on every run. Noisy
     * pixels, kept opaque by the alpha mask, compress poorly and so make large JPEGs; otherwise
     * every pixel is one flat colour.
     */
    static Bitmap picture(int w, int h, boolean noisy) {
        int[] colors = new int[w * h];
        Random random = new Random(w);
        for (int i = 0; i < colors.length; i++) {
            colors[i] = noisy ? 0xff000000 | random.nextInt() : 0xff3366cc;
        }
        return Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
    }

    static byte[] jpeg(Bitmap bm, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    static String file(byte[] data) throws Exception {
        // The file goes in external storage so that the media store rows built from its path point
        // to a readable picture.
        File file = File.createTempFile("pic", ".jpg", Environment.getExternalStorageDirectory());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.getPath();
    }

    /**
     * Expects the dialog to be shown and then closed by the button click, and returns the request
     * the activity started for a result, which is null if nothing was started.
     */
    private static IntentForResult choose(Activity activity, int button) {
        BitmapUtil.chosepicture(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TakePhotoDialog && dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertTrue(!dialog.isShowing());
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void assertPicture(int w, int h, String path) {
        assertTrue(path, path.startsWith(FileUtil.COMPROSS_PATH));
        Bitmap bm = BitmapFactory.decodeFile(path);
        assertEquals(w + "x" + h, bm.getWidth() + "x" + bm.getHeight());
    }

    @Test
    public void dialogStartsCameraOrAlbumAndGetpictureCompressesWhatTheyReturn() throws Exception {
        Activity activity = launch(Activity.class, new Intent());
        // External storage is not mounted yet, so choosing the album is expected to start nothing.
        assertNull(choose(activity, R.id.btn_pick_photo));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        IntentForResult camera = choose(activity, R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent shot = new Intent().putExtra("data", picture(160, 120, true));
        // A 160x120 camera bitmap is expected to keep its size.
        assertPicture(160, 120, BitmapUtil.getpicture(activity, camera.requestCode, shot));

        IntentForResult album = choose(activity, R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.intent.getData());
        // Every media store query now answers with this 2000x1500 file, whatever content uri the
        // picked intent carries.
        mediaStoreWith(file(jpeg(picture(2000, 1500, true), 90)));
        Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
        // The album picture is expected back at half size, 1000x750.
        assertPicture(1000, 750, BitmapUtil.getpicture(activity, album.requestCode, picked));

        camera = choose(activity, R.id.btn_take_photo);
        // Only an orientation extra and no "data" bitmap: the result is an empty string and a
        // failure toast.
        assertEquals("", BitmapUtil.getpicture(activity, camera.requestCode, new Intent().putExtra("orientation", 90)));
        assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getimageFitsThePictureIntoTheBox() throws Exception {
        // Each row is the source width and height, then the expected result for a box of 1000; for
        // example 2400x1800 gives 1000x750, while 800x600 stays as it is.
        int[][] cases = {{2400, 1800, 1000, 750}, {1500, 2000, 675, 900}, {800, 600, 800, 600}, {2000, 2000, 900, 900}};
        for (int[] c : cases) {
            Bitmap bm = BitmapUtil.getimage(file(jpeg(picture(c[0], c[1], false), 90)), 1000);
            assertEquals(c[2] + "x" + c[3], bm.getWidth() + "x" + bm.getHeight());
        }
        // A blank path is expected to give null, not an exception.
        assertNull(BitmapUtil.getimage(" ", 1000));
    }

    @Test
    public void compressImageTakesTheBestQualityUnder200KB() {
        for (Bitmap bm : new Bitmap[] {picture(300, 200, true), picture(500, 500, true)}) {
            int quality = 100;
            byte[] expected;
            // Rebuilds the search the method is expected to use: start at quality 100 and step
            // down by 5 while size/1024 is over 200. The division drops fractions, so 200.9 KB
            // still counts as 200.
            while ((expected = jpeg(bm, quality)).length / 1024 > 200) {
                quality -= 5;
            }
            // The 300x200 picture already fits at quality 100, and the 500x500 one does not.
            assertEquals(bm.getWidth() == 300, quality == 100);
            Bitmap compressed = BitmapUtil.compressImage(bm);
            assertTrue(BitmapFactory.decodeByteArray(expected, 0, expected.length).sameAs(compressed));
        }
        // a picture that stays over the target even at quality 0 comes back at quality 0
        Bitmap noisy = picture(800, 600, true);
        byte[] q0 = jpeg(noisy, 0);
        assertTrue(BitmapFactory.decodeByteArray(q0, 0, q0.length).sameAs(BitmapUtil.compressImage(noisy, 1)));
        Bitmap big = picture(2000, 1500, true);
        // For this large noisy picture, bitmap2Byte is expected to give exactly the quality 0 JPEG
        // bytes.
        assertArrayEquals(jpeg(big, 0), BitmapUtil.bitmap2Byte(big));
    }
}
