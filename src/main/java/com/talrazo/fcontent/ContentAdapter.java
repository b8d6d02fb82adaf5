/*
 * Binds rows of the friends list built by ContentUIFragment. Rows whose letter is "xxx" are the
 * fixed entry rows: they show one title and an icon picked by position, and hide the name, office,
 * company and letter header. Other rows show the avatar, name, office and company, with a letter
 * header only on the first row of each run of equal letters. getCheckPostion maps a side-bar
 * letter to the first matching row so the fragment can jump there.
 */
package com.talrazo.fcontent;

import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanvifen.appui.Adapter;
import com.lanvifen.appui.BaseUtilActivity;
import com.lanvifen.appui.ViewHolder;
import com.lanvifen.apputility.ZImageLoaderUtil;
import com.ixveria.xinhuiyoux.R;

import java.util.List;

public class ContentAdapter extends Adapter<ContentModle.ContentSubfriendslist> implements SectionIndexer {

    public ContentAdapter(BaseUtilActivity context, List<ContentModle.ContentSubfriendslist> list) {
        super(context, list);
    }

    @Override
    public int getLayout() {
        return R.layout.z_content_cell;
    }


    @Override
    public void getview(ViewHolder vh, final int position, final ContentModle.ContentSubfriendslist item) {
        TextView sort = vh.getView(R.id.sort);
        ImageView car_icon = vh.getView(R.id.z_image);
        TextView titletxt = vh.getView(R.id.z_title);
        TextView titletxt2 = vh.getView(R.id.z_subtitle1);
        TextView titletxt3 = vh.getView(R.id.z_content);
        TextView pointTxt3 = vh.getView(R.id.z_point);
        TextView titletxt9 = vh.getView(R.id.z_title9);
        View linview = vh.getView(R.id.z_lin);

        sort.setText(item.getF_letter());
        titletxt.setText(item.getRealname());
        pointTxt3.setText(item.getPointNumber());

        // 如果没有新信息的话就让小红点不现实
        int point = Integer.parseInt(item.getPointNumber());
        if(point>0) {
            pointTxt3.setVisibility(View.VISIBLE);
        }else{
            pointTxt3.setVisibility(View.GONE);
        }
        if (item.getF_letter().equals("xxx")) {
            sort.setVisibility(View.GONE);
            titletxt2.setVisibility(View.GONE);
            titletxt3.setVisibility(View.GONE);
            titletxt.setVisibility(View.GONE);
            titletxt9.setVisibility(View.VISIBLE);
            linview.setVisibility(View.VISIBLE);
            titletxt9.setText(item.getRealname());

            // The fragment always puts the two fixed rows at positions 0 and 1, giving the
            // new-friends and colleagues icons; any other fixed row gets the app logo.
            if (position == 0) {
                car_icon.setImageResource(R.drawable.z_newfried);
            } else if (position == 1) {
                car_icon.setImageResource(R.drawable.z_tongshi);
            } else {
                car_icon.setImageResource(R.drawable.app_logo);
            }
        } else {
            sort.setVisibility(View.VISIBLE);
            titletxt2.setVisibility(View.VISIBLE);
            titletxt3.setVisibility(View.VISIBLE);
            titletxt.setVisibility(View.VISIBLE);
            titletxt9.setVisibility(View.GONE);

            ZImageLoaderUtil.getInstance().setImagebyurl2(item.getHeadimgurl(), car_icon);
            titletxt2.setText(item.getOffice());
            titletxt3.setText(item.getCompany());

            sort.setVisibility(View.VISIBLE);
            // A header shows only when the letter differs from the previous row's: for letters
            // "A","A","B" headers appear at rows 0 and 2, and the first friend row follows an
            // "xxx" row, so it always gets one.
            if (position != 0) {
                if (item.getF_letter().equals(mlist.get(position - 1).getF_letter())) {
                    sort.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int i) {
        return -1;
    }

    /**
     * Linear, case-insensitive scan that returns the first row whose letter matches, so "a" finds
     * the first "A" row; -1 means no row has that letter.
     */
    public int getCheckPostion(String s){
        for(int i=0;i<mlist.size();i++){
            String sortStr =mlist.get(i).getF_letter();
            if(sortStr.toUpperCase().equals(s.toUpperCase())){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the character code of the row's first letter, for example 66 for "B", or 35 for
        // "#" when the letter is unset.
        return mlist.get(i).getF_letter().charAt(0);
    }
}
