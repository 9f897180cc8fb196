/*
 * Takes the node at the same position in mNodes and hands it to getConvertView; this class adds no
 * view or padding around the row that comes back.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

/**
 * 不按层级缩进的树形列表适配器，缩进由每行的布局自己处理
 */
public abstract class TreeListViewNoPaddingAdapter<T> extends TreeListViewAdapter<T> {

	public TreeListViewNoPaddingAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position the list passes in indexes mNodes directly, so the list's row count has to
		// match the size of mNodes.
		return getConvertView(mNodes.get(position), position, convertView, parent);
	}
}
