/*
 * Shows the discovery screen. After the first resume it requests the home data once, parses it
 * into a FoundModle, and bangdata builds every section from that model. The sections are a rolling
 * picture banner, a fixed six-entry shortcut grid, a supplier grid, a paged demand carousel with
 * dot indicators driven by a timed Handler, and an activity list; taps open web pages through
 * goToWebView. The header shortcuts in onClick open fixed pages, and one of them shows a
 * FoundPopView to a logged-in user only. The Handler and MyPageChangeListener both write
 * currentItem, and onDestroy ends the Handler's loop.
 */
package com.talrazo.found;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvifen.appui.BaseFragment;
import com.lanvifen.appui.view.MyGridView;
import com.lanvifen.appui.view.MyListView;
import com.lanvifen.appui.view.RollViewPage;
import com.lanvifen.apputility.ZGsonUtil;
import com.lanvifen.apputility.ZImageLoaderUtil;
import com.lanvifen.apputility.ZTOOL;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.talrazo.fmy.HomeCarServiceObj;
import com.talrazo.ftemai.TemaiModle;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;

public class FoundUIFragment extends BaseFragment {
    private MyListView zlistView;
    MyGridView gv_scale;
    MyGridView gv_scale2;
    RelativeLayout relativeLayout;
    private FoundListAdapter listAdapter;
    /**
     * Created at most once, and only when the carousel has more than one page; it drives the
     * three-second auto-advance.
     */
    private Handler mhandler;
    FoundFirstAdapter adapter;
    FoundAdapterGongying gongyingAdapter;
    /**
     * One dot per demand page, where list index equals page index, so onPageSelected can recolor
     * dots by position.
     */
    private List<View> dotViewsList;
    private List<View> bannerViews;
    private ViewPager viewPagerBanner;
    //轮播当前页
    private int currentItem = 0;
    /**
     * Stays null until the first successful response, so onResume treats null as "not loaded yet".
     */
    private FoundModle mymodle;
    /**
     * Built once in startInit and reused for each header tap; its item callback is empty.
     */
    private FoundPopView popup;

    @Override
    public int onCreat() {
        return R.layout.z_found_fragment;
    }

