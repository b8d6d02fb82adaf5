/*
 * Binds a list of strings into rows and highlights the one row whose text equals the stored
 * selection. That row gets a visible icon and left line, app-colored text and a white background.
 * Every other row gets the plain style. setItem stores the selection and redraws, and getview
 * compares each row against it.
 */
package com.talrazo.ftemai;

import android.view.View;
import android.widget.TextView;

import com.lanvifen.appui.Adapter;
import com.lanvifen.appui.BaseUtilActivity;
import com.lanvifen.appui.ViewHolder;
import com.lanvifen.apputility.ZStringUtil;
import com.ixveria.xinhuiyoux.R;

import java.util.List;

public class StoreShuaXuanAdapter extends Adapter<String> {

    /**
     * Starts empty. getview compares it against each row's text with equals.
     */
    private String name = "";

    public StoreShuaXuanAdapter(
            BaseUtilActivity context, List<String> datas) {
        super(context, datas);
    }

    public void setItem(String name) {
        this.name = ZStringUtil.getValue(name);
        notifyDataSetChanged();
    }


    @Override
    public int getLayout() {
        return R.layout.adapter_dilog_left;
    }

    @Override
    public void getview(ViewHolder viewHolder, int position, String item) {
        TextView tvName = viewHolder.getView(R.id.name);
        tvName.setText(item);


        // item.equals(name) needs a non-null item. Both branches set every styled attribute, so a
        // recycled row never keeps the previous row's highlight.
        if (item.equals(name)) {
            viewHolder.getView(R.id.icon).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.left_line).setVisibility(View.VISIBLE);
            tvName.setTextColor(mactivity.getResources().getColor(R.color.cz_app_color));
            viewHolder.getConvertView().setBackgroundResource(R.color.white);
        } else {
            viewHolder.getView(R.id.icon).setVisibility(View.GONE);
            viewHolder.getView(R.id.left_line).setVisibility(View.GONE);
            tvName.setTextColor(mactivity.getResources().getColor(R.color.text_color3));
            viewHolder.getConvertView().setBackgroundResource(R.color.page_bg);
        }
    }
}
