/*
 * Home screen for products: on start it sets up a horizontal RecyclerView and sends three
 * requests, one each for industry categories, banner ads and the product home page, and each fills
 * its own view when it returns. The home-page response is split by section name into a horizontal
 * recommendation strip and a grid whose taps open product detail. The industry list arrives flat
 * and is regrouped into top-level categories, each with at most eight direct subcategories, for
 * the industry grid. Clicks open the commodity search, run a camera-permission check before the
 * scanner, or close the screen.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.BaseAppAty;
import com.velrovio.R;
import com.velrovio.adp.IndustryTypeAdp;
import com.velrovio.adp.ProductRecommendAdp;
import com.velrovio.adp.radp.FullyLinearLayoutManager;
import com.velrovio.adp.radp.ProductRecommendRAdp;
import com.velrovio.exs.IConsumer;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.AdModel;
import com.velrovio.model.IndustryModel;
import com.velrovio.model.IndustryTypeModel;
import com.velrovio.model.ProductIndexModel;
import com.velrovio.net.AdApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.ProductApi;
import com.velrovio.net.SysApi;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.SlideShowView;
import com.velrovio.zing.CaptureActivity;
import com.velrovio.zing.CaptureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

public class ProductsAty extends BaseAppAty {
	@BindView(id = R.id.et_product_search, click = true)
	private EditText etSearch;
	@BindView(id = R.id.rv_product_recommend)
	private RecyclerView recyclerView;
	@BindView(id = R.id.gridview_industry_type)
	private MyFullGridView gvIndustry;
	@BindView(id = R.id.iv_products_back, click = true)
	private ImageView ivBack;

	@BindView(id = R.id.tv_product_scan, click = true)
	private TextView tvScan;
	@BindView(id = R.id.gridview_recommend)
	private MyFullGridView gvRecommend;
	@BindView(id = R.id.ssv_product_ad)
	private SlideShowView vpPic;
	@BindView(id = R.id.toolbar)
	private Toolbar toolbar;
	private ProductRecommendAdp productRecommendAdp;
	private ProductRecommendRAdp productRecommendRAdp;
	private IndustryTypeAdp industryTypeAdp;
	/**
	 * Top-level industries, and a map from each of their ids to its subcategories; both are filled
	 * by the getIndustryList callback.
	 */
	List<IndustryModel> list = new ArrayList<>();
	Map<Integer, List<IndustryModel>> hashMap = new HashMap<>();

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_products);
	}

	@Override
	public void initActivityFindViews() {
	}

	@Override
	public void initActivityIntentData() {
		super.initActivityIntentData();
		FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
		// Horizontal orientation lays the recommendation RecyclerView out as a sideways strip.
		fullyLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(fullyLinearLayoutManager);

		// Each request fills only its own view, so the order in which they complete does not
		// matter.
		getIndustryList();
		getAd();
		getProductIndex();

		gvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the grid's adapter is read here, so a tap resolves to an item of the
				// section bound to the grid, and its id opens the detail screen as a product.
				ProductIndexModel.indexlist indexlist = productRecommendAdp.getItem(position);
				Intent intent = new Intent(ProductsAty.this, ShopDetAty.class);
				intent.putExtra("ware_id", indexlist.id);
				intent.putExtra("is_product", 1);
				startActivity(intent);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.et_product_search:
				Bundle bundle = new Bundle();
				// The commodity search screen is opened with type 1.
				bundle.putInt("type", 1);
				showActivity(this, SearchCommodityAty.class, bundle);
				break;
			case R.id.tv_product_scan:
				CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
					@Override
					public void accept(Boolean isSuccess) {
						// Opens the scanner from whichever activity LifecycleHelp reports as
						// topmost rather than from this one directly.
						showActivity(LifecycleHelp.INSTANCE.topActivity(), CaptureActivity.class);
					}
				});
				break;
			case R.id.iv_products_back:
				finish();
				break;

		}
	}

	private void getProductIndex() {
		ProductApi.getInstance().productHomePage(this, "", new NetListener<List<ProductIndexModel>>() {


			@Override
			public void onSuccess(List<ProductIndexModel> data) {
				// Sections are matched by exact type_name: one label feeds the horizontal strip
				// and the other feeds the grid, and sections with any other name are skipped.
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).type_name.equals("推荐商品")) {
						// Adapters are created on the first response and refreshed through setList
						// on later ones.
						if (productRecommendRAdp == null) {
							productRecommendRAdp = new ProductRecommendRAdp(recyclerView, data.get(i).home_list);
							recyclerView.setAdapter(productRecommendRAdp);
						} else {
							productRecommendRAdp.setList(data.get(i).home_list);
		                }
					}
		            if (data.get(i).type_name.equals("热销商品")) {
		                if (productRecommendAdp == null) {
						productRecommendAdp = new ProductRecommendAdp(ProductsAty.this, data.get(i).home_list);
						gvRecommend.setAdapter(productRecommendAdp);
					} else {
						productRecommendAdp.setList(data.get(i).home_list);
					}
		            }
				}
			}

			@Override
			public void onFaild(String reason) {

			}
		}, true);
	}

	private void getAd() {
		AdApi.getInstance().getIndexAd(this, new NetListener<List<AdModel>>() {


			@Override
			public void onSuccess(List<AdModel> data) {
				// The array holds one image path per ad, in response order, and is passed to the
				// slideshow.
				String[] url = new String[data.size()];
				for (int i = 0; i < data.size(); i++) {
					url[i] = data.get(i).path;
				}
				vpPic.setData(ProductsAty.this, url);
			}

			@Override
			public void onFaild(String reason) {

			}
		});
	}

	private void getIndustryList() {
		SysApi.getInstance().getIndustryList(this, 0, new NetListener<List<IndustryModel>>() {
			@Override
			public void onSuccess(List<IndustryModel> modelList) {
				// First pass: every model with parent_id 0 counts as top-level; it is added to
				// list and given an empty child list keyed by its id.
				for (int i = 0; i < modelList.size(); i++) {
					IndustryModel model = modelList.get(i);
					if (model.parent_id == 0) {
						List<IndustryModel> tmp = new ArrayList<IndustryModel>();
						hashMap.put(model.id, tmp);
						list.add(model);
					}
				}

				// Second pass: a model joins a child list only when its parent_id is a top-level
				// id, so only direct children are kept and deeper levels are left out.
				for (int i = 0; i < modelList.size(); i++) {
					IndustryModel model = modelList.get(i);
					if (hashMap.containsKey(model.parent_id)) {
						List<IndustryModel> tmp = hashMap.get(model.parent_id);
						tmp.add(model);
						hashMap.put(model.parent_id, tmp);
					}
				}

				List<IndustryTypeModel> list1 = new ArrayList<IndustryTypeModel>();
				for (int i = 0; i < list.size(); i++) {
					IndustryTypeModel typeModel = new IndustryTypeModel();
					typeModel.name = list.get(i).name;
					typeModel.id = list.get(i).id;
					// This lookup finds a list for every entry, since the first pass created one
					// for each id added to list.
					List<IndustryModel> tmp = hashMap.get(list.get(i).id);
					for (int j = 0; j < tmp.size(); j++) {
						// Caps each category at eight subcategories, e.g. a root with ten children
						// gets the first eight in response order.
						if (j < 8) {
							IndustryTypeModel t = new IndustryTypeModel();
							// type is an inner class, so a spare IndustryTypeModel serves as the
							// enclosing instance it needs.
							IndustryTypeModel.type type1 = t.new type();
							type1.id = tmp.get(j).id;
							type1.name = tmp.get(j).name;
							type1.parent_id = tmp.get(j).parent_id;
							type1.image = tmp.get(j).image;
							typeModel.types.add(type1);
						}
					}
					list1.add(typeModel);
				}
				// The adapter is built on the first response and refreshed with the regrouped list
				// on later ones.
				if (industryTypeAdp == null) {
					industryTypeAdp = new IndustryTypeAdp(ProductsAty.this, list1);
					gvIndustry.setAdapter(industryTypeAdp);
				} else {
					industryTypeAdp.setList(list1);
				}
			}

			@Override
			public void onFaild(String reason) {

			}
		}, true);
	}

	private IndustryModel getParent(List<IndustryModel> modelList, IndustryModel current) {
		for (int i = 0; i < modelList.size(); i++) {
			IndustryModel model = modelList.get(i);
			if (model.id == current.parent_id) {
				if (model.parent_id == 0) {
					return model;
				}
				return getParent(modelList, model);
			}

		}
		return null;
	}

}
