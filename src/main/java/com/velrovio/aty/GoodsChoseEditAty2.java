/*
 * Edits one goods line. Intent extras choose the mode, and the titles show sale, return, transfer,
 * stocktake, stock-in, gift and change modes. They may also carry a previously entered WareModel,
 * whose prices, quantities, date and remarks are copied into the form. getInfo fetches this
 * customer's price data for the goods. It fills the name, image, stock counts, unit labels and
 * default prices, and records the lowest allowed prices, which the price listeners and the submit
 * checks enforce. Stepper buttons and text watchers keep the shown total current through
 * accountTotalPrice. Submit builds a new WareModel from the fetched price list and the form, posts
 * it on EventBus with the caller's position, and closes the screen.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.bean.PriceListBean;
import com.velrovio.event.EventObject;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.dialog.HelpDialog;
import com.velrovio.view.dialog.MemoryPriceDialog;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * The fields marked click = true are the views whose ids widgetClick handles; fields without it
 * are only read or written.
 */
public class GoodsChoseEditAty2 extends BaseAty {

    /**
     * Back arrow in the title bar; tapping it finishes the activity without posting anything.
     */
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView mIvBack;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    /**
     * Help icon. Tapping it opens a HelpDialog with the stock and price-history explanation, and
     * it is hidden in change mode.
     */
    @BindView(id = R.id.titlebar_text_title_iv, click = true)
    private ImageView mIvHelp;
    @BindView(id = R.id.iv_pic)
    private ImageView mIvPic;
    @BindView(id = R.id.tv_name)
    private TextView mTvName;
    @BindView(id = R.id.tv_price)
    private TextView mTvPrice;
    /**
     * Filled from the fetched inventory_count, but only when that value is non-empty; otherwise
     * the layout's text stays.
     */
    @BindView(id = R.id.tv_account_invent)
    private TextView mTvAccountInvent;
    /**
     * Filled from the fetched usable_count under the same non-empty rule as the account inventory.
     */
    @BindView(id = R.id.tv_used_invent)
    private TextView mTvUserInvent;
    /**
     * Hidden on pages 4 and 6 and in gift and change modes; no other code reads it.
     */
    @BindView(id = R.id.tv_flag)
    private TextView mTvFlag;
    @BindView(id = R.id.tv_pack_num_unit)
    private TextView mTvPackNumUnit;
    @BindView(id = R.id.tv_base_num_unit)
    private TextView mTvBaseNumUnit;
    /**
     * Opens the base-price history dialog; hidden when prices can't be changed, for
     * commodity-house adds, and in gift and change modes.
     */
    @BindView(id = R.id.iv_base_history, click = true)
    private ImageView mIvHistory;
    @BindView(id = R.id.iv_pack_history, click = true)
    private ImageView mIvPackHistory;
    @BindView(id = R.id.et_remark)
    private EditText mEtRemark;
    @BindView(id = R.id.et_gift_remark)
    private EditText mGiftRemark;
    /**
     * First record from getInfo, or null until a non-empty response arrives. Submit and both
     * history buttons return early while it is null. On submit its price list, not wareModel's,
     * decides how many entries are built.
     */
    CustomerGoodsEditModel mModel;
    /**
     * Stepper for the pack quantity. The jia button adds one and the jian button subtracts one,
     * clamped at 0, as coded in widgetClick.
     */
    @BindView(id = R.id.iv_pack_jia, click = true)
    private ImageView mIvPackJia;
    @BindView(id = R.id.iv_pack_jian, click = true)
    private ImageView mIvPackJian;
    /**
     * Pack quantity. Its watcher refreshes the overall total and the pack subtotal on every
     * change, including programmatic setText calls.
     */
    @BindView(id = R.id.et_pack_num)
    private EditText mEtPackNum;
    @BindView(id = R.id.iv_base_jia, click = true)
    private ImageView mIvBaseJia;
    @BindView(id = R.id.iv_base_jian, click = true)
    private ImageView mIvBaseJian;
    /**
     * Base quantity. Its watcher refreshes the overall total and the base subtotal on every
     * change.
     */
    @BindView(id = R.id.et_base_num)
    private EditText mEtBaseNum;

    @BindView(id = R.id.et_change_remark)
    private EditText mChangeRemark;
    /**
     * Change-mode quantities are TextViews stepped only by their buttons; submit reads them into
     * change_num.
     */
    @BindView(id = R.id.et_change_pack_num)
    private TextView mEtChangePackNum;
    @BindView(id = R.id.iv_change_pack_jia, click = true)
    private TextView mIvChangePackJia;
    @BindView(id = R.id.iv_change_pack_jian, click = true)
    private TextView mIvChangePackJian;
    @BindView(id = R.id.tv_change_pack_num_unit)
    private TextView mTvChangePackUnit;
    @BindView(id = R.id.et_change_base_num)
    private TextView mEtChangeBaseNum;
    @BindView(id = R.id.iv_change_base_jia, click = true)
    private TextView mIvChangeBaseJia;
    @BindView(id = R.id.iv_change_base_jian, click = true)
    private TextView mIvChangeBaseJian;
    @BindView(id = R.id.tv_change_base_num_unit)
    private TextView mTvChangeBaseUnit;

    /**
     * Gift quantities are stepped by their buttons; submit reads them into gift_num. They never
     * enter accountTotalPrice.
     */
    @BindView(id = R.id.et_gift_pack_num)
    private TextView mEtGiftPackNum;
    @BindView(id = R.id.iv_gift_pack_jia, click = true)
    private TextView mIvGiftPackJia;
    @BindView(id = R.id.iv_gift_pack_jian, click = true)
    private TextView mIvGiftPackJian;
    @BindView(id = R.id.tv_gift_pack_num_unit)
    private TextView mTvGiftPackUnit;
    @BindView(id = R.id.et_gift_base_num)
    private TextView mEtGiftBaseNum;
    @BindView(id = R.id.iv_gift_base_jia, click = true)
    private TextView mIvGiftBaseJia;
    @BindView(id = R.id.iv_gift_base_jian, click = true)
    private TextView mIvGiftBaseJian;
    @BindView(id = R.id.tv_gift_base_num_unit)
    private TextView mTvGiftBaseUnit;
    /**
     * Pack price row. Its visibility decides whether accountTotalPrice adds the pack line. It is
     * hidden when the price list has fewer than two entries and shown again when any entry has
     * is_large_pack == 1.
     */
    @BindView(id = R.id.layout_pack)
    private LinearLayout mLayoutPack;
    /**
     * Base panel. It is hidden whenever isGift or isChange is set.
     */
    @BindView(id = R.id.view_base)
    private LinearLayout mLayoutBaseView;
    @BindView(id = R.id.view_gift)
    private LinearLayout mLayoutGiftView;
    @BindView(id = R.id.layout_gift_pack)
    private LinearLayout mLayoutGiftPack;
    @BindView(id = R.id.layout_change_pack)
    private LinearLayout mLayoutChangePack;

