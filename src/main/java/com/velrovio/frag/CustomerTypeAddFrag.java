/*
 * Edits a single customer type: add mode starts blank, and update mode fills the fields from the
 * OfficeSerModel in the launch bundle. The "type" int in the SimpleBackActivity bundle picks the
 * mode; the save menu text and the delete button appear only with the matching permission codes.
 * The parent is chosen on the type picker page and comes back as a C_TypeEvent that sets pid. A
 * successful save or delete posts RefreshEvent(1) so registered list screens reload, then finishes
 * the activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.OfficeSerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 新增客户类型
 */
public class CustomerTypeAddFrag extends TitleBarFragment {
	/**
	 * Set from the launch bundle in initIntentData; onMenuClick compares it with CTYPE_ADD to
	 * decide which id save receives.
	 */
	int type;
	@BindView(id = R.id.et_custom_type_add_name)
	private EditText etName;
	@BindView(id = R.id.et_custom_type_add_sort)
	private EditText etSort;
	@BindView(id = R.id.tv_custom_type_add_top, click = true)
	private TextView tvTop;
	@BindView(id = R.id.btn_custom_type_del, click = true)
	private Button btnDelete;
	/**
	 * Parent id sent on save: 0 in add mode until a C_TypeEvent arrives, and the model's parent_id
	 * in update mode.
	 */
	private int pid;// 父类ID
	/**
	 * Overwritten only when the sort box is non-empty, so an empty box sends the current value,
	 * which starts at Java's default of 0.
	 */
	private int sort;// 排序号
	private String name;// 名称

	public static final int CTYPE_UPDATE = 1;// 修改
	public static final int CTYPE_ADD = 2;// 新增

	/** 修改时的客户类型ID */
	private int id;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		View view = View.inflate(actContext, R.layout.frag_custom_type_add,
				null);
		return view;
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		// Id 0 asks customTypeSave for a new record; update mode sends the id read from the model.
		if (type == CTYPE_ADD) {
			customerTypeSava(0);
		} else {
			customerTypeSava(id);
		}
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		// Read from the DATA_KEY bundle the activity was launched with; the list screens put
		// "type" there, and "officemodel" as well for update.
		Bundle b = actContext.getIntent()
				.getBundleExtra(SimpleBackActivity.DATA_KEY);
		type = b.getInt("type");
		switch (type) {
		case CTYPE_ADD:// 新增
			setTitleText("新增类型");
			if(UserPermissionUtil.getInstance().hasPermission("116-02")){//客户类型新增
				setMenuText("保存");
			}
			btnDelete.setVisibility(View.GONE);
			break;
		case CTYPE_UPDATE:// 修改
			if(UserPermissionUtil.getInstance().hasPermission("116-03")){//类型修改
				setMenuText("保存");
			}
			setTitleText("类型修改");
			UserPermissionUtil.getInstance().hasPermission("116-03");
			//类型删除
			if(UserPermissionUtil.getInstance().hasPermission("116-04")){
				btnDelete.setVisibility(View.VISIBLE);
			}else{
				btnDelete.setVisibility(View.GONE);
			}
			
			
			// The model is read from the same bundle and fills id, pid and name as well as the
			// visible inputs.
			OfficeSerModel m = (OfficeSerModel) actContext.getIntent()
					.getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getSerializable("officemodel");
			id = m.id;
			pid = m.parent_id;
			name = m.name;
			// An empty parent name, as when the list found no parent entry, shows the no-parent
			// label instead.
			if (StringUtils.isEmpty(m.pName)) {
				tvTop.setText("暂无上级");
			} else {
				tvTop.setText(m.pName + "");
			}
			etName.setText(m.name);
			etSort.setText(m.sort+"");
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_custom_type_del:
			customerTypeDel();
			break;
		case R.id.tv_custom_type_add_top:
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.CUSTOMERTYPE);
			break;
		default:
			break;
		}
	}

	private void customerTypeSava(int i) {
		// The name is re-read from the box on each save, so edits made after loading are what gets
		// sent.
		name = etName.getText().toString();
		if (org.kymjs.kjframe.utils.StringUtils.isEmpty(name)) {
			ViewInject.toast("分类名称不能为空");
			return;
		}
		// An empty sort box skips parsing; otherwise the text goes straight to Integer.valueOf, so
		// it is expected to be an integer.
		if(!org.kymjs.kjframe.utils.StringUtils.isEmpty(etSort.getText().toString())){
			sort = Integer.valueOf(etSort.getText().toString());	
		}
		
		CustomerApi.getInstance().customTypeSave(actContext, i, name, sort,
				pid, new NetListener<String>() {

					@Override
					public void onSuccess(String response) {
						ViewInject.toast("成功");
						// RefreshEvent makes every registered list fragment reload, and finish
						// follows, so the screen closes only after a successful response. On
						// failure the server message is toasted and the screen stays open.
						EventBus.getDefault().post(new RefreshEvent(1));
						actContext.finish();
					}

					@Override
					public void onFaild(String errorMsg) {
						ViewInject.toast(errorMsg);
					}
				}, true);
	}

	private void customerTypeDel() {
		// Deletes by the id taken from the model, which is set only in update mode, the one mode
		// where the delete button can show.
		CustomerApi.getInstance().customTypeDel(actContext, id,
				new NetListener<String>() {

					@Override
					public void onSuccess(String response) {
						ViewInject.toast("成功");
						EventBus.getDefault().post(new RefreshEvent(1));
						actContext.finish();
					}

					@Override
					public void onFaild(String errorMsg) {
						ViewInject.toast(errorMsg);
					}
				}, true);
	}

	/**
	 * Called on the main thread when the picker posts its choice, and the picked id becomes the
	 * parent sent on the next save. The picker's all-types row arrives as id 0.
	 */
	public void onEventMainThread(C_TypeEvent c) {
		pid = c.getId();// CustomerTypeFrag传入
		tvTop.setText(c.getName());
	}

}
