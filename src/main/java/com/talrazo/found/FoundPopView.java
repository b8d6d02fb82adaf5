/*
 * Builds a full-screen popup holding a four-entry grid of publishing shortcuts. Each tapped entry
 * opens its page in the owning activity's web view and closes the popup. The constructor inflates
 * the layout and builds the item list from parallel arrays. It then hands the list to a
 * FoundFirstAdapter, and the grid click handler reads from that same list. The cancel control
 * routes through onClick to dismiss.
 */
package com.talrazo.found;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.appui.view.MyGridView;
import com.talrazo.fmy.HomeCarServiceObj;
import com.talrazo.ftemai.TemaiModle;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;

public class FoundPopView extends PopupWindow implements View.OnClickListener {
    private View contentView;
    ClickItemBack mylistener;
    MyGridView gv_scale;
    /**
     * Adapter over the four items built in the constructor; the grid reads positions from the same
     * list.
     */
    FoundFirstAdapter adapter;

    public FoundPopView(final BaseActivity context, ClickItemBack listener) {
        mylistener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.z_found_pop, null);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Outside touches are allowed to close the window, and update() applies the focus and
        // touch flags set above.
        this.setOutsideTouchable(true);
        this.update();
        // A non-null background is set so that outside touches and the back key can dismiss the
        // window on older Android versions.
        ColorDrawable dw = new ColorDrawable();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        gv_scale = contentView.findViewById(R.id.gv_scale);
        // 设置按钮监听
        contentView.findViewById(R.id.z_back_cancle).setOnClickListener(this);
        // The loop runs over title.length (4), so subtitle and url must have at least four
        // entries. Only the first four of the six image ids are used; for example, i=3 pairs 社群
        // with z_fx_index4 and the fourth url.
        final List<HomeCarServiceObj> scate1 = new ArrayList<>();
        String title[]={"会议","会展","活动","社群"};
        String subtitle[]={"前沿聚焦","双线招商","资源互通","志趣相投"};
        int image[]={R.drawable.z_fx_index1,R.drawable.z_fx_index2,R.drawable.z_fx_index3,
                R.drawable.z_fx_index4,R.drawable.z_fx_index5,R.drawable.z_fx_index6};
        String url[]={"http://www.meetinghub.example/index/ucenter/release_add.html?act=huiyi",
                      "http://www.meetinghub.example/index/ucenter/release_add.html?act=huizhan",
                      "http://www.meetinghub.example/index/ucenter/release_add.html?act=huodong",
                      "http://www.meetinghub.example/index/ucenter/release_add1.html?act=zuzhi"
        };
        for(int i=0;i<title.length;i++){
            HomeCarServiceObj obj = new HomeCarServiceObj();
            obj.setName(title[i]);
            obj.setPrice(subtitle[i]);
            obj.setResouceId(image[i]);
            obj.setWebUrl(url[i]);
            // Constant filler values; here only name, price, resource id and web url are read, by
            // the adapter and the click handler.
            obj.setCid("1");
            obj.setId("1");
            obj.setPic("1");
            obj.setS_price("2");
            scate1.add(obj);
        }
        adapter = new FoundFirstAdapter(context, scate1);
        gv_scale.setAdapter(adapter);
        gv_scale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes scate1 directly because the adapter was built from this same
                // list, so their orders match.
                HomeCarServiceObj  obj=scate1.get(position);
                context.goToWebView(obj.getName(), obj.getWebUrl());
                // The popup closes after the page is opened, so returning from the web view shows
                // the screen without it.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel control is registered with this listener, so every other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.z_back_cancle:
                dismiss();
                break;
        }
    }

    /**
     * Callback type that the constructor stores in mylistener; it carries a
     * TemaiModle.TemaiSubselectlist item.
     */
    public interface ClickItemBack {
        public void onClick(TemaiModle.TemaiSubselectlist item);
    }

}
