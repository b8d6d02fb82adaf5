/*
 * Runs both DownLoadUtil download methods against a local HTTP server and records the Handler
 * messages they post. The server reads the wanted size from the request path: "/300" returns 300
 * bytes of a fixed pattern, and any non-numeric path returns a 404. check compares the message
 * order, the last progress values and the saved file against that pattern, then confirms a missing
 * file never reports success.
 */
package com.lanvifen.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvifen.AppTestBase;
import com.lanvifen.appui.BaseActivity;
import com.lanvifen.choosepic.MultiImageSelectorActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DownLoadUtilTest extends AppTestBase {
    /**
     * Matches the parameter list of both download methods, so each can be passed by method
     * reference.
     */
    interface Download {
        void start(BaseActivity activity, Handler handler, String downPath, String path);
    }

    private HttpServer files;

    private static byte[] body(int size) {
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++) {
            // The byte cast wraps around. For example, i = 9 gives 279, which is stored as 23.
            body[i] = (byte) (i * 31);
        }
        return body;
    }

    @Before
    public void serveFiles() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            String size = exchange.getRequestURI().getPath().substring(1);
            if (size.matches("\\d+")) {
                exchange.sendResponseHeaders(200, Integer.parseInt(size));
                exchange.getResponseBody().write(body(Integer.parseInt(size)));
            } else {
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        files.start();
    }

    @After
    public void stopFiles() {
        files.stop(0);
    }

    private List<int[]> download(Download how, String name, File target, boolean found) throws Exception {
        List<int[]> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each message is kept as what, arg1 and arg2. The handler is bound to the main
                // looper, so messages are recorded only while that looper runs.
                sent.add(new int[] {msg.what, msg.arg1, msg.arg2});
            }
        };
        // The activity only serves as the BaseActivity argument.
        BaseActivity activity = launch(MultiImageSelectorActivity.class, new Intent());
        how.start(activity, handler, "http://127.0.0.1:" + files.getAddress().getPort() + "/" + name, target.getPath());
        // the last message: 0x345 done, 0x456 failed
        waitFor(() -> !sent.isEmpty() && sent.get(sent.size() - 1)[0] == (found ? 0x345 : 0x456));
        return sent;
    }

    private void check(Download how) throws Exception {
        for (int size : new int[] {300, 50000}) {
            File target = File.createTempFile("down", ".apk");
            List<int[]> sent = download(how, String.valueOf(size), target, true);
            assertEquals(0x123, sent.get(0)[0]);
            assertEquals(0x345, sent.get(sent.size() - 1)[0]);
            // Between the first message and the last, every message must be progress. The one just
            // before the end must report the full size as both arguments.
            for (int[] progress : sent.subList(1, sent.size() - 1)) {
                assertEquals(0x234, progress[0]);
            }
            assertArrayEquals(new int[] {0x234, size, size}, sent.get(sent.size() - 2));
            assertArrayEquals(body(size), Files.readAllBytes(target.toPath()));
        }
        // For a missing file only the failure code is waited for, and no message may claim
        // success.
        for (int[] message : download(how, "missing.apk", File.createTempFile("down", ".apk"), false)) {
            assertTrue(message[0] != 0x345);
        }
    }

    @Test
    public void downLoadFileSavesTheFileAndReportsProgress() throws Exception {
        check(DownLoadUtil::downLoadFile);
    }

    @Test
    public void downLoadFile2SavesTheFileAndReportsProgress() throws Exception {
        check(DownLoadUtil::downLoadFile2);
    }
}
