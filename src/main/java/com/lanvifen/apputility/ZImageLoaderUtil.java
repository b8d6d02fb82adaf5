/*
 * Singleton holding two Universal Image Loader display settings. One is plain, and the other shows
 * app_logo for an empty url or a failed load. Both cache in memory and on disk and decode as
 * RGB_565. The shared ImageLoader is set up on the first use, from the application context of the
 * first image view passed in.
 */
package com.lanvifen.apputility;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixveria.xinhuiyoux.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载(Universal Image Loader), 第一次使用时初始化
 */
public class ZImageLoaderUtil {

    private static ZImageLoaderUtil instance;
    /**
     * RGB_565 uses two bytes per pixel with no alpha, half the memory of ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    private DisplayImageOptions logoOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.app_logo).showImageOnFail(R.drawable.app_logo)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    private ZImageLoaderUtil() {
    }

    public static synchronized ZImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new ZImageLoaderUtil();
        }
        return instance;
    }

    public void setImagebyurl(String url, ImageView imageView) {
        loader(imageView).displayImage(url, imageView, options);
    }

    /**
     * 没有图片时显示app_logo
     */
    public void setImagebyurl2(String url, ImageView imageView) {
        loader(imageView).displayImage(url, imageView, logoOptions);
    }

    private ImageLoader loader(ImageView imageView) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initializes with the default configuration only if nothing has set up the loader yet, so
        // an earlier custom setup is kept.
        if (!loader.isInited()) {
            // Uses the application context so the loader does not keep the first view's activity.
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        return loader;
    }
}
