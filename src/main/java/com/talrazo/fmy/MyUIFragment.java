/*
 * Personal-center tab showing the user's avatar, name, mobile and company, a five-cell grid of
 * order-related pages with count badges, and nine menu rows. startInit builds the grid data into
 * scate1 and wires the clicks. onResume either sends the user to login or requests the profile,
 * and success parses the reply into MyCentermodle, fills the header and puts counts on the first
 * three grid cells. Grid and row clicks open web pages titled after the entry, except the last
 * row, which opens settings.
 */
package com.talrazo.fmy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvifen.appui.BaseFragment;
import com.lanvifen.appui.view.CircleImageView;
import com.lanvifen.appui.view.MyGridView;
import com.lanvifen.apputility.ZGsonUtil;
import com.lanvifen.apputility.ZImageLoaderUtil;
import com.lanvifen.apputility.ZTOOL;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;

public class MyUIFragment extends BaseFragment {
    MyGridView gv_scale;
    CircleImageView my_icon;
    TextView tv_name;
    TextView tv_tel;
    TextView tv_point;
    MyAdapterheader adapter;
    MyGridView gv_car_service;


    /**
     * Backing list shared by the adapter, the grid click handler and success, and grid positions
     * index straight into it.
     */
    List<HomeCarServiceObj> scate1 = new ArrayList<HomeCarServiceObj>();


    @Override
    public int onCreat() {


        return R.layout.z_my_fragment;
    }


    @Override
    public void startInit() {


        gv_scale = getView(R.id.gv_scale);



        getView(R.id.z_item0).setOnClickListener(this);

        getView(R.id.z_item1).setOnClickListener(this);

        getView(R.id.z_item2).setOnClickListener(this);

        getView(R.id.z_item3).setOnClickListener(this);

        getView(R.id.z_item4).setOnClickListener(this);

        getView(R.id.z_item5).setOnClickListener(this);

        getView(R.id.z_item6).setOnClickListener(this);

        getView(R.id.z_item7).setOnClickListener(this);

        getView(R.id.z_item8).setOnClickListener(this);

        my_icon = getView(R.id.my_icon);

        tv_name = getView(R.id.z_subtitle1);
        tv_tel = getView(R.id.z_subtitle2);
        tv_point = getView(R.id.z_subtitle3);


        // This empty listener is replaced by the one set after the adapter below, since a view
        // keeps only one item listener.
        gv_scale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        //====================================================第一部分============================================  订单 ===========

        String[] stringArray = {"我的订单", "销售管理", "服务竞标", "我的余额", "财务明细"};

     // The names, URLs and icon arrays are parallel: entry i of each describes the same cell, so
     // they must keep the same length and order.
     String[] webUrls = {"https://www.sample-portal.example/index/ucenter/order/order-list.html",

     "https://www.sample-portal.example/index/ucenter/sales/order-list.html",

     "https://www.sample-portal.example/index/ucenter/service_bidding.html",

     "https://www.sample-portal.example/index/ucenter/balance.html",
     "https://www.sample-portal.example/index/ucenter/bill.html"};



        int[] resouceIds1 = new int[]{R.drawable.z_my_01, R.drawable.z_my_02, R.drawable.z_my_03, R.drawable.z_my_04, R.drawable.z_my_05};


        for (int i = 0; i < stringArray.length; i++) {
            HomeCarServiceObj obj = new HomeCarServiceObj();
            obj.setName(stringArray[i]);
            obj.setResouceId(resouceIds1[i]);
            obj.setWebUrl(webUrls[i]);
            // These fields get fixed filler values, because the grid only reads the name, icon and
            // URL set here plus the point number set in success.
            obj.setCid("1");
            obj.setId("1");
            obj.setPic("1");
            obj.setPrice("1");
            obj.setS_price("2");

            scate1.add(obj);
        }
        adapter = new MyAdapterheader(getContext(), scate1);
        gv_scale.setAdapter(adapter);
        gv_scale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Position i picks the entry; for example, tapping the second cell opens the sales
                // page with its name as the title.
                goToWebView(scate1.get(i).getName(), scate1.get(i).getWebUrl());
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();

        // This check runs on every resume, so returning from login or settings refreshes the
        // profile and counts.
        if(!ZTOOL.kisLogin()) {
            Intent intent = new Intent();
            gotoActivty(new LoginActivity(),intent,true);
        }else {

            getService();//订单 销售管理 服务竞标

        }
    }

    @Override
    protected void clickRightIv() {
        super.clickRightIv();

    }



    void getService() {
        // Flag 0 is the only request this class sends, and success handles the reply without
        // checking the flag.
        send("https://www.sample-portal.example/app/ucenter/index.html", "个人中心", ZTOOL.kgetUserHashMap(), 0);

    }
    @Override
    protected void success(String data, String info, int flag) {
        super.success(data, info, flag);

            MyCentermodle modle=  ZGsonUtil.getInstance().json2Bean(data,MyCentermodle.class);

            ZImageLoaderUtil.getInstance().setImagebyurl2(modle.getHeadimgurl(),my_icon);

            tv_name.setText(modle.getRealname());
            tv_tel.setText(modle.getMobile());
            tv_point.setText(modle.getCompany());


            // Cells 0, 1 and 2 get the order, sales and bidding counts, while cells 3 and 4 keep
            // whatever point number they already had.
            for (int j = 0; j < scate1.size(); j++) {
                HomeCarServiceObj objct = scate1.get(j);
                if (j == 0) {
                    objct.setPointNumber(modle.getOrderNum());
                } else if (j ==1) {
                    objct.setPointNumber(modle.getSalesNum());
                } else if (j == 2) {
                    objct.setPointNumber(modle.getBiddingNum());

                }
            }
            // Setting the same adapter again makes the grid rebuild its cells so the new badges
            // show.
            gv_scale.setAdapter(adapter);


    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            //==========================第一部分================================
            //用户资料
            case R.id.z_item0:
                // Each row opens a web page whose title is the row's label.
                goToWebView("用户资料","https://www.sample-portal.example/index/ucenter/user_basic.html");

                break;


            //会馆
            case R.id.z_item1:
                goToWebView("会馆","https://www.sample-portal.example/index/ucenter/will_edge.html");

                break;



            //关照好友
            case R.id.z_item2:

                goToWebView("关照好友","https://www.sample-portal.example/index/ucenter/caringFriends.html");
                break;
            //江湖救急
            case R.id.z_item3:
                goToWebView("江湖救急","https://www.sample-portal.example/index/ucenter/emergencyArena/act-list.html");
                break;
            //供应
            case R.id.z_item4:
                goToWebView("供应","https://www.sample-portal.example/index/ucenter/supply/bysort-list.html");

                break;
            //需求
            case R.id.z_item5:
                goToWebView("需求","https://www.sample-portal.example/index/ucenter/demand.html?act=list");
                break;
            //名片
            case R.id.z_item6:
                goToWebView("名片","https://www.sample-portal.example/index/ucenter/card1.html?act=mingpian");


                break;

            case R.id.z_item7:
                goToWebView("收藏","https://www.sample-portal.example/index/ucenter/follow.html?act=list");


                break;
            case R.id.z_item8:
                // The last row opens the native settings screen instead of a web page.
                gotoActivty(new MySettingActivety());
                break;

        }
    }



}
