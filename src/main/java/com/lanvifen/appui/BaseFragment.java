/*
 * Base for the app's fragments: onCreateView inflates the layout id returned by onCreat, then
 * onActivityCreated calls startInit, so subclasses do their setup once the view exists. The title
 * bar views are looked up lazily by init on the first initTitle or initTitlebarBg call, and clicks
 * on them are routed through onClick to overridable hooks. send builds an HttpSender whose
 * callbacks end any running pull refresh and hand results to success or failure, or open the login
 * screen or show a toast for two status codes. showFrl switches between children registered with
 * addFragment inside the container whose id is fragmentId.
 */
package com.lanvifen.appui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvifen.appui.pull.AbPullToRefreshView;
import com.lanvifen.apputility.LogUtil;
import com.lanvifen.apputility.ZStringUtil;
import com.lanvifen.apputility.ZToastUtil;
import com.lanvifen.base.BaseWebView;
import com.lanvifen.base.HttpSender;
import com.lanvifen.base.UserInfoObj;
import com.lanvifen.tools.OnHttpResListener;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.ixveria.xinhuiyoux.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment extends Fragment implements  View.OnClickListener,  AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {


    /**
     * Child fragments switched by showFrl. The index passed to showFrl and stored in current
     * points into this list.
     */
    protected List<BaseFragment> list_frl = new ArrayList<>();
    /**
     * Files collected by addFile and addFiles; send attaches only the map passed to it as its
     * files argument.
     */
    protected Map<String, File> baseFileMap = new HashMap<String, File>();

    public UserInfoObj useObj;

    protected ImageView titlebar_back;//标题栏左边图标
    protected TextView titlebar_title;//标题栏中间文字
    protected ImageView titlebar_right_iv;//标题栏右边图标
    /**
     * Pull-to-refresh container, null until a subclass assigns it; setPullListener and
     * setPullFinish check for null, setPullMode does not.
     */
    protected AbPullToRefreshView pull;
    /**
     * Also serves as the marker that init has already run: the initTitle variants and
     * initTitlebarBg call init only while it is null.
     */
    private RelativeLayout titlebar_layout;
    protected TextView titlebar_right_tv;
    protected TextView titlebar_left_tv;


    /**
     * Index of the child last shown by showFrl, -1 until the first call.
     */
    private int current = -1;

    protected int page=1;

    protected int pageSize=10;

    /**
     * Id of the container view that showFrl adds children into; while it stays 0, showFrl does
     * nothing.
     */
    protected int fragmentId=0;


    /**
     * 添加一个fragment
     * @param fragment
     */
    protected void addFragment(BaseFragment fragment)
    {
        list_frl.add(fragment);
    }

    /**
     * 显示帧布局
     * @param index
     */
    protected void showFrl(int index)
    {
        if(fragmentId==0)//fragmentId等于0 无法操作
        {
            return;
        }
        // Returns early when the requested child is already current. The first call always runs
        // the transactions.
        if (current != -1 && getCurrentFrl() == list_frl.get(index)) {
            return;
        }
        // getActivity must be non-null here, so showFrl only works while the fragment is attached.
        FragmentManager manage = getActivity().getSupportFragmentManager();//获取Fragment管理器
        FragmentTransaction transaction = manage.beginTransaction();//打开事务
        Fragment frl = list_frl.get(index);
        // An already added child is not added twice; its onResume is called directly instead,
        // while a new child goes into the container through the outer transaction.
        if (frl.isAdded()) {//判断是否添加
            frl.onResume();//添加则唤醒
        } else {
            transaction.add(fragmentId, frl);//没添加则进行添加
        }
        // Each child gets its own transaction: the one at index is shown, every other one hidden.
        // Example: with three children and index 1, children 0 and 2 are hidden and child 1 is
        // shown.
        for (int i = 0; i < list_frl.size(); i++) {
            Fragment fragment = list_frl.get(i);
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        // The add transaction commits after all the show and hide commits, and current is updated
        // only after that.
        transaction.commit();
        current = index;
    }

    /**
     * 获取当前fragment
     * @return
     */
    protected BaseFragment getCurrentFrl()
    {
        // Precondition: showFrl has already set current; at -1 the ArrayList the field starts with
        // throws IndexOutOfBoundsException.
        return list_frl.get(current);
    }

    /**
     * 创建Fragment
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A positive id is inflated without a parent, so layout_ attributes on the layout's root
        // are not applied; 0 or a negative id falls back to the superclass view.
        int id = onCreat();
        return id > 0 ? inflater.inflate(id, null)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // startInit runs here rather than in onCreateView, so both the fragment's view and the
        // activity exist when subclasses call getView or initTitle.
        startInit();
    }

    /**
     * 布局ID
     *
     * @return
     */
    public abstract int onCreat();


    /**
     * 初始化操作
     */
    public abstract void startInit();


    /**
     * 初始化标题栏LEFT事件
     */
    protected void clickLeftIv() {

    }


    /**
     * 初始化标题栏RIGHT事件
     */
    protected void clickRightIv() {

    }


    /**
     * 初始化标题栏RIGHT事件
     */
    protected void clickRightTv() {

    }

    /**
     * 初始化标题栏LEFT事件
     */
    protected void clickLeftTv() {

    }


    /**
     * Sets a background resource on the title bar, running init first if the title views have not
     * been looked up yet; nothing is set when the layout has no title bar.
     */
    protected void initTitlebarBg(int id) {
        if (titlebar_layout == null) {
            init();
        }
        if (titlebar_layout != null) {
            titlebar_layout.setBackgroundResource(id);
        }
    }

    /**
     * 初始化标题
     *
     * @param title 标题文字
     */
    protected void initTitle(String title) {
        if (titlebar_layout == null) {
            init();
        }
        // A blank title leaves the text already in the layout unchanged.
        if (titlebar_title != null && (!ZStringUtil.isBlank(title)))
            titlebar_title.setText(title);
    }

    /**
     * 初始化标题栏
     *
     */
    protected void initTitle(String title, int left_id, int right_id
                                     ) {
        // init runs only while titlebar_layout is null, so a later call does not hide the back
        // icon again. An id of 0 leaves that icon as it is; a non-zero one sets the image,
        // registers this fragment as click listener and makes the icon visible.
        if (titlebar_layout == null) {
            init();
        }
        if (titlebar_title != null && (!ZStringUtil.isBlank(title)))
            titlebar_title.setText(title);
        if (titlebar_back != null && left_id != 0) {
            titlebar_back.setImageResource(left_id);
            titlebar_back.setOnClickListener(this);
            titlebar_back.setVisibility(View.VISIBLE);
        }
        if (titlebar_right_iv != null && right_id !=  0) {
            titlebar_right_iv.setImageResource(right_id);
            titlebar_right_iv.setOnClickListener(this);
            titlebar_right_iv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化标题栏
     *
     */
    protected void initTitle(String title, String left_tv, String right_tv,
                             int left_id, int right_id) {
        if (titlebar_layout == null) {
            init();
        }
        if (titlebar_title != null && (!ZStringUtil.isBlank(title)))
            titlebar_title.setText(title);

        // Blank strings leave the text buttons untouched; non-blank ones get the text, this
        // fragment as click listener, and visibility.
        if (titlebar_left_tv != null && !ZStringUtil.isBlank(left_tv)) {
            titlebar_left_tv.setText(left_tv);
            titlebar_left_tv.setOnClickListener(this);
            titlebar_left_tv.setVisibility(View.VISIBLE);
        }

        if (titlebar_right_tv != null && !ZStringUtil.isBlank(right_tv)) {
            titlebar_right_tv.setText(right_tv);
            titlebar_right_tv.setOnClickListener(this);
            titlebar_right_tv.setVisibility(View.VISIBLE);
        }

        // A non-zero id shows the back icon that init hid.
        if (titlebar_back != null && left_id != 0) {
            titlebar_back.setImageResource(left_id);
            titlebar_back.setOnClickListener(this);
            titlebar_back.setVisibility(View.VISIBLE);
        }
        if (titlebar_right_iv != null && right_id != 0) {
            titlebar_right_iv.setImageResource(right_id);
            titlebar_right_iv.setOnClickListener(this);
            titlebar_right_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化
     */
    protected void init() {
        // Looks the title bar views up in this fragment's view; the layout must contain
        // cz_titlebar_back, since its visibility is set without a null check.
        titlebar_layout = getView(R.id.cz_titlebar_layout);
        titlebar_back = getView(R.id.cz_titlebar_back);
        titlebar_right_iv = getView(R.id.cz_titlebar_right_iv);
        titlebar_title = getView(R.id.cz_titlebar_title);
        titlebar_right_tv = getView(R.id.cz_titlebar_right_tv);
        titlebar_left_tv = getView(R.id.cz_titlebar_left_tv);
        titlebar_back.setVisibility(View.GONE);
    }

    /**
     * 获取控件对象
     *
     * @param id
     * @return
     */
    public <E extends View> E getView(int id) {
        // A wrong target type surfaces as a ClassCastException where the result is
        // assigned.
        return getView().findViewById(id);
    }

    /**
     * toast
     *
     * @param str
     */
    public void toast(String str) {
        // Goes through getContext, so the fragment must be attached to a BaseActivity.
        ZToastUtil.show(getContext(), str);
    }


    /**
     * log  info
     *
     * @param str
     */
    public void log(String str) {
        log("info", str);
    }

    /**
     * log
     *
     * @param tag
     * @param str
     */
    public void log(String tag, String str) {
        LogUtil.i(tag, str);
    }

    /**
     * Returns the hosting activity cast to BaseActivity; a host of any other type makes the cast
     * throw ClassCastException.
     */
    public BaseActivity getContext() {
        return (BaseActivity) getActivity();
    }

    /**
     * 一般跳转aty
     *
     * @param activity 跳转的aty
     */
    protected void gotoActivty(FragmentActivity activity) {
        gotoActivty(activity, null);
    }

    /**
     * 一般跳转aty
     *
     * @param activity 跳转的aty
     * @param intent   传递数据的intent
     */
    protected void gotoActivty(FragmentActivity activity, Intent intent) {
        // Only the class of the activity argument is used; the instance just names the target. A
        // given intent keeps its extras and has its target class replaced.
        if (intent == null) {
            intent = new Intent(getActivity(), activity.getClass());
        } else {
            intent.setClass(getActivity(), activity.getClass());
        }
        startActivity(intent);
    }

    /**
     * 一般跳转aty
     *
     * @param activity 跳转的aty
     * @param intent   传递数据的intent
     * @param isback   回调
     */
    protected void gotoActivty(BaseActivity activity, Intent intent, boolean isback) {
        if (intent == null)
            intent = new Intent(getContext(), activity.getClass());
        else
            intent.setClass(getContext(), activity.getClass());
        // With isback the result comes back to this fragment's onActivityResult under request code
        // 291.
        if (isback) {
            startActivityForResult(intent, 291);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 一般跳转aty
     *
     * @param intent 传递数据的intent
     */
    protected void gotoActivty(Intent intent) {
        gotoActivty(intent, false);
    }


    /**
     * 一般跳转aty
     *
     * @param intent 传递数据的intent
     * @param isback 回调
     */
    protected void gotoActivty(Intent intent, boolean isback) {
        // Starts the intent as given, without setting a target class, so the caller must have
        // filled one in.
        if (isback) {
            startActivityForResult(intent, 291);
        } else {
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        // Routes clicks from the four title bar views to their hooks; the initTitle variants
        // register this fragment as their listener, and any other view that uses it falls to
        // default and is ignored.
        switch (v.getId()) {
            case R.id.cz_titlebar_back:
                clickLeftIv();
                break;
            case R.id.cz_titlebar_left_tv:
                clickLeftTv();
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
     * Sends with no request data and no files; what is handed back unchanged to success or failure
     * so a subclass can tell its requests apart.
     */
    protected void send(String url, final String serviceid, int what) {
        send(url, serviceid, (Object) null, what);
    }

    protected void send(String url, final String serviceid, Object dataString, int what) {
        send(url, serviceid, dataString, null, what);
    }


    /**
     * Every callback except doSuccess ends the pull refresh itself; after a success, ending it is
     * left to doAllSuccess.
     */
    protected void send(String url, final String serviceid, Object dataString, Map<String, File> files, final int what) {
        HttpSender sender = new HttpSender(url, serviceid, dataString, new OnHttpResListener() {

            @Override
            public void noInternet() {
                toast("请检查网络");
                setPullFinish();
            }

            @Override
            public void localError(String error_info, String serviceid) {
                log(error_info);
                setPullFinish();
            }

            @Override
            public void doSuccess(String serviceData, String serviceid, String info, int status) {
                success(serviceData, info, what);
            }

            @Override
            public void doFailure(String serviceData, String serviceid, String info, int status) {
                setPullFinish();
                log(info);
                // Status 502 opens the login activity for a result with isFinish set to true, 501
                // only shows the info text as a toast, and every other failure status goes to
                // failure.
                if (status == 502) {
                    Intent intent = new Intent();
                    intent.putExtra("isFinish", true);
                    gotoActivty(new LoginActivity(), intent, true);
                } else if (status == 501) {
                    toast(info);
                } else {
                    failure(serviceData, info, what);
                }

            }

            @Override
            public void doError() {
                setPullFinish();
                toast("请求错误");
            }

            @Override
            public void doAllSuccess(String serviceData, int senderId) {
                setPullFinish();
            }

        });
        // Each entry is attached under its own key before the request goes out; a null or empty
        // map attaches nothing.
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                sender.addFile(entry.getKey(), entry.getValue());
            }
        }
        // The hosting activity is handed to the sender as its context before sendGet sends the
        // request.
        sender.setContext(getActivity());
        sender.sendGet();
    }


    protected void success(String serviceData, String Info, int what) {
    }

    protected void failure(String serviceData, String Info, int what) {
    }

    /**
     * A null file is skipped, and a key that is already present has its file replaced.
     */
    protected void addFile(String key, File file) {
        if (file != null)
            baseFileMap.put(key, file);
    }


    /**
     * Stores each file under key plus its index in brackets: key img with two files gives img[0]
     * and img[1]. A null or empty list adds nothing.
     */
    protected void addFiles(String key, List<File> list) {
        if (list != null && list.size() > 0)
            for (int i = 0; i < list.size(); i++) {
                baseFileMap.put(key + "[" + i + "]", list.get(i));
            }
    }


    /**
     * Wraps each path string in a File, keeping the order; the list must not be null.
     */
    protected List<File> getFiles(List<String> list) {
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < list.size(); i++) {
            files.add(new File(list.get(i)));
        }
        return files;
    }


    /**
     * Registers this fragment for both refresh and load-more callbacks, which reach the empty
     * onHeaderRefresh and onFooterLoad unless a subclass overrides them.
     */
    protected void setPullListener() {
        if (pull != null) {
            pull.setOnHeaderRefreshListener(this);
            pull.setOnFooterLoadListener(this);
        }
    }


    /**
     * Unlike the other pull helpers this has no null check, so pull must be assigned first.
     */
    protected void setPullMode(boolean isPullRefresh, boolean isLoadMore) {
        pull.setPullRefreshEnable(isPullRefresh);
        pull.setLoadMoreEnable(isLoadMore);

    }

    /**
     * Ends both the header refresh and the footer load at once, whichever of them is running.
     */
    protected void setPullFinish() {
        if (pull != null) {
            pull.onHeaderRefreshFinish();
            pull.onFooterLoadFinish();
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

    }


    /**
     * 上拉刷新
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {


    }

    public void goToWebView(String title, String pageUrl)

    {
        // A blank url shows a toast and opens nothing; otherwise title and url travel as the
        // webtitle and weburl extras to BaseWebView, of which only the class is used.
        if (ZStringUtil.isBlank(pageUrl)) {
            toast("信息有误");
        } else {
            Intent intent = new Intent();
            intent.putExtra("webtitle", title);
            intent.putExtra("weburl", pageUrl);
            gotoActivty(new BaseWebView(), intent);
        }
    }


}
