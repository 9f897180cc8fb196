/*
 * Shows the goods categories of the current company as a tree and opens the add or edit page for
 * them. getCommodityType loads the records, keeps them in mData and turns each into a FileBean of
 * id, parent id and name for SimpleTreeAdapter. Tapping a leaf, or a row's edit icon, calls
 * onItemClick. That method looks up the node's parent name and sort value in mData and opens
 * COMMODITYTYPEADD in update mode. The list reloads on each RefreshEvent, so the fragment stays
 * registered on EventBus from initIntentData until onDestroy.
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
import com.velrovio.model.FileBean;
import com.velrovio.model.Node;
import com.velrovio.model.OfficeSerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareTypeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommodityAllTypeFrag extends TitleBarFragment {

	private ListView lv;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		// The whole view is a bare ListView created in code; initIntentData removes its dividers.
		lv = new ListView(actContext);
		return lv;
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.title = "商品分类";
		actionBarRes.backImageId = R.drawable.top_back;
		// The add button appears only for users holding permission 193-02, so only they can reach
		// onMenuClick.
		if(UserPermissionUtil.getInstance().hasPermission("193-02")){
			actionBarRes.menuImageId = R.drawable.top_add;
		}
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		 Bundle bundle = new Bundle();
		 // C_ADD opens the category page without a selected category, unlike C_UPDATE in
		 // onItemClick, which also passes one.
		 bundle.putInt("type", CommodityTypeAddFrag.C_ADD);
		SimpleBackActivity.postShowWith(actContext,
				SimpleBackPage.COMMODITYTYPEADD, bundle);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		lv.setDividerHeight(0);
		EventBus.getDefault().register(this);
		getCommodityType();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getCommodityType() {
		UtilApi.getInstance().getWareType(
				actContext,
				Integer.parseInt(UserCache.getInstance(getActivity())
						.getCompanyId()),
				new NetListener<List<WareTypeModel>>() {
					@Override
					public void onSuccess(List<WareTypeModel> entity) {
						// mData is replaced rather than appended, so repeated refreshes leave no
						// duplicate records for getPName to find.
						mData.clear();
						mData.addAll(entity);

						List<FileBean> data = new ArrayList<FileBean>();
						for (int i = 0; i < entity.size(); i++) {
							WareTypeModel wareTypeModel = entity.get(i);
							data.add(new FileBean(wareTypeModel.id,
									wareTypeModel.parent_id,
									wareTypeModel.name));
						}
						try {
							// A new adapter is built on every load with expand level 0; if its
							// constructor throws, the error is only printed and the list keeps its
							// previous adapter.
							mAdapter = new SimpleTreeAdapter<FileBean>(lv,
									actContext, data, 0);
							mAdapter.setOnTreeNodeClickListener(new TreeListViewNoPaddingAdapter.OnTreeNodeClickListener() {
								@Override
								public void onClick(Node node, int position) {
									// Row taps on nodes with children do not open the edit page.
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

					// On failure nothing changes: the list and mData keep the last loaded data.
					@Override
					public void onFaild(String err) {
					}
				}, true);

	}

	private TreeListViewNoPaddingAdapter mAdapter;

	public void onEventMainThread(RefreshEvent event) {
		getCommodityType();
	}

	List<WareTypeModel> mData = new ArrayList<WareTypeModel>();

	/**
	 * Searches the loaded records by id, one by one; when none matches, such as a top-level node
	 * whose parent id has no record, a new WareTypeModel is returned so reading name or sort needs
	 * no null check.
	 */
	private WareTypeModel getPName(List<WareTypeModel> modelList, int fpid) {
		for (int i = 0; i < modelList.size(); i++) {
			WareTypeModel model = modelList.get(i);
			if (fpid == model.id) {
				return model;
			}
		}
		return new WareTypeModel();
	}

	private void onItemClick(Node node) {
		Bundle bundle = new Bundle();
		// There are two lookups: the parent's name comes from the record matching the node's parent
		// id, and sort from the node's own record.
		bundle.putSerializable(
				"officemodel",
				new OfficeSerModel(node.getId(),
						node.getName(), node.getpId(), getPName(mData,
								node.getpId()).name, getPName(mData,
								node.getId()).sort));
		bundle.putInt("type", CommodityTypeAddFrag.C_UPDATE);
		SimpleBackActivity.postShowWith(actContext,
				SimpleBackPage.COMMODITYTYPEADD, bundle);

	}

	/**
	 * An inner, non-static class, so its rows can call the fragment's onItemClick.
	 */
	public class SimpleTreeAdapter<T> extends TreeListViewNoPaddingAdapter<T> {

		public SimpleTreeAdapter(ListView mTree, Context context,
				List<T> datas, int defaultExpandLevel)
				throws IllegalArgumentException, IllegalAccessException {
			super(mTree, context, datas, defaultExpandLevel);
		}

		@Override
		public View getConvertView(final Node node, int position,
				View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled: a fresh row gets its views looked up once and stored as the tag,
			// and a reused row reads them back.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_tree, parent,
						false);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.id_treenode_icon);
				viewHolder.label = (TextView) convertView
						.findViewById(R.id.id_treenode_label);
				viewHolder.ivEdit = (ImageView) convertView
						.findViewById(R.id.iv_edit);
				viewHolder.fillView = convertView.findViewById(R.id.fill);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// An icon of -1 hides the icon but keeps its space and shows the edit icon only on
			// roots; any other icon shows both.
			if (node.getIcon() == -1) {
				viewHolder.icon.setVisibility(View.INVISIBLE);
				if (node.isRoot()) {
					viewHolder.ivEdit.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ivEdit.setVisibility(View.GONE);
				}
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

			// The listener is set on every bind because a recycled row may now show a different
			// node.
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
			ImageView ivEdit;
			TextView label;
			View fillView;
		}

	}

}
