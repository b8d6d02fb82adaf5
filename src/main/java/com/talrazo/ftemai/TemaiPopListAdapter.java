/*
 * Draws one row of the flattened category tree. The title is the indent prefix plus the category
 * name. The icon depends on whether the row is a leaf and whether its flag is "1".
 */
package com.talrazo.ftemai;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.appui.Adapter;
import com.lanvifen.appui.BaseActivity;
import com.lanvifen.appui.ViewHolder;
import com.ixveria.xinhuiyoux.R;

import java.util.List;

public class TemaiPopListAdapter extends Adapter<TemaiModle.TemaiSubselectlist>{
    public TemaiPopListAdapter(BaseActivity context, List<TemaiModle.TemaiSubselectlist> datas) {
        super(context, datas);
    }
    @Override
    public int getLayout() {
        return R.layout.z_temai_popwindow_adaptertext;
    }

    @Override
    public void getview(ViewHolder viewHolder, int position, TemaiModle.TemaiSubselectlist item) {
        TextView z_title=viewHolder.getView(R.id.z_title);
        ImageView z_image=viewHolder.getView(R.id.z_image);
        // Leaves show one of two marks for chosen or not. Parents show one icon when expanded and
        // another when collapsed.
        if(item.getChild()==null||item.getChild().size()==0){
            if( item.getIsSelect().equals("1")){
                z_image.setImageResource(R.drawable.z_temai_list_ok);
            }else{
                z_image.setImageResource(R.drawable.z_temai_list_no);
            }
        }else{
            if( item.getIsSelect().equals("1")){
                z_image.setImageResource(R.drawable.z_temai_list_xia);
            }else{
                z_image.setImageResource(R.drawable.z_temai_listyou);
            }
        }

        // The prefix comes from TemaiPopListView.updataMarray. For example, a second-level row
        // reads as two spaces followed by the name.
        z_title.setText(item.getCengciNumber()+item.getCat_name());
    }
}
