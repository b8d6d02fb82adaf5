/*
 * Base list adapter: subclasses give a row layout id and fill each row in getview. getView
 * inflates a row only when the ListView has no recycled view to offer, and otherwise reuses the
 * ViewHolder stored in the row's tag.
 */
package com.lanvifen.appui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：每行布局由getLayout给出，只填充一次，之后通过ViewHolder复用
 */
public abstract class Adapter<T> extends BaseAdapter {

	protected List<T> mlist;
	protected BaseUtilActivity mactivity;

	public Adapter(BaseUtilActivity activity, List<T> list) {
		this.mactivity = activity;
		this.mlist = list;
	}

	/**
	 * 行布局id
	 */
	public abstract int getLayout();

	/**
	 * 填充一行
	 */
	public abstract void getview(ViewHolder viewHolder, int position, T item);

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public T getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the positions themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row to itself.
			convertView = LayoutInflater.from(mactivity).inflate(getLayout(), parent, false);
			// The ViewHolder constructor stores itself as the row's tag, which the else branch
			// reads back on reuse.
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		getview(viewHolder, position, getItem(position));
		return convertView;
	}
}
