/*
 * Downloads a remote file to a local path on a new background thread and reports progress to a
 * caller-supplied Handler. downLoadFile hands the transfer to xUtils HttpUtils.download with
 * resume and auto-rename enabled. downLoadFile2 streams it through a URLConnection in 1 KB chunks.
 * Both send the same what codes, so one handler can serve either: 0x123 at start, 0x234 for
 * progress with arg1 as the total and arg2 as the bytes so far, 0x345 on success and 0x456 on
 * failure. Each call builds its own thread and streams, so calls share no state.
 */
package com.lanvifen.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanvifen.appui.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadUtil {
    private void getUpdate(final Activity activity, String code, final String url) {

    }


    public static void downLoadFile(final BaseActivity activity, final Handler handler, final String downPath, final String path) {
        new Thread() {
            @Override
            public void run() {
                HttpUtils http = new HttpUtils();
                http.download(downPath,
                        path,
                        true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                        true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                        new RequestCallBack<File>() {

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                                super.onLoading(total, current, isUploading);
                                /**
                                 * 把下载进度发送给handler
                                 */
                                Message msg = Message.obtain();
                                // Message fields are int, so the long counts are narrowed here;
                                // for example, a 2048-byte total with 512 loaded arrives as
                                // arg1=2048, arg2=512.
                                msg.arg1 = (int) total;
                                msg.arg2 = (int) current;
                                msg.what = 0x234;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                // Sends the same 0x123 start code that downLoadFile2 sends before
                                // its read loop.
                                handler.sendEmptyMessage(0x123);
                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<File> responseInfo) {
                                // Only the code is sent; the File in responseInfo is not passed
                                // on, and its name may differ from path after auto-rename.
                                handler.sendEmptyMessage(0x345);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                handler.sendEmptyMessage(0x456);// 下载失败
                            }
                        });
            }

        }.start();
    }

    public static void downLoadFile2(final BaseActivity activity, final Handler handler, final String downPath, final String path) {
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                OutputStream os = null;
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                try {
                    URL url = new URL(downPath);
                    URLConnection urlConnection = url.openConnection();
                    is = urlConnection.getInputStream();
                    // URLConnection returns -1 when the server gives no length, so progress
                    // messages then carry arg1=-1.
                    int fileSize = urlConnection.getContentLength();
                    os = new FileOutputStream(path);
                    bis = new BufferedInputStream(is);
                    bos = new BufferedOutputStream(os);
                    // Each read takes up to 1024 bytes and sends one progress message, so a
                    // 10240-byte file produces at least 10 of them.
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    int temp = 0;
                    handler.sendEmptyMessage(0x123);
                    while (-1 != (temp = bis.read(buffer))) {
                        bos.write(buffer, 0, temp);
                        count += temp;

                        /**
                         * 把下载进度发送给handler
                         */
                        Message msg = Message.obtain();
                        msg.arg1 = fileSize;
                        msg.arg2 = count;
                        msg.what = 0x234;
                        handler.sendMessage(msg);
                    }
                    // Pushes the buffered tail into the file before success is reported.
                    bos.flush();
                    handler.sendEmptyMessage(0x345);
                } catch (MalformedURLException e) {
                    // MalformedURLException is a subclass of IOException, so it has to be caught
                    // first; it is thrown before any file is opened, so nothing is deleted here.
                    e.printStackTrace();
                    handler.sendEmptyMessage(0x456);// 下载失败
                } catch (IOException e) {
                    e.printStackTrace();
                    // os is non-null only once the target file was opened, so a failure while
                    // connecting leaves path untouched.
                    if (null != os) {
                        new File(path).delete();// 删除下载了一半的文件
                    }
                    handler.sendEmptyMessage(0x456);// 下载失败
                } finally {
                    try {
                        // The nested finally still closes the input streams if closing an output
                        // stream throws; bos is closed before os because closing it flushes into
                        // os.
                        try {
                            if (null != bos) {
                                bos.close();
                            }
                            if (null != os) {
                                os.close();
                            }
                        } finally {
                            if (null != bis) {
                                bis.close();
                            }
                            if (null != is) {
                                is.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();

    }
}
