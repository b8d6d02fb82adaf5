/*
 * Shows each supplier entry from the model's gongying list in a grid cell. The item's name goes
 * into one text view and its price, prefixed with a yen sign, into another. The picture is loaded
 * from the item's small_pic URL.
 */
package com.talrazo.found;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.appui.Adapter;
import com.lanvifen.appui.BaseUtilActivity;
import com.lanvifen.appui.ViewHolder;
import com.lanvifen.apputility.ZImageLoaderUtil;
import com.ixveria.xinhuiyoux.R;

import java.util.List;

public class FoundAdapterGongying extends Adapter<FoundModle.foundSubgongyinglist> {

    public FoundAdapterGongying(BaseUtilActivity activity, List<FoundModle.foundSubgongyinglist> list) {
        super(activity, list);
    }

    @Override
    public int getLayout() {
        return R.layout.z_found_iteme_gongying;
    }

    @Override
    public void getview(ViewHolder vh, int position, FoundModle.foundSubgongyinglist item) {
        ImageView ivView =  vh.getView(R.id.iv_icon);
        TextView  tv_price = vh.getView(R.id.tv_price);
        TextView  tv_old_price = vh.getView(R.id.tv_old_price);
        tv_price.setText(item.getName());
        // String concatenation turns a null price into the text "¥null" rather than throwing.
        tv_old_price.setText("¥"+item.getPrice());
        ZImageLoaderUtil.getInstance().setImagebyurl(item.getSmall_pic(), ivView);
    }
}
