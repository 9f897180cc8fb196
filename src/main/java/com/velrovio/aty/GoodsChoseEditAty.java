/*
 * Lets the user set quantities and unit prices for one goods item, in a small-package row and an
 * optional large-package row, then hands the result back to the calling screen.
 * initActivityIntentData reads the intent extras and sets the title and which rows are visible. It
 * pre-fills the fields from a passed WareModel and starts getInfo, an asynchronous request whose
 * first result is stored in mModel and, only when no WareModel was passed, also fills the fields.
 * Text watchers and the plus/minus buttons recompute the total through accountTotalPrice. Submit
 * builds a fresh WareModel from mModel's price entries and the field values, checks prices and
 * quantities, then posts it on EventBus; nothing can be submitted until getInfo has succeeded.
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
 * 商品详情选择数量,销售价
 */

// From_Pager 0:退货 1:调拨 2、5:盘点 3:销售 4:入库/出库 6:销售

public class GoodsChoseEditAty extends BaseAty {

    /**
     * Clicking the goods info block opens the goods detail page for wareId (see the layout_info
     * case in widgetClick).
     */
    @BindView(id = R.id.layout_info, click = true)
    private LinearLayout mLayoutInfo;
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView mIvBack;
    /**
     * Help icon; widgetClick opens a HelpDialog explaining usable stock and historical prices.
     */
    @BindView(id = R.id.titlebar_text_title_iv, click = true)
    private ImageView mIvHelp;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    /**
     * Clear icon for the large-package price; the focus listener and text watcher show it only
     * while that field has focus and is not empty.
     */
    @BindView(id = R.id.iv_clear_pack_price, click = true)
    private ImageView mIvClearPackPrice;
    /**
     * Clear icon for the small-package price, kept visible under the same focus-and-non-empty rule
     * as the large-package one.
     */
    @BindView(id = R.id.iv_clear_base_price, click = true)
    private ImageView mIvClearBasePrice;
    /**
     * Minus button for the large-package quantity; widgetClick floors the result and clamps it at
     * 0.
     */
    @BindView(id = R.id.iv_pack_jian, click = true)
    private ImageView mIvPackJian;
    /**
     * Plus button for the large-package quantity; it adds 1 and has no upper clamp.
     */
    @BindView(id = R.id.iv_pack_jia, click = true)
    private ImageView mIvPackJia;
    /**
     * Minus button for the small-package quantity, clamped at 0 like the large-package one.
     */
    @BindView(id = R.id.iv_base_jian, click = true)
    private ImageView mIvBaseJian;
    /**
     * Plus button for the small-package quantity.
     */
    @BindView(id = R.id.iv_base_jia, click = true)
    private ImageView mIvBaseJia;
    @BindView(id = R.id.iv_pic)
    private ImageView mIvPic;
    @BindView(id = R.id.tv_name)
    private TextView mTvName;
    @BindView(id = R.id.tv_account_invent)
    private TextView mTvAccountInvent;
    @BindView(id = R.id.tv_used_invent)
    private TextView mTvUserInvent;
    /**
     * Small-package unit price; the two-decimal InputFilter attached in initActivityIntentData
     * governs typing here.
     */
    @BindView(id = R.id.et_base_price)
    private EditText mEtBasePrice;
    /**
     * Large-package quantity; only counted in the total while mLayoutPack is visible.
     */
    @BindView(id = R.id.et_pack_num)
    private EditText mEtPackNum;
    @BindView(id = R.id.et_pack_price)
    private EditText mEtPackPrice;
    @BindView(id = R.id.tv_flag)
    private TextView mTvFlag;
    @BindView(id = R.id.tv_pack_unit)
    private TextView tv_pack_unit;
    @BindView(id = R.id.tv_base_unit)
    private TextView tv_base_unit;
    /**
     * Large-package row; its visibility decides whether accountTotalPrice includes the
     * large-package price times quantity.
     */
    @BindView(id = R.id.layout_pack)
    private LinearLayout mLayoutPack;
    @BindView(id = R.id.et_remark)
    private EditText mEtRemark;

