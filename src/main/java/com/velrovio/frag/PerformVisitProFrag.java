/*
 * Records a visit: it shows the current location, the date and the user's nickname, lets the user
 * attach one photo, and submits these with a remark through VisitsApi. The launching bundle gives
 * the customer id and name plus an item id and title, which become pId and the screen title.
 * LocationUtil callbacks fill longitude, latitude and address. The photo path comes back from
 * PicSelectUtil through handler into imageUrl. onActivityResult forwards to that selector, so it
 * relies on the selector created by a photo tap.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 拍照上传
 */
public class PerformVisitProFrag extends TitleBarFragment {

	@BindView(id = R.id.et_content)
	private EditText etContent;// 备忘 内容
	@BindView(id = R.id.tv_position)
	private TextView tvAddress;// 位置
	@BindView(id = R.id.tv_date)
	private TextView tvDate;// 日期
	@BindView(id = R.id.tv_accpet)
	private TextView tvAccpet;// 接待人
	@BindView(click = true, id = R.id.iv_pic_close)
	private ImageView ivClose;// 删除图片
	@BindView(click = true, id = R.id.btn_take_photo_submit)
	private Button btnSubmit;// 提交
	@BindView(click = true, id = R.id.btn_refresh_address)
	private Button btnRefresh;// 刷新
	@BindView(click = true, id = R.id.iv_pic_restart)
	private ImageView ivRestart;// 重新上传
	@BindView(click = true, id = R.id.iv_take_photo_pic)
	private ImageView ivPic;
	@BindView(id = R.id.tv_take_pic_name)
	private TextView tvName;

	private int customer_id;
	private String customerName;
	private String longitude = "";// 经度
	private String latitude = "";// 纬度
	private String address = "";// 位置
	private File imgFile;// 文件图片
	private PicSelectUtil util;
	String imageUrl = "";
	private String takePhotoSavePath = "";// 拍照地址
	/**
	 * Item id from the launching bundle. inflaterView replaces 0 with -1.
	 */
	int pId = -10;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(actContext, R.layout.frag_perform_visit, null);
		// All four launch values come from the same bundle, and getInt gives 0 for a missing key.
		customer_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customerId");
		customerName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customerName");
		pId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("id");
		pName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("name");
		// An id of 0 becomes -1 with the generic photo-upload title. For example, a launch with id
		// 0 submits pId -1 under that title.
		if (pId == 0) {
			pId = -1;
			pName = "拍照上传";
		}
		return view;
	}

	String pName;

	@Override
	protected void setActionBarRes(com.velrovio.TitleBarFragment.ActionBarRes actionBar) {
		super.setActionBarRes(actionBar);
		actionBar.backImageId = R.drawable.top_back;
		actionBar.title = pName;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// With customer id 0 the name view stays empty, and savaitem then refuses to submit until
		// a customer is chosen.
		if (customer_id != 0)
			tvName.setText(customerName);
		getAddress();
		tvDate.setText(DateUtil.getDateTo3String(System.currentTimeMillis()));
		tvAccpet.setText(UserCache.getInstance(actContext).getNickName());
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_refresh_address:
			getAddress();
			break;
		case R.id.iv_pic_close:
			// Clearing imageUrl makes the next photo tap open the picker instead of the preview,
			// and a submit then sends an empty url.
			imageUrl = "";
			ivClose.setVisibility(View.GONE);
			ivPic.setImageResource(R.drawable.add_pic);
			break;
		case R.id.iv_pic_restart:
			uploadimg(imgFile);
			ivRestart.setVisibility(View.GONE);
			break;
		case R.id.btn_take_photo_submit:
			savaitem();
			break;
		case R.id.iv_take_photo_pic:
			// With a photo set, a tap previews it. Otherwise it opens the camera picker, which
			// reports back through handler.
			if (!StringUtils.isEmpty(imageUrl)) {
				String[] urls = { imageUrl };
				Intent intent = new Intent(actContext, ImagePreviewActivity.class);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", 1);
				startActivity(intent);
			} else {
				util = new PicSelectUtil(handler, actContext, this);
				util.select(PicSelectUtil.ACTION_TYPE_PHOTO);
			}
			break;
		default:
			break;
		}
	}

	private void getAddress() {
		LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
			@Override
			public void ongetInfo(AMapLocation mapLocation) {
				// An empty address keeps the previous text and address value, but the coordinates
				// are overwritten on every callback.
				if (!TextUtils.isEmpty(mapLocation.getAddress())) {
					tvAddress.setText(mapLocation.getAddress());
					address = mapLocation.getAddress();
				}
				// 设置经纬度
				longitude = "" + mapLocation.getLongitude();
				latitude = "" + mapLocation.getLatitude();
			}
		});
		LocationUtil.getInstance().initLocation(actContext);
	}

	// 图片选择上传后的回调：显示图片并记录地址
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is appended to a fixed server prefix only for display. imageUrl keeps just
			// msg.obj as text, and that text is what savaitem submits.
			ImageLoader.getInstance().displayImage("http://www.server.example" + msg.obj, ivPic, AppContext.getInstance().getOptions());
			imageUrl = msg.obj + "";
		}
	};

	@Override
	public void onDestroy() {
		// 停止定位
		LocationUtil.getInstance().stopLocation();
		super.onDestroy();
	}

	// 逻辑处理
	private void uploadimg(File file) {
		FileApi.getInstance().upload(getActivity(), file, new NetListener<String>() {

			@Override
			public void onSuccess(String result) {
				ViewInject.toast("上传成功");
			}

			@Override
			public void onFaild(String msg) {
				ViewInject.toast(msg);
				// On failure the retry icon appears. Tapping it uploads imgFile again and hides
				// the icon until the next failure.
				ivRestart.setVisibility(View.VISIBLE);
			}
		}, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// util exists only after a photo tap has created it, and results are handed to it to
		// finish the pick.
		util.OnResult(requestCode, resultCode, data);
	}

	// 提交时候保存数据
	private void savaitem() {
		if (StringUtils.isEmpty(tvName.getText().toString())) {
			ViewInject.toast("请选择客户");
			return;
		}
		String remark = etContent.getText().toString();
		// Sends the customer id, a fixed 1, pId, the photo url, the coordinates and address as
		// text, a fixed 0 and the remark. Longitude and latitude are empty strings if no location
		// has arrived yet.
		VisitsApi.getInstance().saveItem(actContext, customer_id, 1, pId, imageUrl, longitude, latitude, address, 0, remark, new NetListener<String>() {

			@Override
			public void onSuccess(String result) {
				ViewInject.toast("提交成功");
				actContext.finish();
			}

			@Override
			public void onFaild(String msg) {
				ViewInject.toast(msg);
			}
		}, true);
	}
}
