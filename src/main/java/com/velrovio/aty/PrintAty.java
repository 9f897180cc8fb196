/*
 * Shows a print preview of one order and sends it to a Bluetooth receipt printer through the HPRT
 * SDK. onCreate fills the header text views from the OrderDetModel passed in the intent. onResume
 * loads the print settings for the order's status and toggles those views. It also regroups the
 * order lines into sale, gift, exchange, refund and cash entries, then rebuilds the item list and
 * the quantity summary. printTestPage reads the same text views, settings and merged list, so it
 * depends on onResume having run and on initPrt having created PAct. A footer image is fetched on
 * a background thread and scaled to the chosen ticket width.
 */
package com.velrovio.aty;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.adp.OrderPrintAdp3;
import com.velrovio.dao.PrintSettingsDao;
import com.velrovio.dao.PrintSettingsEntity;
import com.velrovio.exs.LifecycleHelp;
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
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.PrintUtils;
import com.velrovio.util.PublicAction;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.view.v2.OrderItemTextColors;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

/**
 * 订单打印
 */
public class PrintAty extends Activity implements View.OnClickListener {

    private TextView tvCompanyName;
    private TextView tvCustomerName;
    private TextView tvAddress;
    private TextView tvDate;
    private TextView tvNumber;
    private TextView tvOrderNO;
    private ListView lvSignsture;
    private TextView tvSalesman;
    private TextView tvPricesum;
    private TextView tvPricesumExit;
    private TextView tvLink;
    private TextView tvRemark;
    private TextView tvFoot;
    private TextView tvDetNum;

    private TextView tvWareHouse;
    private TextView tvWareHouseSr;
    private TextView tvYouHui;
    private TextView tvShiJi;
    private TextView tvTitle;
    private ImageView ivImgBack;
    private ImageView ivImgMenu;
    private ImageView ivImgMenuTwo;
    private View print_title;
    private View debugText;

    private ImageView ivPic;

    private TextView tvClearingform;
    private TextView tvChuku;
    private TextView tvSongHuo;
    private LinearLayout llAddress;

    /**
     * Order read from the "model" extra in onCreate. The header texts, the settings lookup in
     * onResume (status 2 versus any other value) and the line grouping methods all read it, and
     * none of the shown methods modify it.
     */
    private OrderDetModel model;
    private OrderPrintAdp3 adapter;

    /** 打印份数 */
    private RadioGroup rgPrint;

    KJBitmap kjb = new KJBitmap();
    /**
     * Footer text taken from the order. printTestPage turns the literal text "null" into an empty
     * string once, and prints a footer only when the text is then non-empty.
     */
    private String printFoot;
    /**
     * Number of copies printTestPage sends, one full ticket per pass. The radio group sets it to a
     * value from 1 to 5, and any other checked id leaves the previous value in place.
     */
    private int num = 1;

    /**
     * Both helpers are created in initPrt from onCreate. printTestPage calls PAct before and after
     * every copy, so initPrt must have run before anything prints.
     */
    private PublicFunction PFun = null;
    private PublicAction PAct = null;

    /**
     * This instance is replaced in onActivityResult before the port is opened. All printing in
     * this class goes through HPRTPrinterHelper's static methods, not through this field.
     */
    private static HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();

    /**
     * Volatile because getBitmap's background thread reads it while the UI thread may change it in
     * onActivityResult. True selects the 48-character layout and a 400-pixel image limit; false
     * selects the 32-character layout and a 300-pixel limit.
     */
    private volatile boolean isLarge = false;//大小票

    /**
     * Built on the main thread's looper, where the activity is created. Every message runs
     * printTestPage whatever its content, so posting one lets the "printing" dialog appear before
     * the print work runs in a later message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            printTestPage();
        }
    };

    /**
     * Print settings chosen in onResume. printTestPage checks the same flags, so the ticket
     * carries the header lines the preview shows, while the company name, totals and signature
     * prompt are printed every time.
     */
    private PrintSettingsEntity entity;

    /**
     * Binds the views, starts the footer-image request and fills the header text from the order.
     * Texts are set only here; onResume later changes only their visibility. Most texts already
     * carry their Chinese labels because printTestPage prints them straight from the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_print);
        tvTitle = findViewById(R.id.titlebar_text_title);

        print_title = findViewById(R.id.print_title);
        // Tapping the preview title prints at once without checking whether a printer port is
        // open; only the print icon in the title bar performs that check.
        print_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printTestPage();
            }
        });

        debugText = findViewById(R.id.debugText);
        // The debug marker is shown only when FuckCommonUtils.isDebug() returns true and is
        // removed from layout otherwise.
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
        tvPricesumExit = (TextView) findViewById(R.id.tv_order_price_exit);
        tvDetNum = (TextView) findViewById(R.id.tv_order_title_summary);
        tvLink = (TextView) findViewById(R.id.tv_order_det_order_customer_link);
        tvRemark = (TextView) findViewById(R.id.tv_order_det_remark);
        tvFoot = (TextView) findViewById(R.id.tv_order_det_foot);
        tvCompanyName = (TextView) findViewById(R.id.tv_order_det_company_name);
        tvWareHouse = (TextView) findViewById(R.id.tv_order_det_warehouse);
        tvWareHouseSr = (TextView) findViewById(R.id.tv_order_det_warehouse_sr);
        tvYouHui = (TextView) findViewById(R.id.tv_order_det_youhui);
        tvShiJi = (TextView) findViewById(R.id.tv_order_det_shiji);
        rgPrint = (RadioGroup) findViewById(R.id.rg_print);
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
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenuTwo.setVisibility(View.VISIBLE);
        ivImgMenuTwo.setImageResource(R.drawable.top_print);
        ivImgMenu.setImageResource(R.drawable.icon_set);
        getPrintTitle();

        // The stored ticket size decides the starting layout. A result from the device list later
        // replaces it in onActivityResult.
        isLarge = UserCache.getInstance(this).getPrint();

        System.out.println("------------------------------------------------------------------------");
        System.out.println("isLarge = " + isLarge);


        // The caller must put a serializable OrderDetModel under "model", as openPrintActivity
        // passes its bundle through unchanged. Without extras, getExtras returns null and the next
        // line throws.
        Bundle bundle = this.getIntent().getExtras();
        model = (OrderDetModel) bundle.getSerializable("model");

        printFoot = model.printPageFoot;
        // An empty print header falls back to the company name cached for the user, so the ticket
        // always has a title line.
        String companyName = TextUtils.isEmpty(model.printPageHead) ? UserCache.getInstance(this).getCompanyName() : model.printPageHead;
        // Status 2 marks a delivery order, and only then is the delivery person shown, with a
        // placeholder when no name was chosen. For any other status both the delivery and
        // stock-out lines are hidden here. onResume toggles only the delivery line, and only for
        // status 2.
        if (model.status == 2) {
            tvSongHuo.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(model.delivery_nick_name)) {
                tvSongHuo.setText("送货人员：未选择");
            } else {
                tvSongHuo.setText("送货人员：" + model.delivery_nick_name);
            }
        } else {
            tvSongHuo.setVisibility(View.GONE);
            tvChuku.setVisibility(View.GONE);
        }
        tvFoot.setText(printFoot);
        tvCompanyName.setText(companyName);
        tvCustomerName.setText("客户名称：" + model.customer_name);

        // The address view holds the bare text. printTestPage adds the address label itself when
        // printing, unlike the other header lines, whose labels are already part of their text.
        if (StringUtils.isEmpty(model.address)) {
            tvAddress.setText("未录入");
        } else {
            tvAddress.setText(model.address);
        }

        // For both the contact line and the salesman line, the placeholder is used only when name
        // and phone are both empty. If only one is present, both are joined as they stand, so a
        // null field appears as the text null.
        if (StringUtils.isEmpty(model.link_name) && StringUtils.isEmpty(model.phone)) {
            tvLink.setText("联系人员：未录入");
        } else {
            tvLink.setText("联系人员：" + model.link_name + " " + model.phone);
        }

        if (StringUtils.isEmpty(model.nick_name) && StringUtils.isEmpty(model.employee_phone)) {
            tvSalesman.setText("业务人员：未录入");
        } else {
            tvSalesman.setText("业务人员：" + model.nick_name + " " + model.employee_phone);
        }

        // order_time is multiplied by 1000 as a long, turning seconds into milliseconds before
        // formatting; for example 90 becomes 90000.
        tvDate.setText("下单时间：" + DateUtil.getDateToString(model.order_time * 1000L));
        // An empty discount shows a fixed zero. Otherwise the text is parsed as a double, which
        // throws NumberFormatException for non-numeric text and aborts onCreate.
        if (TextUtils.isEmpty(model.discount_money)) {
            tvYouHui.setText("优惠金额￥0.0");
        } else {
            tvYouHui.setText("优惠金额￥" + StringUtils.formatFloatNumber(Double.parseDouble(model.discount_money)));
        }

        if (model.status == 2) {
            tvNumber.setText("订单编号：" + model.order_no);
        } else {
            tvNumber.setText("订单编号：" + model.order_no);
        }
        // The receivable amount goes through formatFloatNumber, while the sale and refund amounts
        // below are shown exactly as the model holds them.
        tvShiJi.setText("应收￥" + StringUtils.formatFloatNumber(model.order_amount));
        tvPricesum.setText("销售金额￥" + model.sell_money);
        tvPricesumExit.setText("退货金额￥" + model.sr_money);

        // The clearing form, both warehouses and the remark each fall back to a placeholder label
        // when empty, so every header line has text to print.
        if (StringUtils.isEmpty(model.cleraingform_name)) {
            tvClearingform.setText("结算方式：未选择");
        } else {
            tvClearingform.setText("结算方式：" + model.cleraingform_name);
        }

        if (StringUtils.isEmpty(model.warehouse_name)) {
            tvWareHouse.setText("发货仓库：未选择");
        } else {
            tvWareHouse.setText("发货仓库：" + model.warehouse_name);
        }

        if (StringUtils.isEmpty(model.sr_warehouse_name)) {
            tvWareHouseSr.setText("退货仓库：未选择");
        } else {
            tvWareHouseSr.setText("退货仓库：" + model.sr_warehouse_name);
        }

        if (StringUtils.isEmpty(model.remark)) {
            tvRemark.setText("备注信息：无");
        } else {
            tvRemark.setText("备注信息：" + model.remark);
        }

        // Maps each radio button to a copy count. printTestPage reads num when it runs, so a
        // change applies to the next print.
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

                    default:
                        break;
                }
            }
        });


        // Runs after the view setup and creates the PublicAction that printTestPage needs.
        initPrt();
    }

    /**
     * Quantity totals filled by overConverAllWareList2 and read by onResume to build the summary.
     * Big fields count entries with is_large_pack 1 and Small fields count all others. Every build
     * resets them first, so each onResume recounts from zero.
     */
    private double sellBigNum = 0;//大单位 销售 总数
    private double giftBigNum = 0;//大单位 赠送 总数
    private double exchangeBigNum = 0;//大单位 兑换 总数
    private double refundBigNum = 0;//大单位 退款 总数
    private double cashBigNum = 0;//大单位 兑换 总数
    private double sellSmallNum = 0;//小单位 销售 总数
    private double giftSmallNum = 0;//小单位 赠送 总数
    private double exchangeSmallNum = 0;//小单位 兑换 总数
    private double refundSmallNum = 0;//小单位 退款 总数
    private double cashSmallNum = 0;//小单位

