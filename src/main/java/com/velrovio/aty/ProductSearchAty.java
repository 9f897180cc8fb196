/*
 * Product and company search screen: while the query box is empty it shows past searches, and once
 * text is present it hides them and asks ProductApi for matching products and companies, filling
 * two result lists. The history lives in one comma-separated preference string: it is loaded into
 * keyword on start, added to on each Enter submission and cleared by the remove icon, and
 * setSearch splits it to refresh the history list. Tapping a result opens a product or company
 * page, tapping a history entry refills the query box, and the two text links pass the current
 * query on to the full product or company search screens.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.ProductComdityAdp;
import com.velrovio.adp.ProductCompany1Adp;
import com.velrovio.adp.SearchAdp;
import com.velrovio.model.ProductCompanyModel;
import com.velrovio.model.ProductMerchanModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ProductApi;
import com.velrovio.util.KeyBoardUtil;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.view.MyFullListView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class ProductSearchAty extends BaseAty implements AdapterView.OnItemClickListener {
	@BindView(id = R.id.ll_product_search_history)
	private LinearLayout llSearchHistory;
	@BindView(id = R.id.et_product_search_info)
	private EditText etInfo;
	@BindView(id = R.id.tv_product_search_finish, click = true)
	private TextView tvFinish;
	@BindView(id = R.id.lv_product_search_history)
	private ListView listView;
	@BindView(id = R.id.iv_product_search_remove, click = true)
	private ImageView ivRemove;
	/**
	 * Created by setSearch the first time it runs and only refreshed after that, so the history
	 * ListView keeps a single adapter instance.
	 */
	private SearchAdp adapter;
	@BindView(id = R.id.ll_product_search_history)
	private LinearLayout llHistory;
	@BindView(id = R.id.ll_product_search_company)
	private LinearLayout llCompany;
	@BindView(id = R.id.lv_product_search_company)
	private ListView lvCompany;
	@BindView(id = R.id.ll_product_search_comdity)
	private LinearLayout llComdity;
	@BindView(id = R.id.lv_product_search_comdity)
	private MyFullListView lvComdity;
	@BindView(id = R.id.tv_product_search_comdity, click = true)
	private TextView tvComdity;
	@BindView(id = R.id.tv_product_search_company, click = true)
	private TextView tvCompany;
	/**
	 * Comma-joined search history, kept in step with the productsearch preference; setSearch
	 * splits it on commas, so a query that itself contains a comma shows as two history entries.
	 */
	private String keyword;
	/**
	 * Both result adapters are built on the first successful response and then updated through
	 * setList; onItemClick reads the tapped items from them.
	 */
	private ProductComdityAdp comdityAdp;
	private ProductCompany1Adp company1Adp;

	@Override
	public void setRootView() {
		setContentView(R.layout.frag_product_search);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// One bundle serves both link cases, and each carries the raw query text under the key
		// search.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.iv_product_search_remove:
				// Clearing both the stored preference and the in-memory keyword keeps them
				// matching; setSearch then rebuilds the history list from the emptied string.
				PreferenceUtil.write(this, "productsearch", "");
				keyword = "";
				setSearch();
				break;
			case R.id.tv_product_search_finish:
				finish();
				break;
			case R.id.tv_product_search_comdity:
				bundle.putString("search", etInfo.getText().toString());
				showActivity(this, ProductComditySearchAty.class, bundle);
				break;
			case R.id.tv_product_search_company:
				bundle.putString("search", etInfo.getText().toString());
				showActivity(this, ProductCompanySearchAty.class, bundle);
				break;
		}
	}

	@Override
	public void initActivityIntentData() {
		super.initActivityIntentData();
		// Enter submits a search: only the key-up event is handled, so one press runs the search
		// once, and false is returned so the key event still reaches the EditText.
		etInfo.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
					if (StringUtils.isEmpty(etInfo.getText().toString())) {
						ViewInject.toast("请输入搜索产品/企业");


					} else {
						KeyBoardUtil.hideSoftInput(ProductSearchAty.this);
						getMerchantProduct();
						getMerchantCompany();
						// The first entry is added without a separator, e.g. empty history plus
						// shoe gives shoe, then bag gives shoe,bag, which is written to the
						// preference at once; a repeated query is appended again.
						if (StringUtils.isEmpty(keyword)) {
							keyword += etInfo.getText().toString();
						} else {
							keyword += "," + etInfo.getText().toString();
						}
						savaKeyword();
					}
				}
				return false;
			}
		});
		// Sets the starting panel visibility from any text already in the box; the TextWatcher
		// below keeps it in sync after that.
		if (StringUtils.isEmpty(etInfo.getText().toString())) {
			llHistory.setVisibility(View.VISIBLE);
			llComdity.setVisibility(View.GONE);
			llCompany.setVisibility(View.GONE);
		} else {
			llHistory.setVisibility(View.GONE);
			llComdity.setVisibility(View.VISIBLE);
			llCompany.setVisibility(View.VISIBLE);
		}
		lvComdity.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		lvCompany.setOnItemClickListener(this);
		// The history must be read before setSearch runs, because setSearch splits keyword.
		keyword = PreferenceUtil.readString(ProductSearchAty.this, "productsearch");
		setSearch();
		etInfo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit decides the panels again: clearing the box brings history back, while
				// any text starts both searches, so requests go out on every edit as well as on
				// Enter.
				if (StringUtils.isEmpty(s.toString())) {
					llHistory.setVisibility(View.VISIBLE);
					llComdity.setVisibility(View.GONE);
					llCompany.setVisibility(View.GONE);
					setSearch();
				} else {
					llHistory.setVisibility(View.GONE);
					llComdity.setVisibility(View.VISIBLE);
					llCompany.setVisibility(View.VISIBLE);
					getMerchantCompany();
					getMerchantProduct();
				}
			}
		});

	}

	private void savaKeyword() {
		PreferenceUtil.write(ProductSearchAty.this, "productsearch", keyword);
	}

	private void setSearch() {
		// Example: keyword shoe,bag splits into shoe and bag, giving one row each in the history
		// list.
		List<String> list = com.velrovio.util.StringUtils.converStrToList(keyword.split(","));
		if (adapter == null) {
			adapter = new SearchAdp(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.setList(list);
		}
	}

	private void getMerchantCompany() {
		// Results land on lvCompany through the company adapter; failures are ignored, so the
		// previous results stay on screen.
		ProductApi.getInstance().getMerchantCompany(this, etInfo.getText().toString(), 0, 0, 1, 1, 3, new NetListener<List<ProductCompanyModel>>() {


			@Override
			public void onSuccess(List<ProductCompanyModel> data) {
				if (company1Adp == null) {
					company1Adp = new ProductCompany1Adp(ProductSearchAty.this, data);
					lvCompany.setAdapter(company1Adp);
				} else {
					company1Adp.setList(data);
				}
			}

			@Override
			public void onFaild(String reason) {
			}
		}, false);
	}

	private void getMerchantProduct() {
		// Same pattern as the company search, feeding lvComdity; a failure leaves the old product
		// list in place.
		ProductApi.getInstance().getMerchantProduct(this, etInfo.getText().toString(), 0, 0, 1, 0, 1, 3, new NetListener<List<ProductMerchanModel>>() {


			@Override
			public void onSuccess(List<ProductMerchanModel> data) {
				if (comdityAdp == null) {
					comdityAdp = new ProductComdityAdp(ProductSearchAty.this, data);
					lvComdity.setAdapter(comdityAdp);

				} else {
					comdityAdp.setList(data);
				}
			}

			@Override
			public void onFaild(String reason) {
			}
		}, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The activity is the item listener for all three lists, so the tapped list's id picks the
		// action.
		switch (parent.getId()) {
			case R.id.lv_product_search_comdity:
				ProductMerchanModel comdity = comdityAdp.getItem(position);

				Intent intent0 = new Intent(ProductSearchAty.this,
						ShopDetAty.class);
				// The detail screen gets the product id plus the is_product flag set to 1.
				intent0.putExtra("ware_id", comdity.id);
				intent0.putExtra("is_product", 1);
				startActivity(intent0);

				break;
			case R.id.lv_product_search_company:
				ProductCompanyModel company = company1Adp.getItem(position);

				Intent intent = new Intent(ProductSearchAty.this,
						ShopAty.class);
				intent.putExtra("company_id", company.id);
				startActivity(intent);

				break;
			case R.id.lv_product_search_history:
				// Putting the entry into the box fires afterTextChanged, which hides the history
				// and runs both searches; the cursor is then moved to the end of the text.
				etInfo.setText(adapter.getItem(position));
				etInfo.setSelection(etInfo.getText().toString().length());
				break;

		}
	}
}
