/*
 * Fills each product cell from a TemaiSubprolist. It sets the image loaded from the small picture
 * URL, the name, a review line built from the comment count and praise rate, and the two prices,
 * which the model's getters already prefix with the currency sign.
 */
package com.talrazo.ftemai;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.appui.Adapter;
import com.lanvifen.appui.BaseUtilActivity;
import com.lanvifen.appui.ViewHolder;
import com.lanvifen.apputility.ZImageLoaderUtil;
import com.ixveria.xinhuiyoux.R;

import java.util.List;

public class TemaiListAdapter extends Adapter<TemaiModle.TemaiSubprolist>{

    public TemaiListAdapter(BaseUtilActivity context, List<TemaiModle.TemaiSubprolist> datas) {
        super(context, datas);
    }

    @Override
    public int getLayout() {
        return R.layout.z_temai_cell;
    }


    @Override
    public void getview(ViewHolder viewHolder, int position, TemaiModle.TemaiSubprolist item) {

        ImageView z_imv=viewHolder.getView(R.id.z_image);
        TextView z_txtitle=viewHolder.getView(R.id.z_title);
        TextView z_txcontent=viewHolder.getView(R.id.z_content);
        TextView z_txprice1=viewHolder.getView(R.id.z_price1);
        TextView z_txprice2=viewHolder.getView(R.id.z_price2);
        TextView z_txsubtitle1=viewHolder.getView(R.id.z_subtitle1);
        ZImageLoaderUtil.getInstance().setImagebyurl(item.getSmall_pic(),z_imv);
        z_txtitle.setText(item.getName());
        // Content text is cleared on each bind, so a recycled cell shows nothing there.
        z_txcontent.setText("");
        // For example, comment "12" and praise "98" read as 12人评论 好评率98%.
        z_txsubtitle1.setText(item.getComment()+"人评论 好评率"+item.getPraise()+"%");
        z_txprice1.setText(item.getPromotion());
        z_txprice2.setText(item.getPrice());
    }
}
