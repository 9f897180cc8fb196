/*
 * Builds a shop's home page for one company id: a banner slideshow at the top, then one section
 * per group returned by the server, each with a title row and a grid of wares. initIntentData
 * restores the id from the arguments, sizes the slideshow, and then sends two independent
 * requests. Each success callback fills its own bound view: getShopset fills the slideshow and
 * shopHomePage fills llShopIndex. Failures are ignored and leave those views as inflated. Taps on
 * banner images, grid items or section titles open a ware detail or recommendation screen through
 * the Context stored in onAttach.
 */
package com.velrovio.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.ShopIndexAdp;
import com.velrovio.aty.ShopDetAty;
import com.velrovio.aty.ShopRecommendAty;
import com.velrovio.model.ShopImageModel;
import com.velrovio.model.ShopIndexModel;
import com.velrovio.model.WareModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ShopApi;
import com.velrovio.util.DimenUtil;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.SlideShowView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ShopOneFrag extends BaseFrag {

	/**
	 * Kept in the arguments for a recreated fragment. Stays 0 when the no-argument constructor is
	 * used without them, and that 0 is what both requests then send.
	 */
	private int company_id;

	/**
	 * Set in onAttach. It is the Context for both requests, every inflation in shopHomePage and
	 * every startActivity call made from the click listeners.
	 */
	Context mContext;
	@BindView(id = R.id.ssv_shop_index)
	private SlideShowView slideShowView;

	@BindView(id = R.id.ll_shop_index)
	private LinearLayout llShopIndex;

	public ShopOneFrag() {
	}

	/**
	 * The id goes both into the field and into the arguments. That way initIntentData, which reads
	 * the arguments back, gets the same value after the fragment is recreated through the
	 * no-argument constructor.
	 */
	public ShopOneFrag(int company_id) {
		this.company_id = company_id;
		Bundle args = new Bundle();
		args.putInt("company_id", company_id);
		setArguments(args);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return inflater.inflate(R.layout.frag_shop_one, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// When arguments exist they overwrite the field; when they are absent the field keeps its
		// current value.
		if (getArguments() != null) company_id = getArguments().getInt("company_id");
		// The banner is full screen width and half as tall, using integer division: a 1080 px
		// screen gives 1080 x 540, and 1081 px gives 1081 x 540.
		int screenWidth = DimenUtil.getScreenWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
				screenWidth / 2);
		slideShowView.setLayoutParams(params);
		// The two requests do not depend on each other and write to different views, so their
		// callbacks may arrive in either order.
		getShopset();
		shopHomePage();
	}

	private void getShopset() {
		ShopApi.getInstance().getShopSet(mContext, company_id,
				new NetListener<ShopImageModel>() {

					@Override
					public void onSuccess(final ShopImageModel response) {
						// With an empty image list the slideshow is hidden and no click listener
						// is set.
						if (response.shuffling_image.size() > 0) {
							// Image URLs are copied in response order, so the position passed to
							// widgetClick indexes straight back into response.shuffling_image.
							String[] strings = new String[response.shuffling_image
									.size()];
							for (int i = 0; i < response.shuffling_image.size(); i++) {
								strings[i] = response.shuffling_image.get(i).image;
							}
							slideShowView.setData(mContext, strings);
							slideShowView.setVisibility(View.VISIBLE);
							slideShowView
									.setOnImageClickListener(new SlideShowView.onImageClickListener() {

										@Override
										public void widgetClick(int position) {
											// associate_type is parsed from a string, and a
											// non-numeric value makes parseInt throw. Type 1 opens
											// the ware detail with associate_id as "ware_id". Type
											// 2 opens the recommendation screen with
											// associate_name, "commend_id" 0 and associate_id as
											// "waretype_id". Any other value does nothing.
											int associateType = Integer
													.parseInt(response.shuffling_image
															.get(position)
															.associate_type);
											if (associateType == 1) {
												Intent intent = new Intent(
														mContext,
														ShopDetAty.class);
												intent.putExtra(
														"ware_id",
														Integer.parseInt(response.shuffling_image
																.get(position)
																.associate_id));
												mContext.startActivity(intent);
											} else if (associateType == 2) {
												Intent intent = new Intent(
														mContext,
														ShopRecommendAty.class);
												intent.putExtra(
														"commendString",
														response.shuffling_image
																.get(position)
																.associate_name);
												intent.putExtra("commend_id", 0);
												intent.putExtra(
														"waretype_id",
														Integer.parseInt(response.shuffling_image
																.get(position)
																.associate_id));
												mContext.startActivity(intent);
											}

										}
									});
						} else {
							slideShowView.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFaild(String errorMsg) {

					}
				}, false);
	}

	private void shopHomePage() {
		ShopApi.getInstance().shopHomePage(mContext, "", company_id,
				new NetListener<List<ShopIndexModel>>() {
					@Override
					public void onSuccess(List<ShopIndexModel> response) {
						// Each group inflates one item_shop_index view, which is appended to
						// llShopIndex in response order. Views are only added, never removed, so a
						// second successful call would append a second set of sections.
						for (int i = 0; i < response.size(); i++) {
							final ShopIndexModel shopIndexModel = response
									.get(i);
							View inflate = LayoutInflater.from(mContext)
									.inflate(R.layout.item_shop_index, null);
							TextView itemType = (TextView) inflate
									.findViewById(R.id.tv_shop_index_name);
							LinearLayout itemDet = (LinearLayout) inflate
									.findViewById(R.id.ll_shop_index_name);
							MyFullGridView myFullGridView = (MyFullGridView) inflate
									.findViewById(R.id.my_full_gridview);
							// The adapter is final so the item click listener can turn a grid
							// position back into its WareModel through getItem and send that
							// ware's id as "ware_id".
							final ShopIndexAdp out_adapter = new ShopIndexAdp(
									mContext, shopIndexModel.home_list);
							myFullGridView.setAdapter(out_adapter);
							myFullGridView
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											Intent inten = new Intent(mContext,
													ShopDetAty.class);
											WareModel item = out_adapter
													.getItem(position);
											inten.putExtra("ware_id", item.id);
											mContext.startActivity(inten);
										}

									});

							itemType.setText(shopIndexModel.type_name);
							// The title row opens the recommendation screen with the group's
							// type_name and its type_id as "commend_id". Unlike the banner path,
							// no "waretype_id" extra is sent.
							itemDet.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent inten = new Intent(mContext,
											ShopRecommendAty.class);
									inten.putExtra("commendString",
											shopIndexModel.type_name);
									inten.putExtra("commend_id",
											shopIndexModel.type_id);
									mContext.startActivity(inten);
								}
							});
							llShopIndex.addView(inflate);
						}

					}

					// On failure nothing is added, so the area below the banner stays empty.
					@Override
					public void onFaild(String errorMsg) {

					}
				}, false);
	}
}
