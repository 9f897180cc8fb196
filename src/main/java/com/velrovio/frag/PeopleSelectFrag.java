/*
 * Lets the user pick one person from a list of underlings fetched through EmployeeApi, or pick
 * everyone with the text at the top. Either choice posts a C_PeopleEvent carrying a name and an
 * id, with 0 meaning all people, and closes the activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.event.C_PeopleEvent;
import com.velrovio.model.UnderlingModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.tree.Node;
import com.velrovio.view.tree.NodeResource;
import com.velrovio.view.tree.TreeListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 人员选择
 */
public class PeopleSelectFrag extends TitleBarFragment {

	@BindView(id = R.id.tv_select, click = true)
	private TextView tvSelect;// 所有人员
	@BindView(id = R.id.lv_select)
	private TreeListView lvSelect;

	/**
	 * Created on the first successful load and cleared on later loads, so the tree is always given
	 * the same list object.
	 */
	private List<NodeResource> list;
	List<UnderlingModel> eyList = new ArrayList<UnderlingModel>(); // 下属模型

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.frag_select_listview_common, null);
	}

	@Override
	protected void setActionBarRes(com.velrovio.TitleBarFragment.ActionBarRes actionBar) {
		super.setActionBarRes(actionBar);
		actionBar.title = "选择人员";
		actionBar.backImageId = R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		tvSelect.setText("所有人员");
		getWareList();
	}

	private void getWareList() {

		// onFaild shows a message, and on failure the tree keeps what it showed before.
		EmployeeApi.getInstance().underlingLists(actContext, 1, "", new NetListener<List<UnderlingModel>>() {

			@Override
			public void onSuccess(List<UnderlingModel> result) {
				if (list == null) {
					list = new ArrayList<NodeResource>();
				} else {
					list.clear();
				}
				for (int i = 0; i < result.size(); i++) {
					UnderlingModel bean = result.get(i);
					// Each underling maps to one node keyed by its id, with nick_name passed for
					// both text arguments.
					NodeResource nr = new NodeResource("", bean.id, bean.nick_name, bean.nick_name, R.drawable.tree_ec);
					list.add(nr);
				}
				lvSelect.setList(actContext, list, true, true);

				// The listener is set again after each successful load. onCheck ignores isChecked
				// and reads the single selected node.
				lvSelect.setOnCheckListener(new TreeListView.OnCheckListener() {
					@Override
					public void onCheck(boolean isChecked) {
						Node mNode = lvSelect.getSingle();
						// The node's id text must parse as an integer for Integer.valueOf.
						EventBus.getDefault().post(new C_PeopleEvent(mNode.getTitle(), Integer.valueOf(mNode.getCurId())));
						actContext.finish();
					}
				});
			}

			@Override
			public void onFaild(String msg) {
				Toast.makeText(actContext, msg, Toast.LENGTH_SHORT).show();
			}
		}, false);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_select:
			// Id 0 marks the all-people choice.
			EventBus.getDefault().post(new C_PeopleEvent("所有人员", 0));
			actContext.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
