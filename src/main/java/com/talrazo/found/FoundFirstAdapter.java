/*
 * Fills the fixed shortcut grid cells from HomeCarServiceObj items that the callers build in code.
 * The name and the price field, which both callers fill with a subtitle, go into the two text
 * views. The icon comes from a local drawable resource id, not a URL.
 */
package com.talrazo.found;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.appui.Adapter;
import com.lanvifen.appui.BaseUtilActivity;
import com.lanvifen.appui.ViewHolder;
import com.talrazo.fmy.HomeCarServiceObj;
import com.ixveria.xinhuiyoux.R;

import java.util.List;

public class FoundFirstAdapter extends Adapter<HomeCarServiceObj> {


    public FoundFirstAdapter(BaseUtilActivity activity, List<HomeCarServiceObj> list) {
        super(activity, list);
    }

    @Override
    public int getLayout() {
        return R.layout.item_found_first_sell;
    }

    @Override
    public void getview(ViewHolder vh, int position, HomeCarServiceObj item) {
        ImageView ivView =  vh.getView(R.id.iv_icon);
        TextView  tv_price = vh.getView(R.id.tv_price);
        TextView  tv_old_price = vh.getView(R.id.tv_old_price);
        tv_price.setText(item.getName());
        tv_old_price.setText(item.getPrice());
        // The id must be a valid drawable; both callers copy it from their image arrays.
        ivView.setImageResource(item.getResouceId());
    }


}