    /**
     * 合并销售商品List和赠送商品List
     */
    private List<WareModel> overConverAllWareList2(ArrayList<WareModel> saleWarelist, ArrayList<WareModel> giftWarelist,
                                                   ArrayList<WareModel> sendWarelist, ArrayList<WareModel> refundWarelist, ArrayList<WareModel> cashlist) {
        //每次初始化，大小单位的总和
        mAllWareIds.clear();
        // Concatenates five separate lists in the order sale, gift, exchange, refund, cash,
        // collecting distinct ware ids and tallying quantities per category and unit. Every list
        // must be non-null. The sale loop parses every num, so empty text there throws
        // NumberFormatException, while the other four loops skip entries whose num is empty.
        sellBigNum = 0;//大单位 销售 总数
        giftBigNum = 0;//大单位 赠送 总数
        exchangeBigNum = 0;//大单位 兑换 总数
        refundBigNum = 0;//大单位 退款 总数
        sellSmallNum = 0;//小单位 销售 总数
        giftSmallNum = 0;//小单位 赠送 总数
        exchangeSmallNum = 0;//小单位 兑换 总数
        refundSmallNum = 0;//小单位 退款 总数
        cashBigNum = 0;
        cashSmallNum = 0;

        //将赠送商品添加到所有商品中
        List<WareModel> allWareList = new ArrayList<>();

        for (WareModel wareModel : saleWarelist) {
            //进行订单中所有商品的总数统计
            if (!mAllWareIds.contains(wareModel.ware_id)) {
                mAllWareIds.add(wareModel.ware_id);
            }

            allWareList.add(wareModel);

            //进行显示数据总和的统计
            for (WareModelListModel wareModelListModel : wareModel.price_list) {
                // Each entry's num text is parsed as a float and widened into the double total.
                // For example, a sale item with entries of 2 large and 6 small adds 2 to
                // sellBigNum and 6 to sellSmallNum.
                if (wareModelListModel.is_large_pack == 1) {//大单位
                    sellBigNum += Float.valueOf(wareModelListModel.num);
                } else {//小单位
                    sellSmallNum += Float.valueOf(wareModelListModel.num);
                }
            }
        }

        //进行订单中所有商品的总数统计
        for (WareModel wareModel : giftWarelist) {
            // A ware already registered from an earlier list is not added again, so a ware both
            // sold and gifted counts as one kind.
            if (!mAllWareIds.contains(wareModel.ware_id)) {
                mAllWareIds.add(wareModel.ware_id);
            }

            allWareList.add(wareModel);

            //进行显示数据总和的统计
            for (WareModelListModel wareModelListModel : wareModel.price_list) {
                if (!TextUtils.isEmpty(wareModelListModel.num)) {
                    if (wareModelListModel.is_large_pack == 1) {//大单位
                        giftBigNum += Float.valueOf(wareModelListModel.num);
                    } else {
                        giftSmallNum += Float.valueOf(wareModelListModel.num);
                    }
                }
            }
        }

        //进行订单中所有商品的总数统计
        for (WareModel wareModel : sendWarelist) {
            if (!mAllWareIds.contains(wareModel.ware_id)) {
                mAllWareIds.add(wareModel.ware_id);
            }

            allWareList.add(wareModel);

            //进行显示数据总和的统计
            for (WareModelListModel wareModelListModel : wareModel.price_list) {
                if (!TextUtils.isEmpty(wareModelListModel.num)) {
                    if (wareModelListModel.is_large_pack == 1) {//大单位
                        exchangeBigNum += Float.valueOf(wareModelListModel.num);//换货
                    } else {
                        exchangeSmallNum += Float.valueOf(wareModelListModel.num);//换货
                    }
                }
            }
        }

        //进行订单中所有商品的总数统计
        for (WareModel wareModel : refundWarelist) {
            if (!mAllWareIds.contains(wareModel.ware_id)) {
                mAllWareIds.add(wareModel.ware_id);
            }

            allWareList.add(wareModel);

            //进行显示数据总和的统计
            for (WareModelListModel wareModelListModel : wareModel.price_list) {
                if (!TextUtils.isEmpty(wareModelListModel.num)) {
                    if (wareModelListModel.is_large_pack == 1) {//大单位
                        refundBigNum += Float.valueOf(wareModelListModel.num);//退货
                    } else {
                        refundSmallNum += Float.valueOf(wareModelListModel.num);//退货
                    }
                }
            }
        }

        for (WareModel wareModel : cashlist) {
            //进行订单中所有商品的总数统计
            if (!mAllWareIds.contains(wareModel.ware_id)) {
                mAllWareIds.add(wareModel.ware_id);
            }

            allWareList.add(wareModel);

            //进行显示数据总和的统计
            for (WareModelListModel wareModelListModel : wareModel.price_list) {
                if (!TextUtils.isEmpty(wareModelListModel.num)) {
                    if (wareModelListModel.is_large_pack == 1) {//大单位
                        cashBigNum += Float.valueOf(wareModelListModel.num);
                    } else {
                        cashSmallNum += Float.valueOf(wareModelListModel.num);
                    }
                }
            }
        }

        return allWareList;
    }

    private List<WareModel> allList;
    private List<Integer> mAllWareIds = new ArrayList<>();//订单中所有商品的数量

