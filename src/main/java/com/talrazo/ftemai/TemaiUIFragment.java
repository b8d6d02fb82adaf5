/*
 * Shows a paged, filterable product list with a search box, three filter tabs and a category
 * popup. startInit wires the views, registers the handler with the TemaiObjShowView singleton
 * (which hosts the filter panel) and loads page 1. Picking a panel option posts message 819 back
 * to the handler, and picking a popup category runs its callback; each sets one query string and
 * calls onHeaderRefresh. onHeaderRefresh resets page to 1 and refetches through getService, and
 * success fills the shared list the adapter renders. Footer loads raise page and append, and
 * search edits refetch page 1.
 */
package com.talrazo.ftemai;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvifen.appui.BaseFragment;
import com.lanvifen.appui.pull.AbPullToRefreshView;
import com.lanvifen.apputility.ZGsonUtil;
import com.lanvifen.apputility.ZStringUtil;
import com.lanvifen.apputility.ZTOOL;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 特卖的界面
 */

public class TemaiUIFragment extends BaseFragment implements
        TextWatcher {

    /**
     * Arrow icons for the tabs: select_dra for the open tab, normal_dra for the others.
     */
    private Drawable select_dra;
    private Drawable normal_dra;

    /**
     * Filter values sent by getService; while one is blank it is left out of the request, so the
     * server sees no filter for it.
     */
    String typeString = "";
    String priceString = "";
    String keyString = "";
    String jinxianhuoString = "";
    /**
     * Category id, set only from the popup callback.
     */
    String cate_id = "";


    private int blackColor;
    private int orangeColor;

    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_third;

    private FrameLayout framelayout;
    LinearLayout ll_store_type;

    private ListView listView;
    private TemaiListAdapter listAdapter;

    private View shuaXuanView;


    private TemaiModle mymodle;


    @Override
    public int onCreat() {
        return R.layout.z_temai_fragment;
    }

    @Override
    public void startInit() {
        initTitle("特卖", 0, 0);
        initSearch();
        initColor();
        // pull is assigned here before the popup callback below, which refreshes through it.
        pull = getView(R.id.pull);
        getView(R.id.z_subtitle1).setOnClickListener(this);
        popup = new TemaiPopListView(getContext(),
                new TemaiPopListView.ClickItemBack() {

                    @Override
                    public void onClick(TemaiModle.TemaiSubselectlist carTypeObj) {
                        if (carTypeObj != null) {
                            cate_id = carTypeObj.getCat_id();
                            onHeaderRefresh(pull);
                        }
                        changeState();
                    }
                });

        setPullListener();


        // The singleton sends filter picks to this handler, so this must run before
        // getShaiXuanView is read below.
        TemaiObjShowView.getInstance().init(getContext(), handler);

        listView = getView(R.id.listView);
        tv_first = getView(R.id.z_item1);
        tv_second = getView(R.id.z_item2);
        tv_third = getView(R.id.z_item3);
        framelayout = getView(R.id.framelayout);
        ll_store_type = getView(R.id.ll_store_type);

        listAdapter = new TemaiListAdapter(getContext(), list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The detail URL is built from the goods id of the clicked row, which is read from
                // the same list the adapter shows.
                goToWebView("商品详情", "https://www.shop.example/index/mall/detail/id-" + list.get(i).getGoods_id() + ".html");
            }
        });
        listView.setAdapter(listAdapter);

        // The filter panel lives inside framelayout and starts hidden; clickTitle shows it only
        // while a tab is open.
        shuaXuanView = TemaiObjShowView.getInstance().getShaiXuanView();
        framelayout.addView(shuaXuanView);
        changeView(0);
        framelayout.setVisibility(View.GONE);
        getService();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment's handler from the singleton so the panel no longer posts
        // messages to it.
        TemaiObjShowView.release(handler);
    }

    void initSearch() {
        getView(R.id.ll_search_edit).setVisibility(View.VISIBLE);
        EditText et_search = getView(R.id.et_search);
        et_search.addTextChangedListener(this);
    }



    private void initColor() {
        blackColor = getResources().getColor(R.color.text_color3);
        orangeColor = getResources().getColor(R.color.cz_app_color);
        select_dra = getResources().getDrawable(R.drawable.down_select);
        normal_dra = getResources().getDrawable(R.drawable.down_normal);


    }


    /**
     * Restarts paging at 1 without clearing the list; success clears it when page 1 arrives.
     */
    void getBeforeService() {
        page = 1;
        getService();
    }

    private List<TemaiModle.TemaiSubprolist> list
            = new ArrayList<>();

    /**
     * Each request sends the current page and only the non-blank filters, starting from the map
     * that ZTOOL.kgetUserHashMap returns; 291 is passed as the request flag.
     */
    void getService() {
        Map<String, String> baseMap = ZTOOL.kgetUserHashMap();
        baseMap.put("page", page + "");
        if (!ZStringUtil.isBlank(typeString))
            baseMap.put("type", typeString);
        if (!ZStringUtil.isBlank(priceString))
            baseMap.put("price", priceString);
        if (!ZStringUtil.isBlank(cate_id))
            baseMap.put("cat_id", cate_id);
        if (!ZStringUtil.isBlank(keyString))
            baseMap.put("key", keyString);
        if (!ZStringUtil.isBlank(jinxianhuoString))
            baseMap.put("jinxianhuo", jinxianhuoString);

        send("https://www.shop.example/app/mall/list.html", "门店", baseMap, 291);
    }




    @Override
    protected void success(String data, String info, int flag) {
        super.success(data, info, flag);
        setPullFinish();

        mymodle = ZGsonUtil.getInstance().json2Bean(data,
                TemaiModle.class);
        List<TemaiModle.TemaiSubprolist> news=mymodle.getProlist();

        // Page 1 replaces the list and later pages append to it.
        if (page == 1) {
            list.clear();

        }
        if (news != null && news.size() > 0) {
            list.addAll(news);
            // The popup's categories are filled once, from the first response that has products;
            // later responses leave them unchanged.
            if (popup.getRealDataList() == null) {
                popup.setRealDataList(mymodle.getSelectlist());
            }
        } else {
            // An empty page, including one past the last page, only shows a toast; page stays
            // where the footer load left it.
            toast("没有数据啦");
        }
        listAdapter.notifyDataSetChanged();
    }



    public void X_ZXH筛选按钮点击() {


    }


    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        super.onHeaderRefresh(view);
        // Clears the list before the request, so the view is empty while page 1 loads.
        page = 1;
        list.clear();
        listAdapter.notifyDataSetChanged();
        getService();
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        super.onFooterLoad(view);
        // The page is raised before the fetch: with page 1 showing, this requests page 2 and
        // success appends it.
        page++;
        listAdapter.notifyDataSetChanged();
        getService();
    }





    /**
     * Gives each tab row a toggle click handler and resets every tab to closed; each row's first
     * child must be a TextView whose Boolean tag means "open".
     */
    void changeView(int index) {

        for (int i = 0; i < ll_store_type.getChildCount(); i++) {
            final int position = i;
            RelativeLayout rl = (RelativeLayout) ll_store_type.getChildAt(i);
            TextView tv = (TextView) rl.getChildAt(0);
            tv.setTag(false);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, normal_dra, null);

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets every tab to closed, then flips only the clicked one. Example: tab 1
                    // closed → it becomes open, turns orange and gets select_dra, and
                    // clickTitle(1, true) shows the panel. Clicking it again → closed, and
                    // clickTitle(1, false) hides the panel.
                    for (int j = 0; j < ll_store_type.getChildCount(); j++) {
                        RelativeLayout rl = (RelativeLayout) ll_store_type.getChildAt(j);
                        TextView tv = (TextView) rl.getChildAt(0);
                        // The tag is read before the reset because the flip below needs the old
                        // state.
                        boolean isChoose = (Boolean) tv.getTag();

                        tv.setTag(false);
                        tv.setTextColor(blackColor);
                        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, normal_dra,
                                null);
                        if (j == position) {
                            tv.setTag(!isChoose);
                            tv.setTextColor((Boolean) tv.getTag() ? orangeColor
                                    : blackColor);
                            tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    (Boolean) tv.getTag() ? select_dra : normal_dra, null);
                        }
                    }
                    RelativeLayout rl = (RelativeLayout) ll_store_type.getChildAt(position);
                    TextView tv = (TextView) rl.getChildAt(0);
                    clickTitle(position, (Boolean) tv.getTag());
                }
            });

        }

    }


    TemaiPopListView popup;

    @Override
    public void onClick(View v) {
        super.onClick(v);


        // The login check comes before the id check, so any click that reaches here while logged
        // out opens the login screen.
        if (!ZTOOL.kisLogin()) {
            Intent intent = new Intent();

            gotoActivty(new LoginActivity(), intent, true);

        } else {
            if (v.getId() == R.id.z_subtitle1) {
                goToWebView("我的供应", "https://www.shop.example/index/ucenter/supply/act-add.html");
            }
        }

    }



    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 819 is the only code acted on; other codes fall through. The tabs are collapsed
                // first, then the pick's typStr chooses the field and tab label. Example:
                // ("price", "从低到高", "low") sets priceString to "low", puts that title on tv_first
                // and reloads page 1.
                case 819:
                    changeState();

                    TemailListModle chosen = (TemailListModle) msg.obj;
                    if (chosen.getTypStr().equals("price")) {
                        priceString = chosen.getParameStr();
                        tv_first.setText(chosen.getTitleStr());
                    } else if (chosen.getTypStr().equals("type")) {
                        typeString = chosen.getParameStr();
                        tv_second.setText(chosen.getTitleStr());
                    } else if (chosen.getTypStr().equals("jinxianhuo")) {
                        jinxianhuoString = chosen.getParameStr();
                        tv_third.setText(chosen.getTitleStr());
                    }

                    onHeaderRefresh(pull);


                    break;
                default:
                    break;
            }
        }
    };


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void clickTitle(int index, boolean choice) {
        // Builds the options for the tapped tab and hands them to the panel. Tab 0 sets price, 1
        // sets type and 2 sets jinxianhuo, matching the branches in the handler.
        List<TemailListModle> datalist = new ArrayList<TemailListModle>();
        if (choice) {
            framelayout.setVisibility(View.VISIBLE);
        } else {
            framelayout.setVisibility(View.GONE);
        }
        switch (index) {
            case 0:
                datalist.add(new TemailListModle("price", "默认", ""));
                datalist.add(new TemailListModle("price", "从高到底", "high"));
                datalist.add(new TemailListModle("price", "从低到高", "low"));
                break;

            case 2:
                datalist.add(new TemailListModle("jinxianhuo", "仅现货", "1"));
                break;
            case 1:
                datalist.add(new TemailListModle("type", "默认", ""));
                datalist.add(new TemailListModle("type", "促销商品", "promote"));
                datalist.add(new TemailListModle("type", "询价商品", "price"));
                break;
            // Tab 3 hides the panel even when opened and shows the category popup instead; the
            // panel then receives an empty option list.
            case 3:
                framelayout.setVisibility(View.GONE);
                popup.showAsDropDown(getView(R.id.cz_titlebar_layout), 0, 0, Gravity.RIGHT);
                break;
        }
        TemaiObjShowView.getInstance().setRealDataList(datalist);
    }



    /**
     * Closes the panel and returns every tab to closed, black and normal_dra, the same reset
     * changeView does before a click.
     */
    private void changeState() {
        framelayout.setVisibility(View.GONE);
        for (int j = 0; j < ll_store_type.getChildCount(); j++) {
            RelativeLayout rl = (RelativeLayout) ll_store_type.getChildAt(j);
            TextView tv = (TextView) rl.getChildAt(0);

            tv.setTag(false);
            tv.setTextColor(blackColor);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, normal_dra,
                    null);
        }


    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit stores the full text and refetches page 1, so each typed character sends a
        // request.
        keyString = editable.toString();
        getBeforeService();
    }
}
