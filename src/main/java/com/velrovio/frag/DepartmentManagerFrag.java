/*
 * A department-management screen that loads the full office list, keeps it in mData and draws it
 * as a tree through the inner SimpleTreeAdapter, which adds an edit icon to rows. Both leaf taps
 * and edit-icon taps go to onItemClick. When the user holds the required permission, onItemClick
 * builds an OfficeSerModel, looking up the parent's name and the node's sort in mData. It then
 * opens the organisation page in update mode. The add menu opens the same page in add mode, and
 * each RefreshEvent reloads the list.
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
import com.velrovio.model.OfficeModel;
import com.velrovio.model.OfficeSerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DepartmentManagerFrag extends TitleBarFragment {
	private ListView lv;

	private TreeListViewNoPaddingAdapter mAdapter;
	/**
	 * Replaced by each successful response; onItemClick reads parent names and sort values from
	 * it, so it matches the tree that was last built.
	 */
	private List<OfficeModel> mData = new ArrayList<OfficeModel>();

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
		// Without this permission no menu image is set; onMenuClick itself does no permission
		// check.
		if (UserPermissionUtil.getInstance().hasPermission("108-02")) {
			res.menuImageId = R.drawable.top_add;
		}
		res.title = "部门管理";
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		lv = new ListView(actContext);
		return lv;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		Bundle b = new Bundle();
		// Add mode uses type 2 with O_ADD; the update path in onItemClick uses type 1 with
		// O_UPDATE.
		b.putInt("type", 2);
		b.putInt("office_type", OrganizationAddFrag.O_ADD);
		SimpleBackActivity.postShowWith(actContext,
				SimpleBackPage.ORGANIZATIONADD, b);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		getOfficeList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getOfficeList() {
		EmployeeApi.getInstance().getOfficeList(actContext, "", 0,
				new NetListener<List<OfficeModel>>() {
					@Override
					public void onSuccess(List<OfficeModel> results) {
						mData = results;
						List<FileBean> officeTree = new ArrayList<FileBean>();
						for (int i = 0; i < results.size(); i++) {
							OfficeModel m = results.get(i);
							// The office's sort value is stored as a string in the bean's fourth
							// slot.
							FileBean bean = new FileBean(m.id, m.parent_id,
									m.name, String.valueOf(m.sort));
							officeTree.add(bean);
						}
						try {
							// This SimpleTreeAdapter is the inner class below, not the one in
							// com.velrovio.adp. It opens with expand level 0.
							mAdapter = new SimpleTreeAdapter<FileBean>(lv,
									actContext, officeTree, 0);
							mAdapter.setOnTreeNodeClickListener(new TreeListViewNoPaddingAdapter.OnTreeNodeClickListener() {
								@Override
								public void onClick(Node node, int position) {
									if (node.isLeaf()) {
										// 到下一步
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
					public void onFaild(String strMsg) {
					}
				}, true);
	}

	/**
	 * Called on the main thread for each RefreshEvent; it rebuilds both mData and the tree.
	 */
	public void onEventMainThread(RefreshEvent event) {
		getOfficeList();
	}

	private OfficeModel getPName(List<OfficeModel> officeList, int officeId) {
		for (int i = 0; i < officeList.size(); i++) {
			OfficeModel officeModel = officeList.get(i);
			if (officeId == officeModel.id) {
				return officeModel;
			}
		}
		// A node whose parent id matches no office gets the name and sort of a freshly built
		// OfficeModel.
		return new OfficeModel();
	}

	public class SimpleTreeAdapter<T> extends TreeListViewNoPaddingAdapter<T> {

		public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
				int defaultExpandLevel) throws IllegalArgumentException,
				IllegalAccessException {
			super(mTree, context, datas, defaultExpandLevel);

		}

		@Override
		public View getConvertView(final Node node, int position,
				View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// The row is inflated once and its child views are cached in the tag. Recycled rows
			// keep their old state, so every visibility below is set in both branches.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_tree,
						parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.id_treenode_icon);
				holder.label = (TextView) convertView
						.findViewById(R.id.id_treenode_label);
				holder.ivEdit = (ImageView) convertView
						.findViewById(R.id.iv_edit);
				holder.fillView = convertView.findViewById(R.id.fill);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A node without an icon (-1) keeps the icon slot INVISIBLE so the label holds its
			// position. For such a node the edit button shows only on a root; nodes with an icon
			// always show both.
			if (node.getIcon() == -1) {
				holder.icon.setVisibility(View.INVISIBLE);
				if (node.isRoot()) {
					holder.ivEdit.setVisibility(View.VISIBLE);
				} else {
					holder.ivEdit.setVisibility(View.GONE);
				}
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.ivEdit.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(node.getIcon());
			}
			// The fill view appears only on root rows.
			if (node.isRoot()) {
				holder.fillView.setVisibility(View.VISIBLE);
			} else {
				holder.fillView.setVisibility(View.GONE);
			}
			// A fresh listener on each bind makes a recycled row act on its current node. This
			// path reaches onItemClick for any node, not only leaves.
			holder.ivEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClick(node);
				}
			});
			holder.label.setText(node.getName());
			return convertView;
		}

		private final class ViewHolder {
			ImageView icon;
			ImageView ivEdit;
			View fillView;
			TextView label;
		}
	}

	private void onItemClick(Node node) {
		// Without this permission the tap is dropped silently.
		if (!UserPermissionUtil.getInstance().hasPermission("108-01")) {
			return;
		}

		// For a node with id 5 and pId 2, the parent name comes from the office with id 2 and the
		// sort from the office with id 5.
		OfficeSerModel model = new OfficeSerModel(node.getId(), node.getName(),
				node.getpId(), getPName(mData, node.getpId()).name, getPName(
						mData, node.getId()).sort);
		Bundle b = new Bundle();
		b.putSerializable("officemodel", model);
		b.putInt("office_type", OrganizationAddFrag.O_UPDATE);
		b.putInt("type", 1);
		SimpleBackActivity.postShowWith(actContext,
				SimpleBackPage.ORGANIZATIONADD, b);
	}
}
