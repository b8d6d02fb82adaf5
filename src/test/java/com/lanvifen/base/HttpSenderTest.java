/*
 * Checks how HttpSender reports a POST through OnHttpResListener: success and failure decided by
 * the reply's status, errors for refused connections and 404, a local error for a body that is not
 * the expected reply, and no request at all without a network. Requests go to the server named by
 * the app.server property, which each test can point elsewhere.
 */
package com.lanvifen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lanvifen.AppTestBase;
import com.lanvifen.tools.OnHttpResListener;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HttpSenderTest extends AppTestBase {

    /**
     * Holds one line per callback in the order they arrive; answers come on background threads.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback writes its kind and the arguments that tell outcomes apart, so a whole
     * exchange can be compared as one list.
     */
    private final OnHttpResListener record = new OnHttpResListener() {
        public void doSuccess(String data, String path, String msg, int flag) {
            calls.add("success " + path + " " + msg + " " + flag + " " + data);
        }
        public void doFailure(String data, String path, String msg, int flag) {
            calls.add("failure " + path + " " + msg + " " + flag);
        }
        public void doAllSuccess(String data, int flag) {
            calls.add("all " + flag);
        }
        public void localError(String data, String msg) {
            calls.add("local " + data);
        }
        public void noInternet() {
            calls.add("noInternet");
        }
        public void doError() {
            calls.add("error");
        }
    };

    /**
     * Clears calls first so each result holds only this request's callbacks.
     */
    private List<String> post(String url, Map<String, String> params) throws Exception {
        calls.clear();
        HttpSender sender = new HttpSender(url, "name", params, record);
        sender.setContext(RuntimeEnvironment.getApplication());
        sender.sendPost();
        // A success is followed by an "all" callback, so waiting stops at the last callback rather
        // than the first.
        waitFor(() -> !calls.isEmpty() && !calls.get(calls.size() - 1).startsWith("success"));
        return new ArrayList<>(calls);
    }

    @Test
    public void statusDecidesSuccessOrFailure() throws Exception {
        Map<String, String> sms = new HashMap<>();
        sms.put("mobile", "13900000005");
        // A full URL on another host still reaches the test server, as the matching sent code
        // shows.
        List<String> ok = post("http://www.app.example/app/sms.html", sms);
        // Success passes the sender's name as path, the server message, status 200 and the data,
        // followed by "all 200".
        assertEquals(List.of("success name 验证码已发送 200 {\"verifycode\":\"" + server.lastCode("13900000005") + "\"}",
                "all 200"), ok);

        sms.put("mobile", "123");
        // A relative path works too; a bad number gives status 501 with the server's message and
        // no "all" callback.
        assertEquals(List.of("failure name 请填写正确的手机号码 501"), post("app/sms.html", sms));
    }

    @Test
    public void refusedConnectionAnd404AreErrors() throws Exception {
        // A 404 reply is expected to give the same error callback as a refused connection.
        assertEquals(List.of("error"), post("app/no-such-page.html", null));
        int closed;
        // Binding and then closing a socket yields a free port that nothing listens on, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("app.server", "http://127.0.0.1:" + closed);
        assertEquals(List.of("error"), post("app/login.html", null));
    }

    @Test
    public void bodyThatIsNotTheReplyIsALocalError() throws Exception {
        // A separate server answers every path with status 200 and an HTML body.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", ex -> {
            byte[] body = "<html>维护中</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        html.start();
        try {
            System.setProperty("app.server", "http://127.0.0.1:" + html.getAddress().getPort());
            // The raw body is expected to reach localError.
            assertEquals(List.of("local <html>维护中</html>"), post("app/login.html", null));
        } finally {
            // Stops the HTML server even when the assertion fails.
            html.stop(0);
        }
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the sender is expected to report noInternet before it sends anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        Map<String, String> sms = new HashMap<>();
        sms.put("mobile", "13900000005");
        assertEquals(List.of("noInternet"), post("app/sms.html", sms));
        // The server never received the request, so no code was generated for the number.
        assertNull(server.lastCode("13900000005"));
    }
}
