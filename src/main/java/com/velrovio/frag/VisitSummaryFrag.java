/*
 * Screen for writing a visit summary for one customer, reading the customer, location, address and
 * sign id from the DATA_KEY bundle of the hosting activity's intent. Adding pictures goes through
 * PicSelectUtil: the adapter's click callback starts it, onActivityResult forwards results to it,
 * and it sends paths to handler, which prefixes a fixed server address and adds them to the grid.
 * The menu button submits text and pictures through savaitem, and on success updates the sign
 * status and closes. Back navigation closes at once when nothing was entered and asks first
 * otherwise.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.MyGridView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 拜访总结
 * 
 * @ClassName: VisitSummaryFrag
 * 
 */
public class VisitSummaryFrag extends TitleBarFragment {
	@BindView(id = R.id.tv_date)
	private TextView tvDate;

	@BindView(id = R.id.tv_visit_summary_name)
	private TextView tvName;

	@BindView(id = R.id.et_visit_summary)
	private EditText etVisitSummary;

	@BindView(id = R.id.gv_visit_summary)
	private MyGridView gridView;

	PicChooseAdapter picAdapter;

	int customerId;
	String customerName;

	/**
	 * Comes from the intent bundle and is sent both with the summary and to updateSignStatus.
	 */
	private int sign_id;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return View.inflate(actContext, R.layout.frag_visit_summary, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);

		res.title = "拜访总结";
		res.backImageId = R.drawable.top_back;
		res.menuText = "提交";
		res.menuTextColor = "#f9671c";
	}

	@Override
	public void onBackClick() {
		super.onBackClick();

		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		savaitem();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();

		// The screen must be opened with a bundle under SimpleBackActivity.DATA_KEY, since
		// getBundleExtra returns null otherwise and these calls throw; a missing key yields null
		// for strings and 0 for ints.
		customerName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getString("customerName");
		customerId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getInt("customerId");
		lat = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getString("lat");
		lon = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getString("lon");
		address = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getString("address");
		 sign_id = actContext.getIntent()
					.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("sign_id");

		tvName.setText(customerName);
		tvDate.setText(DateUtil.getCurrentDate());

		// lists is filled by its field initializer at construction, so it is ready here even
		// though it is declared further down.
		picAdapter = new PicChooseAdapter(getActivity(), lists, 5,
				new PicChooseAdapter.OnPicClick() {

					@Override
					public void onClick(View v) {
						// Each click makes a new PicSelectUtil and replaces util, so
						// onActivityResult forwards to the most recent one.
						util = new PicSelectUtil(handler, actContext,
								VisitSummaryFrag.this);
						util.select(PicSelectUtil.ACTION_TYPE_PHOTO);

					}
				});
		
		gridView.setAdapter(picAdapter);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
	 * handleMessage runs there and may change the adapter; msg.obj is appended to the address as a
	 * path.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			picAdapter.adddata("http://www.app-server.example" + msg.obj);
		};
	};

	private PicSelectUtil util;

	private List<String> lists = new ArrayList<String>();
	private	String lat = "";
	private	String lon = "";
	private	String address = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The cached user flag picks which PicSelectUtil result method runs.
		if (UserCache.getInstance(actContext).getWater()) {
			util.OnResult(requestCode, resultCode, data);

		} else {
			util.OnResult2(requestCode, resultCode, data, null, "");
		}
	}

	/**
	 * Empty summary text stops submission with a toast, but pictures are optional.
	 */
	private void savaitem() {
		String beizhu = etVisitSummary.getText().toString();
		if (StringUtils.isEmpty(beizhu)) {
			ViewInject.toast("拜访总结不能为空!");
			return;
		}
		// Picture addresses are joined with "|", so two pictures a and b become "a|b".
		String urls = StringUtils.converListToStr(picAdapter.getList(), "|");
		VisitsApi.getInstance().saveItem(actContext, customerId, 0, 0, urls,
				lon, lat, address, sign_id, beizhu,
				new NetListener<String>() {

					@Override
					public void onSuccess(String getData) {
						ViewInject.toast("提交成功");
						// The status update runs without being waited on, so the screen closes
						// while it is still in flight.
						updateSignStatus();
						actContext.finish();
					}

					@Override
					public void onFaild(String errorNo) {
						ViewInject.toast(errorNo);
					}
				}, true);
	}

	private void AddRecord() {

		String beizhu = etVisitSummary.getText().toString();
		if (StringUtils.isEmpty(beizhu)) {
			ViewInject.toast("拜访总结不能为空!");
			return;
		}
		String urls = StringUtils.converListToStr(picAdapter.getList(), "|");
		VisitsApi.getInstance().SaveVisitRecord(actContext, customerId,
				"拜访总结", urls, beizhu, new NetListener<String>() {

					@Override
					public void onSuccess(String obj) {
						ToastUtil.showmToast(actContext, "添加成功");
						actContext.finish();
					}

					@Override
					public void onFaild(String errorNo) {
						ToastUtil.showmToast(actContext, "添加失败");
					}
				}, true);
	}

	/**
	 * 更新签到状态
	 */
	private void updateSignStatus() {

		// Only a successful update posts RefreshEvent(4); a failure posts nothing.
		VisitsApi.getInstance().updateSignStatus(actContext, sign_id, 4,
				new NetListener<String>() {

					@Override
					public void onSuccess(String obj) {
						EventBus.getDefault().post(new RefreshEvent(4));
					}

					@Override
					public void onFaild(String errorNo) {

					}
				}, false);
	}

	/**
	 * Closes at once only when the text is empty and no picture was added; otherwise the dialog's
	 * listener closes the screen.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (StringUtils.isEmpty(etVisitSummary.getText().toString())
				&& picAdapter.getList().size() <= 0) {
			actContext.finish();
		} else {
			AlertDialogHelp.getMessageDialog(actContext,
					"您有未提交的数据，退出将会清除当前所填数据",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							actContext.finish();
						}
					}).show();
		}
	}
}