    /**
     * 合并销售商品List和赠送商品List
     */
    private List<WareModel> overConverAllWareList2(ArrayList<WareModel> saleWarelist, ArrayList<WareModel> exchangeWarelist, ArrayList<WareModel> refundWarelist, ArrayList<WareModel> cashlist) {

        //每次初始化，大小单位的总和
        mAllWareIds.clear();
        // Variant used by onResume, where the first list holds sale and gift items together, each
        // marked by is_sale or is_gift. Gift totals therefore come from that list instead of a
        // separate one. Every item of the first list is added to the result, but only items
        // flagged is_sale or is_gift count toward mAllWareIds and the totals. The ids and all
        // totals are reset first, so repeated calls never accumulate.
        sellBigNum = 0;//大单位 销售 总数
        giftBigNum = 0;//大单位 赠送 总数
        exchangeBigNum = 0;//大单位 兑换 总数
        refundBigNum = 0;//大单位 退款 总数
        sellSmallNum = 0;//小单位 销售 总数
        giftSmallNum = 0;//小单位 赠送 总数
        exchangeSmallNum = 0;//小单位 兑换 总数
        refundSmallNum = 0;//小单位 退款 总数
        cashBigNum = 0;
        cashSmallNum = 0;

        //将赠送商品添加到所有商品中
        List<WareModel> allWareList = new ArrayList<>();

        for (WareModel wareModel : saleWarelist) {
            allWareList.add(wareModel);
            // is_sale is checked first, so an item flagged both ways is counted only as a sale.
            if (wareModel.is_sale) {//销售的商品
                //进行订单中所有商品的总数统计
                if (!mAllWareIds.contains(wareModel.ware_id)) {
                    mAllWareIds.add(wareModel.ware_id);
                }

                //进行显示数据总和的统计
                for (WareModelListModel wareModelListModel : wareModel.price_list) {
                    // Sale quantities are parsed with no emptiness check, while the gift
                    // quantities below skip empty text.
                    if (wareModelListModel.is_large_pack == 1) {//大单位
                        sellBigNum += Float.valueOf(wareModelListModel.num);
                    } else {//小单位
                        sellSmallNum += Float.valueOf(wareModelListModel.num);
                    }
                }
            } else if (wareModel.is_gift) {
                //进行订单中所有商品的总数统计
                if (!mAllWareIds.contains(wareModel.ware_id)) {
                    mAllWareIds.add(wareModel.ware_id);
                }
                for (WareModelListModel wareModelListModel : wareModel.price_list) {
                    if (!TextUtils.isEmpty(wareModelListModel.num)) {
                        if (wareModelListModel.is_large_pack == 1) {//大单位
                            giftBigNum += Float.valueOf(wareModelListModel.num);
                        } else {
                            giftSmallNum += Float.valueOf(wareModelListModel.num);
                        }
                    }
                }
            }
        }

        //进行订单中所有商品的总数统计
        for (WareModel wareModel : exchangeWarelist) {
            // Exchange, refund and cash items also register their ware id, so the kind count
            // covers every category. For example, ware 12 sold and ware 12 refunded still counts
            // as one kind.
            if (!mAllWareIds.contains(wareModel.ware_id)) {
                mAllWareIds.add(wareModel.ware_id);
            }

            allWareList.add(wareModel);

            //进行显示数据总和的统计
            for (WareModelListModel wareModelListModel : wareModel.price_list) {
                if (!TextUtils.isEmpty(wareModelListModel.num)) {
                    if (wareModelListModel.is_large_pack == 1) {//大单位
                        exchangeBigNum += Float.valueOf(wareModelListModel.num);
                    } else {
                        exchangeSmallNum += Float.valueOf(wareModelListModel.num);
                    }
                }
            }
        }

        //进行订单中所有商品的总数统计
        for (WareModel wareModel : refundWarelist) {
            if (!mAllWareIds.contains(wareModel.ware_id)) {
                mAllWareIds.add(wareModel.ware_id);
            }

            allWareList.add(wareModel);

            //进行显示数据总和的统计
            for (WareModelListModel wareModelListModel : wareModel.price_list) {
                if (!TextUtils.isEmpty(wareModelListModel.num)) {
                    if (wareModelListModel.is_large_pack == 1) {//大单位
                        refundBigNum += Float.valueOf(wareModelListModel.num);
                    } else {
                        refundSmallNum += Float.valueOf(wareModelListModel.num);
                    }
                }
            }
        }

        // Cash items feed cashBigNum and cashSmallNum, which onResume prints after the 兑 prefix as
        // the last part of the summary.
        for (WareModel wareModel : cashlist) {
            //进行订单中所有商品的总数统计
            if (!mAllWareIds.contains(wareModel.ware_id)) {
                mAllWareIds.add(wareModel.ware_id);
            }

            allWareList.add(wareModel);

            //进行显示数据总和的统计
            for (WareModelListModel wareModelListModel : wareModel.price_list) {
                if (!TextUtils.isEmpty(wareModelListModel.num)) {
                    if (wareModelListModel.is_large_pack == 1) {//大单位
                        cashBigNum += Float.valueOf(wareModelListModel.num);
                    } else {
                        cashSmallNum += Float.valueOf(wareModelListModel.num);
                    }
                }
            }
        }

        return allWareList;
    }

    /**
     * Runs on first display and again after returning from the print settings page, so settings,
     * visibility, the merged list, the adapter and the summary are rebuilt each time. Settings are
     * read with key 2 for delivery orders and 1 otherwise, the same type that onClick passes to
     * the settings page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (model.status == 2) {//配送单
            entity = PrintSettingsDao.getPSE(this, 2);
        } else {
            entity = PrintSettingsDao.getPSE(this, 1);
        }

        // When no settings are stored, every option listed here is switched on. isEndTime is not
        // among them, so it keeps whatever default PrintSettingsEntity gives it.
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
            entity.setShowWareHoseSr(true);
            entity.setShowSongHuo(true);
            entity.setRemark(true);
            entity.setCodeBar(true);
            entity.setShowCode(true);
            entity.setProduceTime(true);
            entity.setShelfDay(true);
            entity.setLot(true);
        }

        // Only delivery orders toggle the delivery line; for other statuses onCreate has already
        // hidden it.
        if (model.status == 2) {
            if (entity.isShowSongHuo()) {
                tvSongHuo.setVisibility(View.VISIBLE);
            } else {
                tvSongHuo.setVisibility(View.GONE);
            }
        }

        if (entity.isShowOrderId()) {
            tvNumber.setVisibility(View.VISIBLE);
        } else {
            tvNumber.setVisibility(View.GONE);
        }

        if (entity.isShowcustomerName()) {
            tvCustomerName.setVisibility(View.VISIBLE);
        } else {
            tvCustomerName.setVisibility(View.GONE);
        }

        if (entity.isShowAddress()) {
            llAddress.setVisibility(View.VISIBLE);
        } else {
            llAddress.setVisibility(View.GONE);
        }

        if (entity.isShowLinkName()) {
            tvLink.setVisibility(View.VISIBLE);
        } else {
            tvLink.setVisibility(View.GONE);
        }

        if (entity.isShowBussinessName()) {
            tvSalesman.setVisibility(View.VISIBLE);
        } else {
            tvSalesman.setVisibility(View.GONE);
        }

        if (entity.isShowCreateDate()) {
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }

        if (entity.isShowBalance()) {
            tvClearingform.setVisibility(View.VISIBLE);
        } else {
            tvClearingform.setVisibility(View.GONE);
        }

        if (entity.isShowWareHose()) {
            tvWareHouse.setVisibility(View.VISIBLE);
        } else {
            tvWareHouse.setVisibility(View.GONE);
        }

        if (entity.isShowWareHoseSr()) {
            tvWareHouseSr.setVisibility(View.VISIBLE);
        } else {
            tvWareHouseSr.setVisibility(View.GONE);
        }

        if (entity.isRemark()) {
            tvRemark.setVisibility(View.VISIBLE);
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(model.pic, ivPic, AppContext.getInstance().getOptions());

        //大单位和小单位的合并
        overConverSaleWareList();
        overConverGiftWareList();

        // allList holds sale and gift items first, followed by exchange, refund and cash items,
        // and printTestPage numbers the items in that order. This call also refreshes the totals
        // and the kind count used just below.
        allList = overConverAllWareList2(PrintAtyUtil.overSaleWithGiftWareList(model), overConverChangeWareList(), overConverRefundWareList(), overConverCashWareList());

        System.out.println("allList == " + allList.size());

        // The adapter receives the same barcode, production date, shelf life, lot and expiry flags
        // that printTestPage checks, so the preview rows match the printed ones.
        adapter = new OrderPrintAdp3(this, allList, entity.isCodeBar(), entity.isProduceTime(), entity.isShelfDay(), entity.isLot(),entity.isEndTime());
        lvSignsture.setAdapter(adapter);


        // Each category adds its prefix followed by its large and small totals. A unit whose total
        // is zero is omitted, and a category with both totals zero is omitted entirely. For
        // example, 2 large and 6 small sold plus 1 large refunded gives 售 with 2大6小, then 退 with
        // 1大, each number formatted by formatFloatNumber2.
        String saleSummary = "";
        //销售商品-->统计
        if (sellBigNum > 0 || sellSmallNum > 0) {
            saleSummary += "售" + (sellBigNum > 0 ? StringUtils.formatFloatNumber2(sellBigNum) + "大" : "") + (sellSmallNum > 0 ? StringUtils.formatFloatNumber2(sellSmallNum) + "小" : "");
        }
        //赠送商品-->统计
        if (giftBigNum > 0 || giftSmallNum > 0) {
            saleSummary += " 赠" + (giftBigNum > 0 ? StringUtils.formatFloatNumber2(giftBigNum) + "大" : "") + (giftSmallNum > 0 ? StringUtils.formatFloatNumber2(giftSmallNum) + "小" : "");
        }
        //兑换商品-->统计
        if (exchangeBigNum > 0 || exchangeSmallNum > 0) {
            saleSummary += " 换" + (exchangeBigNum > 0 ? StringUtils.formatFloatNumber2(exchangeBigNum) + "大" : "") + (exchangeSmallNum > 0 ? StringUtils.formatFloatNumber2(exchangeSmallNum) + "小" : "");
        }
        //退货商品-->统计
        if (refundBigNum > 0 || refundSmallNum > 0) {
            saleSummary += " 退" + (refundBigNum > 0 ? StringUtils.formatFloatNumber2(refundBigNum) + "大" : "") + (refundSmallNum > 0 ? StringUtils.formatFloatNumber2(refundSmallNum) + "小" : "");
        }

        if (cashBigNum > 0 || cashSmallNum > 0) {
            saleSummary += " 兑" + (cashBigNum > 0 ? StringUtils.formatFloatNumber2(cashBigNum) + "大" : "") + (cashSmallNum > 0 ? StringUtils.formatFloatNumber2(cashSmallNum) + "小" : "");
        }


        //统计商品的数量
        tvDetNum.setText("共" + mAllWareIds.size() + "种," + saleSummary);
    }

    /**
     * Creates the SDK helpers and writes five printer settings into PublicFunction's shared
     * preferences. The values are written again on every onCreate, so they replace whatever was
     * stored before.
     */
    private void initPrt() {
        PAct = new PublicAction(this);
        PFun = new PublicFunction(this);

        //init config
        PFun.WriteSharedPreferencesData("Codepage", "1,Chinese Simplified");
        PFun.WriteSharedPreferencesData("Cut", "0");
        PFun.WriteSharedPreferencesData("Cashdrawer", "0");
        PFun.WriteSharedPreferencesData("Buzzer", "0");
        PFun.WriteSharedPreferencesData("Feeds", "5");
    }

