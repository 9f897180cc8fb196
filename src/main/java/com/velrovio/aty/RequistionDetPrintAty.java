/*
 * Shows a print preview of a warehouse transfer order passed in through the intent, and sends the
 * same content to a Bluetooth receipt printer through the HPRT SDK. onCreate fills the preview
 * views from the serialized model and inflates one row view per list item. onResume loads the
 * print settings that decide whether the date line shows, and a background request may replace the
 * header text and fetch a footer image. The print button either opens the device list, whose
 * result opens the Bluetooth port, or, when a port is already open, posts a message whose handler
 * calls PrintTestPage on the UI thread. PrintTestPage reads the header text back from the preview
 * TextViews, so those views must be filled before printing, and it repeats the whole receipt num
 * times.
 */
package com.velrovio.aty;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import HPRTAndroidSDK.HPRTPrinterHelper;
import HPRTAndroidSDK.PublicFunction;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.velrovio.R;
import com.velrovio.bean.FuckListBean;
import com.velrovio.dao.PrintSettingsDao;
import com.velrovio.dao.PrintSettingsEntity;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.PrintPageTitleMode;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.PrintUtils;
import com.velrovio.util.PublicAction;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.view.v2.OrderItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调拨单打印小票界面
 */
public class RequistionDetPrintAty extends Activity implements View.OnClickListener {
    private TextView tvNo;
    private TextView tvUp;
    private TextView tvIn;
    private TextView tvDate;
    private TextView tvSaleMan;
    private TextView tvDetNum;
    private TextView tvPriceSum;
    private TextView tvTitle;
    private LinearLayout listView;
    private TextView tvRemark2;
    private TextView tvCompanyName;
    private RadioGroup rgPrint;
    /**
     * Number of copies per print, changed only by the rgPrint listener to a value from 1 to 5.
     */
    private int num = 1;
    private CommodityHourseDetModel model;
    /**
     * Print settings for type 3, loaded in onResume, which runs before any click can start a
     * print, so it is set whenever PrintTestPage reads it.
     */
    private PrintSettingsEntity entity;
    private ImageView ivImgBack;
    private ImageView ivImgMenu;
    private ImageView ivImgMenuTwo;
    private ImageView ivPic;
    private String footUrl;

