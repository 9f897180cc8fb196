/*
 * Binds each visit item to a row with its name, an editable remark and a grid of up to six photos,
 * and runs photo picking for one row at a time. Tapping the grid slot just after the last photo
 * starts PicSelectUtil. When visitNoWater is 0, a watermark bitmap is first fetched from
 * IWaterSupplier. Tapping an existing photo opens ImagePreviewActivity. The tapped row and its
 * grid adapter are kept in clickPostion and picChooseAdapter, so the host must forward its result
 * to onActivityResult, and the handler appends each returned path to that kept grid.
 */
package com.velrovio.adp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.VisitItemModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.MyGridView;

import java.util.List;

public class CustomerPhotoAdp extends BaseListAdapter<VisitItemModel> {

	private Activity activity;
	private Fragment fragment;
	private String customer;

	private String customerAddress, distance;
	private PicSelectUtil util;
	/**
	 * Row of the last add-photo tap; onActivityResult puts this row's item name into the watermark
	 * label.
	 */
	private int clickPostion;

	/**
	 * Grid adapter of the row that started the pick; the handler adds new photos here, whichever
	 * rows are on screen.
	 */
	PicChoose1Adapter picChooseAdapter;
	private int visitNoWater;
	private IWaterSupplier waterBitmapSupplier;

	public CustomerPhotoAdp(Context context, List<VisitItemModel> list, Activity activity, Fragment fragment
			, String customer, String customerAddress, String distance, int visitNoWater
			, IWaterSupplier waterBitmapSupplier) {
		super(context, list);
		this.fragment = fragment;
		this.activity = activity;
		this.customer = customer;
		this.customerAddress = customerAddress;
		this.distance = distance;
		this.visitNoWater = visitNoWater;
		this.waterBitmapSupplier = waterBitmapSupplier;
	}
	
	/**
	 * Gives a watermark bitmap for a label through a callback; with a watermark, the picker opens
	 * only inside accept.
	 */
	public interface IWaterSupplier {
		void getWaterBitmap(String label, IConsumer<Bitmap> callback);
	}

	@Override
	public View bindView(final int positions, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.item_customer_photo, null);
		}
		final VisitItemModel model = list.get(positions);
		TextView tvName = (TextView) ViewHolder.get(view, R.id.tv_item_customer_photo_name);
		final EditText tvRemark = (EditText) ViewHolder.get(view, R.id.et_item_customer_photo_remark);
		MyGridView gridview = (MyGridView) ViewHolder.get(view, R.id.mgv_item_customer_photo_pic);

		tvName.setText(model.name + "(最多6张)");
		// The tag holds the position so the watcher edits the row the view is bound to when text
		// changes.
		tvRemark.setTag(positions);
		tvRemark.setText(model.remark);
		tvRemark.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int positions = (int) tvRemark.getTag();
				VisitItemModel model = list.get(positions);
				model.remark = s.toString();
				list.set(positions, model);
			}
		});


		// Wraps model.list on each bind, so photos added through this adapter go into the item's
		// own list.
		final PicChoose1Adapter picAdapter = new PicChoose1Adapter(mContext, model.list, 6);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Taps at grid position 6 or higher are ignored. A tap at the position equal to
				// the photo count starts a pick; e.g. with 2 photos, position 2 picks while 0 and
				// 1 open the preview.
				if (position < 6) {
					tvRemark.requestFocus();
					if ( position == picAdapter.getList().size() ) {
						// Built on the first pick and then reused for every row.
						if ( util == null ) {
							util = new PicSelectUtil(handler, activity, fragment);
						}

						if ( visitNoWater == 0 ) {
							waterBitmapSupplier.getWaterBitmap(model.name
									, new IConsumer<Bitmap>() {
										@Override
										public void accept(Bitmap waterBitmap) {
											util.setWaterBitmap(waterBitmap);
											util.select(PicSelectUtil.ACTION_TYPE_PHOTO, 6);
										}
									});
						}
						else {
							util.select(PicSelectUtil.ACTION_TYPE_PHOTO, 6);
						}
						clickPostion = positions;
						picChooseAdapter = picAdapter;
					} else {
						String[] urls = StringUtils.converListToStrs(picAdapter.getList());
						Intent intent = new Intent(mContext, ImagePreviewActivity.class);
						intent.putExtra("image_urls", urls);
						intent.putExtra("image_index", position);
						mContext.startActivity(intent);
					}
				}
			}
		});

		gridview.setAdapter(picAdapter);

		return view;
	}

	/**
	 * Needs a pick started from the grid first, since util and clickPostion are set there. Labels
	 * are the time, nickname plus item name, and the customer. visitNoWater 1 passes no labels;
	 * otherwise the cached water flag picks OnResult when true, OnResult2 with labels when false.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		String time = DateUtil.getDateToString(System.currentTimeMillis());
		String remark = UserCache.getInstance(mContext).getNickName() + "  "
				+ list.get(clickPostion).name;
		final String[] labels = new String[] {
				time, remark, customer
		};
		
		boolean bool = UserCache.getInstance(activity).getWater();
		if ( visitNoWater == 1 ) {
			util.OnResult2(requestCode, resultCode, data, null, "");
		}
		else if (bool) {
			util.OnResult(requestCode, resultCode, data, labels);
		} else {
			util.OnResult2(requestCode, resultCode, data, labels, "");
		}
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is appended to a fixed host prefix to form the URL; notifyDataSetChanged
			// redraws the grid.
			picChooseAdapter.adddata("http://www.images.example" + msg.obj);
			notifyDataSetChanged();
		}
	};

}