    /**
     * Small-package quantity; its watcher recalculates the total on every change.
     */
    @BindView(id = R.id.et_base_num)
    private EditText et_base_num;
    @BindView(id = R.id.tv_base_num_unit)
    private TextView tv_base_num_unit;
    @BindView(id = R.id.tv_pack_num_unit)
    private TextView tv_pack_num_unit;
    /**
     * Total amount shown with a yuan sign, refreshed after every price or quantity change.
     */
    @BindView(id = R.id.tv_price)
    private TextView mTvPrice;
    @BindView(id = R.id.btn_submit, click = true)
    private Button mBtnSubmit;
    /**
     * Selected date; tapping it opens the date picker in showDay.
     */
    @BindView(id = R.id.tv_date, click = true)
    private TextView mTvDate;

    @BindView(id = R.id.layout_date)
    private LinearLayout mLayoutDate;

    @BindView(id = R.id.tv_base_history, click = true)
    private TextView mTvHistory;
    @BindView(id = R.id.tv_pack_history, click = true)
    private TextView mTvPackHistory;

    /**
     * Clears both the shown date and the date field submitted with the goods.
     */
    @BindView(id = R.id.clear_date, click = true)
    private RelativeLayout mClearDate;

    /**
     * Set by the price fields' focus listeners so the text watchers show a clear icon only for the
     * field that currently has focus.
     */
    boolean baseHasFocus = false;
    boolean packHasFocus = false;

    /**
     * Replaced by getStringExtra in initActivityIntentData, so these become null when the caller
     * omits the extra; wareId must hold an integer because submit runs Integer.parseInt on it.
     */
    String customerId = "0";
    String house_id = "0";
    String wareId = "0";

    /**
     * Goods data passed in under "model"; when present it pre-fills the fields and stops getInfo's
     * response-based pre-fill.
     */
    WareModel wareModel;

    /**
     * Set from the large-package entry's large_pack_num, either from the passed WareModel or from
     * the server response.
     */
    private int maxNum; //商品的大包装最大包装量
    private int upDate; //等于1时入库/出库不使用成本价

