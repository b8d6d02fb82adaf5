/*
 * Friends tab. Each onResume sends a user who is not logged in to LoginActivity; otherwise
 * loadDATA posts the friend-list request with flag 291. success rebuilds list in place with two
 * fixed rows first and the server's friends after them, then uiRefresh rebuilds the side-bar
 * letters and redraws the adapter. Touching a side-bar letter jumps to its first row. Tapping a
 * row opens a web page: fixed pages for rows 0 and 1, and a member card for the rest.
 */
package com.talrazo.fcontent;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvifen.appui.BaseFragment;
import com.lanvifen.apputility.ZGsonUtil;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.apputility.ZUtility;
import com.lanvifen.sortlistview.SideBar;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.talrazo.ftemai.TemaiModle;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContentUIFragment extends BaseFragment {
    ListView listView;
    ContentAdapter adapter;
    private SideBar sideBar;
    /**
     * The same instance goes to the adapter, so it must be changed in place and never replaced.
     */
    List<ContentModle.ContentSubfriendslist> list = new ArrayList<>();
    private ContentPopview popup;
    ContentModle myModle;

    @Override
    public int onCreat() {
        return R.layout.z_content_fragment2;
    }

    @Override
    public void startInit() {
        initTitle("好友", "", "", 0, R.drawable.z_haederplus);
        listView = getView(R.id.listView);
        adapter = new ContentAdapter(getContext(), list);
        listView.setAdapter(adapter);
        sideBar = getView(R.id.slide_basr);
        final TextView dialog = getView(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                dialog.setVisibility(View.VISIBLE);
                // -1 means no row has that letter, and the list stays where it is.
                int position = adapter.getCheckPostion(s);
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }
        });
        // Created once and shown under the title bar each time the right title icon is tapped.
        popup = new ContentPopview(getContext(), new ContentPopview.ClickItemBack() {
            @Override
            public void onClick(TemaiModle.TemaiSubselectlist obj) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Positions map directly to list, where indexes 0 and 1 are the fixed rows and
                // friends start at 2.
                ContentModle.ContentSubfriendslist fmodle=list.get(position);
                if (position > 1) {
                    // getFid falls back to the entry's id when fid is unset.
                    goToWebView("会员名片", "https://www.memberhub.example/index/ucenter/card.html?act=list&uid=" + fmodle.getFid());
                } else {
                    if (position == 0) {
                        goToWebView("我的好友", "https://www.memberhub.example/index/ucenter/friends/act-friends.html");
                    } else if (position == 1) {
                        goToWebView("我的同事", "https://www.memberhub.example/index/ucenter/friends/act-colleague.html");
                    }
                }
            }
        });
    }





    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void clickRightIv() {
        super.clickRightTv();
        // Dropped down from the title bar and aligned right; this overload with gravity needs API
        // 19, hence the TargetApi annotation.
        popup.showAsDropDown(getView(R.id.cz_titlebar_layout),0,0,Gravity.RIGHT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the list reloads whenever the tab returns while logged in.
        if (!ZTOOL.kisLogin()) {
            Intent intent=new Intent();
            gotoActivty(new LoginActivity(), intent,true);
        } else {
            loadDATA();
        }
    }

    private void loadDATA() {
        Map<String, String> baseMap = ZTOOL.kgetUserHashMap();
        // The token goes in the query string and the user map is the request body; flag 291 is
        // passed to send together with them.
        send("https://www.memberhub.example/app/ucenter/friends/act-list.html?access_token=" + ZTOOL.kgetToken(), "门店", baseMap, 291);
    }

    @Override
    protected void success(String data, String info, int flag) {
        super.success(data, info, flag);
        // A null parse result still yields the two fixed rows, but with a zero badge and no
        // friends.
        ContentModle xModle = ZGsonUtil.getInstance().json2Bean(data,ContentModle.class);
        list.clear();
        ContentModle.ContentSubfriendslist modle = new ContentModle.ContentSubfriendslist();
        modle.setRealname("新好友");
        modle.setF_letter("xxx");
        if (xModle != null) {
            modle.setPointNumber(xModle.getNumber());
        }
        list.add(modle);

         modle = new ContentModle.ContentSubfriendslist();
        modle.setRealname("同事");
        modle.setF_letter("xxx");
        list.add(modle);

        if (xModle != null) {
            myModle=xModle;
            // The parsed model and its count are also stored on ZUtility for other screens.
            ZUtility.getInstance().setMyModle(myModle);
            ZUtility.getInstance().setPoint01text(myModle.getNumber());
            if (myModle.getFriendslist() != null) {
                list.addAll(myModle.getFriendslist());
            }
        }
        uiRefresh();
    }

    /**
     * Collects distinct letters in order of first appearance, skipping fixed rows and not sorting:
     * letters B, A, B give ["B","A"]. An empty result becomes ["#"]. The array replaces
     * SideBar.letters directly, so invalidate is needed to redraw it.
     */
    private void uiRefresh(){
        ArrayList<String> strArray = new ArrayList<String>();
        boolean isAdd;
        for(ContentModle.ContentSubfriendslist modlse:list) {
            if (!modlse.getF_letter().equals("xxx")) {
                isAdd = false;
                for (String str : strArray) {
                    if (str.equals(modlse.getF_letter())) {
                        isAdd = true;
                    }
                }
                if (!isAdd) {
                    strArray.add(modlse.getF_letter());
                }
            }
        }
        if(strArray.size()==0){
            strArray.add("#");
        }
        sideBar.letters = strArray.toArray(new String[]{});
        sideBar.invalidate();
        adapter.notifyDataSetChanged();
    }
}
