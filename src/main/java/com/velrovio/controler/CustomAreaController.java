/*
 * Loads the area list over the network each time the view is bound. It turns the list into a tree
 * with a synthetic 全部 row on top and shows it through an inner tree adapter. Taps on leaf nodes,
 * and taps on any row's check view, both go to onItemClick. onItemClick posts the chosen area id
 * and display name on the default EventBus under AppConfig.What.selectCustomArea. onCreatedView
 * must have found the list view before the network callback builds the adapter around it.
 */
package com.velrovio.controler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.adp.TreeListViewNoPaddingAdapter;
import com.velrovio.event.EventObject;
import com.velrovio.model.AreaModel;
import com.velrovio.model.CustomerLevelModel;
import com.velrovio.model.FileBean;
import com.velrovio.model.Node;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomAreaController extends ViewController<String> {

	private Context mContext;
	private ListView lvSelect;
	private List<CustomerLevelModel> mData = new ArrayList<>();
	private TreeListViewNoPaddingAdapter mAdapter;

	public CustomAreaController(Context c) {
		super(c);
		this.mContext = c;
	}

	@Override
	protected int resLayoutId() {
		return R.layout.layout_brand;
	}

	@Override
	protected void onCreatedView(View view) {
		lvSelect = (ListView) view.findViewById(R.id.lv);
	}

	@Override
	protected void onBindView(String data) {
		getWareList();
	}
	/**
	 * Each successful response replaces the adapter with a new one built from the fresh list. The
	 * failure callback does nothing, so the list keeps whatever it showed before.
	 */
	private void getWareList(){
		UtilApi.getInstance().getAreaList(mContext, new NetListener<List<AreaModel>>() {

			@Override
			public void onSuccess(List<AreaModel> ts) {
				List<FileBean> datas = new ArrayList<>();
				// The synthetic row uses id 0 and parent id 0, and onItemClick swaps its name for
				// a generic area label.
				datas.add(new FileBean(0, 0, "全部"));
				for (int i = 0; i < ts.size(); i++) {
					AreaModel bean = ts.get(i);
					System.out.println(bean.name+"------"+bean.parent_id);
					// Both id and parent_id are passed through, so the tree adapter receives the
					// hierarchy. For example, area 12 with parent_id 3 becomes FileBean(12, 3,
					// name).
					datas.add(new FileBean(bean.id,bean.parent_id, bean.name));
				}
				try {
					// 10 is the default expand level given to the tree adapter. An
					// IllegalAccessException from its constructor is only logged.
					mAdapter = new SimpleTreeAdapter<FileBean>(lvSelect, mContext, datas, 10);
					
					mAdapter.setOnTreeNodeClickListener(new TreeListViewNoPaddingAdapter.OnTreeNodeClickListener() {
						@Override
						public void onClick(Node node, int position) {
							if (node.isLeaf()) // 仅当点击叶子节点时
							{
								onItemClick(node);
							}
						}

					});
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				lvSelect.setAdapter(mAdapter);
			}

			@Override
			public void onFaild(String code) {

			}
		},true);
	}
	public class SimpleTreeAdapter<T> extends TreeListViewNoPaddingAdapter<T> {

		public SimpleTreeAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
				throws IllegalArgumentException, IllegalAccessException {
			super(tree, context, datas, defaultExpandLevel);
		}

		/**
		 * Rows are recycled through a ViewHolder kept in the view's tag, so each visibility below
		 * is set in both branches; otherwise a reused row would keep the previous row's state.
		 */
		@Override
		public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_tree, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
				viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
				viewHolder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit);
				viewHolder.check = convertView.findViewById(R.id.v_check);
				viewHolder.fillView = convertView.findViewById(R.id.fill);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (node.getIcon() == -1) {
				viewHolder.icon.setVisibility(View.INVISIBLE);
				if (node.isRoot())
					viewHolder.ivEdit.setVisibility(View.VISIBLE);
				else
					viewHolder.ivEdit.setVisibility(View.GONE);
				viewHolder.ivEdit.setVisibility(View.GONE);
			} else {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.ivEdit.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(node.getIcon());
			}

			if (node.isRoot()) {
				viewHolder.fillView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.fillView.setVisibility(View.GONE);
			}
			// Whatever the icon branch chose, the edit icon ends up hidden for every row.
			viewHolder.ivEdit.setVisibility(View.GONE);

			viewHolder.check.setVisibility(View.VISIBLE);
			// The check view posts a selection for any node, branch or leaf, whereas the tree
			// click listener forwards only leaves.
			viewHolder.check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClick(node);
				}
			});
			viewHolder.label.setText(node.getName());
			return convertView;
		}

		private final class ViewHolder {
			ImageView icon;
			TextView label;
			ImageView ivEdit;
			View check;
			View fillView;
		}
	}

	/**
	 * A node with id 7 named North produces area_id 7 and area_name North. The 全部 row carries a
	 * generic area label instead of its own name.
	 */
	private void onItemClick(Node node) {
		Bundle b=new Bundle();
		b.putInt("area_id", node.getId());
		if("全部".equals(node.getName())){
			b.putString("area_name", "客户区域");
		}else{
			b.putString("area_name",node.getName());
		}
		
		EventBus.getDefault().post(
				new EventObject(AppConfig.What.selectCustomArea,b));
	}

}
