/*
 * Dialog base class: onCreate removes the title bar, sets the subclass layout and then calls
 * startInit, so startInit can already find views in that layout.
 */
package com.lanvifen.appui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Dialog基类：onCreate时设置getLayout布局，再调用startInit
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayout());
		startInit();
	}

	/**
	 * 布局id
	 */
	protected abstract int getLayout();

	/**
	 * 初始化操作
	 */
	protected abstract void startInit();
}
