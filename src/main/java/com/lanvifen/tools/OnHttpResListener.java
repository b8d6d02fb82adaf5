package com.lanvifen.tools;

/**
 * Http请求成功 网络断开 网络错误的回掉
 */
public interface OnHttpResListener {
	/**
	 * 请求成功
	 */
	void  doSuccess(String data, String path, String msg,int flag);
	  /**
     * 请求失败
     */
	void  doFailure(String data, String path, String msg,int flag);
	/**
	 * 全部请求成功
	 */
	void  doAllSuccess(String data,int flag);
	/**
	 * 处理Http请求错误
	 */
	void  localError(String data, String msg);
	/**
	 * 处理Http网络断开
	 */
	void  noInternet();
	/**
	 * 处理请求错误
	 */
	void  doError();
}
