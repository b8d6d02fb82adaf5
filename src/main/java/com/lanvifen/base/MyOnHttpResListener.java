/*
 * Adapts OnHttpResListener so a caller writes only success. doSuccess hands its four arguments
 * straight on, while the failure, error and offline callbacks show a toast and localError writes
 * to the log.
 */
package com.lanvifen.base;

import com.lanvifen.apputility.LogUtil;
import com.lanvifen.apputility.ZToastUtil;
import com.lanvifen.tools.OnHttpResListener;

/**
 * 只需实现success的请求回调, 其他回调有默认处理
 */
public abstract class MyOnHttpResListener implements OnHttpResListener {

	public abstract void success(String data, String path, String msg, int flag);

	@Override
	public void doSuccess(String data, String path, String msg, int flag) {
		success(data, path, msg, flag);
	}

	@Override
	public void doFailure(String data, String path, String msg, int flag) {
		ZToastUtil.show(msg);
	}

	@Override
	public void doAllSuccess(String data, int flag) {
	}

	@Override
	public void localError(String data, String msg) {
		// Logged under the tag HttpSender, with the message first and the raw data on the next
		// line.
		LogUtil.e("HttpSender", msg + "\n" + data);
	}

	@Override
	public void noInternet() {
		ZToastUtil.show("请检查网络");
	}

	@Override
	public void doError() {
		ZToastUtil.show("请求错误");
	}
}
