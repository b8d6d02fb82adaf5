/*
 * Caches the child views of one list row. The constructor attaches the holder as the row's tag,
 * and getView looks up each id once with findViewById and later serves it from the SparseArray.
 */
package com.lanvifen.appui;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存，作为行的tag保存
 */
public class ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	ViewHolder(View convertView) {
		this.convertView = convertView;
		convertView.setTag(this);
	}

	/**
	 * 根据id查找行内控件，找到后缓存
	 */
	@SuppressWarnings("unchecked")
	public <E extends View> E getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			// A missing view is stored as null, and get then returns null again, so that id is
			// looked up again on the next call.
			views.put(id, view);
		}
		return (E) view;
	}

	public View getConvertView() {
		return convertView;
	}
}
