/*
 * Shows a print preview of one order or shipping document, passed in the intent as an
 * OrderDetModel, and sends the same content to an HPRT printer over Bluetooth. onCreate fills the
 * header views and starts fetching a footer image URL. onResume loads the print settings for the
 * document type, regroups the order rows into normal, gift and change wares, and binds them to the
 * list. Printing reads its text back from the preview views, so those views must be filled before
 * PrintTestPage runs. The print button either opens the device list, whose result opens the port
 * and prints, or posts a message whose handler prints num copies.
 */
package com.velrovio.aty;

import HPRTAndroidSDK.HPRTPrinterHelper;
import HPRTAndroidSDK.PublicFunction;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.adp.OrderPrintAdp3;
import com.velrovio.dao.PrintSettingsDao;
import com.velrovio.dao.PrintSettingsEntity;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.PrintPageTitleMode;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.PrintUtils;
import com.velrovio.util.PublicAction;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

/**
 * Holds the order, settings and printer state shared by the lifecycle callbacks, the network
 * callback, the image loader thread and the print handler.
 */
public class SendPrintAty extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTitle;
    private View debugText;
    /**
     * Preview views whose text PrintTestPage later prints as it stands, so the wording set here is
     * also what appears on paper.
     */
    private TextView tvCustomerName, tvAddress, tvDate, tvOrderNO, tvSalesman, tvPricesum, tvLink,
            tvCompanyName, tvRemark, tvDetNum, tvFoot, tvWareHouse, tvYouHui, tvShiJi, tvClearingform;
    private LinearLayout llAddress;
    private ListView lvSignsture;
    /**
     * Order read from the intent extra "model"; a status of 2 selects the shipping-document
     * variant everywhere in this class, and any other value selects the order variant.
     */
    private OrderDetModel model;
    private ImageView ivImgBack, ivImgMenu, ivImgMenuTwo, ivPic;
    private TextView tvNumber, tvChuku, tvSongHuo;
    /**
     * Print settings for the current document type, reloaded on every onResume so that changes
     * made on the settings page apply on return; the same flags decide both view visibility and
     * which lines are printed.
     */
    private PrintSettingsEntity entity;
    /**
     * Number of copies, 1 to 5, set by the radio group; stays 1 until another button is checked.
     */
    private int num = 1;
    private RadioGroup rgPrint;
    KJBitmap kjb = new KJBitmap();

    /**
     * Both are created in initPrt; PrintTestPage calls PAct before and after each copy, so initPrt
     * must run before any print.
     */
    private PublicFunction PFun = null;
    private PublicAction PAct = null;

    /**
     * Static, so every instance of this screen shares one helper; onActivityResult replaces it
     * with a helper built for the chosen device before opening the port.
     */
    private static HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();

    /**
     * The handler is created on the main thread, so its messages run there. Posting a message lets
     * the progress dialog show first, and each message prints all num copies.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SendPrintAty.this.PrintTestPage();
        }
    };

    /**
     * Footer image, written by the loader thread in getBitmap and read on the main thread during
     * printing; volatile makes the write visible across threads. It stays null until a load
     * succeeds, and while it is null the image is left off the printout.
     */
    volatile Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_print_aty);
        tvTitle = ((TextView) findViewById(R.id.titlebar_text_title));
        debugText = findViewById(R.id.debugText);
        // The debug marker is visible only when isDebug() returns true and is removed from layout
        // otherwise.
        if (FuckCommonUtils.isDebug()) {
            debugText.setVisibility(View.VISIBLE);
        } else {
            debugText.setVisibility(View.GONE);
        }
        tvCustomerName = (TextView) findViewById(R.id.tv_signatrue_customer_name);
        tvAddress = (TextView) findViewById(R.id.tv_order_det_address);
        tvDate = (TextView) findViewById(R.id.tv_order_det_date);
        tvOrderNO = (TextView) findViewById(R.id.tv_order_det_order_no);
        lvSignsture = (ListView) findViewById(R.id.lv_order_det);
        tvSalesman = (TextView) findViewById(R.id.tv_order_det_salesman);
        tvPricesum = (TextView) findViewById(R.id.tv_order_price_sale);
        tvDetNum = (TextView) findViewById(R.id.tv_order_title_summary);
        tvLink = (TextView) findViewById(R.id.tv_order_det_order_customer_link);//联系人
        tvRemark = (TextView) findViewById(R.id.tv_order_det_remark);
        tvFoot = (TextView) findViewById(R.id.tv_order_det_foot);
        tvCompanyName = (TextView) findViewById(R.id.tv_order_det_company_name);

        tvWareHouse = (TextView) findViewById(R.id.tv_order_det_warehouse);
        tvYouHui = (TextView) findViewById(R.id.tv_order_det_youhui);
        tvShiJi = (TextView) findViewById(R.id.tv_order_det_shiji);
        rgPrint = (RadioGroup) findViewById(R.id.rg_print);

        // 顶部按钮
        ivImgBack = (ImageView) findViewById(R.id.titlebar_img_back);
        ivImgMenu = (ImageView) findViewById(R.id.titlebar_img_menu);
        ivImgMenuTwo = (ImageView) findViewById(R.id.titlebar_img_menu_two);
        ivImgMenuTwo.setOnClickListener(this);
        ivImgBack.setOnClickListener(this);
        ivImgMenu.setOnClickListener(this);

        ivPic = (ImageView) findViewById(R.id.iv_order_det_pic);
        tvNumber = (TextView) findViewById(R.id.tv_order_det_number);

        tvClearingform = (TextView) findViewById(R.id.tv_order_det_clearingform);
        tvChuku = (TextView) findViewById(R.id.tv_order_det_chuku);
        tvSongHuo = (TextView) findViewById(R.id.tv_order_det_songhuo);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);

        tvTitle.setText("打印预览");
        // Paper width flag: true selects the 48-character layout and false the 32-character one. A
        // device-list result can overwrite it later.
        isLarge = UserCache.getInstance(this).getPrint();

        ivImgBack.setImageResource(R.drawable.top_back); // 返回按钮
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenuTwo.setVisibility(View.VISIBLE);
        ivImgMenuTwo.setImageResource(R.drawable.top_print);
        ivImgMenu.setImageResource(R.drawable.icon_set);

        // Starts the asynchronous fetch of the footer image URL; the response arrives later and
        // starts the bitmap load.
        getPrintTitle();

        Bundle bundle = getIntent().getExtras();
        // The caller must supply the "model" extra. Without it, the first use of model throws on
        // the next line.
        model = (OrderDetModel) bundle.getSerializable("model");
        printFoot = model.printPageFoot;
        // The heading is the model's own print heading, or the cached company name when that
        // heading is empty.
        String tvTitleStr = TextUtils.isEmpty(model.printPageHead) ? UserCache.getInstance(this).getCompanyName() : model.printPageHead;
        // Delivery and stock-out staff lines exist only on shipping documents; for any other
        // status both are removed from layout.
        if (model.status == 2) {
            tvSongHuo.setVisibility(View.VISIBLE);
            tvChuku.setVisibility(View.VISIBLE);
            // 送货人员
            if (StringUtils.isEmpty(model.delivery_nick_name)) {
                tvSongHuo.setText("送货人员：" + "未选择");
            } else {
                tvSongHuo.setText("送货人员：" + model.delivery_nick_name + " "
                        + model.delivery_phone);
            }
            // 出库人员
            if (StringUtils.isEmpty(model.storage_nick_name)) {
                tvChuku.setText("出库人员：" + "未选择");
            } else {
                tvChuku.setText("出库人员：" + model.storage_nick_name + " "
                        + model.storage_phone);
            }

        } else {
            tvSongHuo.setVisibility(View.GONE);
            tvChuku.setVisibility(View.GONE);
        }
        // The footer is shown as received; PrintTestPage turns the literal text "null" into an
        // empty footer before printing.
        tvFoot.setText(printFoot);
        tvCompanyName.setText(tvTitleStr);
        // 客户名称
        tvCustomerName.setText("客户名称：" + model.customer_name);
        if (StringUtils.isEmpty(model.address)) {
            tvAddress.setText("未录入");
        } else {
            tvAddress.setText(model.address);
        }
        // 联系人员
        if (StringUtils.isEmpty(model.link_name)
                && StringUtils.isEmpty(model.phone)) {
            tvLink.setText("联系人员：" + "未录入");
        } else {
            tvLink.setText("联系人员：" + model.link_name + " "
                    + model.phone);
        }
        // 业务人员
        if (StringUtils.isEmpty(model.nick_name)
                && StringUtils.isEmpty(model.employee_phone)) {
            tvSalesman.setText("业务人员：" + "未录入");
        } else {
            tvSalesman.setText("业务人员：" + model.nick_name + " "
                    + model.employee_phone);
        }

        // order_time is in seconds. Multiplying by the long 1000L keeps the product in long
        // arithmetic: a value near 1.7 billion seconds times 1000 would far exceed int's
        // 2,147,483,647 limit.
        tvDate.setText("下单时间：" + DateUtil.getDateToString(model.order_time * 1000L));

        // An empty discount shows 0.0. Any other value must parse as a double, or onCreate throws
        // NumberFormatException.
        if (TextUtils.isEmpty(model.discount_money)) {
            tvYouHui.setText("优惠 ￥0.0");
        } else {
            tvYouHui.setText("优惠" + " ￥"
                    + StringUtils.formatFloatNumber(Double.parseDouble(model.discount_money)));
        }

        // For shipping documents, order_amount is the gross total and the receivable is the total
        // minus the discount. For example, 100 with discount 10 gives 合计 100 and 应收 90.
        if (model.status == 2) {
            // 发货单号
            tvNumber.setText("发货单号：" + model.order_no);
            tvPricesum.setText("合计" + " ￥"
                    + StringUtils.formatDouble(model.order_amount));
            tvShiJi.setText("应收" + " ￥"
                    + StringUtils.formatDouble(Double.valueOf(model.order_amount) - (TextUtils.isEmpty(model.discount_money) ? 0 : Double.valueOf(model.discount_money))));
        } else {
            // 订单编号
            tvNumber.setText("订单编号：" + model.order_no);
            // For orders, the code treats order_amount as already discounted and adds the discount
            // back for the total. For example, 90 with discount 10 gives 合计 100 and 应收 90.
            tvPricesum.setText("合计" + " ￥"
                    + StringUtils.formatFloatNumber(Double.valueOf(model.order_amount)
                    + (TextUtils.isEmpty(model.discount_money) ? 0 : Double.valueOf(model.discount_money))));
            tvShiJi.setText("应收" + " ￥"
                    + StringUtils.formatFloatNumber(model.order_amount));
        }

        // 结算方式
        if (StringUtils.isEmpty(model.cleraingform_name)) {
            tvClearingform.setText("结算方式：" + "未选择");
        } else {
            tvClearingform.setText("结算方式：" + model.cleraingform_name);
        }
        // 发货仓库
        if (StringUtils.isEmpty(model.warehouse_name)) {
            tvWareHouse.setText("发货仓库：" + "未选择");
        } else {
            tvWareHouse.setText("发货仓库：" + model.warehouse_name);
        }
        // 备注
        if (StringUtils.isEmpty(model.remark)) {
            tvRemark.setText("备注信息：无");
        } else {
            tvRemark.setText("备注信息：" + model.remark);
        }

        // Only the five known button ids change num; any other id leaves the previous count in
        // place.
        rgPrint.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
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
        // Printer preferences are written once per creation, before any print button can be used.
        initPrt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are stored per document type, 2 for shipping and 1 for orders. These are the
        // same types onClick passes to the settings page, so each page edits the settings read
        // here.
        if (model.status == 2) {
            // 发货单
            entity = PrintSettingsDao.getPSE(this, 2);
        } else {
            // 订货单
            entity = PrintSettingsDao.getPSE(this, 1);
        }
        // With no stored settings, every listed flag is switched on. The lot and end-time flags
        // passed to the adapter below are not set here, so they keep whatever a new entity holds.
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
            entity.setProduceTime(true);
            entity.setShelfDay(true);
        }
        // Among the staff lines, only the delivery line follows a setting; the stock-out line
        // keeps the visibility chosen in onCreate.
        if (model.status == 2) {
            if (entity.isShowSongHuo()) {
                tvSongHuo.setVisibility(View.VISIBLE);
            } else {
                tvSongHuo.setVisibility(View.GONE);
            }
        }
        if (entity.isShowOrderId()) {
            // 单据编号
            tvNumber.setVisibility(View.VISIBLE);
        } else {
            tvNumber.setVisibility(View.GONE);
        }
        if (entity.isShowcustomerName()) {
            // 客户名称
            tvCustomerName.setVisibility(View.VISIBLE);
        } else {
            tvCustomerName.setVisibility(View.GONE);
        }
        // The address toggle hides the whole address row; PrintTestPage adds its own label when
        // printing the address.
        if (entity.isShowAddress()) {
            // 客户地址
            llAddress.setVisibility(View.VISIBLE);
        } else {
            llAddress.setVisibility(View.GONE);
        }
        if (entity.isShowLinkName()) {
            // 联系人员
            tvLink.setVisibility(View.VISIBLE);
        } else {
            tvLink.setVisibility(View.GONE);
        }
        if (entity.isShowBussinessName()) {
            // 业务人员
            tvSalesman.setVisibility(View.VISIBLE);
        } else {
            tvSalesman.setVisibility(View.GONE);
        }
        if (entity.isShowCreateDate()) {
            // 创建时间
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
        if (entity.isShowBalance()) {
            // 结算方式
            tvClearingform.setVisibility(View.VISIBLE);
        } else {
            tvClearingform.setVisibility(View.GONE);
        }
        if (entity.isShowWareHose()) {
            // 发货仓库
            tvWareHouse.setVisibility(View.VISIBLE);
        } else {
            tvWareHouse.setVisibility(View.GONE);
        }
        if (entity.isRemark()) {
            // 备注
            tvRemark.setVisibility(View.VISIBLE);
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        // Loads the order picture into the preview asynchronously with the app-wide display
        // options.
        ImageLoader.getInstance().displayImage(model.pic, ivPic, AppContext.getInstance().getOptions());

        // Rebuilt on every resume from model.list. overConverAllWareList also resets and refills
        // mWareIds, Packnum and Basenum, which the summary below reads, so this call must come
        // before that text is built.
        allList = overConverAllWareList(overConverWareList(), overConverGiftWareList(), overConverChangeWareList());
        System.out.println("all = " + allList.size());
        // The adapter receives the per-column flags, so the on-screen list hides the same details
        // that the printout omits.
        adapter = new OrderPrintAdp3(this, allList, entity.isCodeBar(),
                entity.isProduceTime(), entity.isShelfDay(), entity.isLot(),
                entity.isEndTime());
        lvSignsture.setAdapter(adapter);
        String PackNumStr, BaseNumStr;
        // A whole-number count prints without its fraction: 3.0 becomes "3", while 2.5 stays
        // "2.5".
        if (Packnum == (int) Packnum) {
            PackNumStr = (int) Packnum + "";
        } else {
            PackNumStr = Packnum + "";
        }

        if (Basenum == (int) Basenum) {
            BaseNumStr = (int) Basenum + "";
        } else {
            BaseNumStr = Basenum + "";
        }
        // Summary reads as the number of distinct entries in mWareIds plus the large and small
        // pack totals, for example 共2种,3大6小.
        tvDetNum.setText("商品清单(共" + mWareIds.size() + "种," + PackNumStr + "大" + BaseNumStr + "小)");
    }

    /**
     * Creates the SDK helpers and stores fixed printer options (simplified Chinese codepage, no
     * cut, no cash drawer, no buzzer, 5 feeds) in the SDK's shared preferences before any
     * printing.
     */
    private void initPrt() {
        PAct = new PublicAction(this);
        PFun = new PublicFunction(this);
        PFun.WriteSharedPreferencesData("Codepage", "1,Chinese Simplified");
        PFun.WriteSharedPreferencesData("Cut", "0");
        PFun.WriteSharedPreferencesData("Cashdrawer", "0");
        PFun.WriteSharedPreferencesData("Buzzer", "0");
        PFun.WriteSharedPreferencesData("Feeds", "5");
    }

    /**
     * Prints num copies of the document, rebuilding each copy from the preview views, the settings
     * flags and allList. It runs on the main thread through mHandler and expects an open port,
     * initPrt to have run and onResume to have filled allList.
     */
    public void PrintTestPage() {
        // The footer can arrive as the literal text "null"; it is blanked so that the footer check
        // below skips it.
        if ("null".equals(printFoot)) {
            printFoot = "";
        }
        // The try sits inside the loop, so an exception ends only the current copy: it is logged,
        // and the next copy still starts.
        for (int x = 0; x < num; x++) {
            try {
                // Encoding and pre-print setup run at the start of every copy and are paired with
                // AfterPrintAction at the end of the copy.
                PAct.LanguageEncode();
                PAct.BeforePrintAction();
                // The title comes from the preview heading, so it is the model's print heading or
                // the company name.
                HPRTPrinter.PrintText(tvCompanyName.getText().toString(), 1, 2, 16);
                // Each header line is printed only when its setting is on, matching the view
                // toggles in onResume.
                if (entity.isShowOrderId()) {
                    HPRTPrinter.PrintText(tvNumber.getText().toString(), 0, 0, 0);    //订单编号
                }
                if (entity.isShowcustomerName()) {
                    HPRTPrinter.PrintText(tvCustomerName.getText().toString(), 0, 0, 0);    //客户名字
                }
                if (entity.isShowAddress()) {
                    // The address view holds only the address itself, so the label is added here.
                    HPRTPrinter.PrintText("客户地址：" + tvAddress.getText().toString(), 0, 0, 0);    //客户地址
                }
                if (entity.isShowLinkName()) {
                    HPRTPrinter.PrintText(tvLink.getText().toString(), 0, 0, 0);    //联系人员
                }
                if (entity.isShowBussinessName()) {
                    HPRTPrinter.PrintText(tvSalesman.getText().toString(), 0, 0, 0);    //业务人员
                }
                if (entity.isShowCreateDate()) {
                    HPRTPrinter.PrintText(tvDate.getText().toString(), 0, 0, 0);    //创建日期
                }
                if (entity.isShowBalance()) {
                    HPRTPrinter.PrintText(tvClearingform.getText().toString(), 0, 0, 0);    //结算方式
                }
                if (entity.isShowWareHose()) {
                    HPRTPrinter.PrintText(tvWareHouse.getText().toString(), 0, 0, 0);    //发货仓库
                }
                // The delivery line is printed only on shipping documents, just as the view exists
                // only for status 2.
                if (model.status == 2) {
                    if (entity.isShowSongHuo()) {
                        HPRTPrinter.PrintText(tvSongHuo.getText().toString(), 0, 0, 0);    //送货员
                    }
                }
                if (entity.isRemark()) {
                    HPRTPrinter.PrintText(tvRemark.getText().toString(), 0, 0, 0);    //备注信息
                }

                // On the 48-character layout the heading columns are 16 + 10 + 9 + 9 = 44
                // characters wide; on the 32-character layout below they are 12 + 6 + 5 + 5 = 28.
                if (isLarge) {
                    HPRTPrinter.PrintText(PrintUtils.printDottedLine(48));
                    HPRTPrinter.PrintText(tvDetNum.getText().toString() + "\n");
                    HPRTPrinter.PrintText(PrintUtils.printDottedLine(48));

                    HPRTPrinter.PrintText(PrintUtils
                            .printColumns(16, "名称/规格"));
                    HPRTPrinter.PrintText(PrintUtils.printColumns(10, "数量"));
                    HPRTPrinter.PrintText(PrintUtils.printColumns(9, "单价"));
                    HPRTPrinter.PrintText(PrintUtils.printColumns(9, "金额")
                            + "\n");
                } else {
                    HPRTPrinter.PrintText(PrintUtils.printDottedLine(32));
                    HPRTPrinter.PrintText(tvDetNum.getText().toString() + "\n");
                    HPRTPrinter.PrintText(PrintUtils.printDottedLine(32));

                    HPRTPrinter.PrintText(PrintUtils
                            .printColumns(12, "名称/规格"));
                    HPRTPrinter.PrintText(PrintUtils.printColumns(6, "数量"));
                    HPRTPrinter.PrintText(PrintUtils.printColumns(5, "单价"));
                    HPRTPrinter.PrintText(PrintUtils.printColumns(5, "金额")
                            + "\n");
                }

                List<WareModelListModel> price_list = null;
                WareModelListModel childBean = null;
                // Wares print in allList order, numbered from 1. Gift wares are tagged 【赠】 and
                // change wares 【换】, and is_gift is checked first.
                for (int i = 0; i < allList.size(); i++) {
                    price_list = allList.get(i).price_list;
                    // Line spacing is set and then restored to the default before each ware's
                    // block.
                    HPRTPrinter.SetTextLineSpace((byte) 0); // 设置行间距
                    HPRTPrinter.SetDefaultTextLineSpace();// 设置默认行间距
                    if (allList.get(i).is_gift) {
                        HPRTPrinter.PrintText((i + 1) + ".【赠】" + allList.get(i).name + " " + allList.get(i).pack_name + "\n");
                    } else if (allList.get(i).is_change) {
                        HPRTPrinter.PrintText((i + 1) + ".【换】" + allList.get(i).name + " " + allList.get(i).pack_name + "\n");
                    } else {
                        HPRTPrinter.PrintText((i + 1) + "." + allList.get(i).name + " " + allList.get(i).pack_name + "\n");
                    }

                    // Each spec of the ware becomes one row of barcode, quantity with spec name,
                    // unit price and amount.
                    for (int j = 0; j < price_list.size(); j++) {
                        childBean = price_list.get(j);
                        // Only specs with num above 0 are printed. An empty num is skipped; any
                        // other num that does not parse throws NumberFormatException, which the
                        // outer catch logs, ending this copy.
                        if (!TextUtils.isEmpty(childBean.num) && Float.valueOf(childBean.num) > 0) {
                            // Wide rows use widths 16, 10, 9 plus one space, and 8: 44 characters,
                            // matching the heading total.
                            if (isLarge) {
                                if (entity.isCodeBar() && !TextUtils.isEmpty(childBean.barcode)) {
                                    // A trimmed barcode of 16 or more characters fills its column,
                                    // so a space is added to keep it apart from the quantity.
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(16, childBean.barcode) + (childBean.barcode.trim().length() >= 16 ? " " : ""));    //条形码
                                } else {
                                    // Without a barcode, or with barcodes switched off, a blank
                                    // first column keeps the quantity under its heading.
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(16, " "));    //条形码 +空格
                                }
                                HPRTPrinter.PrintText(PrintUtils.printColumns(10, childBean.num + childBean.spec_name));    //数量
                                // Gift and change rows print a price of 0 and a zero amount
                                // instead of the spec's own price.
                                if (allList.get(i).is_gift || allList.get(i).is_change) {
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(9, "0"));
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(8, StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(0.0)))
                                            + "\n");
                                } else {
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(9, StringUtils.getReplacPointWithZeroValue(childBean.price)) + " "); //单价
                                    // The amount is quantity times unit price in float arithmetic:
                                    // num "3" and price "2.5" print as 7.5 after formatDouble.
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(8, StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float
                                            .valueOf(childBean.num)
                                            * Float.valueOf(childBean.price)))) + "\n");  //金额
                                }
                            } else {
                                // Narrow rows use widths 13, 5, 4 plus one space, and 5: 28
                                // characters, matching the narrow heading total.
                                if (entity.isCodeBar() && !TextUtils.isEmpty(childBean.barcode)) {
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(13, childBean.barcode) + (childBean.barcode.trim().length() >= 13 ? " " : ""));    //条形码
                                } else {
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(13, ""));    //条形码
                                }
                                HPRTPrinter.PrintText(PrintUtils.printColumns(5, childBean.num + childBean.spec_name));    //数量
                                if (allList.get(i).is_gift || allList.get(i).is_change) {
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(4, "0"));
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(5, StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(0.0)))
                                            + "\n");
                                } else {
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(4, StringUtils.getReplacPointWithZeroValue(childBean.price)) + " "); //单价
                                    HPRTPrinter.PrintText(PrintUtils.printColumns(5, StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float
                                            .valueOf(childBean.num)
                                            * Float.valueOf(childBean.price)))) + "\n");  //金额
                                }

                            }
                        }

                    }
                    // childBean still refers to the last spec examined in this ware's price_list,
                    // so the remark and date line below come from that spec only.
                    if (!TextUtils.isEmpty(childBean.remark)) {
                        HPRTPrinter.PrintText("备注：" + childBean.remark + "\n");   //备注  +换行
                    }
                    // The date line is printed only when the spec has an out_time and at least one
                    // of the two flags is on. Shelf life comes first: for example 保质期30天  生产日期
                    // followed by the out_time value.
                    if ((entity.isProduceTime() || entity.isShelfDay()) && !TextUtils.isEmpty(childBean.out_time)) {
                        String s = "";
                        if (entity.isShelfDay()) {
                            s += "保质期" + childBean.shelf_day + "天" + "  ";
                        }
                        if (entity.isProduceTime()) {
                            s += "生产日期" + childBean.out_time;
                        }
                        HPRTPrinter.PrintText(s + "\n");   //生产日期 保质期  +换行
                    }

                }

                if (isLarge) {
                    HPRTPrinter.PrintText(PrintUtils.printDottedLine(48));
                } else {
                    HPRTPrinter.PrintText(PrintUtils.printDottedLine(32));
                }

                // Both totals are printed from the preview text, so they follow the
                // status-dependent arithmetic in onCreate.
                HPRTPrinter.PrintText(tvPricesum.getText().toString() + " " + tvYouHui.getText().toString() + "\n");
                HPRTPrinter.PrintText(tvShiJi.getText().toString(), 2, 0, 16);

                if (isLarge) {
                    // The line above the signature is one character shorter than the page width:
                    // 47 or 31 characters.
                    HPRTPrinter.PrintText(PrintUtils.printDottedLine(47), 0, 0, 0);
                } else {
                    HPRTPrinter.PrintText(PrintUtils.printDottedLine(31), 0, 0, 0);
                }
                HPRTPrinter.PrintText("客户签名:", 0, 0, 0);
                HPRTPrinter.PrintText("\n");

                // The footer is printed only when non-empty; a "null" footer was blanked at the
                // start.
                if (!TextUtils.isEmpty(printFoot)) {
                    HPRTPrinter.PrintText(printFoot, 0, 0, 14);    //页脚

                }

                // The footer image prints only if the loader thread has finished and the settings
                // allow it.
                if (bitmap != null && entity.isShowCode()) {
                    HPRTPrinter.PrintBitmap(bitmap, (byte) 0, (byte) 0, 0);
                }

                if (isLarge) {
                    HPRTPrinter.PrintText(PrintUtils.printDottedLine(48), 0, 0, 0);
                } else {
                    HPRTPrinter.PrintText(PrintUtils.printDottedLine(32), 0, 0, 0);
                }

                // Ends the copy; the next iteration starts again with LanguageEncode.
                PAct.AfterPrintAction();
            } catch (Exception e) {
                // Failures are only logged; the user sees no message for a failed copy.
                Log.e("HPRTSDKSample", (new StringBuilder(
                        "Activity_Main --> onClickWIFI ")).append(e.getMessage())
                        .toString());
            }
        }
    }

    /**
     * Asks the server for the print page settings and hands the footer image URL from the reply to
     * getBitmap. A failed request leaves footUrl unset and bitmap null.
     */
    private void getPrintTitle() {
        SysApi.getInstance().getOrderPrintTitle(this, new NetListener<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jo = new JSONObject(t);
                    // The reply must be a JSON object whose "detail" field holds an array of
                    // page-title entries; a malformed object is caught and logged.
                    List<PrintPageTitleMode> modes = JSONArray.parseArray(jo.getString("detail"), PrintPageTitleMode.class);
                    // Only the first entry is used, and its URL is kept in footUrl so that a later
                    // device-list result can reload the image.
                    footUrl = modes.get(0).getPage_foot_img();
                    getBitmap(footUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String err) {
            }
        });
    }

    /**
     * Loads the footer image on a new thread and shrinks it to fit the paper width. The result is
     * published through the volatile bitmap field; any earlier image stays until the new load
     * completes.
     */
    private void getBitmap(final String imgUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until Glide finishes loading at the original size, which is why
                    // this runs on its own thread rather than the main thread.
                    Bitmap loaded = Glide.with(SendPrintAty.this).asBitmap().load(imgUrl).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    Matrix m = new Matrix();
                    m.setScale((float) .9, (float) .9);//长和宽放大缩小的比例
                    // The width limit follows the paper: 400 pixels for the wide layout and 300
                    // for the narrow one.
                    int realWidth = isLarge ? 400 : 300;
                    // Each pass scales both sides by 0.9 until the width fits. An 800-pixel image
                    // on the wide layout goes through about 720, 648 and 583, and so on, until it
                    // is at or below 400.
                    while (loaded.getWidth() > realWidth) {
                        System.out.println(loaded.toString());
                        loaded = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), m, true);
                    }
                    // Published only after scaling is complete, so a print never sees a
                    // half-processed image.
                    bitmap = loaded;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Large-pack and small-pack quantity totals, recomputed from zero by every
     * overConverAllWareList call and shown in the summary line.
     */
    private float Packnum;
    private float Basenum;
    /**
     * Merged display and print list built in onResume; PrintTestPage iterates over it.
     */
    private List<WareModel> allList;
    /**
     * Ware ids collected while merging; its size is the variety count in the summary.
     */
    private List<String> mWareIds = new ArrayList<String>();

    private OrderPrintAdp3 adapter;

    // 合并普通商品、赠品和换货商品，并统计商品种类和大小包装数量
    private List<WareModel> overConverAllWareList(ArrayList<WareModel> list, ArrayList<WareModel> giftList,
                                                  ArrayList<WareModel> changeList) {
        // All three outputs are reset first, because onResume calls this again on every return to
        // the screen.
        mWareIds.clear();
        Packnum = 0;
        Basenum = 0;
        List<WareModel> mList = new ArrayList<WareModel>();
        // With normal wares present, each normal ware is followed directly by the gift and change
        // wares sharing its ware_id. For example, normal 7 and gift 7 with normal specs of 2 large
        // and 5 small and a gift spec of 1 small give [normal 7, gift 7], Packnum 2 and Basenum 6.
        if (list.size() > 0) {
            for (WareModel cart1 : list) {
                // The id is appended here for every normal ware, so the indexOf check right below
                // finds it, and mWareIds holds one entry for each normal ware.
                mWareIds.add("" + cart1.ware_id);
                if (mWareIds.indexOf("" + cart1.ware_id) == -1) {
                    mWareIds.add(cart1.ware_id + "");
                }
                mList.add(cart1);
                // Normal specs are summed without an empty check, so each num must parse as a
                // float. Gift and change specs with an empty num are left out of the totals.
                for (WareModelListModel bean : cart1.price_list) {
                    if (bean.is_large_pack == 1) {
                        Packnum += Float.valueOf(bean.num);
                    } else {
                        Basenum += Float.valueOf(bean.num);
                    }
                }

                for (WareModel cart2 : giftList) {
                    if (cart1.ware_id == cart2.ware_id) {
                        int index = mWareIds.indexOf("" + cart2.ware_id);
                        if (index == -1) {
                            mWareIds.add(cart2.ware_id + "");
                        }
                        mList.add(cart2);
                        for (WareModelListModel bean : cart2.price_list) {
                            if (!TextUtils.isEmpty(bean.num)) {
                                if (bean.is_large_pack == 1) {
                                    Packnum += Float.valueOf(bean.num);
                                } else {
                                    Basenum += Float.valueOf(bean.num);
                                }
                            }
                        }
                    }
                }

                for (WareModel cart2 : changeList) {
                    if (cart1.ware_id == cart2.ware_id) {
                        int index = mWareIds.indexOf("" + cart2.ware_id);
                        if (index == -1) {
                            mWareIds.add(cart2.ware_id + "");
                        }
                        mList.add(cart2);
                        for (WareModelListModel bean : cart2.price_list) {
                            if (!TextUtils.isEmpty(bean.num)) {
                                if (bean.is_large_pack == 1) {
                                    Packnum += Float.valueOf(bean.num);
                                } else {
                                    Basenum += Float.valueOf(bean.num);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without normal wares, all gifts come first and then all changes, each recording its
            // id, so the trailing loops below add nothing more.
            if (giftList.size() > 0) {
                for (WareModel cart : giftList) {
                    int index = mWareIds.indexOf("" + cart.ware_id);
                    if (index == -1) {
                        mWareIds.add(cart.ware_id + "");
                    }
                    mList.add(cart);
                    for (WareModelListModel bean : cart.price_list) {
                        if (!TextUtils.isEmpty(bean.num)) {
                            if (bean.is_large_pack == 1) {
                                Packnum += Float.valueOf(bean.num);
                            } else {
                                Basenum += Float.valueOf(bean.num);
                            }
                        }
                    }
                }
            }

            if (changeList.size() > 0) {
                for (WareModel cart : changeList) {
                    int index = mWareIds.indexOf("" + cart.ware_id);
                    if (index == -1) {
                        mWareIds.add(cart.ware_id + "");
                    }
                    mList.add(cart);
                    for (WareModelListModel bean : cart.price_list) {
                        if (!TextUtils.isEmpty(bean.num)) {
                            if (bean.is_large_pack == 1) {
                                Packnum += Float.valueOf(bean.num);
                            } else {
                                Basenum += Float.valueOf(bean.num);
                            }
                        }
                    }
                }
            }
        }

        // Every ware added above already has its id in mWareIds, so these two trailing loops check
        // those ids and only append gift or change wares that have no matching normal ware.
        List<String> mListedIds = new ArrayList<String>(mWareIds);
        for (WareModel cart2 : giftList) {
            int index = mListedIds.indexOf("" + cart2.ware_id);
            if (index == -1) {
                mWareIds.add(cart2.ware_id + "");
                mList.add(cart2);
                for (WareModelListModel bean : cart2.price_list) {
                    if (!TextUtils.isEmpty(bean.num)) {
                        if (bean.is_large_pack == 1) {
                            Packnum += Float.valueOf(bean.num);
                        } else {
                            Basenum += Float.valueOf(bean.num);
                        }
                    }
                }
            }
        }
        for (WareModel cart : changeList) {
            int index = mListedIds.indexOf("" + cart.ware_id);
            if (index == -1) {
                if (mWareIds.indexOf("" + cart.ware_id) == -1) {
                    mWareIds.add(cart.ware_id + "");
                }
                mList.add(cart);

                for (WareModelListModel bean : cart.price_list) {
                    if (!TextUtils.isEmpty(bean.num)) {
                        if (bean.is_large_pack == 1) {
                            Packnum += Float.valueOf(bean.num);
                        } else {
                            Basenum += Float.valueOf(bean.num);
                        }
                    }
                }

            }
        }

        // The merged list holds the same WareModel objects as the three input lists, in merge
        // order.
        return mList;
    }

    /**
     * Groups the rows of model.list marked as normal ("0") into one WareModel per ware_id, each
     * holding its specs in price_list, in order of first appearance.
     */
    private ArrayList<WareModel> overConverWareList() {
        ArrayList<WareModel> list = new ArrayList<WareModel>();
        // cartId holds ware ids in the same order as list, so an index found in cartId is the
        // position of that ware in list.
        ArrayList<String> cartId = new ArrayList<String>();

        CustomerGoodsEditModel cart = null;
        WareModel ware = null;
        for (int i = 0; i < model.list.size(); i++) {
            cart = model.list.get(i);
            // Rows with any other is_gift value are left for the gift and change converters.
            if ("0".equals(cart.is_gift)) {
                // Only the first row of model.list takes this path; if that row is not a normal
                // row, the first normal ware is created in the else branch instead.
                if (i == 0) {
                    ware = new WareModel();
                    ware.ware_id = FuckFormatUtil.str2Int(cart.ware_id);
                    ware.name = cart.name;
                    ware.pack_name = cart.pack_name;
                    ware.remark = cart.remark;
                    ware.barcode = cart.barcode;
                    ware.is_gift = false;
                    WareModelListModel listbean = new WareModelListModel();
                    listbean.spec_id = FuckFormatUtil.str2Int(cart.spec_id);
                    listbean.spec_name = cart.spec_name;
                    listbean.inventory = cart.store_nums;
                    listbean.num = cart.ware_nums1;
                    listbean.price = cart.price + "";
                    listbean.money = cart.money;
                    listbean.is_large_pack = FuckFormatUtil.str2Int(cart.is_large_pack);
                    listbean.large_pack_num = String.valueOf(cart.large_pack_num);
                    listbean.remark = cart.remark;
                    listbean.barcode = cart.barcode;
                    listbean.out_time = cart.out_time;
                    listbean.shelf_day = cart.shelf_day;
                    ware.price_list.add(listbean);
                    list.add(ware);
                    cartId.add(cart.ware_id + "");
                } else {
                    // A ware already seen gets another spec instead of a second WareModel.
                    int index = cartId.indexOf(cart.ware_id + "");
                    if (index != -1) {
                        ware = list.get(index);
                        ware.is_gift = false;
                        WareModelListModel listbean = new WareModelListModel();
                        listbean.spec_id = FuckFormatUtil.str2Int(cart.spec_id);
                        listbean.spec_name = cart.spec_name;
                        listbean.inventory = cart.store_nums;
                        listbean.num = cart.ware_nums1;
                        listbean.price = cart.price + "";
                        listbean.money = cart.money;
                        listbean.is_large_pack = FuckFormatUtil.str2Int(cart.is_large_pack);
                        listbean.large_pack_num = String.valueOf(cart.large_pack_num);
                        listbean.remark = cart.remark;
                        listbean.barcode = cart.barcode;
                        listbean.out_time = cart.out_time;
                        listbean.shelf_day = cart.shelf_day;
                        // Small-pack specs go to the front and large-pack specs to the back. For
                        // example, rows large then small for the same ware give price_list [small,
                        // large].
                        if (FuckFormatUtil.str2Int(cart.is_large_pack) == 0) {// 如果是小包装
                            // 将小包装插入到数组第一个位置
                            ware.price_list.add(0, listbean);
                        } else {
                            ware.price_list.add(listbean);
                        }
                    } else {
                        ware = new WareModel();
                        ware.ware_id = FuckFormatUtil.str2Int(cart.ware_id);
                        ware.name = cart.name;
                        ware.pack_name = cart.pack_name;
                        ware.barcode = cart.barcode;
                        ware.is_gift = false;
                        WareModelListModel listbean = new WareModelListModel();
                        listbean.spec_id = FuckFormatUtil.str2Int(cart.spec_id);
                        listbean.spec_name = cart.spec_name;
                        listbean.inventory = cart.store_nums;
                        listbean.num = cart.ware_nums1;
                        listbean.price = cart.price + "";
                        listbean.money = cart.money;
                        listbean.is_large_pack = FuckFormatUtil.str2Int(cart.is_large_pack);
                        listbean.large_pack_num = String.valueOf(cart.large_pack_num);
                        listbean.remark = cart.remark;
                        listbean.barcode = cart.barcode;
                        listbean.out_time = cart.out_time;
                        listbean.shelf_day = cart.shelf_day;
                        ware.price_list.add(listbean);
                        list.add(ware);
                        cartId.add(cart.ware_id + "");
                    }
                }
            }
        }
        return list;
    }

    /**
     * 赠品
     *
     * @return
     */
    private ArrayList<WareModel> overConverGiftWareList() {
        // Same grouping as overConverWareList, for rows marked "1"; every ware built here has
        // is_gift set, which PrintTestPage uses to tag the line and zero the price.
        ArrayList<WareModel> list = new ArrayList<WareModel>();
        ArrayList<String> cartId = new ArrayList<String>();

        CustomerGoodsEditModel cart = null;
        WareModel ware = null;
        for (int i = 0; i < model.list.size(); i++) {
            cart = model.list.get(i);
            // Only gift rows are grouped here.
            if ("1".equals(cart.is_gift)) {
                if (i == 0) {
                    ware = new WareModel();
                    ware.ware_id = FuckFormatUtil.str2Int(cart.ware_id);
                    ware.name = cart.name;
                    ware.pack_name = cart.pack_name;
                    ware.remark = cart.remark;
                    ware.barcode = cart.barcode;
                    ware.is_gift = true;
                    WareModelListModel listbean = new WareModelListModel();
                    listbean.spec_id = FuckFormatUtil.str2Int(cart.spec_id);
                    listbean.spec_name = cart.spec_name;
                    listbean.inventory = cart.store_nums;
                    listbean.num = cart.ware_nums1;
                    listbean.price = cart.price + "";
                    listbean.is_large_pack = FuckFormatUtil.str2Int(cart.is_large_pack);
                    listbean.large_pack_num = String.valueOf(cart.large_pack_num);
                    listbean.remark = cart.remark;
                    listbean.barcode = cart.barcode;
                    listbean.out_time = cart.out_time;
                    listbean.shelf_day = cart.shelf_day;
                    ware.price_list.add(listbean);
                    list.add(ware);
                    cartId.add(cart.ware_id + "");
                } else {
                    // 不是第一次,找到此对象相同的订单商品一致
                    int index = cartId.indexOf(cart.ware_id + "");
                    // A repeated ware id adds a spec to the existing gift ware, with small packs
                    // placed first.
                    if (index != -1) {
                        ware = list.get(index);
                        ware.is_gift = true;
                        WareModelListModel listbean = new WareModelListModel();
                        listbean.spec_id = FuckFormatUtil.str2Int(cart.spec_id);
                        listbean.spec_name = cart.spec_name;
                        listbean.inventory = cart.store_nums;
                        listbean.num = cart.ware_nums1;
                        listbean.price = cart.price + "";
                        listbean.is_large_pack = FuckFormatUtil.str2Int(cart.is_large_pack);
                        listbean.large_pack_num = String.valueOf(cart.large_pack_num);
                        listbean.remark = cart.remark;
                        listbean.barcode = cart.barcode;
                        listbean.out_time = cart.out_time;
                        listbean.shelf_day = cart.shelf_day;
                        if (FuckFormatUtil.str2Int(cart.is_large_pack) == 0) {// 如果是小包装
                            // 将小包装插入到数组第一个位置
                            ware.price_list.add(0, listbean);
                        } else {
                            ware.price_list.add(listbean);
                        }
                    } else {
                        ware = new WareModel();
                        ware.ware_id = FuckFormatUtil.str2Int(cart.ware_id);
                        ware.name = cart.name;
                        ware.pack_name = cart.pack_name;
                        ware.remark = cart.remark;
                        ware.barcode = cart.barcode;
                        ware.is_gift = true;
                        WareModelListModel listbean = new WareModelListModel();
                        listbean.spec_id = FuckFormatUtil.str2Int(cart.spec_id);
                        listbean.spec_name = cart.spec_name;
                        listbean.inventory = cart.store_nums;
                        listbean.num = cart.ware_nums1;
                        listbean.price = cart.price + "";
                        listbean.is_large_pack = FuckFormatUtil.str2Int(cart.is_large_pack);
                        listbean.large_pack_num = String.valueOf(cart.large_pack_num);
                        listbean.remark = cart.remark;
                        listbean.barcode = cart.barcode;
                        listbean.out_time = cart.out_time;
                        listbean.shelf_day = cart.shelf_day;
                        ware.price_list.add(listbean);
                        list.add(ware);
                        cartId.add(cart.ware_id + "");
                    }
                }
            }
        }
        return list;
    }

    /**
     * 换货/退货
     *
     * @return
     */
    private ArrayList<WareModel> overConverChangeWareList() {
        // Same grouping for rows marked "2"; wares built here have is_change set and also copy
        // out_time and shelf_day onto the ware itself.
        ArrayList<WareModel> list = new ArrayList<WareModel>();
        ArrayList<String> cartId = new ArrayList<String>();

        CustomerGoodsEditModel cart = null;
        WareModel ware = null;
        for (int i = 0; i < model.list.size(); i++) {
            cart = model.list.get(i);
            // Only change rows are grouped here.
            if ("2".equals(cart.is_gift)) {
                if (i == 0) {
                    ware = new WareModel();
                    ware.ware_id = FuckFormatUtil.str2Int(cart.ware_id);
                    ware.name = cart.name;
                    ware.pack_name = cart.pack_name;
                    ware.barcode = cart.barcode;
                    ware.out_time = cart.out_time;
                    ware.shelf_day = cart.shelf_day;
                    ware.is_change = true;
                    WareModelListModel listbean = new WareModelListModel();
                    listbean.spec_id = FuckFormatUtil.str2Int(cart.spec_id);
                    listbean.spec_name = cart.spec_name;
                    listbean.inventory = cart.store_nums;
                    listbean.num = cart.ware_nums1;
                    listbean.price = cart.price + "";
                    listbean.money = cart.money;
                    listbean.is_large_pack = FuckFormatUtil.str2Int(cart.is_large_pack);
                    listbean.large_pack_num = String.valueOf(cart.large_pack_num);
                    listbean.remark = cart.remark;
                    listbean.barcode = cart.barcode;
                    listbean.out_time = cart.out_time;
                    listbean.shelf_day = cart.shelf_day;
                    ware.price_list.add(listbean);
                    list.add(ware);
                    cartId.add(cart.ware_id + "");
                } else {
                    // 不是第一次,找到此对象相同的订单商品一致
                    int index = cartId.indexOf(cart.ware_id + "");
                    if (index != -1) {
                        ware = list.get(index);
                        // For a repeated ware, the ware-level dates are overwritten by each later
                        // row, so the last matching row's values remain.
                        ware.out_time = cart.out_time;
                        ware.shelf_day = cart.shelf_day;
                        ware.is_change = true;
                        WareModelListModel listbean = new WareModelListModel();
                        listbean.spec_id = FuckFormatUtil.str2Int(cart.spec_id);
                        listbean.spec_name = cart.spec_name;
                        listbean.inventory = cart.store_nums;
                        listbean.num = cart.ware_nums1;
                        listbean.price = cart.price + "";
                        listbean.money = cart.money;
                        listbean.is_large_pack = FuckFormatUtil.str2Int(cart.is_large_pack);
                        listbean.large_pack_num = String.valueOf(cart.large_pack_num);
                        listbean.remark = cart.remark;
                        listbean.barcode = cart.barcode;
                        listbean.out_time = cart.out_time;
                        listbean.shelf_day = cart.shelf_day;
                        if (FuckFormatUtil.str2Int(cart.is_large_pack) == 0) {// 如果是小包装
                            ware.price_list.add(0, listbean);// 将小包装插入到数组第一个位置
                        } else {
                            ware.price_list.add(listbean);
                        }
                    } else {
                        ware = new WareModel();
                        ware.ware_id = FuckFormatUtil.str2Int(cart.ware_id);
                        ware.name = cart.name;
                        ware.pack_name = cart.pack_name;
                        ware.barcode = cart.barcode;
                        ware.out_time = cart.out_time;
                        ware.shelf_day = cart.shelf_day;
                        ware.is_change = true;
                        WareModelListModel listbean = new WareModelListModel();
                        listbean.spec_id = FuckFormatUtil.str2Int(cart.spec_id);
                        listbean.spec_name = cart.spec_name;
                        listbean.inventory = cart.store_nums;
                        listbean.num = cart.ware_nums1;
                        listbean.price = cart.price + "";
                        listbean.money = cart.money;
                        listbean.is_large_pack = FuckFormatUtil.str2Int(cart.is_large_pack);
                        listbean.large_pack_num = String.valueOf(cart.large_pack_num);
                        listbean.remark = cart.remark;
                        listbean.barcode = cart.barcode;
                        listbean.out_time = cart.out_time;
                        listbean.shelf_day = cart.shelf_day;
                        ware.price_list.add(listbean);
                        list.add(ware);
                        cartId.add(cart.ware_id + "");
                    }
                }
            }
        }
        return list;
    }

    /**
     * Page footer text from the model, shown in onCreate and printed by PrintTestPage.
     */
    private String printFoot;
    /**
     * Wide-paper flag: it chooses the 48- or 32-character layout and the 400- or 300-pixel image
     * limit.
     */
    private boolean isLarge;
    /**
     * Footer image URL from getPrintTitle; null until the server reply arrives.
     */
    private String footUrl;

    @Override
    public void onClick(View v) {
        // Handles the three title bar buttons: back closes the screen, menu opens print settings,
        // and the print button prints or picks a device.
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                Bundle bundle = new Bundle();
                // The settings page gets type 2 for shipping documents and 1 otherwise, matching
                // the lookup in onResume.
                if (model.status != 2) {
                    bundle.putInt("type", 1);
                } else {
                    bundle.putInt("type", 2);
                }
                SimpleBackActivity.postShowWith(this, SimpleBackPage.PRINTSETTING, bundle);
                break;
            case R.id.titlebar_img_menu_two:
                // With no open port, the device list is opened first; printing then starts from
                // onActivityResult after a successful connection.
                if (!HPRTPrinterHelper.IsOpened()) {
                    Intent intent = new Intent(this,
                            Activity_DeviceList.class);
                    // onActivityResult checks resultCode 3, not this request code, to detect a
                    // returned device choice.
                    startActivityForResult(intent, 3);
                } else {
                    AlertDialogHelp.getMessageDialog(this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();
                    // Printing is posted instead of called, so the dialog is shown before the
                    // handler runs PrintTestPage on the main thread.
                    Message localMessage = Message.obtain();
                    mHandler.sendMessage(localMessage);
                }

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results with resultCode 3 are handled here; any other code goes straight to the
        // superclass.
        if (resultCode == 3) {
            try {
                // The device list's paper width replaces the cached choice, and the footer image
                // is reloaded so that its width fits the new layout.
                isLarge = intent.getExtras().getBoolean("isLarge");
                getBitmap(footUrl);
                // The result must carry "is_connected"; "NO" means no device was chosen, and a
                // missing value throws and is logged by the catch below.
                if (intent.getExtras().getString("is_connected").equals("NO")) {
                    ToastUtil.showmToast(this, "扫描失败！");
                } else {
                    String s_BTAddress = intent.getExtras().getString("BTAddress");
                    // A Bluetooth address written as six two-digit hex pairs separated by colons
                    // is exactly 17 characters; anything else is ignored without a message.
                    if (s_BTAddress != null && s_BTAddress.contains(":") && s_BTAddress.length() == 17) {
                        // The shared static helper is replaced before the port opens, so
                        // PrintTestPage uses the helper built for this device.
                        HPRTPrinter = new HPRTPrinterHelper(this, "MPT-II");

                        // A return value other than 0 means the port did not open and nothing is
                        // printed.
                        if (HPRTPrinterHelper.PortOpen("Bluetooth," + s_BTAddress) != 0) {
                            ToastUtil.showmToast(this, "连接失败！");
                        } else {
                            ToastUtil.showmToast(this, "连接成功！");
                            AlertDialogHelp.getMessageDialog(this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            }).show();
                            // As in onClick, printing is posted to the handler so that the dialog
                            // appears first.
                            Message localMessage = Message.obtain();
                            mHandler.sendMessage(localMessage);
                        }
                    }
                }
                // A handled result returns without calling the superclass.
                return;
            } catch (Exception localException) {
                Log.e("HPRTSDKSample", (new StringBuilder(
                        "Activity_Main --> onActivityResult ")).append(
                        localException.getMessage()).toString());
            }
        }
        // Reached for other result codes and after a logged exception.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
