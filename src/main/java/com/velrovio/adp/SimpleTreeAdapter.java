/*
 * Supplies the rows for TreeListViewAdapter from item_tree, each holding an expand icon and the
 * node's name. The base class handles which nodes are visible, what clicks do and how far each row
 * is indented.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.model.Node;

import java.util.List;

/**
 * 树形列表：每行显示展开图标和节点名称
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_tree, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
		TextView label = (TextView) convertView.findViewById(R.id.id_treenode_label);
		// An icon of -1 means none; INVISIBLE rather than GONE keeps the icon's space, so labels
		// at the same depth line up.
		if (node.getIcon() == -1) {
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			// Visibility is reset on every bind because a recycled row may have been hidden for an
			// earlier node.
			icon.setImageResource(node.getIcon());
		}
		label.setText(node.getName());
		return convertView;
	}
}