    /**
     * Sends num complete tickets, each built from the preview's text views, the current settings
     * and allList, so onResume must have run first. An exception in one copy is logged and shown
     * as a toast, and the loop goes on with the next copy. All of this runs synchronously on the
     * calling thread.
     */
    public void printTestPage() {

        // A footer that arrived as the literal text null is cleared here. The preview footer keeps
        // the text set in onCreate.
        if ("null".equals(printFoot)) {
            printFoot = "";
        }


        for (int i = 0; i < num; i++) {
            try {
                // Each copy starts with the encoding and pre-print steps and ends with
                // AfterPrintAction. A copy interrupted by an exception never reaches the after
                // step.
                PAct.LanguageEncode();
                PAct.BeforePrintAction();


                // Only the company name and the receivable total pass non-zero style arguments;
                // every other header line passes 0, 0, 0.
                HPRTPrinterHelper.PrintText("" + tvCompanyName.getText().toString(), 1, 2, 16);

                // Each header line prints only when its settings flag is set, the same flags
                // onResume uses for visibility. The printed text is the view's text, labels
                // included.
                if (entity.isShowOrderId()) {
                    HPRTPrinterHelper.PrintText("" + tvNumber.getText().toString(), 0, 0, 0);
                }

                if (entity.isShowcustomerName()) {
                    HPRTPrinterHelper.PrintText("" + tvCustomerName.getText().toString(), 0, 0, 0);
                }


                if (entity.isShowAddress()) {
                    HPRTPrinterHelper.PrintText("客户地址：" + tvAddress.getText().toString(), 0, 0, 0);
                }

                if (entity.isShowLinkName()) {
                    HPRTPrinterHelper.PrintText("" + tvLink.getText().toString(), 0, 0, 0);
                }

                if (entity.isShowBussinessName()) {
                    HPRTPrinterHelper.PrintText("" + tvSalesman.getText().toString(), 0, 0, 0);
                }

                if (entity.isShowCreateDate()) {
                    HPRTPrinterHelper.PrintText("" + tvDate.getText().toString(), 0, 0, 0);
                }

                if (entity.isShowBalance()) {
                    HPRTPrinterHelper.PrintText("" + tvClearingform.getText().toString(), 0, 0, 0);
                }

                if (entity.isShowWareHose()) {
                    HPRTPrinterHelper.PrintText("" + tvWareHouse.getText().toString(), 0, 0, 0);
                }

                if (entity.isShowWareHoseSr()) {
                    HPRTPrinterHelper.PrintText("" + tvWareHouseSr.getText().toString(), 0, 0, 0);
                }

                // The delivery line requires both status 2 and its flag, matching the preview.
                if(model.status == 2){
                    if(entity.isShowSongHuo()){
                        HPRTPrinterHelper.PrintText("" + tvSongHuo.getText().toString(), 0, 0, 0);
                    }
                }


                if (entity.isRemark()) {
                    HPRTPrinterHelper.PrintText("" + tvRemark.getText().toString(), 0, 0, 0);
                }

                // The large layout uses a 48-character rule and columns 16, 10, 10 and 8 wide. The
                // small layout uses a 32-character rule and columns 12, 6, 5 and 5. The line
                // between the rules is the summary text built in onResume.
                if (isLarge) {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48));
                    HPRTPrinterHelper.PrintText(tvDetNum.getText().toString() + "\n");
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(16, "名称/规格"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(10, "数量"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(10, "单价"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, "金额") + "\n");
                } else {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32));
                    HPRTPrinterHelper.PrintText(tvDetNum.getText().toString() + "\n");
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(12, "名称/规格"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(6, "数量"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, "单价"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, "金额") + "\n");
                }


                // Declared outside the item loop, so after the inner loop it holds the last entry
                // of the current item's price_list, even one whose quantity is zero. The date, lot
                // and remark lines below read that entry.
                WareModelListModel wareModelListModel = null;

