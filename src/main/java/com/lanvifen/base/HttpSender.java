/*
 * Sends one HTTP request per send call. send checks connectivity and shows a LoadDialog when the
 * context is an Activity. request then runs on a new thread and builds a GET query, a form body or
 * a multipart body. answer runs on the main looper, closes the dialog and dispatches to the
 * listener. The reply must be a JSON object with a status field: 200 goes to doSuccess and then
 * doAllSuccess, any other status to doFailure, and transport errors to doError. Without a context,
 * the connectivity check and the dialog are skipped.
 */
package com.lanvifen.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvifen.apputility.ZUtility;
import com.lanvifen.base.withui.LoadDialog;
import com.lanvifen.tools.OnHttpResListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Http请求: 后台线程发送, 结果回调在主线程
 * 系统属性 app.server 设置时替换所有url的协议和主机
 */
public class HttpSender {
	private String url;
	private String name;
	/**
	 * Only a Map is encoded; any other object sends no parameters.
	 */
	private Object params;
	private OnHttpResListener listener;
	private Context context;
	private LoadDialog dialog;
	/**
	 * The linked map keeps files in insertion order in the multipart body; adding a second file
	 * under the same key replaces the first.
	 */
	private Map<String, File> files = new LinkedHashMap<String, File>();
	/**
	 * Main-looper handler, so every listener callback runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public HttpSender(String url, String name, Object params, OnHttpResListener listener) {
		this.url = url;
		this.name = name;
		this.params = params;
		this.listener = listener;
	}

	public void addFile(String key, File file) {
		files.put(key, file);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void sendGet() {
		send(false);
	}

	public void sendPost() {
		send(true);
	}

	private void send(final boolean post) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				// Posted rather than called directly, so noInternet runs on the main thread after
				// send has returned.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.noInternet();
					}
				});
				return;
			}
			if (context instanceof Activity) {
				dialog = new LoadDialog(context);
				dialog.show();
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					// Any exception, such as a bad url, a timeout or an IO error, becomes null,
					// which answer reports through doError.
					body = request(post);
				} catch (Exception e) {
					body = null;
				}
				final String res = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						answer(res);
					}
				});
			}
		}).start();
	}

	/** 返回body, 连接失败或http码不是200时为null */
	private String request(boolean post) throws Exception {
		String query = encode(params);
		String address = fullUrl(url);
		// Appends to an existing query: "list?page=1" with query "a=2" becomes "list?page=1&a=2".
		if (!post && query.length() > 0) {
			address += (address.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		// 20 seconds each for connecting and for reading.
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		try {
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				byte[] out;
				if (files.isEmpty()) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					// The form body is the same encoded query that a GET would put in the url.
					out = query.getBytes("UTF-8");
				} else {
					// The boundary is made unique per request from the current time.
					String boundary = "----HttpSender" + System.currentTimeMillis();
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					out = multipart(boundary);
				}
				OutputStream os = conn.getOutputStream();
				os.write(out);
				os.close();
			}
			// A status other than 200 returns null, which is handled the same way as a failed
			// connection.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			// Disconnects on every path, including exceptions.
			conn.disconnect();
		}
	}

	private void answer(String body) {
		// The dialog exists only when the context was an Activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (body == null) {
			listener.doError();
			return;
		}
		JsonObject obj;
		int status;
		try {
			JsonElement root = JsonParser.parseString(body);
			// Valid JSON that is not an object, or that has no status, goes to localError together
			// with the raw body.
			if (!root.isJsonObject() || !root.getAsJsonObject().has("status")) {
				listener.localError(body, "返回数据不是有效的JSON");
				return;
			}
			obj = root.getAsJsonObject();
			// getAsInt throws for a status that is not numeric; the catch reports that as
			// localError.
			status = obj.get("status").getAsInt();
		} catch (Exception e) {
			listener.localError(body, "" + e.getMessage());
			return;
		}
		String info = text(obj.get("info"));
		String data = text(obj.get("data"));
		// Example: {"status":200,"info":"ok","data":{"id":1}} gives data {"id":1} as text and info
		// "ok".
		if (status == 200) {
			listener.doSuccess(data, name, info, status);
			listener.doAllSuccess(data, status);
		} else {
			listener.doFailure(data, name, info, status);
		}
	}

	/** 字符串取原值, 对象/数组取JSON文本, 空为"" */
	private static String text(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return "";
		}
		// JSON strings give their value without quotes, and objects or arrays give their JSON
		// text.
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String fullUrl(String url) throws Exception {
		// A relative path is appended to ZUtility.BASEURL; anything that starts with "http" is
		// used as it is.
		String u = url.startsWith("http") ? url : ZUtility.BASEURL + url;
		String server = System.getProperty("app.server");
		if (server != null && server.length() > 0) {
			// Trailing slashes are trimmed because getFile already starts with "/".
			while (server.endsWith("/")) {
				server = server.substring(0, server.length() - 1);
			}
			u = server + new URL(u).getFile();
		}
		return u;
	}

	private static String encode(Object params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=');
				// A null value is sent as an empty string; URLEncoder form encoding turns spaces
				// into '+'.
				sb.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private byte[] multipart(String boundary) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (params instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
				// Field names and values are written as they are, without URL encoding.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
			}
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// Each file is read fully into memory before the body is sent.
			out.write(readAll(new FileInputStream(e.getValue())));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary ends with "--", which marks the end of the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	/**
	 * Closes the stream even when a read fails.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
