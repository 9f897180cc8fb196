/*
 * Searches products and companies with the text typed in the input field when Enter is pressed,
 * and shows the results in two lists that take the place of the search-history area. Both requests
 * read the field at the moment they are sent and run independently. Each one creates its adapter
 * on its first response and replaces that adapter's list on later ones. A failed request leaves
 * its list as it was.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ProductComdityAdp;
import com.velrovio.adp.ProductCompany1Adp;
import com.velrovio.model.ProductCompanyModel;
import com.velrovio.model.ProductMerchanModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ProductApi;
import com.velrovio.util.KeyBoardUtil;
import com.velrovio.view.MyFullListView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ProductSearchFrag extends TitleBarFragment {

    /**
     * The finish button closes the whole host activity, not just this fragment.
     */
    @BindView(click = true, id = R.id.tv_product_search_finish)
    private TextView tvFinish;
    @BindView(id = R.id.et_product_search_info)
    private EditText etInfo;
    @BindView(click = true, id = R.id.tv_product_search_comdity)
    private TextView tvComdity;
    @BindView(click = true, id = R.id.tv_product_search_company)
    private TextView tvCompany;
    @BindView(id = R.id.ll_product_search_comdity)
    private LinearLayout llComdity;
    @BindView(id = R.id.ll_product_search_company)
    private LinearLayout llCompany;
    @BindView(id = R.id.ll_product_search_history)
    private LinearLayout llHistory;
    @BindView(id = R.id.lv_product_search_comdity)
    private MyFullListView lvComdity; //商品列表
    @BindView(id = R.id.lv_product_search_company)
    private ListView lvCompany; //企业列表
    /**
     * Each adapter is created by the first response of its request and reused for later searches.
     */
    private ProductComdityAdp comdityAdp;//商品适配器
    private ProductCompany1Adp company1Adp;//企业适配器

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_product_search, null);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_product_search_finish:
                actContext.finish();
                break;
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Only Enter starts a search; other keys pass through to the field unchanged.
        etInfo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The keyboard is hidden and the two result lists shown before both requests
                    // start.
                    KeyBoardUtil.hideSoftInput(actContext);
                    llHistory.setVisibility(View.GONE);
                    llComdity.setVisibility(View.VISIBLE);
                    llCompany.setVisibility(View.VISIBLE);

                    getMerchantProduct();
                    getMerchantCompany();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });
    }

    /**
     * 查询企业
     */
    private void getMerchantCompany() {
        // Calls the same API as the company list, with the typed keyword, category 0 and area 0
        // (no filter), and in the page and page-size positions a page of 1 with a size of 3.
        ProductApi.getInstance() .getMerchantCompany(getActivity(), etInfo.getText().toString(), 0, 0
                , 1, 1, 3, new NetListener<List<ProductCompanyModel>>() {
            @Override
            public void onSuccess(List<ProductCompanyModel> list) {

                // A later search replaces the whole company list instead of appending to it.
                if (company1Adp == null) {
                    company1Adp = new ProductCompany1Adp(actContext, list);
                    lvCompany.setAdapter(company1Adp);
                } else {
                    company1Adp.setList(list);
                }
            }

            // A failure is ignored, so the previous company results stay on screen.
            @Override
            public void onFaild(String errMsg) {

            }
        }, false);
    }

    /**
     * 查询商品
     */
    private void getMerchantProduct() {
        // Sends the typed keyword together with fixed arguments; the result replaces the product
        // list.
        ProductApi.getInstance().getMerchantProduct(getActivity(), etInfo.getText().toString(), 1
                , 0, 1, 0, 1, 3, new NetListener<List<ProductMerchanModel>>() {
            @Override
            public void onSuccess(List<ProductMerchanModel> list) {

                if (comdityAdp == null) {
                    comdityAdp = new ProductComdityAdp(actContext, list);
                    lvComdity.setAdapter(comdityAdp);
                } else {
                    comdityAdp.setList(list);
                }
            }

            // As with companies, a failure leaves the previous product results in place.
            @Override
            public void onFaild(String errMsg) {

            }
        }, false);
    }
}