    @Override
    public void startInit() {
        getView(R.id.z_item0).setOnClickListener(this);
        getView(R.id.z_item1).setOnClickListener(this);
        getView(R.id.z_item2).setOnClickListener(this);
        getView(R.id.z_subtitle1).setOnClickListener(this);
        getView(R.id.z_subtitle2).setOnClickListener(this);
        getView(R.id.z_subtitle3).setOnClickListener(this);
        relativeLayout =getView(R.id.relativeLayout);
        gv_scale = getView(R.id.gv_scale);
        gv_scale2=getView(R.id.gv_scale2);
        viewPagerBanner = getView(R.id.viewPagerBanner);
        zlistView = getView(R.id.listView);
        bannerViews = new ArrayList<>();
        dotViewsList = new ArrayList<>();
        // The popup is created up front with a no-op callback; its own grid handler does the
        // navigation.
        popup = new FoundPopView(getContext(), new FoundPopView.ClickItemBack() {
            @Override
            public void onClick(TemaiModle.TemaiSubselectlist obj) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested only while no model exists; later resumes keep the bound screen and
        // send no request.
        if (mymodle == null) {
            loadDATA();
        }
    }

    //绑定数据
    private void bangdata() {

        // bangdata expects mymodle and each of its lists to be non-null; success calls it right
        // after parsing.
        List<String> pics = new ArrayList<>();
        for (FoundModle.foundSubimglist modle : mymodle.getImglist()) {
            pics.add(modle.getPic());
        }
        // The banner is built from the picture URLs only, and its image click callback does
        // nothing.
        new RollViewPage(getContext(), relativeLayout, RollViewPage.Mode.middle, true, pics,
                true, new RollViewPage.ImageClickBack() {
            @Override
            public void imageClickListener(int pos) {
            }
        });
        //首页分类宫格
        final List<HomeCarServiceObj> scate1 = new ArrayList<>();
        // title, subtitle, image and url are parallel arrays of six entries. The loop is bounded
        // by title.length, so they must stay the same length or image[i] or url[i] throws
        // ArrayIndexOutOfBoundsException.
        String title[]={"会议","展会","活动","社群","供应","需求"};
        String subtitle[]={"前沿聚焦","双线招商","资源互通","志趣相投","快速采购","商业机会"};
        int image[]={R.drawable.z_fx_index1,R.drawable.z_fx_index2,R.drawable.z_fx_index3,
                R.drawable.z_fx_index4,R.drawable.z_fx_index5,R.drawable.z_fx_index6};
        String url[]={"https://www.meetinghub.example/index/meeting/list.html",
                "https://www.meetinghub.example/index/exhibition/list.html",
                "https://www.meetinghub.example/index/activity/list.html",
                "https://www.meetinghub.example/index/tissue/list.html",
                "https://www.meetinghub.example/index/mall/list.html",
                "https://www.meetinghub.example/index/alldemand.html?act=list"};
        for(int i=0;i<title.length;i++){
            HomeCarServiceObj obj = new HomeCarServiceObj();
            obj.setName(title[i]);
            obj.setPrice(subtitle[i]);
            obj.setResouceId(image[i]);
            obj.setWebUrl(url[i]);
            obj.setCid("1");
            obj.setId("1");
            obj.setPic("1");
            obj.setS_price("2");
            scate1.add(obj);
        }
        adapter = new FoundFirstAdapter(getContext(), scate1);
        gv_scale.setAdapter(adapter);
        gv_scale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into scate1, the list the adapter was built from.
                goToWebView(scate1.get(position).getName(), scate1.get(position).getWebUrl());
            }
        });
        //推荐供应商
        gongyingAdapter = new FoundAdapterGongying(getContext(),mymodle.getGongyinglist());
        gv_scale2.setAdapter(gongyingAdapter);
        gv_scale2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail address ends in id-<id>.html, so a supplier with id 42 opens the page
                // ending in id-42.html.
                goToWebView(mymodle.getGongyinglist().get(position).getName(),"https://www.meetinghub.example/index/mall/detail/id-"+mymodle.getGongyinglist().get(position).getId()+".html");

            }
        });
        /*
          需求列表
         */
        bannerViews.clear();
        // The dot row is emptied here before one dot per demand item is added back.
        LinearLayout dotLayout = getView(R.id.dotLayout);
        dotLayout.removeAllViews();
        for (int j = 0; j < mymodle.getXuqiulist().size(); j++) {
            ImageView imageV = new ImageView(getActivity());
            // LinearLayout.LayoutParams takes pixels, so each dot is 10x10 px with 4 px on each
            // side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);

            // Only the first dot starts highlighted, to match the pager's initial page 0.
            if (j == 0) {
                imageV.setBackgroundResource(R.color.color_blue);
            } else {
                imageV.setBackgroundResource(R.color.red_point);
            }
            params.leftMargin = 4;
            params.rightMargin = 4;
            dotViewsList.add(imageV);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.z_found_cell_xuqiu, null);
            // The listener needs an effectively final copy of j, so each page opens the demand at
            // its own index.
            final int finalJ = j;
            view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail address carries the demand id as a query parameter.
                        goToWebView(mymodle.getXuqiulist().get(finalJ).getTitle(),"https://www.meetinghub.example/index/demandinfo.html?act=info&id="+mymodle.getXuqiulist().get(finalJ).getId());
                    }
                });
            dotLayout.addView(imageV, params);
            ImageView img = view.findViewById(R.id.z_image);
            TextView txt_title = view.findViewById(R.id.z_title);
            TextView txt_price1 = view.findViewById(R.id.z_price1);
            TextView txt_price2 = view.findViewById(R.id.z_price2);
            TextView txt_content = view.findViewById(R.id.z_content);
            TextView txt_time = view.findViewById(R.id.z_time);
            TextView txt_subtitle1 = view.findViewById(R.id.z_subtitle1);
            TextView txt_subtitle2 = view.findViewById(R.id.z_subtitle2);
            ZImageLoaderUtil.getInstance().setImagebyurl(mymodle.getXuqiulist().get(j).getHeadimgurl(),
                    img);
            txt_title.setText(mymodle.getXuqiulist().get(j).getTitle());
            txt_price1.setText(mymodle.getXuqiulist().get(j).getIshosting());
            txt_price2.setText(mymodle.getXuqiulist().get(j).getMoney());
            txt_content.setText(mymodle.getXuqiulist().get(j).getContent());
            txt_time.setText(mymodle.getXuqiulist().get(j).getCreatetime());
            FoundModle.foundSubxuqiulist xuqiuModle=mymodle.getXuqiulist().get(j);
            // Example: ishosting "A", numof 3 and etime 5 give "A  3参与 | 招标5天后截止".
            txt_subtitle1.setText(xuqiuModle.getIshosting() + "  " + xuqiuModle.getNumof() + "参与" +" | 招标" + xuqiuModle.getEtime()+"天后截止");
            txt_subtitle2.setText("关注" + xuqiuModle.getFollow() + " 参加" + xuqiuModle.getReply());
            // Each inflated page is added at index j, the same index as its dot, which keeps dots
            // and pages aligned.
            bannerViews.add(view);
        }
        ExpressionPagerAdapter pagerAdapter = new ExpressionPagerAdapter(bannerViews);
        viewPagerBanner.setAdapter(pagerAdapter);
        viewPagerBanner.setOnPageChangeListener(new MyPageChangeListener());
        // Auto-advance starts only with two or more pages, and only when no Handler exists yet, so
        // a repeated bind does not start a second loop.
        if (bannerViews.size() > 1 && mhandler == null) {
            mhandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The Handler reads the pager's live position first, so a manual swipe moves
                    // the starting point. With three pages the order runs 0→1→2→0.
                    currentItem = viewPagerBanner.getCurrentItem();
                    if (currentItem < bannerViews.size() - 1) {
                        currentItem++;
                    } else {
                        currentItem = 0;
                    }
                    viewPagerBanner.setCurrentItem(currentItem);
                    // The Handler reposts itself each run, so the loop continues every 3000 ms
                    // until onDestroy removes its messages.
                    mhandler.sendEmptyMessageDelayed(0, 3000);// 间隔3s发一次
                    Log.i("tabnearfragment", "正在轮播中");
                }
            };
            // Any pending messages are cleared before the first post so only one delayed message
            // is queued at a time.
            mhandler.removeCallbacksAndMessages(null);
            mhandler.sendEmptyMessageDelayed(0, 3000);// 间隔3s发一次
        }

        /*
        活动列表
         */
        listAdapter = new FoundListAdapter(getContext(), mymodle.getHuodonglist());
        zlistView.setAdapter(listAdapter);
        zlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                goToWebView(mymodle.getHuodonglist().get(i).getTitle(),"https://www.meetinghub.example/index/hall/detail/id-"+mymodle.getHuodonglist().get(i).getId()+".html");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止需求轮播
        if (mhandler != null) {
            // Pending auto-advance messages are removed so the Handler stops moving the pager
            // after the fragment is destroyed.
            mhandler.removeCallbacksAndMessages(null);
        }
    }

    private void loadDATA() {
        // Flag 0 routes the response to the matching case in success, which parses it and binds
        // the screen.
        send("https://www.meetinghub.example/app/index.html", "首页", ZTOOL.kgetUserHashMap(), 0);
    }

    @Override
    protected void success(String data, String info, int flag) {
        super.success(data, info, flag);
        // The title and the pull-refresh reset run on every success, before the flag is checked.
        initTitle("发现", 0, 0);
        setPullFinish();
        switch (flag) {
            case 0:
                // The response is parsed into FoundModle; once mymodle is non-null, later resumes
                // no longer reload.
                mymodle = ZGsonUtil.getInstance().json2Bean(data, FoundModle.class);
                bangdata();

                break;
        }
    }

    /**
     * The gravity overload of showAsDropDown used below needs API 19, which this annotation
     * targets.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.z_item0:
                goToWebView("供应商品", "https://www.meetinghub.example/index/mall/list.html");
                break;
            case R.id.z_item1:
                goToWebView("需求市场", "https://www.meetinghub.example/index/alldemand.html?act=list");
                break;
            case R.id.z_item2:
                goToWebView("会馆", "https://www.meetinghub.example/index/hall/list.html");
                break;

            case R.id.z_subtitle2:
                goToWebView("搜索", "https://www.meetinghub.example/index/search.html");
                break;
            case R.id.z_subtitle3:
                // The popup needs a logged-in user. Without a login the user is sent to
                // LoginActivity; otherwise the popup drops from the title bar aligned right.
                if (!ZTOOL.kisLogin()) {
                    Intent intentx= new Intent();
                    gotoActivty(new LoginActivity(), intentx, true);
                    //跳转登录页面
                } else {
                    popup.showAsDropDown(getView(R.id.cz_titlebar_layout), 0, 0, Gravity.RIGHT);
                }
                break;
        }
    }


    //需求轮播
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Set true while the pager settles and false while a finger drags, so the idle branch can
         * tell whether the last move finished a page change.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (viewPagerBanner.getCurrentItem() == viewPagerBanner.getAdapter().getCount() - 1
                            && !isAutoPlay) {

                        viewPagerBanner.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPagerBanner.getCurrentItem() == 0 && !isAutoPlay) {

                        viewPagerBanner.setCurrentItem(viewPagerBanner.getAdapter().getCount() - 1);
                    }

                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // currentItem is updated so the Handler's next step and the highlighted dot both
            // follow the selected page.
            currentItem = pos;
            // Only the dot at pos becomes blue; every other dot is reset, so exactly one stays
            // highlighted.
            for (int q = 0; q < dotViewsList.size(); q++) {
                if (q == pos) {
                    dotViewsList.get(pos).setBackgroundResource(R.color.color_blue);
                } else {
                    dotViewsList.get(q).setBackgroundResource(R.color.red_point);
                }
            }

        }
    }


}
