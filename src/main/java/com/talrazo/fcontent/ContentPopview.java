/*
 * Dropdown menu shown under the friends screen's title bar with two items: the first calls the
 * main activity's gotoEWM and the second opens HelpActivity. Both act through the main activity
 * held by ZUtility and then dismiss the popup. It is sized to half the value
 * AndroidUtil.getScreenSize gives for argument 1, plus 13dp.
 */
package com.talrazo.fcontent;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvifen.appui.BaseActivity;
import com.lanvifen.apputility.AndroidUtil;
import com.lanvifen.apputility.ZUtility;
import com.talrazo.fmy.HelpActivity;
import com.talrazo.ftemai.TemaiModle;
import com.talrazo.ftemai.TemaiPopListAdapter;
import com.ixveria.xinhuiyoux.R;

public class ContentPopview extends PopupWindow implements View.OnClickListener {

    public interface ClickItemBack {
        public void onClick(TemaiModle.TemaiSubselectlist obj);
    }

    private ListView listView;
    private TemaiPopListAdapter adapter;
    private View v;
    ClickItemBack mylistener;

    public ContentPopview(BaseActivity context, ClickItemBack listener) {
        mylistener=listener;
        v =LayoutInflater.from(context).inflate(R.layout.z_content_popview,null);
        this.setContentView(v);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int w=AndroidUtil.getScreenSize(context,1)/2;
        // 13dp goes through DPtoPX so the extra width scales with screen density.
        this.setWidth(w+AndroidUtil.DPtoPX(13,context));

        v.findViewById(R.id.z_item0).setOnClickListener(this);
        v.findViewById(R.id.z_item1).setOnClickListener(this);



        // Focus, outside touch and a non-null background together let a tap outside the menu or
        // the back key close it; older platform versions need the background drawable for outside
        // taps to dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.z_item0:
                // Goes through the main activity held by ZUtility, not the context passed to the
                // constructor.
                ZUtility.getInstance().getMainActivity().gotoEWM();
                dismiss();
                break;
            case R.id.z_item1:
                ZUtility.getInstance().getMainActivity().gotoActivty(new HelpActivity());
                dismiss();
                break;
        }
    }
}
