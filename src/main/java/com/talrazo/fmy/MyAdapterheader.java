/*
 * Binds each cell of MyUIFragment's grid to a HomeCarServiceObj: the icon comes from its resource
 * id, the label from its name, and a count badge from its point number.
 */
package com.talrazo.fmy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.appui.Adapter;
import com.lanvifen.appui.BaseUtilActivity;
import com.lanvifen.appui.ViewHolder;
import com.ixveria.xinhuiyoux.R;

import java.util.List;

public class MyAdapterheader extends Adapter<HomeCarServiceObj> {
    public MyAdapterheader(BaseUtilActivity context, List<HomeCarServiceObj> dataArray) {
        super(context, dataArray);
    }

    @Override
    public int getLayout() {
        return R.layout.z_my_item_first;
    }

    @Override
    public void getview(ViewHolder vh, int position, HomeCarServiceObj item) {
        ImageView icon = vh.getView(R.id.icon);
        TextView name = vh.getView(R.id.name);
        TextView pointtv = vh.getView(R.id.z_point);

        pointtv.setText(item.getPointNumber());
        // The badge text is set first and then hidden when the count is exactly "0". For example,
        // "3" stays visible while "0" is gone.
        if (item.getPointNumber().equals("0")) {
            pointtv.setVisibility(View.GONE);
        } else {
            pointtv.setVisibility(View.VISIBLE);
        }
        icon.setImageResource(item.getResouceId());
        name.setText(item.getName());
    }
}
