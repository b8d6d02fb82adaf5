/*
 * Renders one row of the fragment's activity (huodonglist) list. The picture is loaded from the
 * item's URL, the title and content are shown, and the item's fields fill four subtitle lines. The
 * fourth line joins two counters into one label, so that row reads from two fields instead of one.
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

public class FoundListAdapter extends Adapter<FoundModle.foundSubhuodonglist> {


	public FoundListAdapter(BaseUtilActivity activity, List<FoundModle.foundSubhuodonglist> list) {
		super(activity, list);
	}
	@Override
	public int getLayout() {
		return R.layout.z_found_cell_last;
	}

	@Override
	public void getview(ViewHolder vh, int position, FoundModle.foundSubhuodonglist item) {
		ImageView z_imv=vh.getView(R.id.z_image);
		TextView z_txtitle=vh.getView(R.id.z_title);
		TextView z_txcontent=vh.getView(R.id.z_content);
		TextView z_txsubtitle1=vh.getView(R.id.z_subtitle1);
		TextView z_txsubtitle2=vh.getView(R.id.z_subtitle2);
		TextView z_txsubtitle3=vh.getView(R.id.z_subtitle3);
		TextView z_txsubtitle4=vh.getView(R.id.z_subtitle4);

		// The image loader fetches by URL into the recycled view, so each bind replaces whatever
		// picture the row showed before.
		ZImageLoaderUtil.getInstance().setImagebyurl(item.getPic(), z_imv);
		// Example: heat 12 and numof 5 give "关注12 参与5"; a null field would appear as the text
		// null.
		z_txsubtitle4.setText(  "关注" + item.getHeat() + " 参与" + item.getNumof());
		z_txtitle.setText(item.getTitle());
		z_txcontent.setText(item.getContent());
		z_txsubtitle1.setText(item.getAct());
		z_txsubtitle2.setText(item.getHowmuch());
		z_txsubtitle3.setText(item.getConduct());
	}
}
