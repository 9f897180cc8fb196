/*
 * Lists the permissions of one role, fetched through FunApi.getAuthDetail into a ListView, with an
 * EmptyLayout that shows the loading, empty and error states. The role comes in as the int "page"
 * of the launching intent's bundle and also picks the title. The title bar's menu opens the
 * SYSPERMISSION page with that role and the ids already listed, but only after a fetch has
 * finished. The fragment registers with EventBus in initIntentData and unregisters in onDestroy;
 * while registered, a Modify_Event whose modify flag is true reloads the list.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.UserPerssionAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.AuthList;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.FunApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 系统权限
 */
public class UserPermissionFrag extends TitleBarFragment {
	@BindView(id = R.id.lv)
	private ListView mLv;
	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;
	
	UserPerssionAdp mAdapter;
	/**
	 * Holds the last fetched permissions. The menu reads their ids to tell the next page what the
	 * role already has.
	 */
	List<AuthList>list = new ArrayList<AuthList>();
	//page 1002=管理员角色 1003=员工角色
	int role_id = 1001;
	/**
	 * Stays false until the first fetch ends, either way, so a menu tap during loading does
	 * nothing.
	 */
	boolean mCanAdd = false;
	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		View view = View.inflate(actContext, R.layout.frag_user_permiss, null);
		Bundle b =new Bundle();
		b = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
		// Overwrites the 1001 default with the passed role. Bundle.getInt returns 0 when the key
		// is absent.
		role_id = b.getInt("page");
		return view;
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.backImageId = R.drawable.top_back;
		actionBarRes.menuText = "添加";

		// Only 1002 and 1003 set a title here. Any other role id leaves the title as the base
		// class set it.
		if (1002 == role_id) {
			actionBarRes.title = "管理员权限";
		} else
			if (1003 == role_id) {
			actionBarRes.title = "员工权限";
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
		if (!mCanAdd) 
		{
			return;
		}
		// Collects the id of every listed permission, so the next page receives the set already
		// granted, joined with ",".
		List<String> IdList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) 
		{
			IdList.add(list.get(i).id);
		}
		String idStr = StringUtils.converListToStr(IdList, ",");
		Bundle b =new Bundle();
		b.putInt("page", role_id);
		b.putString("idStr", idStr);
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SYSPERMISSION,b);
	}
	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Registers before the first fetch, so a Modify_Event posted while that fetch is running
		// still triggers a reload.
		EventBus.getDefault().register(this);
		getList();
	}
	/**
	 * EventBus calls this on the main thread for each Modify_Event; the list is reloaded only when
	 * the event's modify flag is true.
	 */
	public void onEventMainThread(Modify_Event event) {
		if (event.getModify()) {
			getList();
		}	
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
		private void getList() {
		// Shows the loading state on every call, including reloads, so the list is covered until
		// the response arrives.
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		FunApi.getInstance().getAuthDetail(actContext,role_id, new NetListener<List<AuthList>>() {
				@Override
				public void onSuccess(List<AuthList> aList) {
					// Also set on failure, so after an error the menu still opens, with whatever
					// list was fetched before.
					mCanAdd = true;
					list = aList;
					// Hides the overlay first and then switches it to the no-data state if the
					// list is empty, so an empty reply never keeps the loading view.
					mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					if (aList.size() == 0) {
						mEmptyLayout.setErrorType(EmptyLayout.NODATA);
					}
					// The adapter is created on the first success and reused afterwards; later
					// fetches only swap its list.
					if (mAdapter == null) 
					{
						mAdapter = new UserPerssionAdp(actContext, aList);
						mLv.setAdapter(mAdapter);
					}
					else 
					{
						mAdapter.setList(aList);
					}
				}
				@Override
				public void onFaild(String pMsg) {
					mCanAdd = true;
					// Keeps the old list in place and lets the error state cover it.
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				}
			}, false);
		}
	
}