    private View debugText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_requistion_print);
        // The debug marker view is shown only when FuckCommonUtils.isDebug() returns true;
        // otherwise it is set to GONE so it takes no space in the layout.
        debugText = findViewById(R.id.debugText);
        if (FuckCommonUtils.isDebug()) {
            debugText.setVisibility(View.VISIBLE);
        } else {
            debugText.setVisibility(View.GONE);
        }
        tvTitle = (TextView) findViewById(R.id.titlebar_text_title);
        tvNo = (TextView) findViewById(R.id.tv_requistion_det_no);
        tvUp = (TextView) findViewById(R.id.tv_requistion_det_bring_up);
        tvIn = (TextView) findViewById(R.id.tv_requistion_det_call_in);
        listView = (LinearLayout) findViewById(R.id.lv_order_det);
        tvDate = (TextView) findViewById(R.id.tv_requistion_det_date);
        tvSaleMan = (TextView) findViewById(R.id.tv_requistion_det_salesman);
        tvDetNum = (TextView) findViewById(R.id.tv_order_title_summary);
        tvRemark2 = (TextView) findViewById(R.id.tv_requistion_det_remark);
        tvCompanyName = (TextView) findViewById(R.id.tv_order_det_company_name);
        rgPrint = (RadioGroup) findViewById(R.id.rg_print);
        ivImgBack = (ImageView) findViewById(R.id.titlebar_img_back);
        ivImgMenu = (ImageView) findViewById(R.id.titlebar_img_menu);
        ivImgMenuTwo = (ImageView) findViewById(R.id.titlebar_img_menu_two);
        tvPriceSum = (TextView) findViewById(R.id.tv_order_price_sale);
        // All three title bar icons share this activity as their listener, and onClick tells them
        // apart by view id.
        ivImgMenuTwo.setOnClickListener(this);
        ivImgBack.setOnClickListener(this);
        ivImgMenu.setOnClickListener(this);
        tvTitle.setText("打印预览");
        // isLarge starts from the cached printer width choice: true selects the 48-column layout
        // and false the 32-column one. A device list result can later overwrite it.
        isLarge = UserCache.getInstance(this).getPrint();
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        // The settings icon gets an image and a listener but stays GONE, so only the back and
        // print icons are visible.
        ivImgMenu.setVisibility(View.GONE);
        ivImgMenuTwo.setVisibility(View.VISIBLE);
        ivImgMenuTwo.setImageResource(R.drawable.top_print);
        ivImgMenu.setImageResource(R.drawable.icon_set);
        // The title request starts before the model is read. Its success callback replaces the
        // header text with the server page head when one is given, and it starts the footer image
        // download.
        getPrintTitle();
        // The intent must carry a Serializable CommodityHourseDetModel under "model". With no
        // extras, a missing key or another type, this line or the next throws and the activity
        // does not start.
        model = (CommodityHourseDetModel) getIntent().getExtras().getSerializable("model");
        // data now refers to the model's own list, replacing the empty list the field started
        // with, so preview rows and printed rows come from the same objects in the same order.
        data = model.list;
        List itemIDSArray = new ArrayList<String>();//根据商品id去重
        if (data.size() > 0) {
            itemIDSArray.add(data.get(0).getWare_id());//拿出第一个商品的ID
        }
        for (FuckListBean jsl : data) {//去重循环
            if (itemIDSArray.indexOf(jsl.getWare_id()) == -1) {
                itemIDSArray.add(jsl.getWare_id());
            }
        }
        String companyName = UserCache.getInstance(this).getCompanyName();
        // The header is the company name on one line and the order type on the next. PrintTestPage
        // prints this exact text at a larger style.
        tvCompanyName.setText(companyName + "\n调拨单");
        tvNo.setText(new StringBuilder("调拨单号：").append(model.getDetail().getRef()));
        tvDate.setText(new StringBuilder("调拨日期：").append(DateUtil.parseDateToDays(model.getDetail().getBizdt()))); //时间单位天
        tvIn.setText(new StringBuilder("调入仓库：").append(model.getDetail().getTo_warehouse_name()));
        tvUp.setText(new StringBuilder("调出仓库：").append(model.getDetail().getFrom_warehouse_name()));
        tvSaleMan.setText(new StringBuilder("经办人员：").append(model.getDetail().getInput_nick_name()));
        // The list heading gets whatever FuckDataUtil.in_out_diabo_adapter_title builds from the
        // model appended to it. On paper this line is framed by two dotted lines.
        tvDetNum.setText(new StringBuilder("商品清单").append(FuckDataUtil.in_out_diabo_adapter_title(model)));
        tvPriceSum.setText(new StringBuilder("合计 ￥").append(model.getDetail().getBalance_money()));
        // An empty or missing remark still produces a remark line reading 无 (none), so apart from
        // the optional date the printed header always has the same lines.
        if (StringUtils.isEmpty(model.getDetail().getRemark())) {
            tvRemark2.setText("备注信息：" + "无");
        } else {
            tvRemark2.setText("备注信息：" + model.getDetail().getRemark());
        }

        // 清单列表
        for (int i = 0; i < data.size(); i++) {
            // Each row is inflated with attachToRoot false so that inflate returns the row itself
            // rather than listView. The row is then added and bound with its zero-based index. The
            // layout's root must be an OrderItemView or the cast fails.
            OrderItemView orderItemView = (OrderItemView) LayoutInflater.from(this).inflate(R.layout.v2_exs_kx_rkxq_adapter_item, listView, false);
            listView.addView(orderItemView);
            orderItemView.bindData(data.get(i), i);
        }
        // The copy count follows the checked radio button, from 1 to 5. Any other id leaves num at
        // its previous value, which starts at 1.
        rgPrint.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_print_one:
                        num = 1;
                        break;
                    case R.id.rb_print_two:
                        num = 2;
                        break;
                    case R.id.rb_print_three:
                        num = 3;
                        break;
                    case R.id.rb_print_four:
                        num = 4;
                        break;
                    case R.id.rb_print_five:
                        num = 5;
                        break;
                }
            }
        });
        // initPrt must run before any print, because PrintTestPage calls methods on the PAct it
        // creates.
        initPrt();
    }

    private void overConverWareList(CommodityHourseDetModel model) {
        List itemIDSArray = new ArrayList<String>();//根据商品id去重
        for (int i = 0; i < model.getList().size(); i++) {
            //第一个数据直接是第一种商品的id
            if (i == 0) {
                FuckListBean bean = new FuckListBean();
                if (TextUtils.isEmpty(model.getList().get(i).getIs_large_pack())) {
                    model.getList().get(i).setIs_large_pack("0");
                }
                if (model.getList().get(i).getIs_large_pack().equals("1")) {//大包
                    bean.setLargePackWareNum(model.getList().get(i).getWare_count());
                    bean.setLaregePackSpec(model.getList().get(i).getSpec_name());
                    bean.setLargePackPrice(model.getList().get(i).getPrice());
                    bean.setName(model.getList().get(i).getName());
                    bean.setPack_name(model.getList().get(i).getPack_name());
                    bean.setIs_large_pack(model.getList().get(i).getIs_large_pack());
                } else {
                    bean.setWare_count(model.getList().get(i).getWare_count());
                    bean.setSpec_name(model.getList().get(i).getSpec_name());
                    bean.setPrice(model.getList().get(i).getPrice());
                    bean.setName(model.getList().get(i).getName());
                    bean.setPack_name(model.getList().get(i).getPack_name());
                    bean.setIs_large_pack(model.getList().get(i).getIs_large_pack());
                }
                data.add(bean);
                itemIDSArray.add(model.getList().get(i).getWare_id());
            } else {
                int p = itemIDSArray.indexOf(model.getList().get(i).getWare_id());
                if (p != -1) {
                    FuckListBean bean = data.get(p);
                    if (TextUtils.isEmpty(model.getList().get(i).getIs_large_pack())) {
                        model.getList().get(i).setIs_large_pack("0");
                    }
                    if (model.getList().get(i).getIs_large_pack().equals("1")) {//大包
                        bean.setLargePackWareNum(model.getList().get(i).getWare_count());
                        bean.setLaregePackSpec(model.getList().get(i).getSpec_name());
                        bean.setLargePackPrice(model.getList().get(i).getPrice());
                        bean.setName(model.getList().get(i).getName());
                        bean.setPack_name(model.getList().get(i).getPack_name());
                        bean.setIs_large_pack(model.getList().get(i).getIs_large_pack());
                    } else {
                        bean.setWare_count(model.getList().get(i).getWare_count());
                        bean.setSpec_name(model.getList().get(i).getSpec_name());
                        bean.setPrice(model.getList().get(i).getPrice());
                        bean.setName(model.getList().get(i).getName());
                        bean.setPack_name(model.getList().get(i).getPack_name());
                        bean.setIs_large_pack(model.getList().get(i).getIs_large_pack());
                    }
                } else {//新增不存在的一组数据
                    FuckListBean bean = new FuckListBean();
                    if (TextUtils.isEmpty(model.getList().get(i).getIs_large_pack())) {
                        model.getList().get(i).setIs_large_pack("0");
                    }
                    if (model.getList().get(i).getIs_large_pack().equals("1")) {//大包
                        bean.setLargePackWareNum(model.getList().get(i).getWare_count());
                        bean.setLaregePackSpec(model.getList().get(i).getSpec_name());
                        bean.setLargePackPrice(model.getList().get(i).getPrice());
                        bean.setName(model.getList().get(i).getName());
                        bean.setPack_name(model.getList().get(i).getPack_name());
                        bean.setIs_large_pack(model.getList().get(i).getIs_large_pack());
                    } else {
                        bean.setWare_count(model.getList().get(i).getWare_count());
                        bean.setSpec_name(model.getList().get(i).getSpec_name());
                        bean.setPrice(model.getList().get(i).getPrice());
                        bean.setName(model.getList().get(i).getName());
                        bean.setPack_name(model.getList().get(i).getPack_name());
                        bean.setIs_large_pack(model.getList().get(i).getIs_large_pack());
                    }
                    data.add(bean);
                    itemIDSArray.add(model.getList().get(i).getWare_id());
                }
            }
        }
    }

    /**
     * Both are created in initPrt. PAct brackets each printed copy with its before and after
     * actions.
     */
    private PublicAction PAct = null;
    private PublicFunction PFun = null;

    /**
     * Creates the print helpers and writes fixed printer options into the SDK's shared
     * preferences: the simplified Chinese code page, "0" for cut, cash drawer and buzzer, and "5"
     * for feeds. Because this runs on every onCreate, any other values stored under these keys are
     * replaced each time the page opens.
     */
    private void initPrt() {
        // 设置初始化
        PAct = new PublicAction(this);
        PFun = new PublicFunction(this);
        PFun.WriteSharedPreferencesData("Codepage", "1,Chinese Simplified");
        PFun.WriteSharedPreferencesData("Cut", "0");
        PFun.WriteSharedPreferencesData("Cashdrawer", "0");
        PFun.WriteSharedPreferencesData("Buzzer", "0");
        PFun.WriteSharedPreferencesData("Feeds", "5");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are read for type 3, the same type handed to the settings page from onClick, so
        // returning from that page reloads them here. When nothing is stored, a default entity
        // with all the listed flags on is used, which keeps the date line visible.
        entity = PrintSettingsDao.getPSE(this, 3);
        if (entity == null) {
            entity = new PrintSettingsEntity();
            entity.setShowOrderId(true);
            entity.setShowcustomerName(true);
            entity.setShowAddress(true);
            entity.setShowLinkName(true);
            entity.setShowBussinessName(true);
            entity.setShowCreateDate(true);
            entity.setShowBalance(true);
            entity.setShowWareHose(true);
            entity.setShowSongHuo(true);
            entity.setRemark(true);
            entity.setCodeBar(true);
            entity.setShowCode(true);
        }
        // Of these settings only the date flag is applied, both to the preview here and to the
        // printed receipt in PrintTestPage.
        if (entity.isShowCreateDate()) {
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
    }

    //    打印列数判断
    private boolean isLarge = false;

    /**
     * Sends num complete copies of the receipt. Each copy starts with LanguageEncode and
     * BeforePrintAction and ends with AfterPrintAction. Header lines come from the texts already
     * shown in the preview views, so they match what the user saw. Each copy has its own try: an
     * exception ends the current copy, is logged, and the loop goes on with the next one, so the
     * failed copy never reaches AfterPrintAction.
     */
    public void PrintTestPage() {
        for (int i = 0; i < num; i++) {
            try {
                PAct.LanguageEncode();
                PAct.BeforePrintAction();
                {//公司名称
                    // The company header uses the style arguments 1, 2, 16, while the other header
                    // lines use 0, 0, 0. What each argument means is defined by the SDK.
                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText("" +
                            tvCompanyName.getText().toString(), 1, 2, 16);
                    //订单编号
                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText(tvNo.getText().toString(), 0, 0, 0);
                    // 调出仓库
                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText(tvUp.getText().toString(), 0, 0, 0);
                    // 调入仓库
                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText(tvIn.getText().toString(), 0, 0, 0);

                    // The date line follows the same flag as the preview, so hiding it in the
                    // settings removes it from both screen and paper.
                    if (entity.isShowCreateDate()) {
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(tvDate.getText().toString(), 0, 0, 0);
                    }
                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText(tvSaleMan.getText().toString(), 0, 0, 0);
                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText(tvRemark2.getText().toString(), 0, 0, 0);
                    //商品清单总数
                    if (isLarge) {
                        // The 48-column layout is used when isLarge, otherwise 32. The header
                        // widths 22+8+8+8 = 46 and 15+5+5+5 = 30 each fit inside their line.
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48));
                        // The summary text is framed by dotted lines as wide as the chosen layout.
                        // The four column headings are then written onto one line, and only the
                        // last heading ends it with a newline.
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(tvDetNum.getText().toString() + "\n");
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48));
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(22, "名称/规格"));
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, "数量"));
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, "单价"));
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, "金额") + "\n");
                    } else {
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32));
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(tvDetNum.getText().toString() + "\n");
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32));
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(15, "名称/规格"));
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, "数量"));
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, "单价"));
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, "金额") + "\n");
                    }
                }

                //商品清单列表
                for (int j = 0; j < data.size(); j++) {
                    //商品名称
                    if (isLarge) {
                        // The first line of every item holds its 1-based position, name and pack
                        // name in the name column; for example, j = 2 with name Tea and pack 500g
                        // prints "3.Tea 500g".
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(22, (j + 1) + "." + data.get(j).getName() + " " + data.get(j).getPack_name()) + "\n");
                    } else {
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(15, (j + 1) + "." + data.get(j).getName() + " " + data.get(j).getPack_name()) + "\n");
                    }
                    //大包装
                    if (!TextUtils.isEmpty(data.get(j).getLargePackWareNum()) && !(0 == Float.valueOf(data.get(j).getLargePackWareNum()))) {
                        //大包装
                        if (isLarge) {
                            // This row is reached only when the large pack count is non-empty and
                            // not numerically zero, so "0" or "0.00" skip it. A count that
                            // Float.valueOf cannot parse throws and ends this copy at the catch.
                            // The row starts with a blank name column so quantity, unit price and
                            // amount line up under their headings.
                            HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(22, ""));
                            //大包装数量
                            HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, StringUtils.getReplacPointWithZeroValue(data.get(j).getLargePackWareNum()) + data.get(j).getLaregePackSpec()));
                            //大包装单价
                            HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, StringUtils.getReplacPointWithZeroValue(data.get(j).getLargePackPrice())));
                            //大包金额
                            double marketPrice = Float.valueOf(data.get(j).getLargePackWareNum()) * Float.valueOf(data.get(j).getLargePackPrice());
                            // The amount is count times unit price, computed in float and widened
                            // to double; for example, "2" and "3.5" give 7.0, which StringUtils
                            // then formats. It is printed without a column width and ends the row.
                            HPRTAndroidSDK.HPRTPrinterHelper.PrintText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(marketPrice)) + "\n");
                            // Lot, production and expiry dates, and the item remark follow every
                            // unit row that prints. An item with both a large pack and a base unit
                            // count therefore shows them twice. The date line needs both dates to
                            // be non-empty.
                            if (!TextUtils.isEmpty(data.get(j).getLot_name())) {
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(22, "批    号:" + data.get(j).getLot_name()) + "\n");
                            }
                            if (!TextUtils.isEmpty(data.get(j).getStart_time()) && !TextUtils.isEmpty(data.get(j).getEnd_time())) {
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText("生产日期:" + data.get(j).getStart_time() + "  到期日期:" + data.get(j).getEnd_time() + "\n");
                            }
                            if (!TextUtils.isEmpty(data.get(j).getRemark())) {
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText("备    注:" + data.get(j).getRemark() + "\n");
                            }
                        } else {
                            // The 32-column layout prints the same large pack row using widths 15,
                            // 5 and 5 instead of 22, 8 and 8.
                            HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(15, ""));
                            //大包装数量
                            HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, StringUtils.getReplacPointWithZeroValue(data.get(j).getLargePackWareNum()) + data.get(j).getLaregePackSpec()));
                            //大包装单价
                            HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, StringUtils.getReplacPointWithZeroValue(data.get(j).getLargePackPrice())));
                            //大包金额
                            double marketPrice = Float.valueOf(data.get(j).getLargePackWareNum()) * Float.valueOf(data.get(j).getLargePackPrice());
                            HPRTAndroidSDK.HPRTPrinterHelper.PrintText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(marketPrice)) + "\n");
                            if (!TextUtils.isEmpty(data.get(j).getLot_name())) {
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(15, "批    号:" + data.get(j).getLot_name()) + "\n");
                            }
                            if (!TextUtils.isEmpty(data.get(j).getStart_time()) && !TextUtils.isEmpty(data.get(j).getEnd_time())) {
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText("生产日期:" + data.get(j).getStart_time() + "  到期日期:" + data.get(j).getEnd_time() + "\n");
                            }
                            if (!TextUtils.isEmpty(data.get(j).getRemark())) {
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText("备    注:" + data.get(j).getRemark() + "\n");
                            }
                        }
                    }
                    // The base unit row follows the same rule as the large pack row and is skipped
                    // when its count is empty or zero. An item with neither count prints only its
                    // name line and the closing dotted line.
                    if (!TextUtils.isEmpty(data.get(j).getWare_count()) && !(0 == Float.valueOf(data.get(j).getWare_count()))) {
                        { // 基本单位
                            if (isLarge) {
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(22, ""));
                                //小包装数量
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, StringUtils.getReplacPointWithZeroValue(data.get(j).getWare_count()) + data.get(j).getSpec_name()));
                                //小包装单价
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, StringUtils.getReplacPointWithZeroValue(data.get(j).getPrice())));
                                //小包金额
                                double marketPrice = Float.valueOf(data.get(j).getWare_count()) * Float.valueOf(data.get(j).getPrice());
                                // Worked case: ware_count "12" and price "1.5" give 18.0 before
                                // formatting.
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(marketPrice)) + "\n");
                                if (!TextUtils.isEmpty(data.get(j).getLot_name())) {
                                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(22, "批    号:" + data.get(j).getLot_name()) + "\n");
                                }
                                if (!TextUtils.isEmpty(data.get(j).getStart_time()) && !TextUtils.isEmpty(data.get(j).getEnd_time())) {
                                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText("生产日期:" + data.get(j).getStart_time() + "  到期日期:" + data.get(j).getEnd_time() + "\n");
                                }
                                if (!TextUtils.isEmpty(data.get(j).getRemark())) {
                                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText("备    注:" + data.get(j).getRemark() + "\n");
                                }
                            } else {
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(15, ""));
                                //小包装数量
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, StringUtils.getReplacPointWithZeroValue(data.get(j).getWare_count()) + data.get(j).getSpec_name()));
                                //小包装单价
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, StringUtils.getReplacPointWithZeroValue(data.get(j).getPrice())));
                                //小包金额
                                double marketPrice = Float.valueOf(data.get(j).getWare_count()) * Float.valueOf(data.get(j).getPrice());
                                HPRTAndroidSDK.HPRTPrinterHelper.PrintText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(marketPrice)) + "\n");
                                if (!TextUtils.isEmpty(data.get(j).getLot_name())) {
                                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printColumns(15, "批    号:" + data.get(j).getLot_name()) + "\n");
                                }
                                if (!TextUtils.isEmpty(data.get(j).getStart_time()) && !TextUtils.isEmpty(data.get(j).getEnd_time())) {
                                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText("生产日期:" + data.get(j).getStart_time() + "  到期日期:" + data.get(j).getEnd_time() + "\n");
                                }
                                if (!TextUtils.isEmpty(data.get(j).getRemark())) {
                                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText("备    注:" + data.get(j).getRemark() + "\n");
                                }
                            }
                        }
                    }
                    // A dotted line of the layout width closes every item, including the last one
                    // before the total.
                    if (isLarge) {
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48));
                    } else {
                        HPRTAndroidSDK.HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32));
                    }
                }
                {//合计
                    //商品总价
                    HPRTAndroidSDK.HPRTPrinterHelper.PrintText(tvPriceSum.getText().toString() + "\n");
                }
                // Closes the copy after the total line. When num is above 1, the next copy starts
                // again from LanguageEncode.
                PAct.AfterPrintAction();
            } catch (Exception e) {
                Log.e("HPRTSDKSample", "Activity_Main --> onClickWIFI " + e.getMessage());
            }
        }
    }

    /**
     * 设置打印标题
     */
    private void getPrintTitle() {
        // Requests the print title settings. On success the response's "detail" string is parsed
        // as a JSON array of PrintPageTitleMode, and only its first entry is used. A non-empty
        // page head replaces the company name while keeping the order type line, and the footer
        // image URL is stored and loaded. A JSONException, such as a missing detail key, is
        // printed and leaves the header as set in onCreate. onFaild does nothing, with the same
        // result.
        SysApi.getInstance().getOrderPrintTitle(RequistionDetPrintAty.this, new NetListener<String>() {
            @Override
            public void onSuccess(String tag) {
                try {
                    JSONObject jsonObject = new JSONObject(tag);
                    String detail = jsonObject.getString("detail");
                    PrintPageTitleMode printHead = JSONArray.parseArray(detail, PrintPageTitleMode.class).get(0);
                    if (!TextUtils.isEmpty(printHead.getPage_head())) {
                        tvCompanyName.setText(printHead.getPage_head() + "\n调拨单");
                    }
                    // footUrl is kept so the image can be loaded again after a device list result
                    // changes isLarge and, with it, the width limit.
                    footUrl = printHead.getPage_foot_img();
                    getBitmap(footUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String tag) {
            }
        });
    }

    Bitmap bitmap = null;

    /**
     * Downloads the image at its original size on a new thread, because Glide's get() blocks until
     * the load finishes. The image is then shrunk by 0.9 per pass until its width is at most 400
     * pixels for the wide layout or 300 for the narrow one.
     */
    private void getBitmap(String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = Glide.with(RequistionDetPrintAty.this).asBitmap().load(imageUrl).into(SIZE_ORIGINAL, SIZE_ORIGINAL).get();
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.9f, 0.9f);
                    int limit = 400;
                    if (isLarge) {
                        limit = 400;
                    } else {
                        limit = 300;
                    }
                    // 按 0.9 逐步缩小，直到宽度不超过纸宽
                    while (bitmap.getWidth() > limit) {
                        // Each pass builds a new bitmap from the previous one, scaled by the
                        // matrix. For a 1000 pixel wide image and a 300 limit this takes twelve
                        // passes and ends at about 282 pixels wide. An image already within the
                        // limit is kept as loaded.
                        System.out.println(bitmap.toString());
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }

                } catch (InterruptedException e) {
                    // A failed or interrupted load is only printed, and bitmap keeps whatever
                    // value it held before this call.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Created on the UI thread when the activity is constructed, so handleMessage and the printing
     * it starts run on that thread. Any message sent to it prints, whatever its contents.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrintTestPage();
        }
    };

    @Override
    public void onClick(View v) {
        // Back closes the page, the settings icon opens the print settings page, and the print
        // icon prints at once if a port is open or asks for a device first.
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            // Type 3 matches the settings type that onResume reads, so changes made on that page
            // apply when this page resumes.
            case R.id.titlebar_img_menu:
                Bundle b = new Bundle();
                b.putInt("type", 3);
                SimpleBackActivity.postShowWith(RequistionDetPrintAty.this, SimpleBackPage.PRINTSETTING, b);
                break;
            case R.id.titlebar_img_menu_two:
                // Without an open port, the device list opens with request code 3, and printing
                // waits for its result in onActivityResult.
                if (!HPRTPrinterHelper.IsOpened()) {
                    Intent intent = new Intent(this, Activity_DeviceList.class);
                    startActivityForResult(intent, 3);
                } else {
                    // The dialog is shown first and printing is posted to mHandler, so the print
                    // runs after this click handler returns instead of inside it.
                    AlertDialogHelp.getMessageDialog(RequistionDetPrintAty.this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                    Message message = Message.obtain();
                    mHandler.sendMessage(message);
                }
                break;
        }
    }

    //    扫描后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 3 from the device list is handled; the request code is not
        // checked. Any other result, or an exception inside the handled branch, ends in the super
        // call at the bottom.
        if (resultCode == 3) {
            try {
                // The device list's isLarge choice replaces the cached width, and the footer image
                // is reloaded to match the new size limit before the connection status is checked.
                isLarge = data.getExtras().getBoolean("isLarge");
                String str = data.getExtras().getString("is_connected");
                getBitmap(footUrl);
                // A missing is_connected extra makes equals throw. The catch logs it, and the
                // result is then passed to super.
                if (str.equals("NO")) {
                    ToastUtil.showmToast(RequistionDetPrintAty.this, "扫描失败！");
                    return;
                } else {//selected 这里获得相应的蓝牙地址
                    str = data.getExtras().getString("BTAddress");
                    // The address must look like a 17-character, colon-separated Bluetooth address
                    // such as 00:11:22:33:44:55. Anything else returns without a message or a
                    // connection attempt.
                    if (str != null && str.contains(":") && str.length() == 17) {
                        HPRTPrinter = new HPRTPrinterHelper(RequistionDetPrintAty.this, "MPT-II");
                        // A non-zero result from PortOpen is treated as failure: a toast is shown
                        // and nothing prints. On success, printing is posted the same way as from
                        // the print button.
                        if (HPRTAndroidSDK.HPRTPrinterHelper.PortOpen("Bluetooth," + str) != 0) {
                            ToastUtil.showmToast(RequistionDetPrintAty.this, "连接失败！");
                            return;
                        } else {
                            AlertDialogHelp.getMessageDialog(RequistionDetPrintAty.this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                            Message message = Message.obtain();
                            mHandler.sendMessage(message);
                            ToastUtil.showmToast(RequistionDetPrintAty.this, "连接成功！");
                        }
                    }
                }
                // Every handled result returns here, so super runs only for other result codes or
                // after an exception.
                return;
            } catch (Exception ex) {
                Log.e("HPRTSDKSample", "Activity_Main --> onActivityResult " + ex.getMessage());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();
    /**
     * data starts empty and is replaced in onCreate by the model's list. PrintTestPage walks it in
     * order.
     */
    List<FuckListBean> data = new ArrayList<FuckListBean>();
}
