/*
 * Submits a clock-in with an explanation: the current location, chosen photos and a remark.
 * initIntentData reads type and step from the launch bundle, starts a location request and
 * attaches a photo grid adapter. A tap on the grid goes through PicSelectUtil, which receives the
 * results forwarded from onActivityResult and posts messages to the handler. The handler adds each
 * message's object to the grid behind a fixed URL prefix. The menu button sends coordinates,
 * address, type, step, the joined image list and the remark through WorkApi; on success it posts a
 * RefreshEvent and closes the screen.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class AlarmExplainFrag extends TitleBarFragment {

	@BindView(id = R.id.tv_alarm_explain_address)
	private TextView tvAddress;
	@BindView(id = R.id.iv_alarm_explain_latlon, click = true)
	private ImageView ivLatLon;
	@BindView(id = R.id.iv_pic, click = true)
	private ImageView ivPic;
	@BindView(id = R.id.et_alarm_explian_info)
	private EditText etExplianInfo;
	@BindView(id = R.id.gv_alarm_explain)
	private MyGridView gridView;

	/**
	 * Start as empty strings rather than null, so a submit before any location fix sends empty
	 * values.
	 */
	private String address = "", longitude = "", latitude = "", remark = "",
			takePhotoSavePath = "";
	private String pic;

	PicChooseAdapter picChooseAdapter;/* 图片显示 */
	PicSelectUtil util;// 图片剪切，拍照，选择。。。。。
	private String imageurl = "";
	private boolean isUploading = false;/* 判断图片是否
	 * 上传 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// msg.obj is appended to the prefix in its string form, and the result becomes a new
			// grid item.
			picChooseAdapter.adddata("http://www.app.example" + msg.obj);
		}
	};

	private int step;
	private int type;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.frag_alarm_explain, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "补充说明";
		res.backImageId = R.drawable.top_back;
		res.menuText = "提交";
		res.menuTextColor = "#f9761c";
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getInt("type");
		step = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getInt("step");
		getAddress();
		picChooseAdapter = new PicChooseAdapter(actContext,
				new ArrayList<String>(), 3, new PicChooseAdapter.OnPicClick() {
					@Override
					public void onClick(View view) {
						// The selector is created lazily on the first grid tap and shares the
						// handler, so its results reach the grid.
						if (util == null) {
							util = new PicSelectUtil(handler, actContext,
									AlarmExplainFrag.this);
						}
						util.select(PicSelectUtil.ACTION_TYPE_PHOTO, 3);
					}
				});
		gridView.setAdapter(picChooseAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands every activity result to PicSelectUtil, which started the camera or gallery
		// requests.
		util.OnResult(requestCode, resultCode, data);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_alarm_explain_latlon:
			// Registers the callback again and restarts location, so the address and coordinates
			// are refreshed.
			getAddress();
			break;
		}
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		checkworkapi();
	}

	/**
	 * 获取坐标
	 */
	private void getAddress() {
		// Each fix overwrites longitude and latitude, but the address and its label change only
		// when the new fix has a non-empty address.
		LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {

			@Override
			public void ongetInfo(AMapLocation amapLocation) {
				if (!TextUtils.isEmpty(amapLocation.getAddress())) {
					tvAddress.setText(amapLocation.getAddress());
					address = amapLocation.getAddress();
				}
				longitude = amapLocation.getLongitude() + "";
				latitude = amapLocation.getLatitude() + "";

			}
		});
		// The listener is registered before location starts.
		LocationUtil.getInstance().initLocation(actContext);

	}

	@Override
	public void onDestroy() {
		// Stops the shared LocationUtil singleton before the fragment goes away.
		LocationUtil.getInstance().stopLocation();
		super.onDestroy();
	}

	private void checkWork() {
		if (isUploading) {
			if (!StringUtils.isEmpty(imageurl)) {
				checkworkapi();
			} else {
				checkWork();
			}
		} else {
			checkworkapi();
		}

	}

	/**
	 * 打卡提交网络参数
	 */
	private void checkworkapi() {

		String remark = etExplianInfo.getText().toString();
		// Joins the adapter's chosen images with "|": two entries a and b become "a|b". The result
		// is also stored in the imageurl field.
		imageurl = StringUtils.converListToStr(
				picChooseAdapter.getRemoveList(), "|");
		// At least one of the photos or the remark must be non-empty; otherwise a toast is shown
		// and no request is sent.
		if (StringUtils.isEmpty(imageurl) && StringUtils.isEmpty(remark)) {
			ViewInject.toast("图片或者文字至少一项不为空！");
		} else {
			WorkApi.getInstance().getCheckWork(actContext, longitude, latitude,
					address, type, step, imageurl, remark,
					new NetListener<String>() {

						@Override
						public void onSuccess(String s) {
							ViewInject.toast(s);
							// Notifies EventBus subscribers with RefreshEvent(0) before this
							// screen finishes.
							EventBus.getDefault().post(new RefreshEvent(0));
							actContext.finish();
						}

						@Override
						public void onFaild(String e) {
							ViewInject.toast(e);
						}
					}, true);
		}
	}
}
