/*
 * Shows one product's detail page: an image carousel, name, barcode, per-spec prices, the seller's
 * logo and name, and an HTML description in a WebView. initActivityIntentData reads the ware id
 * and is_product, registers for scroll events, then requests the favorite status and the detail.
 * The detail response supplies company_id, which starts the company name and logo requests and
 * makes the shop buttons act. Scroll events fade in the top bar's background. The WebView is
 * resumed, paused and torn down along with the activity, and the EventBus registration is dropped
 * in onDestroy.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.controler.WebViewManager;
import com.velrovio.event.ScrollShopDetEvent;
import com.velrovio.model.CompanyInfoModel;
import com.velrovio.model.ShopImageModel;
import com.velrovio.model.Ware2Model;
import com.velrovio.net.NetListener;
import com.velrovio.net.ShopApi;
import com.velrovio.net.SysApi;
import com.velrovio.net.UtilApi;
import com.velrovio.util.UserCache;
import com.velrovio.view.SlideShowView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

public class ShopDetAty extends BaseAty {

    @BindView(click = true, id = R.id.iv_shop_det_back)
    private ImageView ivBack;

    @BindView(click = true, id = R.id.iv_shop_det_favorite)
    private ImageView ivFavorite;

    @BindView(click = true, id = R.id.ll_shop_det_company_info)
    private LinearLayout llCompanyInfo;

    @BindView(click = true, id = R.id.tv_shop_det_into)
    private TextView tvInfo;

    @BindView(click = true, id = R.id.tv_shop_det_all)
    private TextView tvAll;

    @BindView(id = R.id.scroll_shop_det_one)
    private ScrollView scrollView;

    @BindView(id = R.id.ll_shop_det_top_)
    private RelativeLayout llShopTop;

    @BindView(id = R.id.ssv_shop_commodity_det)
    private SlideShowView slideShowView;

    @BindView(id = R.id.tv_shop_commodity_det_name)
    private TextView tvName;

    @BindView(id = R.id.tv_shop_commodity_det_bar_code)
    private TextView tvBarCode;

    @BindView(id = R.id.tv_shop_commodity_det_trade_price)
    private TextView tvTrade;

    @BindView(id = R.id.tv_shop_commodity_det_retail_price)
    private TextView tvRetail;

    @BindView(id = R.id.tv_shop_index_det_company_name)
    private TextView tvCompanyName;

    @BindView(id = R.id.iv_shop_index_det_company_avatar)
    private SimpleDraweeView simpleDraweeView;

    @BindView(id = R.id.tv_shop_det_size)
    private TextView tvSize;

    @BindView(id = R.id.iv_no_image)
    private ImageView ivNoImage;

    @BindView(id = R.id.rg_shop_det)
    private RadioGroup radioGroup;

    @BindView(id = R.id.webView)
    private WebView mWebContent;

    /**
     * WebView height recorded on the first configuration change and restored on later ones.
     */
    private int mWebViewHeight;

    /**
     * company_id starts at 0. The favorite calls may fill it from the cache, and the detail
     * response overwrites it; the shop buttons act only while it is above 0.
     */
    private int ware_id, company_id;

    /**
     * Defaults to 1 when the extra is absent. It is sent with the detail request and passed on as
     * type to ShopCommodityAllAty.
     */
    private int is_product;

    private int status = 1;
    private int isFavorite = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_shop_det);
    }

    @Override
    public void initActivityViewLogics() {
        super.initActivityViewLogics();
        int screen_w = DensityUtils.getScreenW(this);
        // Forces the carousel to be square at full screen width, e.g. 1080×1080 px on a screen
        // 1080 px wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_w, screen_w);
        slideShowView.setLayoutParams(params);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        EventBus.getDefault().register(this);

        // The top bar starts fully transparent; onEventMainThread raises its alpha as the page
        // scrolls.
        llShopTop.setBackgroundColor(Color.argb(0, 67, 67, 67));

        ware_id = getIntent().getIntExtra("ware_id", 0);
        is_product = getIntent().getIntExtra("is_product",1);

        isFavorite();
        getCommodityDet();
    }

    /**
     * EventBus delivers each ScrollShopDetEvent here on the main thread, so views can be changed
     * directly.
     */
    public void onEventMainThread(ScrollShopDetEvent event) {
        int y = event.getScrollY();
        float screen_w = DensityUtils.getScreenW(this);
        // Pixels of scroll per alpha step, so alpha reaches 255 when the scroll equals the screen
        // width. Example: a width of 1080 gives about 4.24 px per step, and y = 540 gives alpha
        // 127.
        float alphalPercent = screen_w / 255;
        // Past one screen width the colour is not updated, so the bar keeps the last alpha it was
        // given.
        if (y <= screen_w) {
            llShopTop.setBackgroundColor(Color.argb((int) (y / alphalPercent), 67, 67, 67));
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_shop_det_back:
                onBackPressed();
                break;
            case R.id.iv_shop_det_favorite:
                // Disabled until a toggle callback re-enables it, which blocks overlapping
                // requests.
                ivFavorite.setEnabled(false);
                updateFavorite();
                break;
            case R.id.ll_shop_det_company_info:
                // Taps are ignored until company_id is known from the cache fallback or the detail
                // response.
                if (company_id > 0) {
                    Intent intent = new Intent(this, CompanyInfoAty.class);
                    intent.putExtra("company_id",company_id);
                    startActivity(intent);
                }
                break;
            case R.id.tv_shop_det_into:
                if (company_id > 0) {
                    Intent intent = new Intent(this, ShopAty.class);
                    intent.putExtra("company_id",company_id);
                    startActivity(intent);
                }
                break;
            case R.id.tv_shop_det_all:
                if (company_id > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", "");
                    bundle.putInt("company_id",company_id);
                    // The list screen receives is_product as its type value.
                    bundle.putInt("type",is_product);
                    showActivity(this, ShopCommodityAllAty.class, bundle);
                }
                break;
        }
    }

    //判断产品收藏状态
    private void isFavorite() {
        if (company_id == 0) {
            company_id = Integer.parseInt(UserCache.getInstance(this).getCompanyId());
        }
        // Queried with kind code 2 and the ware id. company_id is only filled from the cache above
        // and is not used by this request.
        SysApi.getInstance().isFavorite(this, ware_id, 2, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                // Enabled on any successful response, even when parsing fails and the flag and
                // icon keep their earlier values.
                ivFavorite.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    isFavorite = jsonObject.getInt("status");
                    if (isFavorite == 0) {
                        ivFavorite.setImageResource(R.drawable.favorite_orange_default);
                    } else {
                        ivFavorite.setImageResource(R.drawable.favorite_orange_select);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFaild(String message) {

            }
        }, false);
    }

    //收藏
    private void updateFavorite() {
        if (company_id == 0) {
            company_id = Integer.parseInt(UserCache.getInstance(this).getCompanyId());
        }

        // Example: a flag of 0 sends status 1; any other flag sends status 2.
        if (isFavorite == 0) {
            status = 1;
        } else {
            status = 2;
        }

        // The flag and icon flip only on success; on failure both stay as they were and the toast
        // shows the server message.
        SysApi.getInstance().updateFavorite(this, ware_id, 2, status, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                ivFavorite.setEnabled(true);
                if (isFavorite == 0) {
                    isFavorite = 1;
                    ivFavorite.setImageResource(R.drawable.favorite_orange_select);
                } else {
                    isFavorite = 0;
                    ivFavorite.setImageResource(R.drawable.favorite_orange_default);
                }
                ViewInject.toast(response);
            }

            @Override
            public void onFaild(String message) {
                ivFavorite.setEnabled(true);
                ViewInject.toast(message);
            }
        }, false);
    }

    //获取产品
    private void getCommodityDet() {
        UtilApi.getInstance().wareDetail(this, ware_id,is_product, new NetListener<Ware2Model>() {
            @Override
            public void onSuccess(final Ware2Model response) {
                tvName.setText(response.name);
                tvBarCode.setText("条形码  " + response.barcode);
                tvSize.setText(response.pack_name);
                // From here on, the shop buttons and later favorite calls use the product's own
                // company.
                company_id = response.company_id;

                getCompanyInfo(response.company_id);
                getShopset(response.company_id);

                // Adds one radio button per price spec; clicking one rewrites both prices and the
                // pack size.
                if (response.price_list != null) {
                    for (int i = 0; i < response.price_list.size(); i++) {
                        final Ware2Model.list model = response.price_list.get(i);
                        RadioButton radioButton = (RadioButton) LayoutInflater.from(ShopDetAty.this).inflate(R.layout.item_header, null);
                        radioButton.setText(model.spec_name);
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tvTrade.setText("批发价:￥" + model.price);
                                tvRetail.setText("零售价:￥" + model.sell_price);

                                // A large pack shows as count*pack name, e.g. 12 and "box" give
                                // "12*box"; a count of 0 shows only the pack name.
                                if (model.large_pack_num == 0) {
                                    tvSize.setText(response.pack_name);
                                } else {
                                    tvSize.setText(model.large_pack_num + "*" + response.pack_name);
                                }

                            }

                        });
                        radioGroup.addView(radioButton);
                        // setChecked does not fire the click listener, so the prices are also
                        // written here. If several specs have is_large_pack 0, the last one stays
                        // checked and its prices stay shown.
                        if (model.is_large_pack == 0) {
                            radioButton.setChecked(true);
                            tvTrade.setText("批发价:￥" + model.price);
                            tvRetail.setText("零售价:￥" + model.sell_price);
                        }

                    }
                }

                // With at least one photo the carousel replaces the placeholder; tapping image i
                // opens the preview at index i over all photo URLs.
                if (response.photo_url.length > 0) {
                    slideShowView.setVisibility(View.VISIBLE);
                    ivNoImage.setVisibility(View.GONE);
                    slideShowView.setData(ShopDetAty.this, response.photo_url);
                    slideShowView.setOnImageClickListener(new SlideShowView.onImageClickListener() {
                        @Override
                        public void widgetClick(int i) {
                            Intent intent = new Intent(ShopDetAty.this, ImagePreviewActivity.class);
                            intent.putExtra("image_urls", response.photo_url);
                            intent.putExtra("image_index", i);
                            startActivity(intent);
                        }
                    });
                } else {
                    slideShowView.setVisibility(View.GONE);
                    ivNoImage.setVisibility(View.VISIBLE);
                }

                // The description is loaded last, after the other fields are filled.
                loadImageTextLayout(response.desc);
            }

            @Override
            public void onFaild(String message) {

            }
        }, true);
    }

    //获取商铺logo
    private void getShopset(int company_id) {
        ShopApi.getInstance().getShopSet(this, company_id, new NetListener<ShopImageModel>() {
            @Override
            public void onSuccess(final ShopImageModel response) {
                // The logo is shown from its URL; tapping it opens the preview with only that one
                // URL.
                Uri uri = Uri.parse(response.logo);
                simpleDraweeView.setImageURI(uri);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] logos = {response.logo};
                        Intent intent = new Intent(ShopDetAty.this, ImagePreviewActivity.class);
                        intent.putExtra("image_urls", logos);
                        intent.putExtra("image_index", 1);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFaild(String message) {

            }
        }, false);
    }

    //获取商铺名称
    private void getCompanyInfo(int company_id) {
        SysApi.getInstance().getCompanyInfo(this, company_id, new NetListener<CompanyInfoModel>() {
            @Override
            public void onSuccess(CompanyInfoModel response) {
                tvCompanyName.setText(response.name);
            }

            @Override
            public void onFaild(String message) {

            }
        }, false);
    }

    /***
     * 加载图文混排
     */
    private void loadImageTextLayout(String html) {
        // The WebView is made visible before the emptiness check, so an empty description still
        // shows a blank view.
        if (mWebContent != null) {
            mWebContent.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        if (TextUtils.isEmpty(html)) {
            return;
        }
        // WebViewManager configures the view before the HTML is loaded into it.
        WebViewManager.initWebView(mWebContent);
        WebViewManager.loadData(mWebContent, html);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The first change records the current height; later changes set the layout height back
        // when it differs.
        if (mWebViewHeight == 0) {
            mWebViewHeight = mWebContent.getHeight();
        }
        //高度变化时恢复为记录的高度
        if (mWebContent.getHeight() != mWebViewHeight) {
            mWebContent.getLayoutParams().height = mWebViewHeight;
        }
    }

    @Override
    public void onResume() {
        if (null != mWebContent) {
            // WebView pause and resume follow the activity, so the page's processing stops while
            // the activity is not in front.
            mWebContent.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (null != mWebContent) {
            mWebContent.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mWebContent != null) {
            // Content is cleared and the view is removed from its parent before destroy, as the
            // platform expects for a WebView.
            WebViewManager.loadData(mWebContent, "");
            ((ViewGroup) mWebContent.getParent()).removeView(mWebContent);
            mWebContent.removeAllViews();
            mWebContent.destroy();
        }
        // Balances the register in initActivityIntentData, so EventBus keeps no reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
