/*
 * Saves, loads, downsamples and JPEG-compresses bitmaps, and starts image capture. chosepicture
 * shows a dialog: its first choice starts the camera, and its second opens the gallery when count
 * is zero and external storage is present. Both start the activity with startActivityForResult and
 * a private request code. The activity must pass its onActivityResult arguments to getpicture,
 * which turns a gallery Uri into a file path through a MediaStore query, or saves the camera's
 * returned bitmap under the name goCamare stored in the static currentImagePath. With a positive
 * size, getpicture then runs compressImageFile, which chains getimage, bitmap2Byte and
 * saveChatFile into a new file.
 */
package com.lanvifen.apputility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.lanvifen.base.withui.TakePhotoDialog;
import com.lanvifen.choosepic.MultiImageSelectorActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BitmapUtil {

    /**
     * Shared state for the camera flow: goCamare sets a timestamped file name, getpicture appends
     * it to FileUtil.PICTUREPATH, and chosepicture clears it. Being static, it holds only the
     * latest camera request.
     */
    private static String currentImagePath="";
    /**
     * getpicture compares its requestCode against these two values, so the activity must pass on
     * the code it received unchanged.
     */
    private final static int TAKE_CAMER = 10101;
    private final static int TAKE_PICTURE = 10102;//相册

    /**
     * @param bm       要保存的bitmap
     * @param filePath 保存的全路劲
     */
    public static void saveFile(Bitmap bm, String filePath) {
        // Precondition: filePath must contain '/', because the directory is taken as everything
        // before the last slash.
        try {
            String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
            File dirFile = new File(dirPath);
            //如果文件夹不存在则创建
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File myCaptureFile = new File(filePath);
            BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            try {
                // PNG is lossless, so the quality of 100 has no effect; the finally block closes
                // the stream even if compress or flush throws.
                bm.compress(Bitmap.CompressFormat.PNG, 100, bo);
                bo.flush();
            } finally {
                bo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bm      要保存的bitmap
     * @return 返回文件保存的全路径名
     */
    public static String saveFile(Bitmap bm, Context context) {
        try {
            // Each call writes a new timestamped .jpg into a folder named after the app package at
            // the root of external storage.
            String filePath = Environment.getExternalStorageDirectory().toString() + File.separator + context.getPackageName();
            File dirFile = new File(filePath);
            //如果文件夹不存在则创建
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File myCaptureFile = new File(filePath + File.separator + System.currentTimeMillis() + ".jpg");
            BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bo);
                bo.flush();
            } finally {
                bo.close();
            }
            return myCaptureFile.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an I/O failure, so an empty string means nothing was saved.
        return "";
    }

    /*
    src为相对路径
     */
    public static Bitmap getBitmapFromSrc(String src) {
        Bitmap bit = null;
        // getResourceAsStream resolves a path without a leading '/' against this class's package,
        // and a missing resource gives null rather than an exception.
        try (InputStream in = BitmapUtil.class.getResourceAsStream(src)) {
            bit = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.e("BitmapUtil", "获取图片异常：" + e.getMessage());
        }

        return bit;
    }

    /**
     * 压缩图片到200Kbyte以内
     */
    public static Bitmap compressImage(Bitmap image) {
        return compressImage(image, 200);
    }

    /**
     * 压缩图片到size Kbyte以内
     */
    public static Bitmap compressImage(Bitmap image, int size) {

        // Encodes at quality 100 and, while the integer KB size is above size, re-encodes at 100,
        // 95, 90 and so on. Example: a 450 KB first pass with size 200 retries until a pass comes
        // out at 200 KB or less. Integer division lets up to size KB plus 1023 bytes through.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > size && options >= 0) { // 循环判断如果压缩后图片是否大于size,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 5;// 每次都减少5
        }
        // The result is a new bitmap decoded from the compressed bytes; the input bitmap is not
        // changed.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    }

    /**
     * 压缩图片到100Kbyte以内，并且将其转换为Byte数据类型
     * Bitmap转换为Byte数据类型
     */
    protected static byte[] bitmap2Byte(Bitmap bitmap) {
        // Same quality loop as compressImage with a fixed 100 KB limit, but returns the JPEG bytes
        // instead of decoding them.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100KB
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 5;// 每次都减少5
        }
        return baos.toByteArray();
    }

    /**
     * Deletes any existing file at path first. Returns null when data is null; otherwise returns
     * the File even if writing failed, because the exception is only printed.
     */
    private static File saveChatFile(byte[] data, String path) {
        File file = null;
        if (data != null) {
            file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(data, 0, data.length);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        return file;
    }

    @SuppressLint("NewApi")
    private static String compressImageFile(String path) {
        // A blank path returns an empty string; every later failure returns the original path, so
        // callers still get a usable file.
        if (ZStringUtil.isBlank(path)) {
            ZToastUtil.show("图片路径为空");
            return "";
        }
        LogUtil.e("=======原始图片路径========"+path);
        // This bounds-only decode just logs the original size; getimage measures the file again on
        // its own.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        LogUtil.e("images", "====原始图片=====" + bounds.outWidth + "==" + bounds.outHeight + "===" + path);
        // With 1000, getimage fits the image into about 1000 wide by 900 tall and caps it near 200
        // KB; bitmap2Byte then re-encodes it to at most 100 KB for the file under
        // FileUtil.COMPROSS_PATH.
        Bitmap bm = getimage(path, 1000);
        if (bm == null) {
            ZToastUtil.show("图片压缩失败");
            return path;
        }
        LogUtil.e("images", "====压缩后图片=====" + bm.getWidth() + "==" + bm.getHeight() + "===" + bm.getByteCount());
        byte[] bb = bitmap2Byte(bm);
        String imagePath = "crompross" + System.currentTimeMillis() + ".jpg";
        File file = saveChatFile(bb, FileUtil.COMPROSS_PATH + imagePath);
        LogUtil.e("images", "==文件创建======" + file.exists() + "==" + file.getAbsolutePath());
        if (file == null) {
            ZToastUtil.show("图片保存失败!!!");
            return path;
        }
        // Decoding the saved file confirms it holds a readable image before its path replaces the
        // original.
        Bitmap map = BitmapFactory.decodeFile(file.getPath());
        if (map == null) {
            ZToastUtil.show("图片压缩失败");
            return path;
        }
        return file.getAbsolutePath();
    }


    /**
     * 图片压缩
     *
     * @param srcPath
     * @return
     */
    public static Bitmap getimage(String srcPath) {
        // Uses a 500 wide by 400 tall box.
        return getimage(srcPath, 500);
    }

    /**
     * Three stages: inSampleSize downsampling during decode, a Matrix scale into a box scrSize
     * wide and scrSize - 100 tall, then compressImage to about 200 KB. Returns null for a blank
     * path or an undecodable file.
     */
    public static Bitmap getimage(String srcPath, int scrSize) {
        if (ZStringUtil.isBlank(srcPath)) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // 开始读入图片，此时把options.inJustDecodeBounds 设为true，只读取尺寸
        bitmap = BitmapFactory.decodeFile(srcPath, opts);
        // Reset so that the second decode returns pixels instead of only outWidth and outHeight.
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        float hh = scrSize;
        float ww = scrSize;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放   
        // Square images go by the height. Example: 4000x3000 with scrSize 1000 gives be = 4, decoded
        // near 1000x750. The decoder may round inSampleSize down to a power of two.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放   
            be = w / scrSize;
        } else if (w <= h && h > hh - 100) {//如果高度高的话根据高度固定大小缩放   
            // Tall images divide by scrSize - 100. Example: 3000x4000 with scrSize 1000 gives be =
            // 4000 / 900 = 4.
            be = h / (scrSize - 100);
        }
        if (be < 0)
            be = 1;
        opts.inSampleSize = be;

        bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // A bitmap that already fits the box skips the matrix and goes straight to compressImage.
        if (width <= scrSize && height <= scrSize - 100) {
            bitmap = compressImage(bitmap);
        } else {
            ww = scrSize;
            hh = scrSize - 100;

            float max_w = ww;
            float max_h = hh;
            float scaleX = 1;

            // Scales the longer side to the box. Example: 750x1000 with scrSize 1000 gives
            // 900/1000 = 0.9, so 675x900. Square bitmaps scale by the height.
            if (width > height && width > max_w) {//如果宽度大的话根据宽度固定大小缩放  
                scaleX = max_w / width;
            } else if (width <= height && height > max_h) {//如果高度高的话根据高度固定大小缩放    
                scaleX = max_h / height;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleX);

            // One uniform factor keeps the aspect ratio; filter true smooths the downscale.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            bitmap = compressImage(bitmap);
        }
        return bitmap;
    }


    public static void chosepicture(final Activity activity) {
        // count 0 keeps the gallery choice enabled.
        chosepicture(0, activity);
    }

    public static void chosepicture(final int count, final Activity activity) {
        // Cleared so that a previous camera file name cannot leak into a gallery result.
        currentImagePath="";
        TakePhotoDialog dialog = new TakePhotoDialog(activity, new TakePhotoDialog.Three() {
            @Override
            public void one() {
                goCamare(activity);
            }

            @Override
            public void two() {
                // A positive count or missing external storage makes the gallery choice do
                // nothing; the third choice does nothing.
                if (!FileUtil.existSdcard()||count>0) {
                    return;
                }
                photo(activity);
            }

            @Override
            public void three() {


            }
        });

        dialog.show();
    }

    public static void photo(Activity activity) {
        Intent intent;
        if (!FileUtil.existSdcard()) {
            ZToastUtil.show(activity,"sdk不存在");
            return;
        }
        // Below KitKat the generic GET_CONTENT picker is used; from KitKat on, ACTION_PICK on the
        // external images table, whose Uri getpicture queries for the DATA column.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * 拍照
     */

    public static void goCamare(Activity context) {
        // No EXTRA_OUTPUT is set, so the camera returns only a small bitmap in the "data" extra.
        // getpicture saves it under currentImagePath.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only the file name is stored; getpicture adds the FileUtil.PICTUREPATH folder.
        currentImagePath="image"+System.currentTimeMillis()+".jpg";
        context.startActivityForResult(intent, TAKE_CAMER);
    }

    public static String getpicture(Activity activity, int requestCode, Intent data) {
        return getpicture(activity, requestCode, data, 500);
    }

    @SuppressLint("NewApi")
    public static String getpicture(Activity activity, int requestCode, Intent data, int size) {
        String path = "";
        // Gallery result: the returned Uri is queried for the MediaStore DATA column, whose first
        // row is read as the file path.
        if (requestCode == TAKE_PICTURE && data != null && data.getData() != null) {
            Uri selectedImage = data.getData(); //获取系统返回的照片的Uri
            String[] proj = {MediaStore.Images.Media.DATA};
            // Below Honeycomb it uses the activity-managed query; otherwise a CursorLoader is run
            // on the calling thread through loadInBackground and its cursor is closed after
            // reading.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                Cursor cursor = activity.managedQuery(selectedImage, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } else {
                CursorLoader cursorLoader = new CursorLoader(activity, selectedImage, proj, null,
                        null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();
            }
            // size acts only as a switch: any positive value goes through compressImageFile, which
            // always applies its own 1000 limit.
            if (size > 0)
                path = compressImageFile(path);
        }
        if (requestCode == TAKE_CAMER && data != null && data.getExtras() != null) {
            // Relies on goCamare having set currentImagePath in this process. If it is empty, the
            // path is FileUtil.PICTUREPATH alone.
            path = FileUtil.PICTUREPATH+currentImagePath;
            // A returned bitmap is written with saveFile(Bitmap, String), which encodes it as PNG
            // under the .jpg name.
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap != null) {
                LogUtil.e("images", "====原始图片11=====" + bitmap.getWidth() + "==" + bitmap.getHeight() + "===" + bitmap.getByteCount());

                saveFile(bitmap, path);
            }
            // If no bitmap came back and no file already exists at that path, the call ends with
            // an empty string.
            File file = new File(path);
            if (!file.exists()) {
                ZToastUtil.show(activity, "图片获取失败");
                return "";
            }
            if (size > 0)
                path = compressImageFile(path);
        }
        // An empty string means another request code, a null Intent or missing extras.
        return path;
    }

    /**
     * 设置拍照参数然后调用onActivityResult既可获得返回数据
     */
    public static void takePhoto(Activity activity, int requestCode) {
        // Single-select mode with maxNum 0 and no preselected paths.
        takePhoto(activity, 0,0, null, requestCode);
    }

    /**
     * 设置拍照参数然后调用onActivityResult既可获得返回数据
     *
     * @param pathList    已有地址列表
     */
    public static void takePhoto(Activity activity, ArrayList<String> pathList, int maxNum, int requestCode) {
        takePhoto(activity, 1,maxNum, pathList, requestCode);
    }

    /**
     * 设置拍照参数然后调用onActivityResult既可获得返回数据
     *
     * @param mode        拍照类型0单张 1多张
     * @param pathList    已有地址列表
     */
    private static void takePhoto(Activity activity, int mode, int maxNum, ArrayList<String> pathList, int requestCode) {
        // The selector's result goes to the caller's onActivityResult under the given requestCode;
        // default_list is only added when the list has entries.
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(
                "show_camera", true);
        intent.putExtra(
                "max_select_count", maxNum);
        intent.putExtra(
                "select_count_mode", mode);
        if (pathList != null && pathList.size() > 0) {
            intent.putExtra("default_list", pathList);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
