/*
 * Shows one goods item's details, loaded by the id in the launching bundle, and offers update and
 * delete actions from a popup menu. initIntentData reads the id and the edit flag, registers with
 * EventBus, makes the banner square and starts the first load. getGoodDet fills the text views,
 * the photo banner and a row of unit radio buttons, and stores the detail in mResponse. The update
 * menu item reads mResponse, so it only works after a load has succeeded. A refreshGoodsList event
 * reloads the detail, and onDestroy unregisters from EventBus.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.LargeListBean;
import com.velrovio.event.EventObject;
import com.velrovio.model.GoodManagerDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.WareApi;
import com.velrovio.util.DimenUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.SlideShowView;
import com.velrovio.view.URLImageParser;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 描述：商品详情
 */
public class GoodsDetFrag extends TitleBarFragment {



    /**
     * Detail from the most recent successful wareDetail response. It is null until the first load
     * succeeds, and the update item ignores taps while it is null.
     */
    GoodManagerDetModel.DetailBean mResponse;
    @BindView(id = R.id.tv_shop_commodity_det_name)
    private TextView mTvGoodsName;
    @BindView(id = R.id.tv_shop_commodity_det_code)
    private TextView mTvGoodsCode;
    @BindView(id = R.id.tv_bar_code)
    private TextView mTvBarCode;
    @BindView(id = R.id.tv_shop_det_details)
    private TextView mTvDesc;
    @BindView(id = R.id.tv_shop_det_size)
    private TextView mTvSpec;

    @BindView(id = R.id.rg_shop_det)
    private RadioGroup mRgUnit;
    @BindView(id = R.id.ssv_shop_commodity_det)
    private SlideShowView mBannerView;

