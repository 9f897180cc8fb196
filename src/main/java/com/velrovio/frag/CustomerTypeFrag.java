/*
 * Offers customer types as a single-choice tree so another screen can pick one, and reports the
 * choice through a C_TypeEvent. Types are fetched on start and on every RefreshEvent, turned into
 * NodeResource entries keyed by string ids and handed to the TreeListView. Checking a node or
 * tapping the all-types row posts the event and finishes the activity; CustomerTypeAddFrag listens
 * for it to set its parent id.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.AreaModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.tree.Node;
import com.velrovio.view.tree.NodeResource;
import com.velrovio.view.tree.TreeListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 客户类型
 */
public class CustomerTypeFrag extends TitleBarFragment {

	@BindView(id = R.id.lv_select)
	private TreeListView lvSelect;
	@BindView(id = R.id.tv_select, click = true)
	private TextView tvSelect;
	/**
	 * Created on the first load and cleared on later ones, so a refresh replaces the entries
	 * instead of appending to them.
	 */
	private List<NodeResource> list;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		View view = View.inflate(actContext, R.layout.frag_select_listview_common, null);
		return view;
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "选择类型";
		res.backImageId = R.drawable.top_back;
		// The add icon shows only with this permission code. The menu opens the add page, whose
		// save posts a RefreshEvent that reloads this list.
		if(UserPermissionUtil.getInstance().hasPermission("116-02")){//客户类型新增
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
		getCommodityType();
	}

	// 客户类型
	private void getCommodityType() {
		CustomerApi.getInstance().customTypeList(actContext, 0, "",
				new NetListener<List<AreaModel>>() {

					@Override
					public void onSuccess(List<AreaModel> response) {
						
						if (list == null) {
							list = new ArrayList<NodeResource>();
						} else {
							list.clear();
						}
						for (int i = 0; i < response.size(); i++) {
							AreaModel m = response.get(i);
							// Ids are passed as strings; parent_id and id link each child to its
							// parent, and the name fills both text arguments.
							NodeResource r = new NodeResource(m.parent_id + "",
									m.id + "", m.name, m.name, R.drawable.tree_ec);
							list.add(r);
						}
						lvSelect.setList(actContext, list, true, true);
						// The listener is set again on every load and fires once the user checks a
						// node.
						lvSelect.setOnCheckListener(new TreeListView.OnCheckListener() {
							
							@Override
							public void onCheck(boolean isAll) {
								// getSingle gives the checked node, and its id string is parsed
								// back to the int type id. Example: a node built from id 12 posts
								// C_TypeEvent with its title and 12.
								Node head = lvSelect.getSingle();
								EventBus.getDefault().post(
										new C_TypeEvent(head.getTitle(),
												Integer.valueOf(head.getCurId())));
								actContext.finish();
							}
						});
					}

					@Override
					public void onFaild(String errorMsg) {

					}
				}, true);

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_select:
			// Id 0 with the all-types label means no specific type, and the add page stores 0 as
			// its pid.
			EventBus.getDefault().post(new C_TypeEvent("所有类型", 0));
			actContext.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(RefreshEvent r) {
		getCommodityType();
	}

}