                // Items are numbered from 1 across the whole list, so numbering runs on from sale
                // items into gift, exchange, refund and cash items.
                for (int j = 0; j < allList.size(); j++) {

                    List<WareModelListModel> list1 = allList.get(j).price_list;

                    HPRTPrinterHelper.SetTextLineSpace((byte) 0);
                    HPRTPrinterHelper.SetDefaultTextLineSpace();

                    // The prefix follows the first flag found, checked in the order gift,
                    // exchange, refund, cash. Items with none of these flags print without a mark,
                    // as sales.
                    if (allList.get(j).is_gift) {
                        HPRTPrinterHelper.PrintText((j + 1) + ".【赠】" + allList.get(j).name + " " + allList.get(j).pack_name, 0, 0, 0);
                    } else if (allList.get(j).is_change) {
                        HPRTPrinterHelper.PrintText((j + 1) + ".【换】" + allList.get(j).name + " " + allList.get(j).pack_name, 0, 0, 0);
                    } else if (allList.get(j).is_refund) {
                        HPRTPrinterHelper.PrintText((j + 1) + ".【退】" + allList.get(j).name + " " + allList.get(j).pack_name, 0, 0, 0);
                    } else if (allList.get(j).is_cash) {
                        HPRTPrinterHelper.PrintText((j + 1) + ".【兑】" + allList.get(j).name + " " + allList.get(j).pack_name, 0, 0, 0);
                    } else {
                        HPRTPrinterHelper.PrintText((j + 1) + "." + allList.get(j).name + " " + allList.get(j).pack_name, 0, 0, 0);
                    }

                    for (int i1 = 0; i1 < list1.size(); i1++) {
                        wareModelListModel = list1.get(i1);

                        // Entries with a quantity of zero or less are skipped. Float.valueOf
                        // throws on empty text, and the catch below then ends the current copy.
                        if (Float.valueOf(wareModelListModel.num) > 0) {
                            if (isLarge) {


                                // The first column shows the barcode when the flag is on and a
                                // barcode exists, and is blank otherwise. A barcode that fills the
                                // 16-character width gets one extra space to keep it apart from
                                // the quantity.
                                if (entity.isCodeBar()) {
                                    if (!TextUtils.isEmpty(wareModelListModel.barcode)) {
                                        HPRTPrinterHelper.PrintText(PrintUtils.printColumns(16, wareModelListModel.barcode) + (wareModelListModel.barcode.trim().length() >= 16 ? " " : ""));
                                    } else {
                                        HPRTPrinterHelper.PrintText(PrintUtils.printColumns(16, " "));
                                    }
                                } else {

                                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(16, " "));
                                }

                                // The quantity column is the number followed by the unit name; for
                                // example num 3 and spec_name "box" print "3box".
                                HPRTPrinterHelper.PrintText(PrintUtils.printColumns(10, wareModelListModel.num + wareModelListModel.spec_name));

                                // Gift and exchange entries print a zero price and a zero amount,
                                // whatever price is stored for them.
                                if (allList.get(j).is_gift || allList.get(j).is_change) {
                                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(10, "0"));
                                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(0.00))) + "\n");
                                } else {
                                    // The price is printed from its stored text after
                                    // getReplacPointWithZeroValue, with a trailing space once the
                                    // text reaches the 10-character width.
                                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(10, StringUtils.getReplacPointWithZeroValue(wareModelListModel.price)) + (wareModelListModel.price.length() >= 10 ? " " : ""));


                                    // The amount is quantity times price computed in float and
                                    // passed through formatDouble, and refunds get a leading
                                    // minus. For example, num 3 and price 2.5 give 7.5, printed
                                    // with a minus for a refund.
                                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, (allList.get(j).is_refund ? "-" : "") + StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.valueOf(wareModelListModel.num) * Float.valueOf(wareModelListModel.price)))) + "\n");
                                }

                            } else {

                                // Rows in the small layout use widths 13, 5, 4 and 5, and follow
                                // the same barcode, zero-price and refund-sign rules as the large
                                // layout.
                                if (entity.isCodeBar()) {
                                    if (!TextUtils.isEmpty(wareModelListModel.barcode)) {
                                        HPRTPrinterHelper.PrintText(PrintUtils.printColumns(13, wareModelListModel.barcode) + (wareModelListModel.barcode.trim().length() >= 13 ? " " : ""));
                                    } else {
                                        HPRTPrinterHelper.PrintText(PrintUtils.printColumns(13, " "));
                                    }
                                } else {
                                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(13, " "));
                                }


                                HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, wareModelListModel.num + wareModelListModel.spec_name));
                                if (allList.get(j).is_gift || allList.get(j).is_change) {
                                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(4, "0"));
                                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(0.00))) + "\n");
                                } else {
                                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(4, StringUtils.getReplacPointWithZeroValue(String.valueOf(wareModelListModel.price))) + (String.valueOf(wareModelListModel.price).length() >= 4 ? " " : ""));


                                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, (allList.get(j).is_refund ? "-" : "") + StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.valueOf(wareModelListModel.num) * Float.valueOf(wareModelListModel.price)))) + "\n");
                                }
                            }
                        }
                    }
                    // The category value is taken from the is_gift code of the last entry's source
                    // line. Below, it decides whether lot details print as an incoming and
                    // outgoing exchange pair.
                    OrderItemTextColors colors = OrderItemTextColors.valueOfIsGiftNum(wareModelListModel.sb_customer_goods_edit_model.is_gift);
                    // Production date and shelf life print when either flag is on. The entry's own
                    // out_time is used when present. Otherwise the source line's start_time and
                    // shelf values are used, but only for lot-managed wares whose lot parses to 1
                    // and that are not exchanges.
                    if (entity.isProduceTime() || entity.isShelfDay()) {
                        if (!TextUtils.isEmpty(wareModelListModel.out_time)) {
                            String productDate = "";

                            if (entity.isProduceTime()) {
                                productDate = "生产日期:" + wareModelListModel.out_time + " ";

                            }

                            if (entity.isShelfDay()) {
                                productDate += "保质期:" + wareModelListModel.shelf_day + (wareModelListModel.shelf_unit);
                            }

                            HPRTPrinterHelper.PrintText(productDate + "\n");


                        } else {
                            if (wareModelListModel.sb_customer_goods_edit_model != null && FuckFormatUtil.str2Int(wareModelListModel.sb_customer_goods_edit_model.lot) == 1 && colors != OrderItemTextColors.Exchange) { //1 只有有批次管理  才显示,换货只显示第二行
                                String productDate = "";

                                if (entity.isProduceTime()) {
                                    productDate = "生产日期:" + wareModelListModel.sb_customer_goods_edit_model.start_time + " ";
                                }

                                if (entity.isShelfDay()) {
                                    productDate += "保质期:" + wareModelListModel.sb_customer_goods_edit_model.shelf_day + wareModelListModel.sb_customer_goods_edit_model.shelf_unit;
                                }


                                HPRTPrinterHelper.PrintText(productDate + "\n");
                            }
                        }
                    }

                    // Lot-managed entries add lot details. An exchange with the lot flag prints
                    // the incoming and outgoing lots with their date ranges. In every other case,
                    // the expiry date prints only when the expiry flag is set, with the lot number
                    // added when the lot flag is also set. An exchange without the lot flag
                    // therefore falls through to the expiry line.
                    if (wareModelListModel.sb_customer_goods_edit_model != null && FuckFormatUtil.str2Int(wareModelListModel.sb_customer_goods_edit_model.lot) == 1) {

                        if (colors == OrderItemTextColors.Exchange && entity.isLot()) {
                            String lotName = "换入批次:" + wareModelListModel.sb_customer_goods_edit_model.lot_name;
                            String date = wareModelListModel.sb_customer_goods_edit_model.start_time + "~" + wareModelListModel.sb_customer_goods_edit_model.end_time;
                            HPRTPrinterHelper.PrintText(lotName + "  " + date + "\n");

                            lotName = "换出批次:" + wareModelListModel.sb_customer_goods_edit_model.out_lot_name;
                            date = wareModelListModel.sb_customer_goods_edit_model.out_start_time + "~" + wareModelListModel.sb_customer_goods_edit_model.out_end_time;
                            HPRTPrinterHelper.PrintText(lotName + "  " + date + "\n");
                        } else if (entity.isEndTime()) {
                            String productDate = "到期日期:" + wareModelListModel.sb_customer_goods_edit_model.end_time + " ";
                            if (entity.isLot()) {
                                productDate += "批号:" + wareModelListModel.sb_customer_goods_edit_model.lot_name + "\n";
                            } else {
                                productDate += "\n";
                            }
                            HPRTPrinterHelper.PrintText(productDate);
                        }

                    }

                    // Each item ends with its entry remark when present, then a blank line that
                    // separates it from the next item.
                    if (!TextUtils.isEmpty(wareModelListModel.remark)) {
                        HPRTPrinterHelper.PrintText("备注：" + wareModelListModel.remark + "\n");

                    }
                    HPRTPrinterHelper.PrintText("\n");
                }
                // In the totals block, the sale and refund amounts share one line, followed by the
                // discount and the receivable, all taken from the preview text. The shorter 47- or
                // 31-character rule follows the receivable.
                if (isLarge) {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48));
                } else {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32));
                }

                HPRTPrinterHelper.PrintText(tvPricesum.getText().toString() + "  " + tvPricesumExit.getText().toString() + "\n");
                HPRTPrinterHelper.PrintText(tvYouHui.getText().toString() + "\n");
                HPRTPrinterHelper.PrintText(tvShiJi.getText().toString(), 2, 0, 16);
                if (isLarge) {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(47), 0, 0, 0);
                } else {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(31), 0, 0, 0);
                }

                // The signature prompt is followed by the footer text. The footer image follows
                // only when a background download has finished and the show-code flag is set.
                HPRTPrinterHelper.PrintText("客户签名:", 0, 0, 0);
                HPRTPrinterHelper.PrintText("\n");
                if (!TextUtils.isEmpty(printFoot)) {
                    HPRTPrinterHelper.PrintText(printFoot, 0, 0, 0);
                }
                if (bitmap != null && entity.isShowCode()) {
                    HPRTPrinterHelper.PrintBitmap(bitmap, (byte) 0, (byte) 0, 0);
                }
                if (isLarge) {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48));
                } else {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32));
                }

                // Finishes this copy; the next pass starts again with the encoding and pre-print
                // steps.
                PAct.AfterPrintAction();
            } catch (Exception e) {
                // A failed copy is logged and shown as a toast, and the remaining copies are still
                // attempted.
                Log.e("HPRTSDKSample", "Activity_Main --> onClickWIFI " + e.getMessage());
                ToastUtil.showmToast(PrintAty.this, "打印失败！");
            }
        }
    }

    /**
     * URL of the footer image set by getPrintTitle. onActivityResult downloads it again for a new
     * ticket width. It stays null when the title request fails.
     */
    private String footUrl;

    /**
     * Called from onCreate before the model is read, and it returns on its own schedule. On
     * success, the first entry of detail supplies the footer image URL and starts its download.
     * Failure is ignored, so footUrl stays null and no footer image is printed. Only JSON parsing
     * errors and an empty detail array are caught here.
     */
    private void getPrintTitle() {
        SysApi.getInstance().getOrderPrintTitle(this, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    System.out.println("success=");
                    JSONObject jo = new JSONObject(response);
                    // The response's detail field is parsed as a JSON array and only its first
                    // element is used. An empty array lands in the IndexOutOfBoundsException
                    // catch.
                    List<PrintPageTitleMode> mode = JSONArray.parseArray(jo.getString("detail"), PrintPageTitleMode.class);
                    System.out.println(mode.size());
                    PrintPageTitleMode titleMode = mode.get(0);
                    footUrl = titleMode.getPage_foot_img();
                    System.out.println("footUrl=" + footUrl);

                    // The download starts with the ticket width known at this moment. A later
                    // width change triggers a fresh download from onActivityResult.
                    getBitmap(footUrl);
                } catch (JSONException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String msg) {

            }
        });
    }

    /**
     * Scaled footer image, written by getBitmap's thread and read by printTestPage on the main
     * thread, which is why it is volatile. It stays null until a download completes, and while it
     * is null no image is printed.
     */
    volatile Bitmap bitmap = null;

    /**
     * Loads the image on a new thread through Glide's blocking get, at its original size, using
     * the top activity as Glide's context, then shrinks it pass by pass until it fits. Only
     * InterruptedException and ExecutionException are caught; any other error ends the thread and
     * leaves bitmap unchanged.
     */
    private void getBitmap(final String imgUrl) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    final boolean large = isLarge;
                    Bitmap loaded = Glide.with(LifecycleHelp.INSTANCE.topActivity()).asBitmap().load(imgUrl).into(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL).get();
                    // Each pass scales both sides to 90 percent, keeping the aspect ratio, with
                    // filtering on. For example, a 600-pixel-wide image becomes 540, 486, about
                    // 437 and about 393 and stops there under the 400 limit; the 300 limit needs
                    // three more passes.
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.9f, 0.9f);//按照水平和垂直方向缩放比例
                    int width = large ? 400 : 300;
                    while (loaded.getWidth() > width) {

                        System.out.println(loaded.toString());
                        loaded = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), matrix, true);
                    }
                    // An image sized for a ticket width that has since changed is not kept.
                    if (large == isLarge) {
                        bitmap = loaded;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 将OrderDetModel中销售商品合并大单位和小单位后转成ArrayList<WareModel> List
     */
    private ArrayList<WareModel> overConverSaleWareList() {
        // Groups order lines whose is_gift code is "0" into one WareModel per ware and lot, with
        // one price_list entry per source line, keeping the order in which keys first appear. A
        // later line with a known key is appended if it is a large unit and put at index 0
        // otherwise. For example, large then small for key 12_3 gives small, large.
        ArrayList<WareModel> saleList = new ArrayList<>();

        List<String> swareidlist = new ArrayList<>();

        /**
         * 从OrderDetModel的商品list中将商品分类存入相应集合
         * 同一商品大小单位合并
         */


        for (int i = 0; i < model.list.size(); i++) {
            CustomerGoodsEditModel customerGoodsEditModel = model.list.get(i);
            if (("0").equals(customerGoodsEditModel.is_gift)) { //销售商品

                // This branch runs only when the very first order line is a sale. The key list is
                // still empty then, so it creates a new item just as the else branch would, except
                // that only here is the item-level remark copied.
                if (i == 0) {
                    WareModel wareModel = new WareModel();
                    wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
                    wareModel.name = customerGoodsEditModel.name;
                    wareModel.pack_name = customerGoodsEditModel.pack_name;
                    wareModel.remark = customerGoodsEditModel.remark;
                    wareModel.barcode = customerGoodsEditModel.barcode;
                    wareModel.out_time = customerGoodsEditModel.out_time;
                    wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                    wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                    wareModel.is_gift = false;
                    WareModelListModel wareModelListModel = new WareModelListModel();
                    wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                    wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                    wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                    wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                    wareModelListModel.price = customerGoodsEditModel.money + "";
                    // money is the unit price times the parsed quantity. A quantity that is not a
                    // number makes Float.valueOf throw, and the exception propagates out of
                    // onResume.
                    wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                    wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                    wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                    wareModelListModel.remark = customerGoodsEditModel.remark;
                    wareModelListModel.barcode = customerGoodsEditModel.barcode;
                    wareModelListModel.out_time = customerGoodsEditModel.out_time;
                    wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                    wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                    wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);
                    wareModel.price_list.add(wareModelListModel);
                    saleList.add(wareModel);
                    // The key is ware_id and lot_id joined by "_", e.g. "12" and "3" give
                    // "12_3". The key list and saleList grow together, so an index in one is the
                    // matching position in the other.
                    swareidlist.add(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);
                } else {
                    int index = swareidlist.indexOf(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);

                    if (index != -1) {//如果已有该商品
                        WareModel wareModel = saleList.get(index);
                        // A merged line only adds a price entry; the item's name, barcode and
                        // dates stay those of the first line with this key.
                        wareModel.is_gift = false;
                        WareModelListModel wareModelListModel = new WareModelListModel();
                        wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                        wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                        wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                        wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                        wareModelListModel.price = customerGoodsEditModel.money + "";
                        wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                        wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                        wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                        wareModelListModel.remark = customerGoodsEditModel.remark;
                        wareModelListModel.barcode = customerGoodsEditModel.barcode;
                        wareModelListModel.out_time = customerGoodsEditModel.out_time;
                        wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);

                        if (FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack) == 0) {//小单位的商品插入到大单位的商品之前
                            wareModel.price_list.add(0, wareModelListModel);
                        }
                        else {
                            wareModel.price_list.add(wareModelListModel);
                        }
                    } else {
                        WareModel wareModel = new WareModel();
                        wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
                        wareModel.name = customerGoodsEditModel.name;
                        wareModel.pack_name = customerGoodsEditModel.pack_name;

                        wareModel.barcode = customerGoodsEditModel.barcode;
                        wareModel.out_time = customerGoodsEditModel.out_time;
                        wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModel.is_gift = false;
                        WareModelListModel wareModelListModel = new WareModelListModel();
                        wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                        wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                        wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                        wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                        wareModelListModel.price = customerGoodsEditModel.money + "";
                        wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                        wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                        wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                        wareModelListModel.remark = customerGoodsEditModel.remark;
                        wareModelListModel.barcode = customerGoodsEditModel.barcode;
                        wareModelListModel.out_time = customerGoodsEditModel.out_time;
                        wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);
                        wareModel.price_list.add(wareModelListModel);
                        saleList.add(wareModel);
                        swareidlist.add(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);
                    }
                }
            }
        }

        return saleList;
    }

    /**
     * 将OrderDetModel中换货商品合并大单位和小单位后转成ArrayList<WareModel> List
     */
    private ArrayList<WareModel> overConverChangeWareList() {
        // Uses the same grouping as the sale list for lines with code "2" and marks the items
        // is_change. When a later line merges into an item, it overwrites the item's out_time,
        // shelf_day and shelf_unit, so the last line with a key decides them. One ware in two lots
        // yields two items.
        ArrayList<WareModel> changelist = new ArrayList<>();

        List<String> changewareidlist = new ArrayList<>();
        for (int i = 0; i < model.list.size(); i++) {
            CustomerGoodsEditModel customerGoodsEditModel = model.list.get(i);
            if (("2").equals(customerGoodsEditModel.is_gift)) { //换货商品

                // As in the sale list, this branch is reached only when the first order line is an
                // exchange, and it builds the same item the else branch would.
                if (i == 0) {
                    WareModel wareModel = new WareModel();
                    wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
                    wareModel.name = customerGoodsEditModel.name;
                    wareModel.pack_name = customerGoodsEditModel.pack_name;
                    wareModel.barcode = customerGoodsEditModel.barcode;
                    wareModel.out_time = customerGoodsEditModel.out_time;
                    wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                    wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                    wareModel.is_change = true;
                    WareModelListModel wareModelListModel = new WareModelListModel();
                    wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                    wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                    wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                    wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                    wareModelListModel.price = customerGoodsEditModel.money + "";
                    wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                    wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                    wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                    wareModelListModel.remark = customerGoodsEditModel.remark;
                    wareModelListModel.barcode = customerGoodsEditModel.barcode;
                    wareModelListModel.out_time = customerGoodsEditModel.out_time;
                    wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                    wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                    wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);
                    wareModel.price_list.add(wareModelListModel);
                    changelist.add(wareModel);
                    changewareidlist.add(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);
                } else {
                    int index = changewareidlist.indexOf(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);

                    if (index != -1) {//如果已有该商品
                        WareModel wareModel = changelist.get(index);
                        wareModel.out_time = customerGoodsEditModel.out_time;
                        wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModel.is_change = true;
                        WareModelListModel wareModelListModel = new WareModelListModel();
                        wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                        wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                        wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                        wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                        wareModelListModel.price = customerGoodsEditModel.money + "";
                        wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                        wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                        wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                        wareModelListModel.remark = customerGoodsEditModel.remark;
                        wareModelListModel.barcode = customerGoodsEditModel.barcode;
                        wareModelListModel.out_time = customerGoodsEditModel.out_time;
                        wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);

                        // Each small entry goes to index 0, so several small entries end up in
                        // reverse arrival order; small A followed by small B gives B, A.
                        if (FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack) == 0) {//小单位的商品插入到大单位的商品之前
                            wareModel.price_list.add(0, wareModelListModel);
                        }
                        else {
                            wareModel.price_list.add(wareModelListModel);
                        }
                    } else {
                        WareModel wareModel = new WareModel();
                        wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
                        wareModel.name = customerGoodsEditModel.name;
                        wareModel.pack_name = customerGoodsEditModel.pack_name;
                        wareModel.barcode = customerGoodsEditModel.barcode;
                        wareModel.out_time = customerGoodsEditModel.out_time;
                        wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModel.is_change = true;
                        WareModelListModel wareModelListModel = new WareModelListModel();
                        wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                        wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                        wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                        wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                        wareModelListModel.price = customerGoodsEditModel.money + "";
                        wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                        wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                        wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                        wareModelListModel.remark = customerGoodsEditModel.remark;
                        wareModelListModel.barcode = customerGoodsEditModel.barcode;
                        wareModelListModel.out_time = customerGoodsEditModel.out_time;
                        wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);
                        wareModel.price_list.add(wareModelListModel);
                        changelist.add(wareModel);
                        changewareidlist.add(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);
                    }
                }
            }
        }

        return changelist;
    }

    /**
     * 将OrderDetModel中赠送商品合并大单位和小单位后转成ArrayList<WareModel> List
     */
    private ArrayList<WareModel> overConverGiftWareList() {
        // Groups lines with code "1" into gift items, with the same key, ordering and
        // last-line-wins date rules as the exchange list. printTestPage prints these items at zero
        // price because is_gift is set.
        ArrayList<WareModel> changelist = new ArrayList<>();

        List<String> changewareidlist = new ArrayList<>();
        for (int i = 0; i < model.list.size(); i++) {
            CustomerGoodsEditModel customerGoodsEditModel = model.list.get(i);
            if (("1").equals(customerGoodsEditModel.is_gift)) { //赠送商品

                if (i == 0) {
                    WareModel wareModel = new WareModel();
                    wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
                    wareModel.name = customerGoodsEditModel.name;
                    wareModel.pack_name = customerGoodsEditModel.pack_name;
                    wareModel.barcode = customerGoodsEditModel.barcode;
                    wareModel.out_time = customerGoodsEditModel.out_time;
                    wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                    wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                    wareModel.is_gift = true;
                    WareModelListModel wareModelListModel = new WareModelListModel();
                    wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                    wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                    wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                    wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                    wareModelListModel.price = customerGoodsEditModel.money + "";
                    wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                    wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                    wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                    wareModelListModel.remark = customerGoodsEditModel.remark;
                    wareModelListModel.barcode = customerGoodsEditModel.barcode;
                    wareModelListModel.out_time = customerGoodsEditModel.out_time;
                    wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                    wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                    wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);
                    wareModel.price_list.add(wareModelListModel);
                    changelist.add(wareModel);
                    changewareidlist.add(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);
                } else {
                    int index = changewareidlist.indexOf(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);

                    if (index != -1) {//如果已有该商品
                        WareModel wareModel = changelist.get(index);
                        wareModel.out_time = customerGoodsEditModel.out_time;
                        wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModel.is_gift = true;
                        WareModelListModel wareModelListModel = new WareModelListModel();
                        wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                        wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                        wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                        wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                        wareModelListModel.price = customerGoodsEditModel.money + "";
                        wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                        wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                        wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                        wareModelListModel.remark = customerGoodsEditModel.remark;
                        wareModelListModel.barcode = customerGoodsEditModel.barcode;
                        wareModelListModel.out_time = customerGoodsEditModel.out_time;
                        wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);

                        if (FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack) == 0) {//小单位的商品插入到大单位的商品之前
                            wareModel.price_list.add(0, wareModelListModel);
                        }
                        else {
                            wareModel.price_list.add(wareModelListModel);
                        }
                    } else {
                        WareModel wareModel = new WareModel();
                        wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
                        wareModel.name = customerGoodsEditModel.name;
                        wareModel.pack_name = customerGoodsEditModel.pack_name;
                        wareModel.barcode = customerGoodsEditModel.barcode;
                        wareModel.out_time = customerGoodsEditModel.out_time;
                        wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModel.is_gift = true;

                        WareModelListModel wareModelListModel = new WareModelListModel();
                        wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                        wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                        wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                        wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                        wareModelListModel.price = customerGoodsEditModel.money + "";
                        wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                        wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                        wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                        wareModelListModel.remark = customerGoodsEditModel.remark;
                        wareModelListModel.barcode = customerGoodsEditModel.barcode;
                        wareModelListModel.out_time = customerGoodsEditModel.out_time;
                        wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);
                        wareModel.price_list.add(wareModelListModel);
                        changelist.add(wareModel);
                        changewareidlist.add(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);
                    }
                }
            }
        }

        return changelist;
    }

    /**
     * 将OrderDetModel中退货商品合并大单位和小单位后转成ArrayList<WareModel> List
     */
    private ArrayList<WareModel> overConverRefundWareList() {
        // Groups lines with code "3" into refund items by ware and lot. printTestPage puts a minus
        // sign before their amounts, and overConverAllWareList2 adds their quantities to the
        // refund totals.
        ArrayList<WareModel> refundlist = new ArrayList<>();

        List<String> refundwareidlist = new ArrayList<>();
        for (int i = 0; i < model.list.size(); i++) {
            CustomerGoodsEditModel customerGoodsEditModel = model.list.get(i);
            if (("3").equals(customerGoodsEditModel.is_gift)) { //退货商品

                if (i == 0) {
                    WareModel wareModel = new WareModel();
                    wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
                    wareModel.name = customerGoodsEditModel.name;
                    wareModel.pack_name = customerGoodsEditModel.pack_name;
                    wareModel.barcode = customerGoodsEditModel.barcode;
                    wareModel.out_time = customerGoodsEditModel.out_time;
                    wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                    wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                    wareModel.is_refund = true;
                    WareModelListModel wareModelListModel = new WareModelListModel();
                    wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                    wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                    wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                    wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                    wareModelListModel.price = customerGoodsEditModel.money + "";
                    wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                    wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                    wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                    wareModelListModel.remark = customerGoodsEditModel.remark;
                    wareModelListModel.barcode = customerGoodsEditModel.barcode;
                    wareModelListModel.out_time = customerGoodsEditModel.out_time;
                    wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                    wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                    wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);
                    wareModel.price_list.add(wareModelListModel);
                    refundlist.add(wareModel);
                    refundwareidlist.add(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);
                } else {
                    int index = refundwareidlist.indexOf(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);

                    if (index != -1) {//如果已有该商品
                        WareModel wareModel = refundlist.get(index);
                        wareModel.out_time = customerGoodsEditModel.out_time;
                        wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModel.is_refund = true;
                        WareModelListModel wareModelListModel = new WareModelListModel();
                        wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                        wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                        wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                        wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                        wareModelListModel.price = customerGoodsEditModel.money + "";
                        wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                        wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                        wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                        wareModelListModel.remark = customerGoodsEditModel.remark;
                        wareModelListModel.barcode = customerGoodsEditModel.barcode;
                        wareModelListModel.out_time = customerGoodsEditModel.out_time;
                        wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);

                        if (FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack) == 0) {//小单位的商品插入到大单位的商品之前
                            wareModel.price_list.add(0, wareModelListModel);
                        }
                        else {
                            wareModel.price_list.add(wareModelListModel);
                        }
                    } else {
                        WareModel wareModel = new WareModel();
                        wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
                        wareModel.name = customerGoodsEditModel.name;
                        wareModel.pack_name = customerGoodsEditModel.pack_name;
                        wareModel.barcode = customerGoodsEditModel.barcode;
                        wareModel.out_time = customerGoodsEditModel.out_time;
                        wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModel.is_refund = true;
                        WareModelListModel wareModelListModel = new WareModelListModel();
                        wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                        wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                        wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                        wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                        wareModelListModel.price = customerGoodsEditModel.money + "";
                        wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                        wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                        wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                        wareModelListModel.remark = customerGoodsEditModel.remark;
                        wareModelListModel.barcode = customerGoodsEditModel.barcode;
                        wareModelListModel.out_time = customerGoodsEditModel.out_time;
                        wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);

                        wareModel.price_list.add(wareModelListModel);
                        refundlist.add(wareModel);
                        refundwareidlist.add(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);
                    }
                }
            }
        }

        return refundlist;
    }

    /**
     * Groups lines with code "4" into items flagged is_cash, following the same rules as the
     * refund list. onResume places this list last in allList.
     */
    private ArrayList<WareModel> overConverCashWareList() {
        ArrayList<WareModel> cashlist = new ArrayList<>();

        List<String> cashwareidlist = new ArrayList<>();
        for (int i = 0; i < model.list.size(); i++) {
            CustomerGoodsEditModel customerGoodsEditModel = model.list.get(i);
            if (("4").equals(customerGoodsEditModel.is_gift)) { //兑换商品

                if (i == 0) {
                    WareModel wareModel = new WareModel();
                    wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
                    wareModel.name = customerGoodsEditModel.name;
                    wareModel.pack_name = customerGoodsEditModel.pack_name;
                    wareModel.barcode = customerGoodsEditModel.barcode;
                    wareModel.out_time = customerGoodsEditModel.out_time;
                    wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                    wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                    wareModel.is_cash = true;
                    WareModelListModel wareModelListModel = new WareModelListModel();
                    wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                    wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                    wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                    wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                    wareModelListModel.price = customerGoodsEditModel.money + "";
                    wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                    wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                    wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                    wareModelListModel.remark = customerGoodsEditModel.remark;
                    wareModelListModel.barcode = customerGoodsEditModel.barcode;
                    wareModelListModel.out_time = customerGoodsEditModel.out_time;
                    wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                    wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                    wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);
                    wareModel.price_list.add(wareModelListModel);
                    cashlist.add(wareModel);
                    cashwareidlist.add(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);
                } else {
                    int index = cashwareidlist.indexOf(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);

                    if (index != -1) {//如果已有该商品
                        WareModel wareModel = cashlist.get(index);
                        wareModel.out_time = customerGoodsEditModel.out_time;
                        wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModel.is_cash = true;
                        WareModelListModel wareModelListModel = new WareModelListModel();
                        wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                        wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                        wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                        wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                        wareModelListModel.price = customerGoodsEditModel.money + "";
                        wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                        wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                        wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                        wareModelListModel.remark = customerGoodsEditModel.remark;
                        wareModelListModel.barcode = customerGoodsEditModel.barcode;
                        wareModelListModel.out_time = customerGoodsEditModel.out_time;
                        wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);

                        if (FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack) == 0) {//小单位的商品插入到大单位的商品之前
                            wareModel.price_list.add(0, wareModelListModel);
                        }
                        else {
                            wareModel.price_list.add(wareModelListModel);
                        }
                    } else {
                        WareModel wareModel = new WareModel();
                        wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
                        wareModel.name = customerGoodsEditModel.name;
                        wareModel.pack_name = customerGoodsEditModel.pack_name;
                        wareModel.barcode = customerGoodsEditModel.barcode;
                        wareModel.out_time = customerGoodsEditModel.out_time;
                        wareModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModel.shelf_unit = customerGoodsEditModel.shelf_unit;

                        wareModel.is_cash = true;
                        WareModelListModel wareModelListModel = new WareModelListModel();
                        wareModelListModel.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
                        wareModelListModel.spec_name = customerGoodsEditModel.spec_name;
                        wareModelListModel.inventory = customerGoodsEditModel.store_nums;
                        wareModelListModel.num = customerGoodsEditModel.ware_nums1;
                        wareModelListModel.price = customerGoodsEditModel.money + "";
                        wareModelListModel.money = customerGoodsEditModel.money * Float.valueOf(customerGoodsEditModel.ware_nums1);
                        wareModelListModel.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
                        wareModelListModel.large_pack_num = customerGoodsEditModel.large_pack_num + "";
                        wareModelListModel.remark = customerGoodsEditModel.remark;
                        wareModelListModel.barcode = customerGoodsEditModel.barcode;
                        wareModelListModel.out_time = customerGoodsEditModel.out_time;
                        wareModelListModel.shelf_day = customerGoodsEditModel.shelf_day;
                        wareModelListModel.shelf_unit = customerGoodsEditModel.shelf_unit;
                        wareModelListModel.sb_customer_goods_edit_model = FuckDataUtil.cloneCustomerGoodsEditModel(customerGoodsEditModel);


                        wareModel.price_list.add(wareModelListModel);
                        cashlist.add(wareModel);
                        cashwareidlist.add(customerGoodsEditModel.ware_id + "_" + customerGoodsEditModel.lot_id);
                    }
                }
            }
        }

        return cashlist;
    }

    @Override
    public void onClick(View v) {
        // Handles the three title bar icons: back, print settings and print.
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                Bundle bundle = new Bundle();

                // Type 1 covers every non-delivery order and type 2 covers delivery orders, the
                // same keys onResume passes to PrintSettingsDao, so settings saved there apply
                // when this screen resumes.
                if (model.status != 2) {//销售单 贴条
                    bundle.putInt("type", 1);
                } else {//配送单
                    bundle.putInt("type", 2);
                }
                SimpleBackActivity.postShowWith(this, SimpleBackPage.PRINTSETTING, bundle);
                break;
            case R.id.titlebar_img_menu_two:
                // With no open port, the device list opens, and it must answer with result code 3
                // for onActivityResult to connect and print. With a port already open, printing
                // starts directly, queued through the handler behind the dialog.
                if (!HPRTPrinterHelper.IsOpened()) {
                    startActivityForResult(new Intent(this,
                            Activity_DeviceList.class), 3);
                } else {
                    AlertDialogHelp.getMessageDialog(PrintAty.this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed only while the activity is not finishing.
                            if (isFinishing()) {

                            } else {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }).show();
                    Message msg = Message.obtain();
                    mHandler.sendMessage(msg);
                }
                break;
        }

    }

    /**
     * 扫描返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on result code 3 only, whatever the request code. It reads the connection flag and
        // ticket size, downloads the footer image again for that size, and opens the port and
        // queues a print when the address has the expected form. Handled results return without
        // calling super. An exception, for example from null data, shows a connection failure and
        // then falls through to super.
        if (resultCode == 3) {
            try {

                String is_connected = data.getExtras().getString("is_connected");

                // isLarge is set before getBitmap so the new download uses the new width. The
                // print queued below still uses whatever bitmap is already held.
                isLarge = data.getExtras().getBoolean("isLarge");
                getBitmap(footUrl);
                if (is_connected.equals("NO")) {
                    ToastUtil.showmToast(this, "扫描失败！");
                } else {
                    String BlueAddress = data.getExtras().getString("BTAddress");

                    // An address is accepted only if it is 17 characters long and contains a
                    // colon, the length of six two-digit hex groups joined by colons. Anything
                    // else returns without any message.
                    if (BlueAddress != null && BlueAddress.contains(":") && BlueAddress.length() == 17) {
                        // The helper is built with the application context and the "MPT-II" model
                        // name before the port is opened. The printing itself goes through the static
                        // HPRTPrinterHelper methods.
                        HPRTPrinter = new HPRTPrinterHelper(getApplicationContext(), "MPT-II");
                        // PortOpen returns 0 on success; any other value shows a connection
                        // failure and nothing is printed.
                        int result = HPRTPrinterHelper.PortOpen("Bluetooth," + BlueAddress);
                        if (result != 0) {
                            ToastUtil.showmToast(PrintAty.this, "连接失败！");
                        } else {
                            AlertDialogHelp.getMessageDialog(PrintAty.this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                            // The print is queued so the dialog appears first; the success toast
                            // is shown before the print message runs.
                            Message msg = Message.obtain();
                            mHandler.sendMessage(msg);
                            ToastUtil.showmToast(PrintAty.this, "连接成功！");

                        }
                    }
                }
                return;
            } catch (Exception e) {
                Log.e("HPRTSDKSample", "Activity_Main --> onActivityResult " + e.getMessage());
                ToastUtil.showmToast(PrintAty.this, "连接失败！");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开打印界面
     */
    public static void openPrintActivity(Bundle bundle) {
        // Starts this screen from whichever activity LifecycleHelp reports on top. The bundle must
        // carry the order under "model" for onCreate to read.
        Intent intent = new Intent(LifecycleHelp.INSTANCE.topActivity(), PrintAty.class);

        intent.putExtras(bundle);
        LifecycleHelp.INSTANCE.topActivity().startActivity(intent);
    }
}