    @BindView(id = R.id.iv_no_image)
    private ImageView mIvNoImage;
    @BindView(id = R.id.tv_trade_price)
    private TextView mTvTradePrice;
    @BindView(id = R.id.tv_sale_price)
    private TextView mTvSalePrice;
    /**
     * Goods id from the bundle key "goodID". Both the detail request and the delete request use
     * it.
     */
    private String mGoodIs = "";
    /**
     * Read from "isEdit", defaulting to true. When false, the menu image is never set in
     * initIntentData.
     */
    private boolean canEidt = true;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_good_det, null);

    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "商品详情";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        showPop();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registration here pairs with the unregister call in onDestroy. Posted EventObjects then
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        // The bundle must be present, because calling getString on a null bundle would throw.
        Bundle bdl = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        mGoodIs = bdl.getString("goodID");
        canEidt = bdl.getBoolean("isEdit", true);
        // The menu icon appears only when editing is allowed and the user holds at least one of
        // the two codes. showPop then hides whichever item's code is missing.
        if (canEidt && (UserPermissionUtil.getInstance().hasPermission("189-03") || UserPermissionUtil.getInstance().hasPermission("189-04"))) {
            setMenuImage(R.drawable.top_3);
        }
        //广告条
        int width = DimenUtil.getScreenWidth();
        // Equal width and height make the banner square; for example, a 1080 px wide screen gives
        // a 1080 by 1080 banner.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(width, width);
        mBannerView.isAutoPlay(false);
        mBannerView.setLayoutParams(mLayoutParams);

        // The first load passes true as wareDetail's last argument, while event-driven reloads and
        // the reload after deletion pass false.
        getGoodDet(true);

    }

    /**
     * 弹出菜单
     */
    private void showPop() {
        View view = LayoutInflater.from(actContext).inflate(R.layout.pop_info_net, null);
        LinearLayout layout_update = (LinearLayout) view.findViewById(R.id.layout_update);
        LinearLayout layout_del = (LinearLayout) view.findViewById(R.id.layout_del);
        TextView textView = (TextView) view.findViewById(R.id.pop_log_print);
        View line1 = view.findViewById(R.id.line1);
        // The print entry and its divider in this shared popup layout are always hidden here.
        textView.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击窗口外边窗口消失
        pop.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        pop.setTouchable(true);
        pop.setFocusable(true);
        // Each item is checked against its own code, so a user may see only update, only delete,
        // or both.
        if (!UserPermissionUtil.getInstance().hasPermission("189-03")) {
            layout_update.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("189-04")) {
            layout_del.setVisibility(View.GONE);
        }

        layout_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before dismissing, so the popup stays open when no detail has loaded
                // yet.
                if (mResponse == null)
                    return;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isUpdate", true);
                // The whole detail bean goes to the add page, and isUpdate tells that page to work
                // in update mode.
                bundle.putSerializable("BEAN", mResponse);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.GOODADD, bundle);
                pop.dismiss();
            }
        });

        /*删除回调*/
        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 删除商品
                AlertDialogHelp.getConfirmDialog(actContext, "确定删除该商品？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs only when the user confirms and the id is non-empty.
                        if (!TextUtils.isEmpty(mGoodIs)) {
                            deleteGood(mGoodIs);
                        }
                    }
                }).show();
                // The popup closes as soon as the confirm dialog opens, before the user answers
                // it.
                pop.dismiss();

            }
        });

        int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);
        // measure(0, 0) gives the WRAP_CONTENT content its natural size before the popup is shown.
        // The x offset moves the popup left by half that measured width plus 20 px; a width of 300
        // gives -170. The y offset moves it up 20 dp.
        pop.getContentView().measure(0, 0);
        int popheight = pop.getContentView().getMeasuredWidth();
        pop.showAsDropDown(actContext.mImgMenu,
                -popheight / 2 - 20, DensityUtils.dip2px(actContext, -20.0F));


    }

    /**
     * isShow is only forwarded as the last argument of wareDetail.
     */
    private void getGoodDet(boolean isShow) {

        WareApi.getInstance().wareDetail(actContext, mGoodIs, new NetListener<GoodManagerDetModel>() {
            @Override
            public void onSuccess(final GoodManagerDetModel response) {
                if (response == null)
                    return;
                // Each success replaces mResponse; a null response or detail leaves the earlier
                // views and mResponse as they were.
                mResponse = response.getDetail();
                if (mResponse == null)
                    return;
                // An empty name or code leaves the previous text, whereas an empty barcode or spec
                // shows "暂无" instead.
                if (!TextUtils.isEmpty(response.getDetail().getName())) {
                    mTvGoodsName.setText(response.getDetail().getName());
                }

                if (!TextUtils.isEmpty(response.getDetail().getCode())) {
                    mTvGoodsCode.setText(response.getDetail().getCode());
                }
                if (TextUtils.isEmpty(response.getDetail().getBarcode())) {
                    mTvBarCode.setText("暂无");
                } else {
                    mTvBarCode.setText(response.getDetail().getBarcode());
                }

                if (!TextUtils.isEmpty(response.getDetail().getDesc())) {
                    // The description is rendered as HTML, and URLImageParser is the image getter
                    // that supplies drawables for img tags.
                    mTvDesc.setText(Html.fromHtml(response.getDetail().getDesc(), new URLImageParser(mTvDesc), null));
                }
                if (TextUtils.isEmpty(response.getDetail().getPack_name())) {
                    mTvSpec.setText("暂无");
                } else {
                    mTvSpec.setText(response.getDetail().getPack_name());
                }


                // Calling length assumes a non-null photo array. An empty array hides the banner
                // and shows the no-image view.
                if (response.getDetail().getPhoto_url().length > 0) {
                    // Clearing the old slides first stops a reload from stacking new images on top
                    // of them.
                    mBannerView.removeAllViews();
                    mBannerView.setVisibility(View.VISIBLE);
                    mIvNoImage.setVisibility(View.GONE);
                    mBannerView.setData(actContext, response.getDetail().getPhoto_url());
                    mBannerView.setOnImageClickListener(new SlideShowView.onImageClickListener() {
                        @Override
                        public void widgetClick(int i) {

                            Intent toPrevent = new Intent(actContext, ImagePreviewActivity.class);
                            // The preview gets the full URL array and the index of the tapped
                            // slide.
                            toPrevent.putExtra("image_urls", response.getDetail().photo_url);
                            toPrevent.putExtra("image_index", i);
                            startActivity(toPrevent);
                        }
                    });
                } else {
                    mBannerView.setVisibility(View.GONE);
                    mIvNoImage.setVisibility(View.VISIBLE);

                }

                if (mResponse.getLargeList() != null) {
                    // The unit buttons are rebuilt on every load, and clearing them first prevents
                    // duplicates after a refresh event.
                    mRgUnit.removeAllViews();
                    for (int i = 0; i < mResponse.getLargeList().size(); i++) {
                        final LargeListBean model = mResponse.getLargeList().get(i);
                        final RadioButton rb_unit = (RadioButton) LayoutInflater.from(actContext).inflate(R.layout.item_header, null);
                        rb_unit.setText(model.getSpec_name());
                        rb_unit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a unit shows that unit's prices and replaces the barcode
                                // with that unit's barcode.
                                mTvTradePrice.setText("订货价:￥" + model.getPrice());
                                mTvSalePrice.setText("零售价:￥" + model.getSell_price());
                                mTvBarCode.setText(model.getBarcode());
                            }
                        });
                        mRgUnit.addView(rb_unit);
                        // Units with is_large_pack 0 are pre-checked and their prices shown.
                        // setChecked does not fire the click listener, so the detail barcode
                        // stays. If several units match, the last one's prices remain; if none
                        // match, the price views keep their earlier text.
                        if (model.getIs_large_pack() == 0) {
                            rb_unit.setChecked(true);
                            mTvTradePrice.setText("订货价:￥" + model.getPrice());
                            mTvSalePrice.setText("零售价:￥" + model.getSell_price());
                        }

                    }

                }

            }

            @Override
            public void onFaild(String error) {

            }
        }, isShow);
    }

    /**
     * 删除商品
     */
    private void deleteGood(final String id) {
        WareApi.getInstance().wareOperation(actContext, id, new NetListener<String>() {

            @Override
            public void onSuccess(String data) {
                ToastUtil.show("删除成功");
                // Success reloads the detail without the show flag, then closes the screen.
                getGoodDet(false);
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        }, true);
    }

    /**
     * EventBus calls this on the main thread for posted EventObjects. Only refreshGoodsList is
     * handled, and it reloads the detail.
     */
    public void onEventMainThread(EventObject event) {
        switch (event.what) {
            case AppConfig.What.refreshGoodsList:
                getGoodDet(false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
