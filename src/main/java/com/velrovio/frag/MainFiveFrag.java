/*
 * Builds the merchant home page under an orange title bar. Four separate requests fill it: an ad
 * slideshow, a company grid, a product grid and a scrolling notice line. Each request fills its
 * view only in its own success callback, and failures are ignored. Taps on a slide or a grid item
 * open either a company shop by company_id or a product detail page by ware_id with is_product set
 * to 1. The title-bar icon opens product search, and the three text tabs open the commodity list,
 * the company list or ZhiXinActivity.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.adp.ProductCompanyAdp;
import com.velrovio.adp.ProductMerchanAdp;
import com.velrovio.aty.ProductSearchAty;
import com.velrovio.aty.ShopAty;
import com.velrovio.aty.ShopDetAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.ZhiXinActivity;
import com.velrovio.model.AdModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.SysNoticeModel;
import com.velrovio.net.AdApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.SlideShowView;
import com.velrovio.widget.lamp.BaseAutoScrollTextView;
import com.velrovio.widget.lamp.LampBean;
import com.velrovio.widget.lamp.LampView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class MainFiveFrag extends SupportFragment implements AdapterView.OnItemClickListener {
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.lamp)
    private LampView lampView;
    @BindView(id = R.id.titlebar)
    private RelativeLayout rlRoot;
    @BindView(id = R.id.sv_pic)
    private SlideShowView vpPic;
    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivMenu;
    @BindView(click = true, id = R.id.tv_product_comdity)
    private TextView tvComdity;
    @BindView(click = true, id = R.id.tv_product_company)
    private TextView tvCompany;
    @BindView(click = true, id = R.id.tv_product_zixun)
    private TextView tvZixun;
    @BindView(id = R.id.gv_product_company)
    private MyFullGridView gvCompany;
    @BindView(id = R.id.gv_product_merchan)
    private MyFullGridView gvMerchan;
    /**
     * Each adapter is created on its first successful load and refreshed through setList after
     * that. onItemClick reads items from them by position.
     */
    private ProductCompanyAdp companyAdp;
    private ProductMerchanAdp merchanAdp;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_main_five, null);
    }

    /**
     * The four requests run independently and may finish in any order. The grid click listeners
     * are attached before any data arrives.
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        tvTitle.setText("招商平台");
        rlRoot.setBackgroundResource(R.color.font_orange);
        tvTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        ivMenu.setVisibility(View.VISIBLE);
        ivMenu.setImageResource(R.drawable.search_white);
        getAd();
        getMerchantCompany();
        getMerchantProduct();
        getNotice();
        gvCompany.setOnItemClickListener(this);
        gvMerchan.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View view) {
        // The base handling runs first, then each bound click view is routed by its id.
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.titlebar_img_menu:
                startActivity(new Intent(getActivity(), ProductSearchAty.class));
                break;
            case R.id.tv_product_comdity:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PRODUCTCOMDITY);
                break;
            case R.id.tv_product_company:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PRODUCTCOMPANY);
                break;
            case R.id.tv_product_zixun:
                startActivity(new Intent(getActivity(), ZhiXinActivity.class));
                break;
        }
    }

    private void getAd() {
        // Ads are requested with the argument 7. The grids use 21 and 23 through the same call.
        AdApi.getInstance().adList(getActivity(), 7, new NetListener<List<AdModel>>() {
            @Override
            public void onSuccess(List<AdModel> list) {
                // Image paths keep the list's order, so slide index i maps back to list.get(i) in
                // the click handler.
                String[] arrPic = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    arrPic[i] = list.get(i).path;
                }
                vpPic.setData(getActivity(), arrPic);
                if (list != null && list.size() > 0) {
                    vpPic.setOnImageClickListener(new SlideShowView.onImageClickListener() {
                        @Override
                        public void widgetClick(int i) {
                            // A ware_id of 0 means the ad points to a company shop. Any other
                            // value opens that product's detail page.
                            if (list.get(i).ware_id == 0) {
                                Intent intent = new Intent(getActivity(), ShopAty.class);
                                intent.putExtra("company_id", list.get(i).company_id);
                                getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), ShopDetAty.class);
                                intent.putExtra("ware_id", list.get(i).ware_id);
                                intent.putExtra("is_product", 1);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFaild(String error) {
            }
        });
    }

    private void getMerchantCompany() {
        AdApi.getInstance().adList(getActivity(), 21, new NetListener<List<AdModel>>() {
            @Override
            public void onSuccess(List<AdModel> list) {
                // Only the first response creates and attaches an adapter. Later responses just
                // swap in the new list.
                if (companyAdp == null) {
                    companyAdp = new ProductCompanyAdp(getActivity(), list);
                    gvCompany.setAdapter(companyAdp);
                } else {
                    companyAdp.setList(list);
                }
            }

            @Override
            public void onFaild(String error) {
            }
        });
    }

    private void getMerchantProduct() {
        AdApi.getInstance().adList(getActivity(), 23, new NetListener<List<AdModel>>() {
            @Override
            public void onSuccess(List<AdModel> list) {
                if (merchanAdp == null) {
                    merchanAdp = new ProductMerchanAdp(getActivity(), list);
                    gvMerchan.setAdapter(merchanAdp);
                } else {
                    merchanAdp.setList(list);
                }
            }

            @Override
            public void onFaild(String error) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids share this listener, so the grid's view id picks which adapter the position
        // belongs to.
        switch (parent.getId()) {
            case R.id.gv_product_company:
                AdModel item = companyAdp.getItem(position);
                Intent intent = new Intent(getActivity(), ShopAty.class);
                intent.putExtra("company_id", item.company_id);
                startActivity(intent);
                break;
            case R.id.gv_product_merchan:
                AdModel item1 = merchanAdp.getItem(position);
                Intent intent1 = new Intent(getActivity(), ShopDetAty.class);
                intent1.putExtra("ware_id", item1.ware_id);
                intent1.putExtra("is_product", 1);
                startActivity(intent1);
                break;
        }
    }

    private void getNotice() {
        SysApi.getInstance().systemNotice(getActivity(), new NetListener<List<SysNoticeModel>>() {
            @Override
            public void onSuccess(List<SysNoticeModel> list) {
                // Only each notice's title is shown in the scrolling line.
                ArrayList<LampBean> lampBeens = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    LampBean bean = new LampBean();
                    bean.info = list.get(i).title;
                    lampBeens.add(bean);
                }
                // Tapping a notice does nothing.
                lampView.start(lampBeens, new BaseAutoScrollTextView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                    }
                });
            }

            @Override
            public void onFaild(String error) {
            }
        }, false);
    }
}
