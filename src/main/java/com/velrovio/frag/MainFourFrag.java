package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.adp.MainMsgAdp;
import com.velrovio.aty.MsgSearchAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.MessageEvent;
import com.velrovio.model.MainMsgModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.MessageApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * Message list tab. Opening or deleting a group subtracts its unread count from the "count"
 * preference total, then posts MessageEvent(2) so other subscribers can refresh the total.
 */
public class MainFourFrag extends SupportFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	@BindView(id = R.id.titlebar_text_title)
	private TextView tvTitle;
	@BindView(id = R.id.lv_msg)
	private SwipeMenuListView lvMsg;
	@BindView(id = R.id.swipe_refresh)
	private SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(id = R.id.titlebar_img_menu, click = true)
	private ImageView ivMenu;
	@BindView(id = R.id.tv_search, click = true)
	private TextView tvSearch;

	private MainMsgAdp adp;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		return View.inflate(getActivity(), R.layout.frag_main_four, null);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Paired with unregister in onDestroy. While registered, onEventMainThread reloads the
		// groups whenever a type 1 event arrives.
		EventBus.getDefault().register(this);
		tvTitle.setText("消息");
		ivMenu.setVisibility(View.VISIBLE);
		ivMenu.setImageResource(R.drawable.top_setting);
		initList();

		mSwipeRefreshLayout.setColorSchemeResources(AppConfig.colorStrs);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		getMessageGroup();
	}

	private void initList() {
		lvMsg.setOnItemClickListener(this);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem item = new SwipeMenuItem(getActivity());
				item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				item.setWidth(DensityUtils.dip2px(getActivity(), 90));
				item.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(item);
			}
		};
		lvMsg.setMenuCreator(creator);
		lvMsg.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {

				// The menu creator adds one item per row, so index 0 is always the delete button.
				switch (index) {
				case 0:
					AlertDialogHelp.getMessageDialog(getActivity(), "确定删除消息？", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The row is looked up by position when the dialog is confirmed, not
							// when the row is swiped.
							MainMsgModel model = adp.getItem(position);
							messageDel(model.id, position);
						}
					}).show();

					// In SwipeMenuListView, returning false closes the swipe menu after the click.
					return false;
				default:
					break;
				}

				return false;
			}
		});
		lvMsg.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
	}

	private void messageDel(int mid, final int postion) {
		MessageApi.getInstance().messageDel1(getActivity(), mid, new NetListener<String>() {

			@Override
			public void onSuccess(String msg) {
				// The row stays in the list. Its unread count, time and title are blanked instead
				// of removing it.
				MainMsgModel model = adp.getItem(postion);

				// Keeps the stored total in step with the rows. For example, a total of 7 with a
				// row holding 3 becomes 4.
				int count = PreferenceUtil.readInt(getActivity(), "count");
				PreferenceUtil.write(getActivity(), "count", count-model.count);
				model.count = 0;
				model.send_time = "";
				model.title = "";
				// Type 2 only tells other subscribers that the total changed. This fragment
				// reloads on type 1 alone.
				EventBus.getDefault().post(new MessageEvent(2));
				adp.notifyDataSetChanged();

			}

			@Override
			public void onFaild(String msg) {

			}
		}, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(MessageEvent event) {
		if (event.getType() == 1) {
			getMessageGroup();
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_menu:
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.MSGSETTING);
			break;

		case R.id.tv_search:
			startActivity(new Intent(getActivity(), MsgSearchAty.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MainMsgModel mod = adp.getItem(position);
		Bundle mBundle = new Bundle();
		mBundle.putInt("type", mod.id);
		// The total is adjusted only for rows with unread messages. The detail page opens either
		// way.
		if (mod.count > 0) {
			int count = PreferenceUtil.readInt(getActivity(), "count");
			PreferenceUtil.write(getActivity(), "count", count-mod.count);
			mod.count = 0;
			adp.notifyDataSetChanged();
			EventBus.getDefault().post(new MessageEvent(2));
		}

		SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.MSGDET,
				mBundle);
	}

	private void getMessageGroup() {
		MessageApi.getInstance().messageGroup1(getActivity(),"", new NetListener<List<MainMsgModel>>() {

			@Override
			public void onSuccess(List<MainMsgModel> data) {
				// The first successful load creates and attaches the adapter. Later loads, such as
				// pull-to-refresh or a type 1 event, swap in the new list.
				if (adp == null) {
					adp = new MainMsgAdp(getActivity(), data);
					lvMsg.setAdapter(adp);
				} else {
					adp.setList(data);
				}

				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onFaild(String msg) {

			}
		}, false);
	}

	@Override
	public void onRefresh() {
		getMessageGroup();
	}

}
