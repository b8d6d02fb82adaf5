/*
 * Shows a conversation screen opened by a data URI. onCreate adds the activity to ActUtil's stack,
 * binds the title bar views, then reads the targetId and title query parameters. The back icon
 * closes the screen, first starting MainActivity if no instance is in that stack. The right icon
 * opens a web page for the target's member card. The gotoActivty overloads start activities by
 * intent or by an instance's class, using request code 291 when a result is wanted.
 */
package com.talrazo.rongyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvifen.appui.ActUtil;
import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.ZStringUtil;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.base.BaseWebView;
import com.lanvifen.main.MainActivity;
import com.ixveria.xinhuiyoux.R;

import io.rong.imlib.model.Conversation;

import java.util.Stack;

public class ConversationActivity extends FragmentActivity implements
		View.OnClickListener {
	private RelativeLayout titlebar_layout;
	private ImageView titlebar_back;
	private ImageView titlebar_right_iv;
	private ImageView titlebar_right_iv2;
	private TextView titlebar_title;
	private TextView titlebar_right_tv;
	private TextView titlebar_left_tv;
	private String mTargetIds;
	private String mTargetId;
	/**
	 * 会话类型
	 */
	private Conversation.ConversationType mConversationType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This stack is what clickLeftIv later scans for a MainActivity.
		ActUtil.getInstance().addActivity(this);

		setContentView(R.layout.conversation);

		// init must come first so that initTitle in startInit finds the views already bound.
		init();
		startInit();
	}

	protected void startInit() {
		Intent intent = getIntent();
		// Without a data URI nothing is read: mTargetId stays null and the title bar keeps its
		// layout defaults.
		if (intent != null && intent.getData() != null) {
			mTargetId = intent.getData().getQueryParameter("targetId");
			ZTOOL.kgetZsaveUtil().getFrendDetailByid(mTargetId);
			/**
			 * 聊天标题
			 */
			String title = intent.getData().getQueryParameter("title");
			// A nonzero right icon makes initTitle show the right image and wire it to this
			// listener, which enables clickRightIv.
			initTitle(title, R.drawable.core_icon_back,
					R.drawable.icon_login_name);

		}

	}

	protected void init() {
		titlebar_layout = getView(R.id.cz_titlebar_layout);
		titlebar_back = getView(R.id.cz_titlebar_back);
		titlebar_right_iv = getView(R.id.cz_titlebar_right_iv);
		titlebar_right_iv2 = getView(R.id.titlebar_right_iv2);
		titlebar_title = getView(R.id.cz_titlebar_title);
		titlebar_right_tv = getView(R.id.cz_titlebar_right_tv);
		titlebar_left_tv = getView(R.id.cz_titlebar_left_tv);

		titlebar_back.setOnClickListener(this);

	}

	/**
	 * The return type is inferred from the assignment target. A view of another type fails with
	 * ClassCastException at the caller, and an id missing from the layout yields null.
	 */
	protected <E extends View> E getView(int viewId) {
		return findViewById(viewId);
	}

	@Override
	public void onClick(View v) {
		// Only the back and right image ids reach a handler. titlebar_right_iv2 and the text views
		// never get this listener.
		switch (v.getId()) {
		case R.id.cz_titlebar_back:
			clickLeftIv();
			break;

		case R.id.cz_titlebar_right_iv:
			clickRightIv();
			break;

		default:
			break;
		}
	}

	private void clickRightIv() {

		// The target id is appended as the uid query value without encoding.
		goToWebView("会员名片",
				"https://www.member-portal.example/index/ucenter/card.html?act=list&uid="+mTargetId);
	}

	/**
	 * 返回Button点击事件
	 */
	protected void clickLeftIv() {

		boolean isHave = false;
		Stack<Activity> getmActivityStack = ActUtil.getInstance()
				.getmActivityStack();
		// The match is on the exact class, so a subclass of MainActivity in the stack does not
		// count.
		for (int i = 0; i < getmActivityStack.size(); i++) {
			Activity baseActivity = getmActivityStack.get(i);
			if (baseActivity.getClass().equals(MainActivity.class)) {
				isHave = true;
				break;
			}
		}
		if (isHave) {
			finish();
		} else {
			// The new instance only supplies its class to build the intent.
			gotoActivty(new MainActivity());
			finish();
		}

	}

	public void gotoActivty(Intent intent) {
		gotoActivty(intent, false);
	}

	/**
	 * When forresult is true, the result comes back to onActivityResult with request code 291.
	 */
	public void gotoActivty(Intent intent, boolean forresult) {
		if (forresult) {
			startActivityForResult(intent, 291);
		} else {
			startActivity(intent);
		}
	}

	/**
	 * 跳转到指定Activity
	 * 
	 * @param activity
	 *            目标Activity
	 */
	protected void gotoActivty(BaseActivity activity) {
		gotoActivty(activity, null);
	}

	/**
	 * 跳转到指定Activity
	 * 
	 * @param activity
	 *            目标Activity
	 * @param intent
	 *            需要传递的参数
	 */
	public void gotoActivty(BaseActivity activity, Intent intent) {
		gotoActivty(activity, intent, false);
	}

	/**
	 * 跳转到指定Activity
	 * 
	 * @param activity
	 *            目标Activity
	 * @param intent
	 *            需要传递的参数
	 * @param forresult
	 *            是否需要返回参数
	 */
	protected void gotoActivty(BaseActivity activity, Intent intent,
			boolean forresult) {

		// A caller's intent is retargeted with setClass and keeps its extras; a null one is
		// replaced by a bare intent.
		if (intent == null) {

			intent = new Intent(this, activity.getClass());

		} else {
			intent.setClass(this, activity.getClass());
		}
		if (forresult) {
			startActivityForResult(intent, 291);
		} else {
			startActivity(intent);

		}
	}

	/**
	 * 填充标题栏
	 * 
	 * @param string
	 *            标题内容
	 * @param left
	 *            左方图标 无：0
	 * @param right
	 *            右方图标 无：0
	 */
	protected void initTitle(String string, int left, int right) {
		// Binds the views if initTitle runs before init has.
		if (titlebar_layout == null) {
			init();
		}
		// A blank or null title leaves the current text unchanged.
		if (titlebar_title != null && !ZStringUtil.isBlank(string)) {
			titlebar_title.setText(string);
		}
		// A value of 0 means "no icon", which keeps the drawable from the layout.
		if (titlebar_back != null && left != 0) {
			titlebar_back.setImageResource(left);
			titlebar_back.setOnClickListener(this);

		}

		if (titlebar_right_iv != null && right != 0) {
			titlebar_right_iv.setImageResource(right);
			titlebar_right_iv.setOnClickListener(this);
			titlebar_right_iv.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * 进入网页详情页
	 * 
	 * @param title
	 *            标题
	 * @param url
	 *            加载的URL
	 */
	public void goToWebView(String title, String url) {
		// A blank URL opens nothing. Otherwise the title and URL travel as the webtitle and weburl
		// extras.
		if (!ZStringUtil.isBlank(url)) {
			Intent intent = new Intent();
			intent.putExtra("webtitle", title);
			intent.putExtra("weburl", url);
			gotoActivty(new BaseWebView(), intent);
		}

	}

}
