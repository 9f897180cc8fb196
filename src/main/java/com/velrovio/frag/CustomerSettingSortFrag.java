/*
 * Loads customer types as a flat list, builds them into a tree by parent id and shows that tree as
 * an indented list; tapping a leaf opens the type edit page with that type's details.
 * initIntentData registers for RefreshEvent and fetches, and each RefreshEvent rebuilds the tree
 * with a new adapter. The menu icon, shown only with the add permission, opens the same page in
 * add mode.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.SimpleTreeAdapter;
import com.velrovio.adp.TreeListViewAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.AreaModel;
import com.velrovio.model.FileBean;
import com.velrovio.model.Node;
import com.velrovio.model.OfficeSerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.TreeHelper;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 客户类型
 */
public class CustomerSettingSortFrag extends TitleBarFragment {

	@BindView(id = R.id.lv)
	private ListView lv;
	/**
	 * Replaced on every successful load; if construction throws, the previous adapter stays in
	 * place.
	 */
	private SimpleTreeAdapter mAdapter;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		View v = View.inflate(actContext, R.layout.fragment_lv, null);

		return v;
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "客户类型";
		res.backImageId = R.drawable.top_back;
		if(UserPermissionUtil.getInstance().hasPermission("116-02")){
			res.menuImageId = R.drawable.top_add;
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
		Bundle b = new Bundle();
		b.putInt("type", CustomerTypeAddFrag.CTYPE_ADD);
		SimpleBackActivity.postShowWith(actContext,
				SimpleBackPage.CUSTOMERTYPEADD, b);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		getCustomerType();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getCustomerType() {
		CustomerApi.getInstance().customTypeList(actContext, 0, "",
				new NetListener<List<AreaModel>>() {

					@Override
					public void onSuccess(final List<AreaModel> response) {
						// Each AreaModel becomes a FileBean of (id, parent_id, name), the input
						// form the tree adapter takes.
						List<FileBean> list = new ArrayList<FileBean>();
						for (int i = 0; i < response.size(); i++) {
							AreaModel m = response.get(i);
							list.add(new FileBean(m.id, m.parent_id, m.name));
						}
						// The adapter's constructor declares these reflection exceptions; on
						// either one the trace is printed, and mAdapter and the list keep their
						// previous state.
						try {
							mAdapter = new SimpleTreeAdapter<FileBean>(lv,
									actContext, list, 10);
							mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
								@Override
								public void onClick(Node node, int position) {
									// Only leaves open the edit page; taps on nodes with children
									// open nothing here.
									if (node.isLeaf()) {
										// The edit model combines the node with two lookups in the
										// response: the parent name comes from the entry whose id
										// is the node's parent id, and the sort comes from the
										// node's own entry. Example: with rows {id 1, parent 0,
										// name Root} and {id 3, parent 1, name A}, tapping A
										// yields id 3, parent 1, parent name Root and A's sort.
										Bundle b = new Bundle();
										b.putSerializable("officemodel",
												new OfficeSerModel(node.getId(),
														node.getName(), node
																.getpId(),
														getPName(response,
																node.getpId()).name,//父类名称
														getPName(response,
																node.getId()).sort));
										b.putInt("type", CustomerTypeAddFrag.CTYPE_UPDATE);
										SimpleBackActivity.postShowWith(
												actContext,
												SimpleBackPage.CUSTOMERTYPEADD,
												b);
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
					public void onFaild(String errorMsg) {

					}
				}, true);
	}

	public void onEventMainThread(RefreshEvent r) {
		getCustomerType();
	}

	/**
	 * Linear search of the response by id. When no entry matches, such as a parent id that no row
	 * carries, it returns a new AreaModel rather than null, so callers can still read .name and
	 * .sort.
	 */
	private AreaModel getPName(List<AreaModel> list, int id) {
		for (int i = 0; i < list.size(); i++) {
			AreaModel m = list.get(i);
			if (id == m.id) {
				return m;
			}
		}
		return new AreaModel();
	}

	/**
	 * List adapter over FileBean that sorts the beans into tree nodes with TreeHelper and shows
	 * only the nodes that filterVisibleNode keeps.
	 */
	class mAdapter extends BaseListAdapter<FileBean> {
		protected List<Node> mNodes;
		protected List<Node> mAllNodes;

		public mAdapter(Context mContext, List<FileBean> mDatas) {
			super(mContext, mDatas);
			try {
				mAllNodes = TreeHelper.getSortedNodes(mDatas, 10);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {

			// Rows use android.R.layout.simple_list_item_1, and the text view is found through
			// ViewHolder by its text1 id.
			if (convertView == null) {
				convertView = mInflater.inflate(
						android.R.layout.simple_list_item_1, null);
			}
			// The position indexes the visible nodes, not mDatas. A node at level 2 gets 60 px of
			// left padding, and a level 0 node gets none.
			Node node = mNodes.get(position);
			convertView.setPadding(node.getLevel() * 30, 3, 3, 3);// 通过设置左边的内边距来实现增加的效果
			((TextView) ViewHolder.get(convertView, android.R.id.text1))
					.setText(node.getName());
			return convertView;
		}

		public Node getNode(int position) {
			return mNodes.get(position);
		}

	}

}
