/*
 * Base screen for pages that make HTTP requests. onCreate registers the activity with ActUtil,
 * locks portrait orientation, sets the subclass layout and then calls startInit. The title bar
 * views are bound lazily by init on the first initTitle call, and onClick routes their taps to
 * overridable click hooks. send wraps HttpSender with a listener that stops any pull-to-refresh
 * animation, toasts errors and hands results to success or failure together with the caller's
 * flag. Navigation helpers start other screens by class, and a double back press exits from the
 * main or login screen.
 */
package com.lanvifen.appui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvifen.appui.pull.AbPullToRefreshView;
import com.lanvifen.apputility.AndroidUtil;
import com.lanvifen.apputility.LogUtil;
import com.lanvifen.apputility.ZStringUtil;
import com.lanvifen.apputility.ZToastUtil;
import com.lanvifen.base.BaseWebView;
import com.lanvifen.base.EXBaseWebView;
import com.lanvifen.base.HttpSender;
import com.lanvifen.main.MainActivity;
import com.lanvifen.tools.OnHttpResListener;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.ixveria.xinhuiyoux.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 需要网络请求的Activity基类，不需要网络请求的使用BaseUtilActivity
 */

public abstract class BaseActivity extends BaseUtilActivity implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Set to this in onCreate; the HTTP listener and onKeyDown use it instead of the anonymous
	 * class's own reference.
	 */
	protected BaseActivity activity;

	protected List<String> testList = new ArrayList<String>();
	
	// 需要提交的文件 Map
	protected Map<String, File> baseFileMap = new HashMap<String, File>();
	// 当前分页 默认是第一页
	protected int page = 1;
	// 每页需要刷新的数量，默认是10条，少于10条的数据就是最后一条了
	protected int pageSize = 10;

	/**
	 * Stays null unless a subclass assigns it. setPullListener and setPullFinish check for null
	 * before using it.
	 */
	protected AbPullToRefreshView pull;
	private RelativeLayout titlebar_layout;
	private ImageView titlebar_back;
	private TextView titlebar_title;
	private TextView titlebar_right_tv;
	private TextView titlebar_left_tv;
	private ImageView titlebar_right_iv;
	private ImageView titlebar_right_iv2;

	public ImageView getTitlebar_back() {
		return titlebar_back;
	}

	public TextView getTitlebar_left_tv() {
		return titlebar_left_tv;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Registration puts the screen on ActUtil's stack, which clickLeftIv searches and the
		// double-back exit clears.
		ActUtil.getInstance().addActivity(this);
		activity=this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The layout must be set before startInit, because subclass initialisation and init look
		// views up by id.
		setContentView(getLayoutId());
		for (int i = 0; i < 10; i++) {
			testList.add("1");
		}
		startInit();
	}


	protected abstract void startInit();

	protected abstract int getLayoutId();


	/**
	 * Every title bar id must be in the layout passed to setContentView. The back view is
	 * dereferenced directly, so a layout without it fails here.
	 */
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
	 * 返回：栈中已有主页则关闭当前页，否则打开主页
	 * */
	protected void clickLeftIv() {
		// Scans the whole stack by exact class match, so a subclass of MainActivity does not count
		// as the main screen.
		boolean hasMain = false;
		Stack<Activity> getmActivityStack = ActUtil.getInstance().getmActivityStack();
		for (int i = 0; i < getmActivityStack.size(); i++) {
			Activity baseActivity = getmActivityStack.get(i);
			if (baseActivity.getClass().equals(MainActivity.class)) {
				hasMain=true;
				break;
			}
		}
		if (hasMain) {
			ActUtil.getInstance().killTopActivity();
		} else {
			// Only the class of the new instance is used, to build an Intent. The current screen
			// then finishes, so back from a page without the main screen opens it instead.
			gotoActivty(new MainActivity());
			finish();
		}
	}

	/**
	 * 由具体页面自己写
	 * */
	protected void clickRightIv() {
	}

	/**
	 * 由具体页面自己写
	 * */
	protected void clickRightIv2() {
	}


	/**
	 * 由具体页面自己写
	 * */
	protected void clickRightTv() {
	}

	/**
	 * 由具体页面自己写
	 * */
	protected void clickLeftTv() {
	}

	/**
	 * 初始化顶部栏背景颜色
	 *
	 * */
	protected void initTitlebarBg(int bgRes) {
		// titlebar_layout being null means init has not run yet. The second check covers a layout
		// that has no background view.
		if (titlebar_layout == null) {
			init();
		}
		if (titlebar_layout != null) {
			titlebar_layout.setBackgroundResource(bgRes);
		}
	}

	/**
	 * 初始化顶部栏标题
	 * @param title
	 *            标题的内容
	 */
	protected void initTitle(String title) {
		if (titlebar_layout == null) {
			init();
		}
		// A blank title leaves the text from the layout unchanged.
		if (titlebar_title != null && !ZStringUtil.isBlank(title)) {
			titlebar_title.setText(title);
		}
	}

	
	/**
	 * 初始化顶部栏标题
	 * 
	 * @param title
	 *            标题的内容
	 * @param left
	 *            左上角的图标
	 * @param right
	 *            右上角的图标
	 */
	protected void initTitle(String title, int left,int right) {
		if (titlebar_layout == null) {
			init();
		}
		if (titlebar_title != null && !ZStringUtil.isBlank(title)) {
			titlebar_title.setText(title);
		}
		// A resource id of 0 keeps the default icon. The listener is set again here, which has no
		// extra effect after init.
		if (titlebar_back != null && left != 0) {
			titlebar_back.setImageResource(left);
			titlebar_back.setOnClickListener(this);
		}
		// The right icon appears only when an id is given. Passing 0 leaves its visibility as the
		// layout defines it.
		if (titlebar_right_iv != null && right != 0) {
			titlebar_right_iv.setImageResource(right);
			titlebar_right_iv.setOnClickListener(this);
			titlebar_right_iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化顶部栏所有内容
	 * 
	 * @param title
	 *            标题的内容
	 * @param leftTv
	 *            左上角的文字内容
	 * @param rightTv
	 *            右上角的文字内容
	 * @param leftId
	 *            左上角的图标
	 * @param rightId
	 *            右上角的图标
	 */
	protected void initTitle(String title, String leftTv, String rightTv,
			int leftId, int rightId) {
		// Each part is applied only when given, meaning non-blank text or a non-zero id, so
		// callers pass null or 0 to skip a part.
		if (titlebar_layout == null) {
			init();
		}

		if (titlebar_title != null && !ZStringUtil.isBlank(title)) {
			titlebar_title.setText(title);
		}

		if (titlebar_left_tv != null && !ZStringUtil.isBlank(leftTv)) {
			titlebar_left_tv.setText(leftTv);
			titlebar_left_tv.setOnClickListener(this);
			titlebar_left_tv.setVisibility(View.VISIBLE);
		}
		if (titlebar_right_tv != null && !ZStringUtil.isBlank(rightTv)) {
			titlebar_right_tv.setText(rightTv);
			titlebar_right_tv.setOnClickListener(this);
			titlebar_right_tv.setVisibility(View.VISIBLE);
		}

		if (titlebar_back != null && leftId != 0) {
			titlebar_back.setImageResource(leftId);
			titlebar_back.setOnClickListener(this);
		}
		if (titlebar_right_iv != null && rightId != 0) {
			titlebar_right_iv.setImageResource(rightId);
			titlebar_right_iv.setOnClickListener(this);
			titlebar_right_iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as the five-argument overload, plus a second right-hand icon whose taps go to
	 * clickRightIv2.
	 */
	protected void initTitle(String title, String leftTv, String rightTv,
			int leftId, int rightId, int rightId2) {
		if (titlebar_layout == null) {
			init();
		}

		if (titlebar_title != null && !ZStringUtil.isBlank(title)) {
			titlebar_title.setText(title);
		}

		if (titlebar_left_tv != null && !ZStringUtil.isBlank(leftTv)) {
			titlebar_left_tv.setText(leftTv);
			titlebar_left_tv.setOnClickListener(this);
			titlebar_left_tv.setVisibility(View.VISIBLE);
		}
		if (titlebar_right_tv != null && !ZStringUtil.isBlank(rightTv)) {
			titlebar_right_tv.setText(rightTv);
			titlebar_right_tv.setOnClickListener(this);
			titlebar_right_tv.setVisibility(View.VISIBLE);
		}

		if (titlebar_back != null && leftId != 0) {
			titlebar_back.setImageResource(leftId);
			titlebar_back.setOnClickListener(this);
		}
		if (titlebar_right_iv != null && rightId != 0) {
			titlebar_right_iv.setImageResource(rightId);
			titlebar_right_iv.setOnClickListener(this);
			titlebar_right_iv.setVisibility(View.VISIBLE);
		}
		if (titlebar_right_iv2 != null && rightId2 != 0) {
			titlebar_right_iv2.setImageResource(rightId2);
			titlebar_right_iv2.setOnClickListener(this);
			titlebar_right_iv2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 跳转到下一个页面
	 * 
	 */
	public void gotoActivty(Intent intent) {
		// A plain start; no result comes back to onActivityResult.
		gotoActivty(intent, false);
	}

	/**
	 * 跳转到下一个页面
	 * 
	 * @param isBack
	 *            是否需要回调
	 * */
	public void gotoActivty(Intent intent, boolean isBack) {
		if (isBack) {
			// Every navigation that asks for a result uses request code 291, so a subclass cannot
			// tell these callers apart by request code.
			startActivityForResult(intent, 291);
		} else {
			startActivity(intent);
		}
	}



	/**
	 * 跳转到下一个页面
	 * 
	 */
	public void gotoActivty(Activity activity) {
		// Builds a fresh Intent from the activity's class, with no extras.
		gotoActivty(activity, null);
	}

	/**
	 * 打开网页：站内地址用BaseWebView，其余用EXBaseWebView
	 */
	public void goToWebView(String title, String url) {
		// A blank url shows an error toast and opens nothing.
		if (ZStringUtil.isBlank(url)) {
			toast("信息有误");
		} else {
			Intent intent = new Intent();
			intent.putExtra("webtitle", title);
			intent.putExtra("weburl", url);
			// Any url that does not contain the site host prefix opens in EXBaseWebView; matching
			// urls open in BaseWebView. Both receive the title and url as extras.
			if(url.indexOf("http://www.webhost.example/")==-1){
                gotoActivty(new EXBaseWebView(), intent);
            }else{
                gotoActivty(new BaseWebView(), intent);
            }
		}
	}

	/**
	 * 跳转到下一个页面
	 *
	 */
	public void gotoActivty(Activity activity, Intent intent) {
		gotoActivty(activity, intent, false);
	}

	/**
	 * 跳转到下一个页面
	 *
	 * @param isBack
	 *            是否需要回调
	 * */
	protected void gotoActivty(Activity activity, Intent intent, boolean isBack) {
		// An Intent the caller supplies keeps its extras; only its target class is replaced.
		if (intent == null) {
			intent = new Intent(this, activity.getClass());
		} else {
			intent.setClass(this, activity.getClass());
		}
		if (isBack) {
			startActivityForResult(intent, 291);
		} else {
			startActivity(intent);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Hides the keyboard after finishing, so every subclass gets this through finish without
		// extra code.
		AndroidUtil.HideSoftInput(this, false);
	}

	@Override
	public void onClick(View v) {
		// Only ids bound in init and initTitle reach here unless a subclass registers this
		// listener on other views. Unknown ids are ignored.
		switch (v.getId()) {
		case R.id.cz_titlebar_back:
			clickLeftIv();
			break;
		case R.id.cz_titlebar_left_tv:
			clickLeftTv();
			break;
		case R.id.titlebar_right_iv2:
			clickRightIv2();
			break;
		case R.id.cz_titlebar_right_iv:
			clickRightIv();
			break;
		case R.id.cz_titlebar_right_tv:
			clickRightTv();
			break;
		default:
			break;
		}

	}

	/**
	 * <p>
	 * Description:根据viewid查找控件
	 * <p>
	 * 
	 * @param viewId
	 *            需要查找的控件id
	 */
	protected <E extends View> E getView(int viewId) {
		// Generic return lets callers assign the result without a cast. A wrong type fails with
		// ClassCastException at the assignment.
		return this.findViewById(viewId);
	}

	/**
	 * <p>
	 * Description:Toast打印
	 * <p>
	 * 
	 * @param content
	 *            打印的内容
	 */
	public void toast(String content) {
		ZToastUtil.show(this, content);
	}

	/**
	 * <p>
	 * Description:log打印
	 * <p>
	 * 
	 * @param content
	 *            打印的内容
	 */
	@Override
	public void log(String content) {
		// Logs under the tag info.
		log("info", content);
	}

	/**
	 * <p>
	 * Description:log打印
	 * <p>
	 * 
	 * @param tag
	 *            打印的标签
	 * @param conent
	 */
	@Override
	public void log(String tag, String conent) {
		LogUtil.i(tag, conent);
	}

	/**
	 * <p>
	 * Description:建立http请求 get get无文件方式
	 * <p>
	 */
	protected void send(String url, String name, int flag) {
		// Passes a null body and no files, so the request goes out as GET.
		send(url, name, null, flag);
	}

	/**
	 * <p>
	 * Description:建立http请求 无文件方式
	 * <p>
	 */
	protected void send(String url, String name, Object obj, int flag) {
		send(url, name, obj, null, flag);
	}

	/**
	 * <p>
	 * Description:建立http请求
	 * <p>
	 * 
	 * @param url
	 *            需要提交的类型
	 * @param name
	 *            标志
	 * @param file
	 *            文件集合
	 * @param flag
	 *            用于区分成功回调
	 */
	protected void send(String url, String name, Object obj,
			Map<String, File> file, final int flag) {
		// The listener is shared by every request, and flag is captured so success and failure can
		// tell requests apart.
		HttpSender sender = new HttpSender(url, name, obj,
				new OnHttpResListener() {

					@Override
					public void noInternet() {
						setPullFinish();
						toast("请检查网络");
					}

					@Override
					public void localError(String info, String name) {
						setPullFinish();
						log(info);
					}

					@Override
					public void doSuccess(String datas, String name,
                                          String info, int status) {
						// Any status other than 200 still reaches success after the info toast, so
						// subclasses must check the data themselves. The pull view is closed only
						// in doAllSuccess.
						if (status != 200) {
							toast(info);
						}
						// A subclass overrides success and switches on flag.
						success(datas, info, flag);
					}

					@Override
					public void doFailure(String datas, String name,
                                          String info, int status) {
						setPullFinish();
						toast(info);
						log(info);
						// Status 502 opens the login screen for a result with isFinish set to
						// true. Status 501 toasts info a second time. Other statuses go to
						// failure. In both of the first two cases failure is not called.
						if (status == 502) {
							Intent intent = new Intent();
							intent.putExtra("isFinish", true);
							gotoActivty(new LoginActivity(), intent, true);
						} else if (status == 501) {
							toast(info);
						} else {
							failure(datas, info, flag);
						}
					}

					@Override
					public void doError() {
						setPullFinish();
						toast("请求错误");
					}

					@Override
					public void doAllSuccess(String datas, int status) {
						setPullFinish();
					}

				});
		// Copies each entry into the sender under its own key, so the caller's map is only read.
		if (file != null && file.size() > 0) {
			Iterator<Map.Entry<String, File>> iter = file.entrySet().iterator();
			Map.Entry<String, File> entry;
			while (iter.hasNext()) {
				entry = iter.next();
				sender.addFile(entry.getKey(), entry.getValue());
			}
		}
		sender.setContext(activity);
		// 有文件时使用post，否则使用get
		if (file != null && file.size() > 0) {
			// POST is chosen only when at least one file is attached. A request with a body but no
			// files still uses GET.
			sender.sendPost();
		} else {
			sender.sendGet();
		}
	}

	/**
	 * <p>
	 * Description:请求成功回调
	 * <p>
	 * 
	 * @param data
	 * @param info
	 * @param flag
	 */
	protected void success(String data, String info, int flag) {
		// Does nothing by default.
		switch (flag) {
		default:
			break;
		}

	}

	/**
	 * <p>
	 * Description:请求失败回调
	 * <p>
	 * 
	 * @param data
	 * @param info
	 * @param flag
	 */
	protected void failure(String data, String info, int flag) {

	}

	/**
	 * <p>
	 * Description:添加文件
	 * <p>
	 * 
	 * @param key
	 * @param file
	 */
	protected void addFile(String key, File file) {
		// Null files are skipped. A repeated key replaces the earlier file in baseFileMap.
		if (file != null) {
			baseFileMap.put(key, file);
		}
	}

	/**
	 * <p>
	 * Description:添加图片文件
	 * <p>
	 * 
	 * @param key
	 * @param files
	 */
	protected void addFiles(String key, List<File> files) {
		if (files != null && files.size() > 0) {
			for (int i = 0; i < files.size(); i++) {
				// Indexed keys keep files apart: key photo with three files gives photo[0],
				// photo[1] and photo[2]. A later call with the same key overwrites those indices.
				baseFileMap.put(key + "[" + i + "]", files.get(i));
			}
		}
	}

	/**
	 * <p>
	 * Description:获得文件
	 * <p>
	 * 
	 * @param path
	 */
	protected List<File> getFiles(List<String> path) {
		// Wraps each path in a File without checking that it exists. A null list throws.
		List<File> fileList = new ArrayList<File>();
		for (int i = 0; i < path.size(); i++) {
			fileList.add(new File(path.get(i)));
		}
		return fileList;
	}

	/**
	 * <p>
	 * Description:设置刷新回调
	 * <p>
	 * 
	 */
	protected void setPullListener() {
		// Both header and footer callbacks go to this activity, and subclasses override
		// onHeaderRefresh and onFooterLoad.
		if (pull != null) {
			pull.setOnHeaderRefreshListener(this);
			pull.setOnFooterLoadListener(this);
		}
	}

	/**
	 * <p>
	 * Description:设置刷新模式
	 * <p>
	 * 
	 * @param isPullRefresh
	 *            是否开启下拉刷新
	 * @param isLoadMore
	 *            是否开启更多加载
	 */
	protected void setPullMode(boolean isPullRefresh, boolean isLoadMore) {
		// Needs pull to have been assigned first.
		pull.setPullRefreshEnable(isPullRefresh);
		pull.setLoadMoreEnable(isLoadMore);
	}

	/**
	 * <p>
	 * Description:完成数据后 关闭刷新以及加载
	 * <p>
	 * 
	 */
	protected void setPullFinish() {
		// Called on every listener path except doSuccess, so both refresh and load-more spinners
		// stop.
		if (pull != null) {
			pull.onHeaderRefreshFinish();
			pull.onFooterLoadFinish();
		}
	}

	public ImageView getTitlebar_right_iv() {
		return titlebar_right_iv;
	}

	public void setTitlebar_right_iv(ImageView titlebar_right_iv) {
		this.titlebar_right_iv = titlebar_right_iv;
	}

	/**
	 * <p>
	 * Description:继承AbPullToRefreshView刷新回调，实现下拉刷新是需要重写
	 * <p>
	 * 
	 * @param view
	 *            AbPullToRefreshView的borderAbPullToRefreshView实例
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	/**
	 * <p>
	 * Description:继承AbPullToRefreshView刷新回调，实现上拉加载是需要重写
	 * <p>
	 * 
	 * @param view
	 *            AbPullToRefreshView的borderAbPullToRefreshView实例
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Applied on every resume, so the window pans to the focused field instead of resizing
		// when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	// 按两次退出程序
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the main and login screens use double back to exit. Other screens get the default
		// back handling.
		if (activity.getClass().equals(MainActivity.class)||activity.getClass().equals(LoginActivity.class)) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// The first press, or any press more than 2000 ms after the last one, shows the
				// hint and records the time. For example, presses at 0 ms and 1500 ms exit the
				// app, while presses at 0 ms and 2500 ms only show the hint twice.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					// Kills every activity on the stack and then ends the process.
					ActUtil.getInstance().killAllActivity(activity);
					System.exit(0);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
