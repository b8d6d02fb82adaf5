/*
 * Keeps the first context passed to getIntance and shows long toasts with it; show does nothing
 * before that.
 */
package com.ixveria.xinhuiyoux.wxapi;

import android.content.Context;
import android.widget.Toast;

public class _Toast {
	private  static Context contexts;
	public static void getIntance(Context context){
		if (contexts==null) {
			contexts=context;
		}
	}	
	public static void show(String ctx){
		if (contexts!=null) {
			Toast.makeText(contexts, ctx, Toast.LENGTH_LONG).show();
		}
	}
}
