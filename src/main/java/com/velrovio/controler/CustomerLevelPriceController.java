/*
 * Renders an editable price field for each customer-level price entry and collects the entered
 * prices. Each bound bean gets an inflated row, labelled with its name and discount percentage and
 * prefilled with any stored price. Its EditText is kept in mView at the bean's index in mData.
 * getData and setPriceEt both walk the two lists in step, so they need onBindView to have run
 * first.
 */
package com.velrovio.controler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.bean.LevelPriceListBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerLevelPriceController extends ViewController<List<LevelPriceListBean>> {

	private Context mContext;
	private LinearLayout mLayoutContainer;
	List<LevelPriceListBean> mData = new ArrayList<>();
	private List<EditText> mView = new ArrayList<>();

	public CustomerLevelPriceController(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected int resLayoutId() {
		return R.layout.layout_container;
	}

	@Override
	protected void onCreatedView(View view) {

		mLayoutContainer = (LinearLayout) view.findViewById(R.id.layout_container);
	}

	@Override
	protected void onBindView(List<LevelPriceListBean> data) {
		// mView and the container are emptied together, so indices always restart at 0 for the new
		// list.
		mView.clear();
		mLayoutContainer.removeAllViews();
		this.mData = data;
		for (int i = 0; i < data.size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_customer_level_price, null, false);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			EditText etPrice = (EditText) view.findViewById(R.id.et_pack_common_price);
			String name = "";
			if (!TextUtils.isEmpty(data.get(i).getName())) {
				name = data.get(i).getName();
			}

			// For a bean named Silver with discount "95", the label reads "Silver(95%)"; without a
			// discount only the name shows.
			if (!TextUtils.isEmpty(data.get(i).getDiscount())) {
				name = name + "(" + data.get(i).getDiscount() + "%)";
			}

			tvName.setText(name);

			if (!TextUtils.isEmpty(data.get(i).getPrice())) {
				etPrice.setText(data.get(i).getPrice());
			}
			mView.add(etPrice);
			mLayoutContainer.addView(view);
		}

	}

	/**
	 * Copies the typed text into the same bean objects that were bound and returns them in a new
	 * list. An empty field becomes "0.00".
	 */
	@Override
	public List<LevelPriceListBean> getData() {
		List<LevelPriceListBean> data = new ArrayList<>();
		for (int j = 0; j < mData.size(); j++) {
			String price = mView.get(j).getText().toString();
			if (TextUtils.isEmpty(price)) {
				mData.get(j).setPrice("0.00");
				data.add(mData.get(j));
			} else {
				mData.get(j).setPrice(price);
				data.add(mData.get(j));
			}
		}

		return data;
	}

	/**
	 * Each row with a discount gets discount / 100 × defPrice: "80" and 10 give 8.0, shown as
	 * "8.0". Rows with no discount are left unchanged, and non-numeric discount text makes
	 * Float.parseFloat throw.
	 */
	public void setPriceEt(float defPrice) {
		for (int i = 0; i < mData.size(); i++) {
			String discount = mData.get(i).getDiscount();
			if (!TextUtils.isEmpty(discount)) {
				float multiplier = Float.parseFloat(discount);
				float price = multiplier / 100 * defPrice;
				mView.get(i).setText("" + price);
			}
		}
	}
}
