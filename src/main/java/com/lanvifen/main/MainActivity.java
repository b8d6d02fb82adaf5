/*
 * Hosts four fragments in one container and switches between them from the bottom tabs. startInit
 * registers this activity and a badge view with ZUtility, builds the fragments in tab order and
 * wires up the tabs. onResume then shows whichever tab zhunbeitiaozhuanid names, so a value set
 * from outside takes effect when the screen returns. clickTab and onResume both go through
 * showTab, which keeps current, the tab colours and fragment visibility in step. A scan result is
 * handed to a web view.
 */
package com.lanvifen.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.ZUtility;
import com.talrazo.fcontent.ContentUIFragment;
import com.talrazo.fmy.MyUIFragment;
import com.talrazo.found.FoundUIFragment;
import com.talrazo.ftemai.TemaiUIFragment;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: four tabs 发现 特卖 好友 我的, each showing its fragment. A fragment is added the
 * first time its tab is shown and is shown or hidden afterwards.
 */
public class MainActivity extends BaseActivity {
    //扫一扫的请求码
    private static final int SCAN_CODE = 0x301;
    //准备显示的tab，ZUtility.gotoHomePageat设置，onResume时显示
    public int zhunbeitiaozhuanid;
    //底部tab
    private TextView[] tabs;
    //tab对应的fragment
    private List<Fragment> fragments;
    //当前显示的tab
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void startInit() {
        ZUtility.getInstance().setMainActivity(this);
        ZUtility.getInstance().setMainpoint01(getView(R.id.main_point01));

        // This order must match the tabs array, because index i in each refers to the same tab.
        fragments = new ArrayList<Fragment>();
        fragments.add(new FoundUIFragment());
        fragments.add(new TemaiUIFragment());
        fragments.add(new ContentUIFragment());
        fragments.add(new MyUIFragment());

        tabs = new TextView[]{getView(R.id.main_tab0), getView(R.id.main_tab1),
                getView(R.id.main_tab2), getView(R.id.main_tab3)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // current starts at -1, so the first resume always runs showTab. zhunbeitiaozhuanid
        // defaults to 0, so the first tab is the one shown.
        showTab(zhunbeitiaozhuanid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab0:
                clickTab(0);
                break;
            case R.id.main_tab1:
                clickTab(1);
                break;
            case R.id.main_tab2:
                clickTab(2);
                break;
            case R.id.main_tab3:
                clickTab(3);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void clickTab(int index) {
        zhunbeitiaozhuanid = index;
        Fragment frl = fragments.get(index);
        // Computed before showTab because showTab changes current. A fragment being added for the
        // first time is not woken here, and tapping the visible tab does nothing.
        boolean wake = frl.isAdded() && index != current;
        showTab(index);
        // An already added fragment is woken when shown again, as BaseFragment.showFrl does.
        if (wake) {
            frl.onResume();
        }
    }

    /**
     * 显示第index个tab
     */
    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment frl = fragments.get(index);
        // Each fragment is added at most once; after that only show and hide are used, so a hidden
        // fragment keeps its views.
        if (!frl.isAdded()) {
            transaction.add(R.id.main_content, frl);
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else if (fragments.get(i).isAdded()) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.cz_app_color : R.color.text_color));
        }
        // Updated last so the early-return check on the next call sees this tab.
        current = index;
    }

    /**
     * 扫一扫：打开扫码应用，结果在onActivityResult中打开
     */
    public void gotoEWM() {
        startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request code is handled here, and the SCAN_RESULT text is passed to
        // goToWebView. A cancelled scan or missing data is ignored.
        if (requestCode == SCAN_CODE && resultCode == RESULT_OK && data != null) {
            goToWebView("扫一扫", data.getStringExtra("SCAN_RESULT"));
        }
    }
}