    /**
     * 大包装
     */
    @BindView(id = R.id.et_pack_price)
    private EditText mEtPackPrice;
    /**
     * 小包装
     */
    @BindView(id = R.id.et_base_price)
    private EditText mEtBasePrice;
    @BindView(id = R.id.view_change)
    private LinearLayout mLayoutChangeView;
    @BindView(id = R.id.tv_pack_unit)
    private TextView mTvPackUnit;
    @BindView(id = R.id.tv_base_unit)
    private TextView mTvBaseUnit;
    @BindView(id = R.id.btn_submit, click = true)
    private Button mBtnSubmit;
    /**
     * Shows the pack-to-base equivalence text built in getInfo, and is hidden when either spec
     * name is missing.
     */
    @BindView(id = R.id.tv_pack_equal_base)
    private TextView mPackQqualBase;
    /**
     * Base subtotal, written only by the base quantity and base price watchers.
     */
    @BindView(id = R.id.et_base_total_price)
    private TextView mBaseTotalPrice;
    /**
     * Pack subtotal, written only by the pack quantity and pack price watchers.
     */
    @BindView(id = R.id.et_pack_total_price)
    private TextView mPackTotalPrice;
    /**
     * Tapping this opens the goods detail page for wareId; it is the only id excluded from the
     * second click chain.
     */
    @BindView(click = true, id = R.id.layout_info)
    private LinearLayout mLayoutInfo;
    private int maxNum;//一包是几个小
    @BindView(click = true, id = R.id.clear_date)
    private RelativeLayout mClearDate;
    /**
     * Date row. It is shown only when showDateChoose is set, and then hidden again on pages 0 and
     * 4 and in change mode.
     */
    @BindView(id = R.id.layout_date)
    private LinearLayout mLayoutDate;
    /**
     * Tapping the date label opens the date picker in showDay.
     */
    @BindView(click = true, id = R.id.tv_date)
    private TextView mTvDate;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_goods_chose_edit_aty);
    }

    /**
     * Sets up the screen from intent extras in a fixed order. The mode flags pick the panels,
     * From_Pager sets the title and date row, and then gift and change override the title and
     * button. Later steps win because each only sets text or visibility, so reordering changes
     * what the user sees. It then starts getInfo, installs listeners and filters, and finally
     * copies any passed WareModel into the form.
     */
    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        mIvBack.setVisibility(View.VISIBLE);
        mIvHelp.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.top_back);
        mIvHelp.setImageResource(R.drawable.help);
        // When both isGift and isChange are set, the change panel wins, because the change block
        // runs second and hides the gift panel.
        isGift = getIntent().getBooleanExtra("isGift", false);
        isChange = getIntent().getBooleanExtra("isChange", false);
        if (isGift) {//赠送
            mLayoutBaseView.setVisibility(View.GONE);
            mLayoutChangeView.setVisibility(View.GONE);
            mLayoutGiftView.setVisibility(View.VISIBLE);
        } else {
            mLayoutGiftView.setVisibility(View.GONE);
        }
        if (isChange) {//换货
            mLayoutBaseView.setVisibility(View.GONE);
            mLayoutGiftView.setVisibility(View.GONE);
            mLayoutChangeView.setVisibility(View.VISIBLE);
        } else {
            mLayoutChangeView.setVisibility(View.GONE);
        }

        // isNoInGoodInfo affects the page-3 title and button, submit's date fields and the extra
        // business event; isNoInGoodInfo2 only forces the gift and change panels on for page 3.
        isNoInGoodInfo = getIntent().getBooleanExtra("isNoFromGoodInfo", false);
        isNoInGoodInfo2 = getIntent().getBooleanExtra("isNoFromGoodInfo2", false);
        showDateChoose = getIntent().getBooleanExtra("showDateChoose", false);
        // Defaults to true, so price editing stays on unless the caller passes false.
        isCanUpdatePrice = getIntent().getBooleanExtra("isCanUpdatePrice", true);
        fromCommodityhouseAdd = getIntent().getBooleanExtra("isCommondityAdd", false);
        // Calling page. A missing extra gives 3, the sale branch. Pages 2 and 5 are both stocktake
        // and keep the date from being overwritten by price entries. Page 5 also skips the
        // zero-quantity check, and pages 4 and 0 skip the zero-price check on submit.
        mFromPager = getIntent().getIntExtra("From_Pager", 3);
        // Sets the date row from showDateChoose first; the cases below and the change block can
        // only hide it afterwards.
        mLayoutDate.setVisibility(showDateChoose ? View.VISIBLE : View.GONE);
        switch (mFromPager) {
            case 0:
                tvTitle.setText("退货商品");

                mLayoutDate.setVisibility(View.GONE);

                break;
            case 1:
                tvTitle.setText("调拨商品");

                break;
            case 2:
            case 5:
                tvTitle.setText("盘点商品");
                break;
            case 3:
                tvTitle.setText("销售商品");
                // On page 3 the gift and change panels are shown even if the mode blocks above hid
                // them, unless isNoInGoodInfo is set. isNoInGoodInfo2 turns them back on in either
                // case.
                if (!isNoInGoodInfo) {

                    mLayoutGiftView.setVisibility(View.VISIBLE);
                    mLayoutChangeView.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setText("修改商品");
                    mBtnSubmit.setText("确认");
                }
                if (isNoInGoodInfo2) {
                    mLayoutGiftView.setVisibility(View.VISIBLE);
                    mLayoutChangeView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                tvTitle.setText("入库商品");
                mTvFlag.setVisibility(View.GONE);
                mLayoutDate.setVisibility(View.GONE);
                break;
            // Page 6 keeps all three remarks visible but not focusable, so they display restored
            // text and can't be edited.
            case 6:
                tvTitle.setText("销售商品");

                mTvFlag.setVisibility(View.GONE);
                mEtRemark.setFocusable(false);
                mEtRemark.setFocusableInTouchMode(false);
                mGiftRemark.setFocusable(false);
                mGiftRemark.setFocusableInTouchMode(false);
                mChangeRemark.setFocusable(false);
                mChangeRemark.setFocusableInTouchMode(false);

                break;
        }

        // Runs after the switch so the gift and change titles and button text replace the page
        // titles. The history buttons are hidden because accountTotalPrice returns 0 for these
        // modes.
        if (isGift) {
            tvTitle.setText("修改赠品");
            mBtnSubmit.setText("确认");
            mIvHistory.setVisibility(View.GONE);
            mIvPackHistory.setVisibility(View.GONE);
            mTvFlag.setVisibility(View.GONE);
        }
        if (isChange) {
            tvTitle.setText("修改换货");
            mBtnSubmit.setText("确认");
            mIvHistory.setVisibility(View.GONE);
            mIvPackHistory.setVisibility(View.GONE);
            mTvFlag.setVisibility(View.GONE);
            mIvHelp.setVisibility(View.GONE);
            mLayoutDate.setVisibility(View.GONE);
        }
        // getStringExtra returns null for a missing extra, replacing the "0" initialisers.
        // wareModel is assigned before getInfo because the response handler checks it to tell a
        // fresh pick from an edit.
        wareId = getIntent().getStringExtra("wareId");
        wareModel = (WareModel) getIntent().getSerializableExtra("model");
        customerId = getIntent().getStringExtra("customer_id");
        house_id = getIntent().getStringExtra("house_id");
        // Starts the price request. If its callback runs after the wareModel block below, the
        // first pass there sees the restored prices and keeps any non-zero one.
        getInfo(house_id, customerId, wareId);
        // Initial total from whatever the fields hold now; it is computed again after the
        // WareModel fill.
        mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
        // Every base quantity change, typed or from the steppers and the WareModel fill,
        // recomputes the overall total and the base subtotal.
        mEtBaseNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
                mBaseTotalPrice.setText(StringUtils.formatDouble(accountTotalBasePrice()));

            }
        });

        // Every pack quantity change recomputes the overall total and the pack subtotal.
        mEtPackNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
                mPackTotalPrice.setText(StringUtils.formatDouble(accountTotalPackPrice()));

            }
        });


        // Runs both when focus is gained and when it is lost. If the pack price is empty, a lone
        // dot, or below packLowPrice, it is reset to packLowPrice after passing through
        // getReplacPointWithZeroValue, and a toast says the price can't be below the lowest
        // selling price. For example, with packLowPrice 5.0 the text "4.5" is replaced.
        // Float.valueOf parses the text, so the lone-dot check must come first.
        mEtPackPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                packHasFocus = hasFocus;
                if (!TextUtils.isEmpty(mEtPackPrice.getText().toString()) && !".".equals(mEtPackPrice.getText().toString())) {
                    if (Float.valueOf(mEtPackPrice.getText().toString()) < packLowPrice) {

                        mEtPackPrice.setText(StringUtils.getReplacPointWithZeroValue("" + packLowPrice));
                        ToastUtil.show("不能低于最低售价" + StringUtils.getReplacPointWithZeroValue("" + packLowPrice));
                    }
                } else {
                    mEtPackPrice.setText(StringUtils.getReplacPointWithZeroValue("" + packLowPrice));
                    ToastUtil.show("不能低于最低售价" + StringUtils.getReplacPointWithZeroValue("" + packLowPrice));
                }
            }
        });
        // Same low-price enforcement for the base price against baseLowPrice, applied on every
        // focus change.
        mEtBasePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!TextUtils.isEmpty(mEtBasePrice.getText().toString()) && !".".equals(mEtBasePrice.getText().toString())) {
                    if (Float.valueOf(mEtBasePrice.getText().toString()) < baseLowPrice) {
                        mEtBasePrice.setText(StringUtils.getReplacPointWithZeroValue("" + baseLowPrice));

                        ToastUtil.show("不能低于最低售价" + StringUtils.getReplacPointWithZeroValue("" + baseLowPrice));
                    }
                } else {
                    mEtBasePrice.setText(StringUtils.getReplacPointWithZeroValue("" + baseLowPrice));
                    ToastUtil.show("不能低于最低售价" + StringUtils.getReplacPointWithZeroValue("" + baseLowPrice));


                }

            }
        });
        // Unlike the focus listener, this only warns: the typed value stays, and the totals are
        // refreshed. A lone "." returns before parsing, because Float.valueOf(".") throws
        // NumberFormatException. An empty field warns, then counts as 0 in the totals.
        mEtBasePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (".".equals(s.toString())) {
                    return;
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Float.valueOf(s.toString()) < baseLowPrice) {

                        ToastUtil.show("不能低于最低售价" + StringUtils.getReplacPointWithZeroValue("" + baseLowPrice));
                    }
                } else {
                    ToastUtil.show("不能低于最低售价" + StringUtils.getReplacPointWithZeroValue("" + baseLowPrice));


                }

                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
                mBaseTotalPrice.setText(StringUtils.formatDouble(accountTotalBasePrice()));

            }
        });

        // Pack price counterpart of the base watcher. It warns below packLowPrice, keeps the text,
        // and refreshes the overall total and the pack subtotal.
        mEtPackPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (".".equals(s.toString())) {
                    return;
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Float.valueOf(s.toString()) < packLowPrice) {

                        ToastUtil.show("不能低于最低售价" + StringUtils.getReplacPointWithZeroValue("" + packLowPrice));
                    }
                } else {
                    ToastUtil.show("不能低于最低售价" + StringUtils.getReplacPointWithZeroValue("" + packLowPrice));


                }

                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
                mPackTotalPrice.setText(StringUtils.formatDouble(accountTotalPackPrice()));

            }
        });

        // Limits the base price to two decimals. source is the inserted text and dest the current
        // text. An empty source, as in a deletion, returns "" and goes through. A first "." or "0"
        // into an empty field becomes "0.00". Once dest has a dot, input is rejected when dend is
        // three or more places past it. For example, with dest "3.25" and the dot at 1, typing at
        // the end gives dend 4, and 4-1=3 is rejected. With dest "3.2", dend 3 gives 2 and is
        // accepted. Typing before the dot gives a negative difference and is always accepted.
        mEtBasePrice.setFilters(new InputFilter[]{new InputFilter() {
            int decimalNumber = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String scourTest = source.toString();
                String dentTest = dest.toString();

                if (TextUtils.isEmpty(scourTest))
                    return "";

                if (scourTest.equals(".") && dentTest.length() == 0) {
                    return "0.00";
                }

                if (scourTest.equals("0") && dentTest.length() == 0) {
                    return "0.00";
                }

                if (dentTest.contains(".")) {
                    //得到所在小数点位置
                    int dotPosition = dentTest.indexOf(".");
                    //小数位数大于给定值   不能输入
                    if (dend - dotPosition >= decimalNumber + 1) {
                        return "";
                    }
                }
                return null;

            }
        }});
        // Same two-decimal rule for the pack price as the base price filter above.
        mEtPackPrice.setFilters(new InputFilter[]{new InputFilter() {
            int decimalNumber = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String scourTest = source.toString();
                String dentTest = dest.toString();

                if (TextUtils.isEmpty(scourTest))
                    return "";

                if (scourTest.equals(".") && dentTest.length() == 0) {
                    return "0.00";
                }

                if (scourTest.equals("0") && dentTest.length() == 0) {
                    return "0.00";
                }

                if (dentTest.contains(".")) {
                    //得到所在小数点位置
                    int dotPosition = dentTest.indexOf(".");
                    //小数位数大于给定值   不能输入
                    if (dend - dotPosition >= decimalNumber + 1) {
                        return "";
                    }
                }
                return null;

            }
        }});
        // When price changes are not allowed, both price fields are disabled and the history
        // buttons hidden. The low-price listeners stay attached but can't be triggered by typing.
        if (!isCanUpdatePrice) {
            mEtPackPrice.setEnabled(false);

            mEtBasePrice.setEnabled(false);

            mIvHistory.setVisibility(View.GONE);
            mIvPackHistory.setVisibility(View.GONE);
        }
        // Commodity-house adds hide the price history. getInfo also fills cost prices instead of
        // list prices for them.
        if (fromCommodityhouseAdd) {
            mIvHistory.setVisibility(View.GONE);
            mIvPackHistory.setVisibility(View.GONE);
        }
        // Restores a previously entered line. The date comes from gift_out_time then
        // gift_product_date for gift lines, and from out_time then product_date otherwise. The
        // loop below may replace it with an entry's out_time, except on stocktake pages 2 and 5.
        if (wareModel != null) {
            if (isGift) {
                if (!TextUtils.isEmpty(wareModel.gift_out_time)) {
                    mTvDate.setText(wareModel.gift_out_time);
                    date = wareModel.gift_out_time;
                } else {
                    if (!TextUtils.isEmpty(wareModel.gift_product_date)) {
                        mTvDate.setText(wareModel.gift_product_date);
                        date = wareModel.gift_product_date;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(wareModel.out_time)) {
                    mTvDate.setText(wareModel.out_time);
                    date = wareModel.out_time;
                } else {
                    if (!TextUtils.isEmpty(wareModel.product_date)) {
                        mTvDate.setText(wareModel.product_date);
                        date = wareModel.product_date;
                    }
                }
            }
            // With no price entries, or only one, the three pack rows are hidden. The loop shows
            // them again as soon as an entry has is_large_pack == 1, so a single pack entry still
            // shows them.
            if (wareModel.price_list == null || wareModel.price_list.size() == 0) {
                mLayoutPack.setVisibility(View.GONE);
                mLayoutGiftPack.setVisibility(View.GONE);
                mLayoutChangePack.setVisibility(View.GONE);
            } else {
                if (wareModel.price_list.size() == 1) {
                    mLayoutPack.setVisibility(View.GONE);
                    mLayoutGiftPack.setVisibility(View.GONE);
                    mLayoutChangePack.setVisibility(View.GONE);
                }
                // Each entry fills the pack row when is_large_pack == 1 and the base row for any
                // other value. Entries with an empty spec_name change nothing in those rows. If
                // several entries map to the same row, the last one wins.
                for (int i = 0; i < wareModel.price_list.size(); i++) {
                    if (wareModel.price_list.get(i).is_large_pack == 1) {

                        mLayoutPack.setVisibility(View.VISIBLE);
                        mLayoutGiftPack.setVisibility(View.VISIBLE);
                        mLayoutChangePack.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(wareModel.price_list.get(i).spec_name)) {
                            if (!TextUtils.isEmpty(wareModel.price_list.get(i).large_pack_num)) {
                                maxNum = Integer.valueOf(wareModel.price_list.get(i).large_pack_num);//一包是几个小
                            }
                            mTvPackUnit.setText("元/" + wareModel.price_list.get(i).spec_name);
                            mTvPackNumUnit.setText(wareModel.price_list.get(i).spec_name);
                            mTvGiftPackUnit.setText(wareModel.price_list.get(i).spec_name);
                            mTvChangePackUnit.setText(wareModel.price_list.get(i).spec_name);
                            if (mFromPager != 2 && mFromPager != 5) {
                                if (!TextUtils.isEmpty((wareModel.price_list.get(i)).out_time)) {
                                    mTvDate.setText((wareModel.price_list.get(i)).out_time);
                                    date = (wareModel.price_list.get(i)).out_time;
                                }
                            }
                            // An empty price becomes "0.00". Each setText here goes through the
                            // input filter and the watchers, so the totals and low-price toasts
                            // react as if typed.
                            if (TextUtils.isEmpty(wareModel.price_list.get(i).price)) {
                                mEtPackPrice.setText("0.00");
                            } else {
                                mEtPackPrice.setText(wareModel.price_list.get(i).price);
                            }

                            // Empty quantities become "0"; otherwise the stored text is passed
                            // through getReplacPointWithZeroValue before display.
                            if (TextUtils.isEmpty(wareModel.price_list.get(i).num)) {
                                mEtPackNum.setText("0");
                            } else {
                                mEtPackNum.setText(StringUtils.getReplacPointWithZeroValue(wareModel.price_list.get(i).num));
                            }

                            if (TextUtils.isEmpty(wareModel.price_list.get(i).gift_num)) {
                                mEtGiftPackNum.setText("0");//赠品出库数量
                            } else {
                                mEtGiftPackNum.setText(StringUtils.getReplacPointWithZeroValue(wareModel.price_list.get(i).gift_num));//赠品出库数量

                            }
                            if (TextUtils.isEmpty(wareModel.price_list.get(i).change_num)) {
                                mEtChangePackNum.setText("0");
                            } else {
                                mEtChangePackNum.setText(StringUtils.getReplacPointWithZeroValue(wareModel.price_list.get(i).change_num));

                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(wareModel.price_list.get(i).spec_name)) {
                            mTvBaseUnit.setText("元/" + wareModel.price_list.get(i).spec_name);
                            mTvBaseNumUnit.setText(wareModel.price_list.get(i).spec_name);


                            mTvGiftBaseUnit.setText(wareModel.price_list.get(i).spec_name);
                            mTvChangeBaseUnit.setText(wareModel.price_list.get(i).spec_name);
                            if (mFromPager != 2 && mFromPager != 5) {
                                if (!TextUtils.isEmpty((wareModel.price_list.get(i)).out_time)) {
                                    mTvDate.setText((wareModel.price_list.get(i)).out_time);
                                    date = (wareModel.price_list.get(i)).out_time;
                                }
                            }

                            if (TextUtils.isEmpty(wareModel.price_list.get(i).price)) {
                                mEtBasePrice.setText("0.00");
                            } else {
                                mEtBasePrice.setText(wareModel.price_list.get(i).price);

                            }
                            if (TextUtils.isEmpty(wareModel.price_list.get(i).num)) {
                                mEtBaseNum.setText("0");
                            } else {
                                mEtBaseNum.setText(StringUtils.getReplacPointWithZeroValue(wareModel.price_list.get(i).num));
                            }
                            if (TextUtils.isEmpty(wareModel.price_list.get(i).gift_num)) {
                                mEtGiftBaseNum.setText("0");//赠品出库数量
                            } else {
                                mEtGiftBaseNum.setText(StringUtils.getReplacPointWithZeroValue(wareModel.price_list.get(i).gift_num));//赠品出库数量
                            }
                            if (TextUtils.isEmpty(wareModel.price_list.get(i).change_num)) {
                                mEtChangeBaseNum.setText("0");
                            } else {
                                mEtChangeBaseNum.setText(StringUtils.getReplacPointWithZeroValue((wareModel.price_list.get(i).change_num)));

                            }

                        }
                    }

                    // These run on every loop pass. wareModel.remark is set first and any
                    // non-empty entry remark replaces it. In gift or change mode the matching
                    // remark is copied even when empty, and any non-empty giftRemark or
                    // changeRemark is copied in every mode. An empty price_list restores no
                    // remarks.
                    if (!TextUtils.isEmpty(wareModel.remark)) {
                        mEtRemark.setText(wareModel.remark);
                    }

                    if (!TextUtils.isEmpty(wareModel.price_list.get(i).remark)) {
                        mEtRemark.setText(wareModel.price_list.get(i).remark);
                    }
                    if (isGift) {
                        mGiftRemark.setText(wareModel.giftRemark);
                    }
                    if (isChange) {
                        mChangeRemark.setText(wareModel.changeRemark);
                    }
                    if (!TextUtils.isEmpty(wareModel.giftRemark)) {
                        mGiftRemark.setText(wareModel.giftRemark);
                    }
                    if (!TextUtils.isEmpty(wareModel.changeRemark)) {
                        mChangeRemark.setText(wareModel.changeRemark);
                    }
                }
            }
            // Recomputes the total once all restored prices and quantities are in place.
            mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
        }


    }

    private String customerId = "0";
    private String house_id = "0";
    private String wareId = "0";
    private boolean isGift = false;//是赠送
    private boolean isChange = false;//是换货
    private boolean isNoInGoodInfo = false;//是内部修改商品
    private boolean isNoInGoodInfo2 = false;
    private boolean isCanUpdatePrice = true;//是否改价
    private boolean showDateChoose = false;//是否显示时间
    private boolean fromCommodityhouseAdd = false;//商品库调用
    private String date = "";//生产日期或者出库日期

    /**
     * Dispatches taps by view id in two chains. The first chain handles gift and normal steppers,
     * the history dialogs, back and submit. The second chain runs for every id except layout_info
     * and handles help, the change steppers and the date controls, while layout_info opens the
     * goods detail page.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int i = v.getId();
        // Steppers parse the text as a float, with empty counting as 0. They step by one, clamp
        // decrements at 0, and floor the result. A count of 2.5 becomes 1 on minus (1.5 floored)
        // and 3 on plus (3.5 floored). Math.floor returns a double, so text such as "1.0" goes to
        // getReplacPointWithZeroValue.
        if (i == R.id.iv_gift_pack_jian) {
            String pack_num = mEtGiftPackNum.getText().toString();
            float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
            //赠送时 数量可以 为0
            num--;

            float result = (num < 0 ? 0 : num);
            mEtGiftPackNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(result))));
        } else if (i == R.id.iv_gift_pack_jia) {
            String pack_num = mEtGiftPackNum.getText().toString();
            float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
            num++;
            mEtGiftPackNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
        } else if (i == R.id.iv_gift_base_jian) {
            String pack_num = mEtGiftBaseNum.getText().toString();
            float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
            //赠送时 数量可以 为0
            num--;

            float result = (num < 0 ? 0 : num);
            mEtGiftBaseNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(result))));
        } else if (i == R.id.iv_gift_base_jia) {
            String pack_num = mEtGiftBaseNum.getText().toString();
            float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
            num++;
            mEtGiftBaseNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
        } else if (i == R.id.iv_pack_jian) {
            String pack_num = mEtPackNum.getText().toString();
            float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
            num--;
            float result = (num < 0 ? 0 : num);
            mEtPackNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(result))));
            mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));


        } else if (i == R.id.iv_pack_jia) {
            String pack_num = mEtPackNum.getText().toString();
            float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
            num++;
            mEtPackNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
            mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));

        } else if (i == R.id.iv_base_jian) {
            String pack_num = mEtBaseNum.getText().toString();
            float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
            num--;
            float result = (num < 0 ? 0 : num);
            mEtBaseNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(result))));
            mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));

        } else if (i == R.id.iv_base_jia) {
            String pack_num = mEtBaseNum.getText().toString();
            float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
            num++;
            mEtBaseNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
            mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));

        } else if (i == R.id.iv_pack_history) {
            if (mModel == null) {
                return;
            }
            MemoryPriceDialog memoryPriceDialog = new MemoryPriceDialog(this);
            memoryPriceDialog.show();
            memoryPriceDialog.setData(mModel.getPrice_list(), true);
            memoryPriceDialog.setOnItemPriceClickListener(new MemoryPriceDialog.OnItemPriceClickListener() {
                @Override
                public void onClickPrice(String price) {
                    mEtPackPrice.setText(price);
                }
            });

        } else if (i == R.id.iv_base_history) {
            if (mModel == null) {
                return;
            }
            MemoryPriceDialog memoryPriceDialog = new MemoryPriceDialog(this);
            memoryPriceDialog.show();
            memoryPriceDialog.setData(mModel.getPrice_list(), false);
            memoryPriceDialog.setOnItemPriceClickListener(new MemoryPriceDialog.OnItemPriceClickListener() {
                @Override
                public void onClickPrice(String price) {
                    mEtBasePrice.setText(price);

                }
            });

        } else if (i == R.id.titlebar_img_back) {
            finish();

        } else if (i == R.id.btn_submit) {
            WareModel model = new WareModel();

            model.ware_id = Integer.parseInt(wareId);
            model.name = mTvName.getText().toString();
            if (isGift) {
                model.gift_product_date = date;
                model.gift_out_time = date;
            } else {

                model.product_date = date;
                model.out_time = date;
            }
            if (mFromPager == 3 && !isNoInGoodInfo) {
                model.gift_product_date = date;
                model.gift_out_time = date;
                model.product_date = date;
                model.out_time = date;
            }
            // This check comes after the model is created but before anything is posted, so
            // without fetched data a tap has no visible effect.
            if (mModel == null) {
                return;
            }
            model.shelf_day = mModel.getShelf_day();
            model.pack_name = mModel.getPack_name();
            int a = 0;
            float total = 0;
            // One WareModelListModel is made per fetched entry. Spec data comes from mModel, while
            // price, quantities and remarks come from the form row matching is_large_pack, so
            // entries of the same kind carry identical inputs.
            while (a < mModel.getPrice_list().size()) {

                WareModelListModel m = new WareModelListModel();
                if ((mModel.getPrice_list().get(a)).getIs_large_pack() == 1) {//大包装
                    String price = mEtPackPrice.getText().toString();
                    if (TextUtils.isEmpty(price) || ".".equals(price)) {
                        price = "0.00";
                    }
                    // Lines that are neither change nor gift must be at least packLowPrice.
                    // Failing aborts the whole submit, so nothing is posted. For example, with
                    // packLowPrice 8 and price "7.5", the field is set to "8.0", a toast shows,
                    // and the method returns.
                    if (!isChange && !isGift && Float.valueOf(price) < packLowPrice) {
                        mEtPackPrice.setText("" + packLowPrice);
                        ToastUtil.show("不能低于最低售价" + StringUtils.getReplacPointWithZeroValue("" + packLowPrice));
                        return;
                    }
                    // A zero price is also refused, except on pages 4 and 0. While packLowPrice is
                    // 0 the previous check lets 0 through, so this is what stops a zero price
                    // then.
                    if (!isChange && !isGift && mFromPager != 4 && mFromPager != 0 && Float.valueOf(price) == 0) {
                        ToastUtil.show("大包装价格不能为0");
                        return;
                    }
                    m.large_pack_num = (mModel.getPrice_list().get(a)).getLarge_pack_num() + "";
                    m.spec_id = (mModel.getPrice_list().get(a)).getSpec_id();
                    m.price = price;

                    m.spec_name = (mModel.getPrice_list().get(a)).getSpec_name();
                    m.is_large_pack = (mModel.getPrice_list().get(a)).getIs_large_pack();
                    m.num = StringUtils.getReplacPointWithZeroValue(mEtPackNum.getText().toString());
                    m.gift_num = StringUtils.getReplacPointWithZeroValue(mEtGiftPackNum.getText().toString());
                    m.change_num = StringUtils.getReplacPointWithZeroValue(mEtChangePackNum.getText().toString());

                } else {
                    String price = mEtBasePrice.getText().toString();
                    if (TextUtils.isEmpty(price) || ".".equals(price)) {
                        price = "0.00";
                    }
                    // Base-row counterpart of the pack checks: below baseLowPrice resets and
                    // aborts, and a zero price aborts except on pages 4 and 0.
                    if (!isChange && !isGift && Float.valueOf(price) < baseLowPrice) {
                        mEtBasePrice.setText("" + baseLowPrice);
                        ToastUtil.show("不能低于最低售价" + StringUtils.getReplacPointWithZeroValue("" + baseLowPrice));
                        return;
                    }
                    if (!isChange && !isGift && mFromPager != 4 && mFromPager != 0 && Float.valueOf(price) == 0) {
                        ToastUtil.show("小包装价格不能为0");
                        return;
                    }
                    m.spec_id = (mModel.getPrice_list().get(a)).getSpec_id();
                    m.price = price;
                    m.num = StringUtils.getReplacPointWithZeroValue(mEtBaseNum.getText().toString());

                    m.spec_name = (mModel.getPrice_list().get(a)).getSpec_name();
                    m.is_large_pack = (mModel.getPrice_list().get(a)).getIs_large_pack();
                    m.gift_num = StringUtils.getReplacPointWithZeroValue(mEtGiftBaseNum.getText().toString());
                    m.change_num = StringUtils.getReplacPointWithZeroValue(mEtChangeBaseNum.getText().toString());
                }
                // Every entry gets the same three remarks, and the model gets them again at the
                // top level.
                m.remark = mEtRemark.getText().toString();
                m.giftRemark = mGiftRemark.getText().toString();
                m.ChangeRemark = mChangeRemark.getText().toString();
                model.price_list.add(m);
                 // Only entries with non-empty num are counted, and then num, gift_num and
                 // change_num are all parsed and added. For example, num "2", gift_num "1" and
                 // change_num "0" add 3 to total.
                 if (!TextUtils.isEmpty(m.num)) {
                     total += Float.parseFloat(m.num) + Float.parseFloat(m.gift_num) + Float.parseFloat(m.change_num);
                 }
                 a++;
            }
            model.is_gift = isGift;
            model.is_change = isChange;
            model.remark = mEtRemark.getText().toString();
            model.giftRemark = mGiftRemark.getText().toString();
            model.changeRemark = mChangeRemark.getText().toString();
            // Except on page 5, a line whose counted quantities sum to 0 is refused and nothing is
            // posted.
            if (mFromPager != 5) {
                if (total == 0) {
                    ToastUtil.show("商品数量不能为0");
                    return;
                }
            }
            // The receiver gets the new model and the caller's list position, or 999 when no
            // position extra was given. With isNoInGoodInfo the same bundle is also posted as
            // UPDATE_GOODS_SELECT_BUSINESS. The screen closes only after posting.
            Bundle bundle = new Bundle();
            bundle.putSerializable("wareModel", model);
            bundle.putInt("position", getIntent().getIntExtra("position", 999));
            EventBus.getDefault().post(new EventObject(AppConfig.What.UPDATE_GOODS_SELECT_INFO, bundle));
            if (isNoInGoodInfo) {
                //内部改价
                EventBus.getDefault().post(new EventObject(AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS, bundle));

            }
            finish();
        }
        // Submit and the first-chain buttons also reach this chain after their branch, but none of
        // their ids match here.
        if (i != R.id.layout_info) {
            if (i == R.id.titlebar_text_title_iv) {

                HelpDialog helpDIalog = new HelpDialog(this);
                helpDIalog.show();
                helpDIalog.setMesg("说明：" + "\n" + "可用库存=账面库存数量-待审批和待发货订单的商品数量" + "\n" + "“历史销售价”是指该客户最近三次的成交价格，按订单时间由近到远排列。");
            } else if (i == R.id.iv_change_pack_jian) {
                String pack_num = mEtChangePackNum.getText().toString();
                float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
                num--;

                float result = (num < 0 ? 0 : num);
                mEtChangePackNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(result))));
            } else if (i == R.id.iv_change_pack_jia) {
                String pack_num = mEtChangePackNum.getText().toString();
                float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
                num++;
                mEtChangePackNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
            } else if (i == R.id.iv_change_base_jian) {
                String pack_num = mEtChangeBaseNum.getText().toString();
                float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
                num--;

                float result = (num < 0 ? 0 : num);
                mEtChangeBaseNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(result))));
            } else if (i == R.id.iv_change_base_jia) {
                String pack_num = mEtChangeBaseNum.getText().toString();
                float num = Float.parseFloat(TextUtils.isEmpty(pack_num) ? "0" : pack_num);
                num++;
                mEtChangeBaseNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
            } else if (i == R.id.clear_date) {
                mTvDate.setText("");
                date = "";
            } else if (i == R.id.tv_date) {
                showDay();
            }
        } else {
            // Opens the goods detail page for this goods id in view-only form, since isEdit is
            // false.
            Bundle b = new Bundle();
            b.putString("goodID", wareId);
            b.putBoolean("isEdit", false);
            SimpleBackActivity.postShowWith(this, SimpleBackPage.GoodsDet, b);
        }
    }

    boolean packHasFocus = false;

    /**
     * Requests price data for the store, customer and goods ids and applies only the first record.
     * Three passes run over its price list. The first collects the lowest prices and the
     * equivalence text. The second sets unit labels and fills prices that are empty or zero. For a
     * fresh pick or page 3, the third also fills the date and, for a fresh pick, overwrites
     * prices. A failure leaves the form as it is.
     */
    private void getInfo(String storeID, String customerId, String goodID) {
        CustomerApi.getInstance().customerWareSelectPrice(this, storeID, customerId, goodID, "0", "0", new NetListener<List<CustomerGoodsEditModel>>() {

            @Override
            public void onSuccess(List<CustomerGoodsEditModel> t) {
                String bname = "";
                String pname = "";
                // A null or empty response skips all filling here, and the final pass checks the
                // same condition, so the form keeps what initActivityIntentData set.
                if (t == null || t.size() <= 0) {

                } else {


                    mModel = t.get(0);
                    // Only the first photo URL is used; an empty one is passed to ImageLoader as
                    // "".
                    if (t.get(0).getPhoto_url() != null) {
                        if (t.get(0).getPhoto_url() != null && t.get(0).getPhoto_url().size() > 0) {
                            if (TextUtils.isEmpty((t.get(0).getPhoto_url()).get(0))) {
                                ImageLoader.getInstance().displayImage("", mIvPic, AppContext.getInstance().getOptions());
                            } else {
                                ImageLoader.getInstance().displayImage((t.get(0).getPhoto_url()).get(0), mIvPic, AppContext.getInstance().getOptions());
                            }
                        }
                    }
                    String goodsName = "";
                    if (!TextUtils.isEmpty(t.get(0).getName())) {
                        goodsName = t.get(0).getName();
                    }
                    mTvName.setText(goodsName);//名字
                    if (!TextUtils.isEmpty((t.get(0).getInventory_count()))) {

                        mTvAccountInvent.setText(t.get(0).getInventory_count());//帐面库存
                    }
                    if (!TextUtils.isEmpty((t.get(0).getUsable_count()))) {

                        mTvUserInvent.setText(t.get(0).getUsable_count());//可用库存
                    }
                    if (!TextUtils.isEmpty(t.get(0).getRemark())) {
                        mEtRemark.setText(t.get(0).getRemark());
                    }
                    System.out.println("change == " + t.get(0).getIs_change_price());
                    // When is_change_price is 2, both price fields stop taking focus and the
                    // history buttons stop reacting. Prices stay at what the fill wrote.
                    if (2 == t.get(0).getIs_change_price()) {
                        mEtPackPrice.setFocusable(false);
                        mEtPackPrice.setFocusableInTouchMode(false);
                        mEtBasePrice.setFocusable(false);
                        mEtBasePrice.setFocusableInTouchMode(false);
                        mIvHistory.setClickable(false);
                        mIvPackHistory.setClickable(false);
                    }
                    // The low prices are read here. A 0 from the server is skipped, so
                    // packLowPrice and baseLowPrice keep their earlier value, initially 0, meaning
                    // no floor. With several entries of one kind, the last non-zero one wins.
                    List<PriceListBean> priceList = t.get(0).getPrice_list();
                    for (int i = 0; i < priceList.size(); i++) {

                        if (priceList.get(i).getIs_large_pack() == 1) {


                            if (!TextUtils.isEmpty(priceList.get(i).getSpec_name())) {
                                // For example, a pack spec "box" with large_pack_num 12 gives
                                // pname "1box=12". With base spec "can" the label reads
                                // "1box=12can".
                                pname = "1" + priceList.get(i).getSpec_name() + "=" + priceList.get(i).getLarge_pack_num();
                            }
                            if (0 == priceList.get(i).getLow_price()) {
                            } else {
                                packLowPrice = priceList.get(i).getLow_price();
                            }
                        } else {
                            if (!TextUtils.isEmpty(priceList.get(i).getSpec_name())) {
                                bname = priceList.get(i).getSpec_name();
                            }
                            if (0 == priceList.get(i).getLow_price()) {
                            } else {
                                baseLowPrice = priceList.get(i).getLow_price();
                            }
                        }
                    }
                    // The equivalence label is shown only when both a pack and a base spec name
                    // were found.
                    if (TextUtils.isEmpty(pname) || TextUtils.isEmpty(bname)) {
                        mPackQqualBase.setVisibility(View.GONE);
                    } else {
                        mPackQqualBase.setText(pname + bname);
                    }

                    List<PriceListBean> list = t.get(0).getPrice_list();
                    if (list == null || list.size() == 0) {
                        mLayoutPack.setVisibility(View.GONE);
                        mLayoutGiftPack.setVisibility(View.GONE);
                        mLayoutChangePack.setVisibility(View.GONE);
                    } else {
                        if (list.size() == 1) {
                            mLayoutPack.setVisibility(View.GONE);
                            mLayoutGiftPack.setVisibility(View.GONE);
                            mLayoutChangePack.setVisibility(View.GONE);
                        }

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getIs_large_pack() == 1) {
                                mLayoutPack.setVisibility(View.VISIBLE);
                                mLayoutGiftPack.setVisibility(View.VISIBLE);
                                mLayoutChangePack.setVisibility(View.VISIBLE);

                                if (!TextUtils.isEmpty(list.get(i).getSpec_name())) {
                                    mTvPackUnit.setText("元/" + list.get(i).getSpec_name());
                                    mTvPackNumUnit.setText(list.get(i).getSpec_name());
                                    mTvGiftPackUnit.setText(list.get(i).getSpec_name());
                                    mTvChangePackUnit.setText(list.get(i).getSpec_name());
                                    // Outside gift and change mode, a price is filled only when
                                    // the field is empty, "0.00" or "0", so a non-zero price
                                    // restored from wareModel is kept. Commodity-house adds take
                                    // the cost price and others the list price, each falling back
                                    // to "0.00".
                                    if (!isGift && !isChange) {
                                        if (TextUtils.isEmpty((mEtPackPrice.getText().toString())) || "0.00".equals((mEtPackPrice.getText().toString())) || "0".equals((mEtPackPrice.getText().toString()))) {

                                            if (fromCommodityhouseAdd) {
                                                if (TextUtils.isEmpty(list.get(i).getCost_price())) {

                                                    mEtPackPrice.setText("0.00");
                                                } else {
                                                    mEtPackPrice.setText(list.get(i).getCost_price());
                                                }
                                            } else {
                                                if (TextUtils.isEmpty(list.get(i).getPrice())) {

                                                    mEtPackPrice.setText("0.00");
                                                } else {
                                                    mEtPackPrice.setText(list.get(i).getPrice());
                                                }
                                            }
                                        }
                                    }

                                }
                            } else {
                                if (!TextUtils.isEmpty(list.get(i).getSpec_name())) {
                                    mTvBaseUnit.setText("元/" + list.get(i).getSpec_name());
                                    mTvBaseNumUnit.setText(list.get(i).getSpec_name());


                                    mTvGiftBaseUnit.setText(list.get(i).getSpec_name());
                                    mTvChangeBaseUnit.setText(list.get(i).getSpec_name());

                                    // Base-row counterpart of the pack fill: it keeps a non-zero
                                    // base price and otherwise fills cost or list price, or
                                    // "0.00".
                                    if (!isGift && !isChange) {
                                        if (TextUtils.isEmpty((mEtBasePrice.getText().toString())) || ("0.00".equals(mEtBasePrice.getText().toString())) || ("0".equals(mEtBasePrice.getText().toString()))) {

                                            if (fromCommodityhouseAdd) {
                                                if (TextUtils.isEmpty(list.get(i).getCost_price())) {

                                                    mEtBasePrice.setText("0.00");
                                                } else {
                                                    mEtBasePrice.setText(list.get(i).getCost_price());
                                                }
                                            } else {
                                                if (TextUtils.isEmpty(list.get(i).getPrice())) {

                                                    mEtBasePrice.setText("0.00");
                                                } else {
                                                    mEtBasePrice.setText(list.get(i).getPrice());
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    }
                }
                // Runs for a fresh pick (no wareModel) or on page 3. Only for a fresh pick, and
                // outside gift and change mode, it overwrites both prices without checking them,
                // so a price restored from wareModel keeps what the pass above left. The date is
                // only filled while still empty, so a date restored from wareModel stays.
                if (t != null && t.size() > 0 && (wareModel == null || mFromPager == 3)) {
                    List<PriceListBean> list = t.get(0).getPrice_list();
                    if (list == null || list.size() == 0) {
                        mLayoutPack.setVisibility(View.GONE);
                        mLayoutGiftPack.setVisibility(View.GONE);
                        mLayoutChangePack.setVisibility(View.GONE);
                    } else {
                        if (list.size() == 1) {
                            mLayoutPack.setVisibility(View.GONE);
                            mLayoutGiftPack.setVisibility(View.GONE);
                            mLayoutChangePack.setVisibility(View.GONE);
                        }

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getIs_large_pack() == 1) {
                                mLayoutPack.setVisibility(View.VISIBLE);
                                mLayoutGiftPack.setVisibility(View.VISIBLE);
                                mLayoutChangePack.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(list.get(i).getSpec_name())) {
                                    mTvPackUnit.setText("元/" + list.get(i).getSpec_name());
                                    mTvPackNumUnit.setText(list.get(i).getSpec_name());
                                    mTvGiftPackUnit.setText(list.get(i).getSpec_name());
                                    mTvChangePackUnit.setText(list.get(i).getSpec_name());
                                    // Here maxNum is taken directly as the fetched integer, while
                                    // the WareModel fill parses it from text.
                                    maxNum = list.get(i).getLarge_pack_num();//一包是几个小
                                    if (mFromPager != 2 && mFromPager != 5) {
                                        if (!TextUtils.isEmpty((list.get(i)).getOut_time())) {
                                            if (TextUtils.isEmpty(mTvDate.getText().toString())) {
                                                mTvDate.setText((list.get(i)).getOut_time());
                                                date = (list.get(i)).getOut_time();
                                            }
                                        }
                                    }


                                    if (!isGift && !isChange && wareModel == null) {

                                        if (fromCommodityhouseAdd) {
                                            if (TextUtils.isEmpty(list.get(i).getCost_price())) {
                                                mEtPackPrice.setText("0.00");
                                            } else {
                                                mEtPackPrice.setText(list.get(i).getCost_price());
                                            }
                                        } else {

                                            if (TextUtils.isEmpty(list.get(i).getPrice())) {
                                                mEtPackPrice.setText("0.00");
                                            } else {
                                                mEtPackPrice.setText(list.get(i).getPrice());
                                            }
                                        }

                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(list.get(i).getSpec_name())) {
                                    mTvBaseUnit.setText("元/" + list.get(i).getSpec_name());
                                    mTvBaseNumUnit.setText(list.get(i).getSpec_name());


                                    mTvGiftBaseUnit.setText(list.get(i).getSpec_name());
                                    mTvChangeBaseUnit.setText(list.get(i).getSpec_name());

                                    if (mFromPager != 2 && mFromPager != 5) {
                                        if (!TextUtils.isEmpty((list.get(i)).getOut_time())) {
                                            if (TextUtils.isEmpty(mTvDate.getText().toString())) {
                                                mTvDate.setText((list.get(i)).getOut_time());
                                                date = (list.get(i)).getOut_time();
                                            }
                                        }
                                    }

                                    if (!isGift && !isChange && wareModel == null) {

                                        if (fromCommodityhouseAdd) {
                                            if (TextUtils.isEmpty(list.get(i).getCost_price())) {
                                                mEtBasePrice.setText("0.00");
                                            } else {
                                                mEtBasePrice.setText(list.get(i).getCost_price());
                                            }
                                        } else {

                                            if (TextUtils.isEmpty(list.get(i).getPrice())) {
                                                mEtBasePrice.setText("0.00");
                                            } else {
                                                mEtBasePrice.setText(list.get(i).getPrice());
                                            }
                                        }

                                    }
                                }
                            }

                        }
                    }
                }

            }

            @Override
            public void onFaild(String error) {

            }
        }, true);
    }

    /**
     * Base subtotal: price times quantity, with empty text counting as 0, passed through
     * StringUtils.acountAmount. For example, price "2.50" and quantity "4" give 10.0 before
     * acountAmount. The product is computed in float and then widened to double.
     */
    private double accountTotalBasePrice() {
        double totalPrice = 0;
        String packPrice = mEtBasePrice.getText().toString();
        String packNum = StringUtils.getReplacPointWithZeroValue(mEtBaseNum.getText().toString());
        packPrice = TextUtils.isEmpty(packPrice) ? "0" : packPrice;
        packNum = TextUtils.isEmpty(packNum) ? "0" : packNum;
        totalPrice = Float.parseFloat(packPrice) * Float.parseFloat(packNum);
        return StringUtils.acountAmount(totalPrice);
    }


    /**
     * Pack subtotal, computed the same way from the pack price and quantity.
     */
    private double accountTotalPackPrice() {
        double totalPrice = 0;
        String packPrice = mEtPackPrice.getText().toString();
        String packNum = StringUtils.getReplacPointWithZeroValue(mEtPackNum.getText().toString());
        packPrice = TextUtils.isEmpty(packPrice) ? "0" : packPrice;
        packNum = TextUtils.isEmpty(packNum) ? "0" : packNum;
        totalPrice = Float.parseFloat(packPrice) * Float.parseFloat(packNum);
        return StringUtils.acountAmount(totalPrice);
    }

    /**
     * 计算总价格
     *
     * @return
     */
    private double accountTotalPrice() {
        // Gift and change lines return 0. Otherwise the result is base price times quantity, plus
        // pack price times quantity only while mLayoutPack is visible. A price list with one base
        // entry therefore ignores the pack fields. Text "null" counts as 0 for the base row only.
        // For example, 2.5×4 plus 28×1 gives 38 before acountAmount.
        if (isGift || isChange) {
            //赠送不计算价格
            return 0d;
        }
        float totalPrice = 0;
        String packPrice = mEtBasePrice.getText().toString();
        String packNum = StringUtils.getReplacPointWithZeroValue(mEtBaseNum.getText().toString());
        packPrice = TextUtils.isEmpty(packPrice) || "null".equals(packPrice) ? "0" : packPrice;
        packNum = TextUtils.isEmpty(packNum) || "null".equals(packNum) ? "0" : packNum;
        totalPrice = Float.parseFloat(packPrice) * Float.parseFloat(packNum);
        if (mLayoutPack.getVisibility() == View.VISIBLE) {
            packPrice = mEtPackPrice.getText().toString();
            packNum = StringUtils.getReplacPointWithZeroValue(mEtPackNum.getText().toString());
            packPrice = TextUtils.isEmpty(packPrice) ? "0" : packPrice;
            packNum = TextUtils.isEmpty(packNum) ? "0" : packNum;
            totalPrice += Float.parseFloat(packPrice) * Float.parseFloat(packNum);
        }
        return StringUtils.acountAmount(totalPrice);
    }

    /**
     * Replaced from the From_Pager extra in initActivityIntentData; read again by getInfo's date
     * rules and by submit.
     */
    private int mFromPager = 3;
    /**
     * Floor for the pack price, 0 until getInfo finds a non-zero low price. The focus listener,
     * the watcher and submit all read it.
     */
    private float packLowPrice = 0;
    /**
     * Floor for the base price, set and read the same way as packLowPrice.
     */
    private float baseLowPrice = 0;

    /**
     * The previously entered line from the intent, or null for a fresh pick. getInfo uses it to
     * decide whether to overwrite prices.
     */
    WareModel wareModel;

    /**
     * Opens a year-month-day picker bounded from 1970-01-01 to the current time. It starts at
     * today's date, made by formatting now with DateUtil and parsing it back. The chosen time is
     * formatted the same way into both the label and date, so submit sends the text the user sees.
     */
    private void showDay() {
        TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        mTvDate.setText(DateUtil.getDateTo3String(millseconds));
                        date = DateUtil.getDateTo3String(millseconds);
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(false)
                .setMinMillseconds(DateUtil.getStringToDate("1970-01-01", "yyyy-MM-dd"))
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(DateUtil.getStringToDate(DateUtil.getDateTo3String(System.currentTimeMillis()), "yyyy-MM-dd"))
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        mDialogYearMonthDay.show(getSupportFragmentManager(), "all");
    }

}
