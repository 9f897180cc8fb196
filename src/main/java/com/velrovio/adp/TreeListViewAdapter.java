/*
 * Shows a tree as a flat list. TreeHelper turns the data into mAllNodes once, expanded down to
 * defaultExpandLevel, and mNodes holds the currently visible subset that the rows are drawn from.
 * A click on the ListView flips the clicked node's expansion, rebuilds mNodes from mAllNodes,
 * redraws, and then tells the optional listener. Subclasses build each row in getConvertView, and
 * getView then indents it by the node's level.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velrovio.model.Node;
import com.velrovio.util.TreeHelper;

import java.util.List;

/**
 * 树形列表适配器：点击有子节点的行展开或收起，每行按层级向右缩进
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * 全部节点（已排序）
	 */
	protected List<Node> mAllNodes;
	/**
	 * 当前可见的节点
	 */
	protected List<Node> mNodes;
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		// The constructor sets the ListView's item click listener itself, replacing any listener
		// already there; attaching this adapter to the list is left to the caller.
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Node node = mNodes.get(position);
				expandOrCollapse(position);
				// The listener gets the clicked node and its row position after its expansion has
				// already been flipped.
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(node, position);
				}
			}
		});
	}

	/**
	 * 展开或收起第position行（叶子不变）
	 */
	public void expandOrCollapse(int position) {
		Node node = mNodes.get(position);
		// A leaf is left unchanged, so a click on it only reaches the listener.
		if (!node.isLeaf()) {
			node.setExpand(!node.isExpand());
			// The visible list is rebuilt from all nodes rather than edited in place, so the
			// children of a collapsed branch disappear together with it.
			mNodes = TreeHelper.filterVisibleNode(mAllNodes);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 每深一层左边多缩进30像素
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		// The padding is applied after getConvertView, so it overrides the row layout's own
		// padding, and it is set on every bind, so a recycled row never keeps another node's
		// indent; for example, level 2 gives 60 px.
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
