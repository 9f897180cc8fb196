/*
 * Shows the area hierarchy as a tree. Each load turns the flat AreaModel list into FileBeans (id,
 * parent id, name), and SimpleTreeAdapter builds the nodes from them with a default expand level
 * of 10. A tap on a leaf row, or on any visible edit icon, opens AreaAddFrag in update mode with
 * an OfficeSerModel built from the node and from lookups in mData. The menu opens the same page in
 * add mode. A RefreshEvent rebuilds the whole tree.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TreeListViewNoPaddingAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.AreaModel;
import com.velrovio.model.FileBean;
import com.velrovio.model.Node;
import com.velrovio.model.OfficeSerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域设置
 *
 */
public class CustomerSettingAreaFrag extends TitleBarFragment {
	private ListView lv;
	/**
	 * Keeps the last loaded areas so onItemClick can look up a parent's name and a node's sort by
	 * id.
	 */
	private List<AreaModel> mData = new ArrayList<AreaModel>();
	private TreeListViewNoPaddingAdapter<FileBean> mAdapter;
	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		lv = new ListView(actContext);
		return lv;
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "区域管理";
		res.backImageId = R.drawable.top_back;
		if(UserPermissionUtil.getInstance().hasPermission("117-02")){
			res.menuImageId = R.drawable.top_add;
		}
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		this.actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		Bundle bundle = new Bundle();
		// Add mode passes areatype 2, while editing passes 1.
		bundle.putInt("areatype", 2);
		bundle.putInt("type", AreaAddFrag.A_ADD);
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.AREAADD,
				bundle);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		getAreaList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getAreaList() {
		UtilApi.getInstance().getAreaList(actContext,
				new NetListener<List<AreaModel>>() {

					@Override
					public void onSuccess(List<AreaModel> t) {
						// Replaced on every load, so later lookups use the newest data.
						mData = t;
						List<FileBean> mDatas = new ArrayList<FileBean>();
						AreaModel model = null;
						for (int i = 0; i < t.size(); i++) {
							model = t.get(i);
							mDatas.add(new FileBean(model.id, model.parent_id,
									model.name));
						}

						try {
							// A new adapter is built on each load, so expansion state starts over
							// after a refresh. If the constructor throws, the error is only
							// printed and the list keeps its previous adapter.
							mAdapter = new SimpleTreeAdapter<FileBean>(lv,
									actContext, mDatas, 10);
							mAdapter.setOnTreeNodeClickListener(new TreeListViewNoPaddingAdapter.OnTreeNodeClickListener() {

								@Override
								public void onClick(Node node, int position) {
									// A row tap opens the editor for leaf nodes only; other nodes
									// reach it through their edit icon.
									if (node.isLeaf()) {
										onItemClick(node);
									}
								}
							});
							lv.setAdapter(mAdapter);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFaild(String m) {

					}
				}, true);

	}
	@SuppressWarnings("unused")
	public void onEventMainThread(RefreshEvent event) {// 刷新
		getAreaList();
	}
	public class SimpleTreeAdapter<T> extends TreeListViewNoPaddingAdapter<T> {

		public SimpleTreeAdapter(ListView mTree, Context context,
				List<T> datas, int defaultExpandLevel)
				throws IllegalArgumentException, IllegalAccessException {
			super(mTree, context, datas, defaultExpandLevel);
		}

		@Override
		public View getConvertView(final Node node, int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled, and the holder avoids repeated view lookups on rebound rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_tree, parent,
						false);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.id_treenode_icon);
				viewHolder.label = (TextView) convertView
						.findViewById(R.id.id_treenode_label);
				viewHolder.ivEdit=(ImageView) convertView.findViewById(R.id.iv_edit);
				viewHolder.fillView=convertView.findViewById(R.id.fill);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A node without an icon hides the icon but keeps its slot, and shows the edit icon
			// only when it is a root. Nodes with an icon always show the edit icon.
			if (node.getIcon() == -1) {
				viewHolder.icon.setVisibility(View.INVISIBLE);
				if(node.isRoot()){
					viewHolder.ivEdit.setVisibility(View.VISIBLE);
				}else{
					viewHolder.ivEdit.setVisibility(View.GONE);
				}
				
			} else {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.ivEdit.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(node.getIcon());
			}
			
			// The fill view appears only on root rows.
			if(node.isRoot()){
				viewHolder.fillView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.fillView.setVisibility(View.GONE);
			}
			// The listener is set on every bind so that a recycled row edits the node it now
			// shows.
			viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
				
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
    		View fillView;
    	}
	}
	private void onItemClick(Node node){
		Bundle bundle = new Bundle();
		// The parent name comes from the entry whose id is the parent id, and the sort from the
		// node's own entry. When no entry matches, for example a root whose parent id is not in
		// the list, the blank AreaModel's defaults are used.
		bundle.putSerializable(
				"officemodel",new OfficeSerModel(node.getId(), node.getName(), node.getpId(),getPName(mData, node.getpId()).name,getPName(mData, node.getId()).sort));
		bundle.putInt("areatype", 1);
		bundle.putInt("type", AreaAddFrag.A_UPDATE);
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.AREAADD,
				bundle);
	}
	
	/**
	 * Linear search that returns the first area with a matching id, or a new blank AreaModel, so
	 * callers can read fields without a null check.
	 */
	private AreaModel getPName(List<AreaModel> mData,int id){
		AreaModel areaModel;
		for(int i=0;i<mData.size();i++){
			areaModel=mData.get(i);
			if(id==areaModel.id){
				return areaModel;
			}
		}
		return new AreaModel();
	}
}
