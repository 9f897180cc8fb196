/*
 * Shows a company page. It reads company_id from the launching intent, defaulting to 0 when
 * absent, and places a ShopFourFrag for that company in the frag_shop_company_info container. It
 * then asks ShopApi for that company's shop settings so their background image can fill the header
 * view. The back row closes the screen.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrovio.BaseAppAty;
import com.velrovio.R;
import com.velrovio.frag.ShopFourFrag;
import com.velrovio.model.ShopImageModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ShopApi;
import com.velrovio.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.ui.BindView;

/**
 * 关于公司
 */

public class CompanyInfoAty extends BaseAppAty {
	@BindView(click = true, id = R.id.ll_back)
	private LinearLayout llBack;
	@BindView(id = R.id.iv_shop_index_company_info_photo)
	private ImageView imageViewbg;
	private int company_id;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_shop_company_info);
	}

	@Override
	public void initActivityFindViews() {

	}

	@Override
	public void initActivityIntentData() {
		super.initActivityIntentData();
		Intent intent = getIntent();
		company_id = intent.getIntExtra("company_id", 0);

		ShopFourFrag shopFourFrag = new ShopFourFrag(company_id);
		changeFragment(R.id.frag_shop_company_info, shopFourFrag);
		// company_id must already be read before this call, since the request is made for that id.
		getShopset();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
		}
	}


	private void getShopset() {

		ShopApi.getInstance().getShopSet(CompanyInfoAty.this, company_id,new NetListener<ShopImageModel>() {
			@Override
			public void onSuccess(ShopImageModel shopImageModel) {
				// A missing or empty image URL, or a failed request, leaves the header image as
				// laid out.
				if (!StringUtils.isEmpty(shopImageModel.background_image)) {

					ImageLoader.getInstance().displayImage(shopImageModel.background_image, imageViewbg);
				}
			}

			@Override
			public void onFaild(String message) {

			}
		},false);

	}
}