    /**
     * Gift mode: prices start at 0, history buttons are hidden, getInfo does not overwrite prices,
     * and submit skips the non-zero price check.
     */
    private boolean isGift = false;
    /**
     * When true, submit posts a second event, UPDATE_GOODS_SELECT_BUSINESS, with the same bundle.
     */
    private boolean isNoInGoodInfo = false;
    /**
     * False disables both price fields and hides the history buttons.
     */
    private boolean isCanUpdatePrice = true;
    /**
     * Only the initial visibility of the date row; From_Pager 4 hides it regardless.
     */
    private boolean showDateChoose = false;//是否需显示日期选择
    /**
     * Hides history buttons and makes getInfo pre-fill prices from cost_price instead of price.
     */
    private boolean fromCommodityhouseAdd = false;
    /**
     * Defaults to 3, the same default used when reading the From_Pager extra.
     */
    private int mFromPager = 3;
    /**
     * Date sent on submit as both product_date and out_time; set from the passed model, the
     * server's out_time or the picker, and emptied by the clear button.
     */
    private String date = "";
    /**
     * First element of the getInfo response; null until that request succeeds, and the history and
     * submit actions return early while it is null.
     */
    CustomerGoodsEditModel mModel;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_goods_chose_edit_aty2);

    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();

        mIvBack.setVisibility(View.VISIBLE);
        mIvHelp.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.top_back);
        mIvHelp.setImageResource(R.drawable.help);

        // Each flag falls back to the default given here when the caller did not put the extra.
        isGift = getIntent().getBooleanExtra("isGift", false);
        isNoInGoodInfo = getIntent().getBooleanExtra("isNoFromGoodInfo", false);
        showDateChoose = getIntent().getBooleanExtra("showDateChoose", false);//是否需显示日期选择
        isCanUpdatePrice = getIntent().getBooleanExtra("isCanUpdatePrice", true);//价格是否可改变
        fromCommodityhouseAdd = getIntent().getBooleanExtra("isCommondityAdd", false);
        mFromPager = getIntent().getIntExtra("From_Pager", 3);
        upDate=getIntent().getIntExtra("upDate", 0);
        wareId = getIntent().getStringExtra("wareId");

        wareModel = (WareModel) getIntent().getSerializableExtra("model");
        customerId = getIntent().getStringExtra("customer_id");
        house_id = getIntent().getStringExtra("house_id");
        // Initial date row visibility; the From_Pager 4 case below can still hide it.
        mLayoutDate.setVisibility(showDateChoose ? View.VISIBLE : View.GONE);
        // Sets the title by From_Pager; a value outside 0 to 6 leaves the layout's default title.
        switch (mFromPager) {
            case 0:
                tvTitle.setText("退货商品");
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
                break;
            case 4:
                //入库出库
                if (1 == getIntent().getIntExtra("From_Pager_type", 1))
                    tvTitle.setText("入库商品");
                else
                    tvTitle.setText("出库商品");
                // In-stock and out-stock screens hide the flag and the date row even when
                // showDateChoose is true.
                mTvFlag.setVisibility(View.GONE);
                mLayoutDate.setVisibility(View.GONE);
                break;
            case 6:
                tvTitle.setText("销售商品");
                mTvFlag.setVisibility(View.GONE);
                break;
        }

        // These zeros are written before the InputFilters below are attached, so they stay "0"
        // instead of being turned into "0.00"; no watcher is attached yet either.
        if (isGift) {
            mEtBasePrice.setText("0");
            mEtPackPrice.setText("0");
            mTvHistory.setVisibility(View.GONE);
            mTvPackHistory.setVisibility(View.GONE);
            mTvFlag.setVisibility(View.GONE);
        }

        // The request is asynchronous, so its callback runs after the wareModel pre-fill below and
        // may overwrite the remark, name and inventory views.
        getInfo(house_id, customerId, wareId);

        // Computes the starting total from whatever the fields hold now; empty fields count as 0.
        mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));

        // Every edit of the small-package quantity, including programmatic setText calls,
        // recomputes the total.
        et_base_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
            }
        });
        // Records focus and shows the clear icon only when the field gains focus with text in it;
        // losing focus always hides it.
        mEtBasePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                baseHasFocus = hasFocus;
                if (baseHasFocus && mEtBasePrice.getText().toString().length() > 0) {
                    mIvClearBasePrice.setVisibility(View.VISIBLE);
                } else
                    mIvClearBasePrice.setVisibility(View.GONE);
            }
        });
        mEtPackPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                packHasFocus = hasFocus;
                if (packHasFocus && mEtPackPrice.getText().toString().length() > 0) {
                    mIvClearPackPrice.setVisibility(View.VISIBLE);
                } else
                    mIvClearPackPrice.setVisibility(View.GONE);
            }
        });

        // Updates the clear icon only while focused, so programmatic setText on an unfocused field
        // does not show it, then recomputes the total.
        mEtBasePrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (baseHasFocus)
                    mIvClearBasePrice.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
            }
        });
        // Large-package quantity changes also refresh the total, which includes them only while
        // the pack row is visible.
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
            }
        });
        // Same clear-icon and total refresh behaviour as the small-package price watcher.
        mEtPackPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (packHasFocus)
                    mIvClearPackPrice.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
            }
        });
        //保留两位小数，首位输入为 . 或 0 时设置为0.00
        mEtBasePrice.setFilters(new InputFilter[]{new InputFilter() {
            // Maximum digits allowed after the decimal point.
            int decimalNumber = 2;

            // Returning null accepts the typed text and returning "" drops it. A first character
            // of "." or "0" into an empty field becomes "0.00". Once the text has a dot, input is
            // dropped when its end position is three or more places after the dot. For example,
            // with "12.34" (dot at index 2), typing at the end gives dend 5, and 5 - 2 = 3, so it
            // is rejected. A deletion has an empty source and returns "", which leaves the
            // deletion as it is.
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                String sourceS = source.toString();
                String destS = dest.toString();
                if (TextUtils.isEmpty(sourceS)) {

                } else {
                    if (sourceS.equals(".") && destS.length() == 0) {
                        return "0.00";
                    } else if (sourceS.equals("0") && destS.length() == 0) {
                        return "0.00";
                    }
                    if (destS.contains(".") && (dend - destS.indexOf(".") >= (decimalNumber + 1))) {
                        return "";
                    }
                    return null;
                }
                return "";

            }
        }});
        // Same two-decimal rule as the small-package price filter: "." or "0" into an empty field
        // gives "0.00", and digits three or more places past the dot are dropped.
        mEtPackPrice.setFilters(new InputFilter[]{new InputFilter() {
            int decimalNumber = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                String sourceS = source.toString();
                String destS = dest.toString();
                if (TextUtils.isEmpty(sourceS)) {
                } else {
                    if (sourceS.equals(".") && destS.length() == 0) {
                        return "0.00";
                    } else if (sourceS.equals("0") && destS.length() == 0) {
                        return "0.00";
                    }
                    if (destS.contains(".") && (dend - destS.indexOf(".") >= (decimalNumber + 1))) {
                        return "";
                    }
                    return null;
                }

                return "";
            }
        }});

        // Price is fixed for this caller: the fields still show pre-filled values but cannot be
        // edited or chosen from history.
        if (!isCanUpdatePrice) {
            mEtPackPrice.setEnabled(false);
            mEtBasePrice.setEnabled(false);
            mTvHistory.setVisibility(View.GONE);
            mTvPackHistory.setVisibility(View.GONE);
        }

        // Adding goods from the commodity house screen offers no historical sale prices.
        if (fromCommodityhouseAdd) {
            mTvHistory.setVisibility(View.GONE);
            mTvPackHistory.setVisibility(View.GONE);
        }

        // Pre-fill from the caller's goods data; the server response is then used only for name,
        // picture, inventory and remark.
        if (null != wareModel) {
            //日期
            if (!TextUtils.isEmpty(wareModel.out_time)) {
                // out_time takes priority over product_date; whichever is used also becomes the
                // submitted date.
                mTvDate.setText(wareModel.out_time);
                date = wareModel.out_time;
            } else if (!TextUtils.isEmpty(wareModel.product_date)) {
                mTvDate.setText(wareModel.product_date);
                date = wareModel.product_date;
            }

            // A single price entry hides the large-package row, but the loop shows it again if
            // that entry is a large package; an empty or missing list keeps it hidden.
            if (wareModel.price_list != null && wareModel.price_list.size() != 0) {
                if (wareModel.price_list.size() == 1) {
                    mLayoutPack.setVisibility(View.GONE);
                }
                for (int i = 0; i < wareModel.price_list.size(); i++) {
                    // is_large_pack equal to 1 marks the large package; every other value is
                    // treated as the small package.
                    if (wareModel.price_list.get(i).is_large_pack == 1) {
                        //是大包装
                        if (!TextUtils.isEmpty(wareModel.price_list.get(i).large_pack_num)) {
                            // large_pack_num here is text and must be an integer string, otherwise
                            // Integer.valueOf throws NumberFormatException.
                            maxNum = Integer.valueOf(wareModel.price_list.get(i).large_pack_num);
                        }
                        mLayoutPack.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(wareModel.price_list.get(i).spec_name)) {
                            // Units, prices and quantities are filled only when the entry has a
                            // spec name; an entry without one leaves the row's fields untouched.
                            tv_pack_unit.setText("元/" + wareModel.price_list.get(i).spec_name);
                            tv_pack_num_unit.setText(wareModel.price_list.get(i).spec_name);


                            // Only in-stock/out-stock screens (From_Pager 4) whose upDate is not 1
                            // pre-fill the cost price; every other case uses the sale price.
                            if (4 == mFromPager&&upDate!=1) {
                                if(TextUtils.isEmpty(wareModel.price_list.get(i).cost_price+""+""))
                                    mEtPackPrice.setText("0.00");
                                else
                                    mEtPackPrice.setText(wareModel.price_list.get(i).cost_price+"");
                            } else {
                                if(TextUtils.isEmpty(wareModel.price_list.get(i).price+""+""))
                                    mEtPackPrice.setText("0.00");
                                else
                                    mEtPackPrice.setText(wareModel.price_list.get(i).price+"");
                            }

                            // A missing quantity shows as "0"; otherwise the stored quantity is
                            // passed through getReplacPointWithZeroValue before display.
                            if (TextUtils.isEmpty(wareModel.price_list.get(i).num))
                                mEtPackNum.setText("0");
                            else
                                mEtPackNum.setText(StringUtils.getReplacPointWithZeroValue(wareModel.price_list.get(i).num));
                        }

                    } else {
                        //小包装
                        if (!TextUtils.isEmpty(wareModel.price_list.get(i).spec_name)) {
                            // Small-package entries fill the base row with the same cost-price
                            // versus sale-price choice as the large package.
                            tv_base_unit.setText("元/" + wareModel.price_list.get(i).spec_name);
                            tv_base_num_unit.setText(wareModel.price_list.get(i).spec_name);

                            if (4 == mFromPager&&upDate!=1) {
                                if(TextUtils.isEmpty(wareModel.price_list.get(i).cost_price+""+""))
                                    mEtBasePrice.setText("0.00");
                                else
                                    mEtBasePrice.setText(wareModel.price_list.get(i).cost_price+"");
                            } else {
                                if(TextUtils.isEmpty(wareModel.price_list.get(i).price+""+""))
                                    mEtBasePrice.setText("0.00");
                                else
                                    mEtBasePrice.setText(wareModel.price_list.get(i).price+"");
                            }

                            if (TextUtils.isEmpty(wareModel.price_list.get(i).num))
                                et_base_num.setText("0");
                            else
                                et_base_num.setText(StringUtils.getReplacPointWithZeroValue(wareModel.price_list.get(i).num));
                        }

                        // The remark is read only from small-package entries; a remark on the
                        // large-package entry is not shown.
                        if (!TextUtils.isEmpty(wareModel.price_list.get(i).remark)) {
                            mEtRemark.setText(wareModel.price_list.get(i).remark);
                        }
                    }

                }
            } else {
                // With no price entries only the small-package row counts toward the total.
                mLayoutPack.setVisibility(View.GONE);
            }

            // Recomputes the total once all pre-filled values are in place.
            mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            // Back closes the screen without posting any result.
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_text_title_iv:

                // The message is set after show(), on the dialog that is already showing.
                HelpDialog helpDialog = new HelpDialog(this);
                helpDialog.show();
                helpDialog.setMesg("说明：" + "\n可用库存=账面库存数量-待审批和待发货订单的商品数量" + "\n“历史销售价”是指该客户最近三次的成交价格，按订单时间由近到远排列。");
                break;
            case R.id.tv_base_history:
            // Does nothing until getInfo has filled mModel. The dialog gets the server's price
            // list and a flag saying whether the large package was asked for. A chosen price is
            // written into the matching price field, where it still passes through that field's
            // InputFilter.
            case R.id.tv_pack_history:
                //历史销售价
                if (null == mModel)
                    return;
                MemoryPriceDialog memoryPriceDialog = new MemoryPriceDialog(GoodsChoseEditAty.this);
                memoryPriceDialog.show();
                memoryPriceDialog.setData(mModel.price_list, v.getId() == R.id.tv_pack_history ? true : false);
                memoryPriceDialog.setOnItemPriceClickListener(new MemoryPriceDialog.OnItemPriceClickListener() {
                    @Override
                    public void onClickPrice(String price) {
                        if (v.getId() == R.id.tv_pack_history) {
                            mEtPackPrice.setText(price);
                        } else {
                            mEtBasePrice.setText(price);
                        }
                    }
                });
                break;
            // Emptying the price triggers its watcher, so the total drops that row's contribution,
            // since an empty price counts as 0.
            case R.id.iv_clear_base_price:
                mEtBasePrice.setText("");
                mIvClearBasePrice.setVisibility(View.GONE);
                mEtBasePrice.requestFocus();
                break;
            // Same as clearing the small-package price, but focus is requested before the icon is
            // hidden.
            case R.id.iv_clear_pack_price:
                mEtPackPrice.setText("");
                mEtPackPrice.requestFocus();
                mIvClearPackPrice.setVisibility(View.GONE);
                break;
            // Empty text counts as 0. Subtracting 1 is clamped at 0 and then floored. For example,
            // "2.5" gives 1.5, which floors to 1.0, and "0" stays 0. Non-numeric text would make
            // Float.parseFloat throw.
            case R.id.iv_pack_jian:
                String packnum = mEtPackNum.getText().toString();
                float pack = (TextUtils.isEmpty(packnum) ? 0f : Float.parseFloat(packnum)) - 1;
                pack = pack < 0 ? 0 : pack;

                mEtPackNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(pack))));
                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
                break;
            // Adds 1 and floors without any upper limit, so "2.5" becomes 3.0 before the string is
            // formatted.
            case R.id.iv_pack_jia:
                String packnum2 = mEtPackNum.getText().toString();
                float pack2 = (TextUtils.isEmpty(packnum2) ? 0f : Float.parseFloat(packnum2)) + 1;

                mEtPackNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(pack2))));
                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
                break;
            // Small-package minus uses the same empty-as-zero, clamp and floor steps as the
            // large-package minus.
            case R.id.iv_base_jian:
                String basenum = et_base_num.getText().toString();
                float base = (TextUtils.isEmpty(basenum) ? 0f : Float.parseFloat(basenum)) - 1;
                base = base < 0 ? 0 : base;
                et_base_num.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(base))));
                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
                break;
            // Small-package plus, again floored with no upper limit.
            case R.id.iv_base_jia:
                String basenum2 = et_base_num.getText().toString();
                float base2 = (TextUtils.isEmpty(basenum2) ? 0f : Float.parseFloat(basenum2)) + 1;
                et_base_num.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(base2))));
                mTvPrice.setText("￥" + StringUtils.formatDouble(accountTotalPrice()));
                break;
            case R.id.clear_date:
                mTvDate.setText("");
                date = "";
                break;
            // Opens the picker; the chosen day replaces both the shown date and the submitted
            // date.
            case R.id.tv_date:
                showDay();
                break;
            // Builds a new WareModel from the screen state. The server's price entries in mModel
            // decide which fields are read, so a row the server did not return is never submitted.
            case R.id.btn_submit://提交
                WareModel model = new WareModel();
                model.ware_id = Integer.parseInt(wareId);
                model.name = mTvName.getText().toString();
                model.product_date = date;  // 生产日期
                model.out_time = date;

                // If getInfo has not succeeded, the partly built model is dropped and nothing is
                // posted.
                if(null==mModel)
                    return;

                model.shelf_day = mModel.shelf_day;
                model.shelf_unit = mModel.shelf_unit;
                model.pack_name = mModel.pack_name;

                float totalNum = 0f;
                //包装
                for (int i = 0; i < mModel.price_list.size(); i++) {
                    WareModelListModel temp = new WareModelListModel();
                    if (mModel.price_list.get(i).is_large_pack == 1) {
                        //大包装
                        String str = mEtPackPrice.getText().toString();
                        str = TextUtils.isEmpty(str) ? "0.00" : str;

                        // Except for gifts, in-stock/out-stock (4) and returns (0), a zero price
                        // stops the submit; an empty price is read as "0.00" and so also fails
                        // here.
                        if (!isGift && mFromPager != 4&&mFromPager!=0&&Float.valueOf(str) == 0) {
                            ToastUtil.show("大包装价格不能为0");
                            return;
                        }
                        // Carries over the server's large-package size and spec, converted to a
                        // string, together with the edited price and quantity.
                        temp.large_pack_num = mModel.price_list.get(i).large_pack_num + "";   // 大包装最大包装量
                        temp.spec_id = mModel.price_list.get(i).spec_id;
                        temp.price = str;
                        temp.num = StringUtils.getReplacPointWithZeroValue(mEtPackNum.getText().toString());
                        temp.spec_name = mModel.price_list.get(i).spec_name;
                        temp.is_large_pack = mModel.price_list.get(i).is_large_pack;


                    } else {
                        //小包装
                        String str = mEtBasePrice.getText().toString();
                        str = TextUtils.isEmpty(str) ? "0.00" : str;

                        // The small package uses the same zero-price rule with its own message.
                        if (!isGift && mFromPager != 4&&mFromPager!=0&&Float.valueOf(str) == 0) {
                            ToastUtil.show("小包装价格不能为0");
                            return;
                        }
                        temp.spec_id = mModel.price_list.get(i).spec_id;
                        temp.price = str;
                        temp.num = StringUtils.getReplacPointWithZeroValue(et_base_num.getText().toString());
                        temp.spec_name = mModel.price_list.get(i).spec_name;
                        temp.is_large_pack = mModel.price_list.get(i).is_large_pack;
                    }
                    // The same remark is copied onto every price entry and onto the model itself.
                    temp.remark = mEtRemark.getText().toString();

                    model.price_list.add(temp);


                    // Adds up every entry's quantity. For example, base 0 and pack 2 gives 2,
                    // which passes the check below.
                    if (!TextUtils.isEmpty(temp.num)) {
                        totalNum += Float.parseFloat(temp.num);
                    }
                }

                model.remark = mEtRemark.getText().toString();

                // Every screen except From_Pager 5 rejects a total quantity of 0.
                if (mFromPager != 5) {
                    //盘点数量可以为0
                    if (0 == totalNum) {
                        ToastUtil.show("商品数量不能为0");
                        return;
                    }
                }

                // Returns the model with the caller's list position (999 when none was given)
                // through EventBus, so the receiver can update the matching row.
                Bundle bundle = new Bundle();
                bundle.putSerializable("wareModel", model);
                bundle.putInt("position", getIntent().getIntExtra("position", 999));
                EventBus.getDefault().post(new EventObject(AppConfig.What.UPDATE_GOODS_SELECT_INFO, bundle));

                // Callers that did not come from the goods info page also receive a business
                // update event.
                if (isNoInGoodInfo) {
                    EventBus.getDefault().post(new EventObject(AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS, bundle));
                }
                finish();

                break;
            // Opens the goods detail page read-only for the current wareId.
            case R.id.layout_info:
                Bundle bundle2 = new Bundle();
                bundle2.putString("goodID", wareId);
                bundle2.putBoolean("isEdit", false);
                SimpleBackActivity.postShowWith(GoodsChoseEditAty.this, SimpleBackPage.GoodsDet, bundle2);
                break;
            default:
                break;
        }
    }


    /**
     * 获取商品信息及价格
     *
     * @param house_id
     * @param customer_id
     * @param wareId
     */
    private void getInfo(String house_id, final String customer_id, String wareId) {

        // The two empty string arguments are passed unchanged; results arrive in the listener
        // below.
        CustomerApi.getInstance().customerWareSelectPrice(this, house_id, customer_id, wareId, "", "", new NetListener<List<CustomerGoodsEditModel>>() {
            @Override
            public void onSuccess(List<CustomerGoodsEditModel> response) {
                // Only the first element of the response is used; an empty or null list leaves
                // mModel null.
                if (null != response && response.size() > 0) {
                    mModel = response.get(0);

                    // A blank first URL is still handed to the image loader as an empty string
                    // with the app's display options.
                    if (null != response.get(0).photo_url && response.get(0).photo_url.size() > 0) {
                        if (TextUtils.isEmpty(response.get(0).photo_url.get(0)))
                            ImageLoader.getInstance().displayImage("", mIvPic, AppContext.getInstance().getOptions());
                        else
                            ImageLoader.getInstance().displayImage(
                                    response.get(0).photo_url.get(0), mIvPic, AppContext.getInstance().getOptions());
                    }

                    // Name is always replaced: it is blanked when the server sends none.
                    if (TextUtils.isEmpty(response.get(0).name)) {
                        mTvName.setText("");
                    } else {
                        mTvName.setText(response.get(0).name);
                    }


                    // Inventory views keep their layout text when the server sends empty counts.
                    if (!TextUtils.isEmpty(response.get(0).inventory_count)) {
                        mTvAccountInvent.setText(response.get(0).inventory_count);
                    }

                    if (!TextUtils.isEmpty(response.get(0).usable_count)) {
                        mTvUserInvent.setText(response.get(0).usable_count);
                    }

                    // A server remark overwrites any remark filled in earlier from the passed
                    // WareModel.
                    if (!TextUtils.isEmpty(response.get(0).remark)) {
                        mEtRemark.setText(response.get(0).remark);
                    }

                }

                // Pre-fill from the server only when no WareModel was passed. Unlike the WareModel
                // path, quantities are not set here, gifts keep their zero prices, and the cost
                // price is chosen by fromCommodityhouseAdd rather than From_Pager 4.
                if (wareModel == null && null != response && response.size() > 0) {
                    //没有传入商品数据时，用接口返回的数据初始化

                    List<PriceListBean> price_list = response.get(0).price_list;
                    if (price_list != null && price_list.size() != 0) {
                        int listCounts = price_list.size();
                        if (listCounts == 1) {
                            mLayoutPack.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < listCounts; i++) {
                            if (price_list.get(i).is_large_pack == 1) {
                                //是大包装
                                mLayoutPack.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(price_list.get(i).spec_name)) {

                                    tv_pack_unit.setText("元/" + price_list.get(i).spec_name);
                                    tv_pack_num_unit.setText(price_list.get(i).spec_name);
                                    // Here large_pack_num is used directly as a number.
                                    maxNum = price_list.get(i).large_pack_num;
                                    //盘点、退货不赋值日期
                                    if (mFromPager != 2 && mFromPager != 5) {
                                        // Stocktake (2, 5) and return (0) screens ignore out_time;
                                        // otherwise a later entry's out_time overwrites an earlier
                                        // one's.
                                        if (!TextUtils.isEmpty(price_list.get(i).out_time) && mFromPager != 0) {
                                            mTvDate.setText(price_list.get(i).out_time);
                                            date = price_list.get(i).out_time;
                                        }
                                    }

                                    // Gift prices stay at the zeros set in initActivityIntentData.
                                    if (!isGift) {
                                        if (fromCommodityhouseAdd) {
                                            if (TextUtils.isEmpty(price_list.get(i).cost_price))
                                                mEtPackPrice.setText("0.00");
                                            else
                                                mEtPackPrice.setText(price_list.get(i).cost_price);
                                        } else {
                                            if (TextUtils.isEmpty(price_list.get(i).price))
                                                mEtPackPrice.setText("0.00");
                                            else
                                                mEtPackPrice.setText(price_list.get(i).price);
                                        }
                                    }

                                }

                            } else {
                                //小包装
                                if (!TextUtils.isEmpty(price_list.get(i).spec_name)) {
                                    tv_base_unit.setText("元/" + price_list.get(i).spec_name);
                                    tv_base_num_unit.setText(price_list.get(i).spec_name);


                                    // Small-package entries follow the same date rule, so the last
                                    // entry carrying an out_time decides the date.
                                    if (mFromPager != 2 && mFromPager != 5) {
                                        if (!TextUtils.isEmpty(price_list.get(i).out_time) && mFromPager != 0) {
                                            mTvDate.setText(price_list.get(i).out_time);
                                            date = price_list.get(i).out_time;
                                        }
                                    }

                                    if (!isGift) {
                                        if (fromCommodityhouseAdd) {
                                            if (TextUtils.isEmpty(price_list.get(i).cost_price))
                                                mEtBasePrice.setText("0.00");
                                            else
                                                mEtBasePrice.setText(price_list.get(i).cost_price);
                                        } else {
                                            if (TextUtils.isEmpty(price_list.get(i).price))
                                                mEtBasePrice.setText("0.00");
                                            else
                                                mEtBasePrice.setText(price_list.get(i).price);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // No price entries: only the small-package row remains.
                        mLayoutPack.setVisibility(View.GONE);
                    }
                }
            }

            // Failure leaves mModel null, so the history and submit buttons do nothing.
            @Override
            public void onFaild(String msg) {
            }
        }, true);
    }

    /**
     * Small-package price times quantity, plus large-package price times quantity only while the
     * pack row is visible, passed through StringUtils.acountAmount. For example, 2.50 × 4 + 12 × 1
     * = 22. Empty fields, and base fields holding "null", count as 0.
     */
    private double accountTotalPrice() {
        float price = 0;
        float pack_price = 0;

        String other = mEtBasePrice.getText().toString();
        String other_num = et_base_num.getText().toString();
        other_num = StringUtils.getReplacPointWithZeroValue(other_num);
        other = TextUtils.isEmpty(other) || "null".equals(other) ? "0" : other;
        other_num = TextUtils.isEmpty(other_num) || "null".equals(other_num) ? "0" : other_num;
        price = Float.parseFloat(other) * Float.parseFloat(other_num);

        // A hidden pack row contributes nothing, even if its fields still hold values.
        if (mLayoutPack.getVisibility() == View.VISIBLE) {
            String pack = mEtPackPrice.getText().toString();
            pack = TextUtils.isEmpty(pack) ? "0" : pack;

            String pack_num = mEtPackNum.getText().toString();
            pack_num = StringUtils.getReplacPointWithZeroValue(pack_num);
            pack_num = TextUtils.isEmpty(pack_num) ? "0" : pack_num;
            pack_price = Float.parseFloat(pack) * Float.parseFloat(pack_num);

        }

        return StringUtils.acountAmount(price + pack_price);
    }

    /**
     * Year-month-day picker limited to the range from 1970-01-01 to now. It opens on today, parsed
     * back from its formatted date, and puts the chosen day, formatted by getDateTo3String, into
     * both the date view and the submitted date.
     */
    private void showDay() {
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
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

        // Shown as a dialog fragment tagged "all" through the support fragment manager.
        mDialogAll.show(getSupportFragmentManager(), "all");
    }

}
