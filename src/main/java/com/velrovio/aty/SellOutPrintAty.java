/*
 * Shows a print preview of a return order passed in through the intent, then sends the same
 * content to a Bluetooth receipt printer through the static HPRTPrinterHelper calls. onCreate
 * fills the header views from the model and requests the page head and foot, whose success starts
 * a background thread that loads and shrinks the footer image into the shared volatile bitmap
 * field. onResume reloads the type-3 print settings, toggles the preview views and rebuilds the
 * list adapter. PrintTestPage reads its text back out of those views, so the paper matches what
 * onCreate, the network callback and onResume last wrote. Printing starts from the title-bar print
 * icon, either directly when a port is open or after the device list returns to onActivityResult.
 * In both cases the print runs through mHandler, and isLarge chooses between 48-byte and 32-byte
 * line layouts.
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
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.velrovio.R;
import com.velrovio.adp.OrderPrintAdp;
import com.velrovio.dao.PrintSettingsDao;
import com.velrovio.dao.PrintSettingsEntity;
import com.velrovio.model.OrderDetSellOutModel;
import com.velrovio.model.PrintPageTitleMode;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.PrintUtils;
import com.velrovio.util.PublicAction;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

/**
 * The activity is its own click listener, so the back, settings and print icons in the title bar
 * share one onClick dispatch keyed on view id.
 */
public class SellOutPrintAty extends Activity implements View.OnClickListener {
    /**
     * 打印公司等基本信息
     */
    private TextView tvCustomerName, tvNumber, tvDate, tvSalesman, tvPricesum, tvDetNum, tvWareHouse, tvCompanyName;
    /**
     * onCreate always gives this view text, falling back to "无" when the model remark is empty, so
     * the printed remark line is never blank.
     */
    private TextView tvRemark;//备注
    /**
     * 页脚
     */
    private TextView tvFoot;
    /**
     * footUrl is the footer image address handed to getBitmap; pageFoot is the footer text, which
     * PrintTestPage clears when it is the literal string "null" and skips when empty.
     */
    private String footUrl, pageFoot;

    /**
     * 打印设置
     */
    private PrintSettingsEntity entity;
    /**
     * 打印详情
     */
    private ListView lvSignsture;
    /**
     * 打印数量
     */
    private RadioGroup rgPrint;
    /**
     * 适配器
     */
    private OrderPrintAdp adapter;
    private ImageView ivImgBack;
    private TextView tvTitle;
    private ImageView ivImgMenu, ivImgMenuTwo;
    /**
     * The return order read from the intent extra "model"; onCreate uses it without a null check,
     * so the launching screen must supply it, and overConverWareList re-reads its list on every
     * call.
     */
    private OrderDetSellOutModel model;

    KJBitmap kjb = new KJBitmap();
    /**
     * 打印数量
     */
    private int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_sell_out_print);
        tvTitle = (TextView) findViewById(R.id.titlebar_text_title);
        tvCustomerName = (TextView) findViewById(R.id.tv_signatrue_customer_name);
        tvNumber = (TextView) findViewById(R.id.tv_order_det_address);
        tvDate = (TextView) findViewById(R.id.tv_order_det_date);
        lvSignsture = (ListView) findViewById(R.id.lv_order_det);
        tvSalesman = (TextView) findViewById(R.id.tv_order_det_salesman);
        tvPricesum = (TextView) findViewById(R.id.tv_order_price_sale);
        tvDetNum = (TextView) findViewById(R.id.tv_order_title_summary);
        tvWareHouse = (TextView) findViewById(R.id.tv_order_det_order_customer_link);
        tvCompanyName = (TextView) findViewById(R.id.tv_order_det_company_name);
        tvRemark = (TextView) findViewById(R.id.tv_order_det_remark);
        tvFoot = (TextView) findViewById(R.id.tv_order_det_foot);//页脚
        /**
         * 打印数量
         */
        rgPrint = (RadioGroup) findViewById(R.id.rg_print);

        ivImgBack = (ImageView) findViewById(R.id.titlebar_img_back);
        ivImgMenu = (ImageView) findViewById(R.id.titlebar_img_menu);//打印设置
        ivImgMenuTwo = (ImageView) findViewById(R.id.titlebar_img_menu_two);//打印

        ivImgMenuTwo.setOnClickListener(this);
        ivImgBack.setOnClickListener(this);
        ivImgMenu.setOnClickListener(this);

        tvTitle.setText("打印预览");
        // isLarge is read here, before any footer image request can complete, so getBitmap applies
        // the right width limit; onActivityResult may overwrite it later from the device list.
        isLarge = UserCache.getInstance(SellOutPrintAty.this).getPrint();
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenuTwo.setVisibility(View.VISIBLE);

        ivImgMenuTwo.setImageResource(R.drawable.top_print);
        ivImgMenu.setImageResource(R.drawable.icon_set);

        // Requests the page head and foot; it is requested again once the radio listener is set,
        // and every successful reply starts another getBitmap, of which the bitmapRequest counter
        // keeps only the newest result.
        getPrintTitle();
        model = (OrderDetSellOutModel) getIntent().getExtras().getSerializable("model");
        /**
         * 打印公司等信息
         */
        String companyName = UserCache.getInstance(SellOutPrintAty.this).getCompanyName();
        // Default header is the cached company name plus a second line with the return-order
        // suffix; getPrintTitle's callback swaps in the server page head when one is present and
        // keeps the suffix.
        tvCompanyName.setText(companyName + "\n退货单");
        tvNumber.setText("退单编号：" + model.ref);
        tvCustomerName.setText("客户名称：" + model.customer_name);
        // bizdt is in seconds; multiplying by the long 1000L gives milliseconds without int
        // overflow, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms, far beyond
        // Integer.MAX_VALUE.
        tvDate.setText("退货日期：" + DateUtil.getDateTo3String(model.bizdt * 1000L));
        tvPricesum.setText("合计 ￥" + StringUtils.formatFloatNumber(model.order_amount));
        tvSalesman.setText("业务人员：" + model.nick_name);//业务人员
        tvWareHouse.setText("收货仓库：" + model.warehouse_name);
        // Counts merged wares, not raw order lines: three lines where two share a ware_id produce
        // a count of 2.
        tvDetNum.setText("商品清单(共" + overConverWareList().size() + "种)");

        if (StringUtils.isEmpty(model.remark)) {
            tvRemark.setText("备注信息：无");
        } else {
            tvRemark.setText("备注信息：" + model.remark);
        }
        tvRemark.setVisibility(View.VISIBLE);//备注
        // Each known radio id sets the copy count; any other id leaves num unchanged.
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
        getPrintTitle();
        // initPrt creates PAct, which PrintTestPage needs, so it must run before any print can be
        // posted.
        initPrt();
    }

    private PublicFunction PFun = null;

    /**
     * 初始化打印参数
     */
    private void initPrt() {
        // PAct wraps the language-encode and before/after print steps that PrintTestPage brackets
        // every copy with.
        PAct = new PublicAction(SellOutPrintAty.this);
        PFun = new PublicFunction(SellOutPrintAty.this);

        String str = "1,Chinese Simplified";
        // 初始化数据
        PFun.WriteSharedPreferencesData("Codepage", str);
        PFun.WriteSharedPreferencesData("Cut", "0");
        PFun.WriteSharedPreferencesData("Cashdrawer", "0");
        PFun.WriteSharedPreferencesData("Buzzer", "0");
        PFun.WriteSharedPreferencesData("Feeds", "5");
    }

    /**
     * 获取页头/页尾
     */
    private void getPrintTitle() {
        // The reply must be a JSON object whose "detail" field holds a JSON array with at least
        // one element, since get(0) is read unguarded; only that first element is used.
        SysApi.getInstance().getOrderPrintTitle(SellOutPrintAty.this, new NetListener<String>() {
            @Override
            public void onSuccess(String responseStr) {
                try {
                    JSONObject object = new JSONObject(responseStr);
                    String list = object.getString("detail");
                    // fastjson maps each array element onto PrintPageTitleMode by field name.
                    List<PrintPageTitleMode> blocks = JSONArray.parseArray(list, PrintPageTitleMode.class);
                    PrintPageTitleMode block = blocks.get(0);
                    // An empty page head keeps the cached company name set in onCreate.
                    if (!TextUtils.isEmpty(block.getPage_head())) {
                        tvCompanyName.setText(block.getPage_head() + "\n退货单");
                    }
                    pageFoot = block.getPage_foot();
                    footUrl = block.getPage_foot_img();
                    // The footer text is shown right away while the image arrives later on its own
                    // thread, so a print started before that thread finishes goes out without the
                    // image.
                    getBitmap(footUrl);
                    initFoot();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On failure nothing changes: the header keeps the company name and pageFoot and
            // footUrl stay null, which PrintTestPage treats as no footer because
            // TextUtils.isEmpty(null) is true.
            @Override
            public void onFaild(String error) {

            }
        });
    }

    /**
     * 页脚
     */
    private void initFoot() {
        tvFoot.setText(pageFoot);
    }


    /**
     * Written by the loader thread and read on the main thread by PrintTestPage, hence volatile;
     * null until a load finishes.
     */
    volatile Bitmap bitmap = null;
    /**
     * Generation counter: each getBitmap call bumps it, and a loader thread stores its result only
     * if no newer call has started.
     */
    private volatile int bitmapRequest = 0;

    private void getBitmap(final String imgUrl) {
        // Bumped on the calling thread and captured per request; for two calls yielding 1 and 2,
        // if the first thread finishes last its 1 no longer equals 2 and its bitmap is dropped.
        final int request = ++bitmapRequest;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Glide's into(width, height).get() blocks until the image is decoded, which
                    // is why this runs on a new thread; SIZE_ORIGINAL keeps the source dimensions.
                    Bitmap loaded = Glide.with(SellOutPrintAty.this)
                            .asBitmap()
                            .load(imgUrl)
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();

                    Matrix matrix = new Matrix();
                    //数值越小，bitmap越小
                    matrix.setScale(0.9f, 0.9f);
                    // Maximum image width in pixels: 300 for the narrow layout, 400 when isLarge,
                    // read at the moment the thread runs.
                    int width = 300;
                    if (isLarge) {
                        width = 400;
                    }
                    // Each pass shrinks both sides by 0.9 with filtering; a 500 px wide image
                    // against the 300 limit goes 500, 450, 405, about 364, about 328, about 295,
                    // stopping after five passes.
                    while (loaded.getWidth() > width) {
                        System.out.println(loaded.toString());
                        loaded = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), matrix, true);
                    }
                    // The compare and the write happen together under the activity's lock, so a
                    // stale thread cannot store its bitmap between the check and the assignment.
                    synchronized (SellOutPrintAty.this) {
                        if (request == bitmapRequest) {
                            bitmap = loaded;
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupted or failed load leaves bitmap at its earlier value, possibly
                    // null, and printing then skips the image.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are stored per type; 3 is the same type handed to the settings page in onClick,
        // so edits made there show here when this activity resumes.
        entity = PrintSettingsDao.getPSE(SellOutPrintAty.this, 3);
        if (null == entity) {
            // With no saved settings every listed flag is switched on; the shelf-day flag is not
            // set here, so it keeps PrintSettingsEntity's own default.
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
        }

        //显示客户信息
        if (entity.isShowcustomerName()) {
            // Visibility only affects the preview; PrintTestPage checks the same entity flags
            // itself rather than looking at the views.
            tvCustomerName.setVisibility(View.VISIBLE);
        } else {
            tvCustomerName.setVisibility(View.GONE);
        }
        //退单编号
        if (entity.isShowOrderId()) {
            tvNumber.setVisibility(View.VISIBLE);
        } else {
            tvNumber.setVisibility(View.GONE);
        }
        //退货仓库
        if (entity.isShowWareHose()) {
            tvWareHouse.setVisibility(View.VISIBLE);
        } else {
            tvWareHouse.setVisibility(View.GONE);
        }
        //业务人员
        if (entity.isShowBussinessName()) {
            tvSalesman.setVisibility(View.VISIBLE);
        } else {
            tvSalesman.setVisibility(View.GONE);
        }
        //退货日期
        if (entity.isShowCreateDate()) {
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
        // This overrides the VISIBLE set in onCreate, so a disabled remark hides once the activity
        // resumes.
        if (entity.isRemark()) {
            tvRemark.setVisibility(View.VISIBLE);
        } else {
            tvRemark.setVisibility(View.GONE);
        }
        // Rebuilt on every resume with a fresh merged list and the barcode and produce-time flags,
        // so settings changes reach the preview rows.
        adapter = new OrderPrintAdp(SellOutPrintAty.this, overConverWareList(), entity.isCodeBar(), entity.isProduceTime());
        lvSignsture.setAdapter(adapter);

    }

    /**
     * Runs on the main thread through mHandler and prints num copies, each bracketed by
     * BeforePrintAction and AfterPrintAction; an exception ends the current copy, is logged, and
     * the loop moves on to the next copy.
     */
    public void PrintTestPage() {
        // The server may send the literal text "null"; clearing it keeps the word off the paper
        // because the footer is skipped when empty.
        if ("null".equals(pageFoot)) {
            pageFoot = "";
        }
        for (int i = 0; i < num; i++) {
            try {
                PAct.LanguageEncode();
                PAct.BeforePrintAction();
                String ret = "" + tvCompanyName.getText().toString();
                HPRTPrinterHelper.PrintText(ret, 1, 2, 16);
                /*****************************
                 * 客户名称
                 ******************************/
                if (entity.isShowcustomerName()) {
                    ret = tvCustomerName.getText().toString();
                    HPRTPrinterHelper.PrintText(ret, 0, 0, 0);
                }
                /*****************************
                 * 退单编号
                 ******************************/
                if (entity.isShowOrderId()) {
                    ret = tvNumber.getText().toString();
                    HPRTPrinterHelper.PrintText(ret, 0, 0, 0);
                }
                /*****************************
                 * 退货仓库
                 ******************************/
                if (entity.isShowWareHose()) {
                    ret = tvWareHouse.getText().toString();
                    HPRTPrinterHelper.PrintText(ret, 0, 0, 0);
                }
                /*****************************
                 * 业务人员
                 ******************************/
                if (entity.isShowBussinessName()) {
                    ret = tvSalesman.getText().toString();
                    HPRTPrinterHelper.PrintText(ret, 0, 0, 0);
                }
                /*****************************
                 * 退货日期
                 ******************************/
                if (entity.isShowCreateDate()) {
                    ret = tvDate.getText().toString();
                    HPRTPrinterHelper.PrintText(ret, 0, 0, 0);
                }
                /*****************************
                 * 备注
                 ******************************/
                if (entity.isRemark()) {
                    ret = tvRemark.getText().toString();
                    HPRTPrinterHelper.PrintText(ret, 0, 0, 0);
                }
                String lineStr;
                // Wide paper uses 48-byte rules and heading columns of 16+10+10+8=44; narrow paper
                // uses 32-byte rules and headings of 12+6+5+5=28, each row ending with a newline
                // on its last column.
                if (isLarge) {
                    // 横向排满48个字节
                    lineStr = PrintUtils.printDottedLine(48);
                    HPRTPrinterHelper.PrintText(lineStr);
                    /*****************************
                     * 商品列表
                     ******************************/
                    ret = tvDetNum.getText().toString();
                    HPRTPrinterHelper.PrintText(ret + "\n");
                    lineStr = PrintUtils.printDottedLine(48);
                    HPRTPrinterHelper.PrintText(lineStr);
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(16, "名称/规格"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(10, "数量"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(10, "单价"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(8, "金额") + "\n");
                } else {
                    // 横向排满32个字节
                    lineStr = PrintUtils.printDottedLine(32);
                    HPRTPrinterHelper.PrintText(lineStr);
                    /*****************************
                     * 商品列表
                     ******************************/
                    ret = tvDetNum.getText().toString();
                    HPRTPrinterHelper.PrintText(ret + "\n");
                    lineStr = PrintUtils.printDottedLine(32);
                    HPRTPrinterHelper.PrintText(lineStr);
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(12, "名称/规格"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(6, "数量"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, "单价"));
                    HPRTPrinterHelper.PrintText(PrintUtils.printColumns(5, "金额") + "\n");
                }
                // Rebuilt for each copy with the same grouping the preview uses, so line numbering
                // and spec order match the screen.
                ArrayList<WareModel> mlist = overConverWareList();
                // Every merged ware holds at least one spec, so the inner loop always sets items
                // before the per-ware lines below read it; those lines describe only the last spec
                // of the ware.
                WareModelListModel items = null;
                for (int count = 0; count < mlist.size(); count++) {
                    List<WareModelListModel> price_list = mlist.get(count).price_list;
                    // 设置行距
                    HPRTPrinterHelper.SetTextLineSpace((byte) 0);
                    HPRTPrinterHelper.SetDefaultTextLineSpace();
                    // 商品名称加一行
                    ret = (count + 1) + "." + mlist.get(count).name + " " + mlist.get(count).pack_name;
                    HPRTPrinterHelper.PrintText(ret, 0, 0, 0);

                    for (int k = 0; k < price_list.size(); k++) {
                        items = price_list.get(k);
                        // num is a string parsed per spec; zero or negative quantities skip the
                        // row, and a non-numeric value throws and ends this copy through the outer
                        // catch.
                        if (Float.valueOf(items.num) > 0) {
                            if (isLarge) {
                                if (entity.isCodeBar() && !TextUtils.isEmpty(items.barcode)) {
                                    // The barcode column is padded to 16; when the trimmed barcode
                                    // is 16 or more characters an extra space keeps it from
                                    // running into the quantity column.
                                    ret = PrintUtils.printColumns(16, items.barcode) + (items.barcode.trim().length() >= 16 ? " " : "");
                                    HPRTPrinterHelper.PrintText(ret);
                                } else {
                                    ret = PrintUtils.printColumns(16, " ");
                                    HPRTPrinterHelper.PrintText(ret);
                                }
                                ret = PrintUtils.printColumns(10, items.num + items.spec_name);
                                HPRTPrinterHelper.PrintText(ret);
                                // Unit price column of 10 with the same overflow rule: a price
                                // text of 10 or more characters gets a trailing space.
                                ret = PrintUtils.printColumns(10, StringUtils.getReplacPointWithZeroValue(String.valueOf(items.money))) + (String.valueOf(items.money).length() >= 10 ? " " : "");
                                HPRTPrinterHelper.PrintText(ret);
                                // Line amount is quantity times unit price in float, e.g. num "3"
                                // and money 2.5 give 7.5, then formatted by formatDouble and
                                // getReplacPointWithZeroValue.
                                ret = PrintUtils.printColumns(8, StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.valueOf(items.num)
                                        * Float.valueOf(items.money)))) + "\n";
                                HPRTPrinterHelper.PrintText(ret);
                            } else {
                                if (entity.isCodeBar() && !TextUtils.isEmpty(items.barcode)) {
                                    // Narrow rows use columns of 13, 5, 4 and 5 (27 bytes),
                                    // applying the same extra-space rule when barcode or price
                                    // reaches the column width.
                                    ret = PrintUtils.printColumns(13, items.barcode) + (items.barcode.trim().length() >= 13 ? " " : "");
                                    HPRTPrinterHelper.PrintText(ret);
                                } else {
                                    ret = PrintUtils.printColumns(13, " ");
                                    HPRTPrinterHelper.PrintText(ret);
                                }
                                ret = PrintUtils.printColumns(5, items.num + items.spec_name);
                                HPRTPrinterHelper.PrintText(ret);
                                ret = PrintUtils.printColumns(4, StringUtils.getReplacPointWithZeroValue(String.valueOf(items.money))) + (String.valueOf(items.money).length() >= 4 ? " " : "");
                                HPRTPrinterHelper.PrintText(ret);
                                ret = PrintUtils.printColumns(5, StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.valueOf(items.num)
                                        * Float.valueOf(items.money)))) + "\n";
                                HPRTPrinterHelper.PrintText(ret);
                            }
                        }

                    }
                    //生产时间
                    if ((entity.isProduceTime() || entity.isShelfDay()) && !TextUtils.isEmpty(items.out_time)) {
                        // Printed only when produce time or shelf day is enabled and the last spec
                        // has an out_time; the shelf-day part also needs shelf_day to be non-empty
                        // and not the text "null", e.g. shelf_day 180 gives "保质期180天  " before the
                        // production date.
                        String time = "";
                        //保质期
                        if (entity.isShelfDay() && !TextUtils.isEmpty(items.shelf_day) && !"null".equals(items.shelf_day)) {
                            time += "保质期" + items.shelf_day + "天  ";
                        }
                        //生产日期
                        if (entity.isProduceTime()) {
                            time += "生产日期" + items.out_time;
                        }
                        HPRTPrinterHelper.PrintText(time + "\n");
                    }
                    //备注
                    if (!TextUtils.isEmpty(items.remark)) {
                        // Only the last spec's remark is printed for each ware.
                        HPRTPrinterHelper.PrintText("备注：" + items.remark + "\n");
                    }

                }

                if (isLarge) {
                    lineStr = PrintUtils.printDottedLine(48);
                    HPRTPrinterHelper.PrintText(lineStr);
                } else {
                    lineStr = PrintUtils.printDottedLine(32);
                    HPRTPrinterHelper.PrintText(lineStr);
                }
                ret = tvPricesum.getText().toString();
                // The total is taken from the preview text, so it is the model's order_amount, not
                // a sum of the printed line amounts.
                HPRTPrinterHelper.PrintText(ret, 2, 0, 16);
                if (isLarge) {
                    lineStr = PrintUtils.printDottedLine(47);
                    HPRTPrinterHelper.PrintText(lineStr, 0, 0, 1);
                } else {
                    lineStr = PrintUtils.printDottedLine(31);
                    HPRTPrinterHelper.PrintText(lineStr, 0, 0, 1);

                }
                HPRTPrinterHelper.PrintText("客户签名:", 0, 0, 14);
                HPRTPrinterHelper.PrintText("\n");
                // The footer text prints only when non-empty, after the "null" clearing above.
                if (!TextUtils.isEmpty(pageFoot)) {
                    ret = "" + pageFoot;
                    HPRTPrinterHelper.PrintText(ret, 0, 0, 0);
                }
                // The footer image needs both a finished load and the show-code setting; the
                // volatile read sees the newest bitmap stored by getBitmap.
                if (bitmap != null && entity.isShowCode()) {
                    HPRTPrinterHelper.PrintBitmap(bitmap, (byte) 0, (byte) 0, 0);
                }

                if (isLarge) {
                    lineStr = PrintUtils.printDottedLine(48);
                    HPRTPrinterHelper.PrintText(lineStr);
                } else {
                    lineStr = PrintUtils.printDottedLine(32);
                    HPRTPrinterHelper.PrintText(lineStr);
                }
                // Closes the copy opened by BeforePrintAction; an exception thrown earlier skips
                // this call for that copy.
                PAct.AfterPrintAction();
            } catch (Exception e) {
                Log.e("HPRTSDKSample", "Activity_Main --> onClickWIFI " + e.getMessage());
            }
        }
    }

    /**
     * 按商品合并规格，大包装规格排在前面
     */
    private ArrayList<WareModel> overConverWareList() {
        // Groups order lines by ware_id in order of first appearance; name is a parallel list of
        // ware_id strings whose index always matches mlist. For lines [A small, B, A large] the
        // result is [A: large, small; B]. An empty model.list returns an empty list.
        ArrayList<WareModel> mlist = new ArrayList<>();
        List<String> name = new ArrayList<>();
        for (int i = 0; i < model.list.size(); i++) {
            OrderDetSellOutModel.mlist tempModel = model.list.get(i);
            // The first line always starts a new group; its spec is added without the large-pack
            // check since the list is empty anyway.
            if (i == 0) {
                WareModel item = new WareModel();
                item.ware_id = tempModel.ware_id;
                item.name = tempModel.name;
                item.pack_name = tempModel.pack_name;
                item.barcode = tempModel.barcode;
                item.out_time = tempModel.out_time;
                WareModelListModel itemPrice = new WareModelListModel();
                itemPrice.spec_id = tempModel.spec_id;
                itemPrice.spec_name = tempModel.spec_name;
                itemPrice.inventory = tempModel.store_nums;
                itemPrice.num = tempModel.ware_count1;
                // An empty price is written back into the model as "0.00", so later calls and
                // parseFloat see a number; a non-numeric price still throws.
                if (TextUtils.isEmpty(tempModel.ware_price)) {
                    tempModel.ware_price = "0.00";
                }
                itemPrice.money = Float.parseFloat(tempModel.ware_price);
                itemPrice.is_large_pack = tempModel.is_large_pack;
                itemPrice.large_pack_num = String.valueOf(tempModel.large_pack_num);
                itemPrice.remark = tempModel.remark;
                itemPrice.barcode = tempModel.barcode;
                itemPrice.out_time = tempModel.out_time;
                itemPrice.shelf_day = tempModel.shelf_day;
                item.price_list.add(itemPrice);
                mlist.add(item);
                name.add("" + tempModel.ware_id);
            } else {
                // Linear search on string keys; the "" + prefix turns ware_id into a String so
                // indexOf compares by equals.
                int position = name.indexOf("" + tempModel.ware_id);
                WareModel itemPrice = null;
                if (position != -1) {
                    itemPrice = mlist.get(position);
                    // The group's out_time is overwritten by each later line of the same ware,
                    // ending with the last one seen.
                    itemPrice.out_time = tempModel.out_time;
                    WareModelListModel itemPriceInner = new WareModelListModel();
                    itemPriceInner.spec_id = tempModel.spec_id;
                    itemPriceInner.spec_name = tempModel.spec_name;
                    itemPriceInner.inventory = tempModel.store_nums;
                    itemPriceInner.num = tempModel.ware_count1;
                    itemPriceInner.out_time = tempModel.out_time;
                    if (TextUtils.isEmpty(tempModel.ware_price)) {
                        tempModel.ware_price = "0.00";
                    }
                    itemPriceInner.money = Float.parseFloat(tempModel.ware_price);
                    itemPriceInner.is_large_pack = tempModel.is_large_pack;
                    itemPriceInner.large_pack_num = String.valueOf(tempModel.large_pack_num);
                    itemPriceInner.remark = tempModel.remark;
                    itemPriceInner.barcode = tempModel.barcode;
                    itemPriceInner.out_time = tempModel.out_time;
                    itemPriceInner.shelf_day = tempModel.shelf_day;
                    // Large-pack specs (is_large_pack == 1) go to index 0, so several large packs
                    // of one ware end up in reverse order of appearance, ahead of all others.
                    if (tempModel.is_large_pack == 1) {
                        itemPrice.price_list.add(0, itemPriceInner);
                    } else {
                        itemPrice.price_list.add(itemPriceInner);

                    }

                } else {
                    // A ware not seen before is appended as a new group, and its id is added to
                    // name to keep the two lists in step.
                    WareModel item = new WareModel();
                    item.ware_id = tempModel.ware_id;
                    item.name = tempModel.name;
                    item.pack_name = tempModel.pack_name;
                    item.barcode = tempModel.barcode;
                    item.out_time = tempModel.out_time;
                    WareModelListModel itemPriceInner = new WareModelListModel();
                    itemPriceInner.spec_id = tempModel.spec_id;
                    itemPriceInner.spec_name = tempModel.spec_name;
                    itemPriceInner.inventory = tempModel.store_nums;
                    itemPriceInner.num = tempModel.ware_count1;
                    if (TextUtils.isEmpty(tempModel.ware_price)) {
                        tempModel.ware_price = "0.00";
                    }
                    itemPriceInner.money = Float.parseFloat(tempModel.ware_price);
                    itemPriceInner.is_large_pack = tempModel.is_large_pack;
                    itemPriceInner.large_pack_num = String.valueOf(tempModel.large_pack_num);
                    itemPriceInner.remark = tempModel.remark;
                    itemPriceInner.barcode = tempModel.barcode;
                    itemPriceInner.out_time = tempModel.out_time;
                    itemPriceInner.shelf_day = tempModel.shelf_day;
                    item.price_list.add(itemPriceInner);
                    mlist.add(item);
                    name.add("" + tempModel.ware_id);
                }
            }

        }
        return mlist;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                SellOutPrintAty.this.finish();
                break;

            case R.id.titlebar_img_menu:
                Bundle bundle = new Bundle();
                // Type 3 matches the settings type that onResume loads with getPSE.
                bundle.putInt("type", 3);
                SimpleBackActivity.postShowWith(this, SimpleBackPage.PRINTSETTING, bundle);
                break;

            case R.id.titlebar_img_menu_two:
                // With no open port the device list is opened with request code 3; otherwise the
                // dialog is shown and a message is posted, so printing starts on a later turn of
                // the main looper after the dialog appears.
                if (!HPRTPrinterHelper.IsOpened()) {
                    Intent i = new Intent(this, Activity_DeviceList.class);
                    startActivityForResult(i, 3);
                } else {
                    AlertDialogHelp.getMessageDialog(SellOutPrintAty.this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    Message msg = Message.obtain();
                    // The message carries no data; the handler only calls PrintTestPage.
                    mHandler.sendMessage(msg);
                }
                break;
        }
    }

    /**
     * Reassigned on each successful Bluetooth selection, while the printing itself goes through
     * the class's static methods.
     */
    private static HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();
    /**
     * Created as a field initializer on the main thread, so it handles messages on the main looper
     * and PrintTestPage can read the views safely from there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrintTestPage();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Matches on the result code, not the request code: the device list must finish with
            // result 3 and extras isLarge, is_connected and BTAddress; any other result goes to
            // super, and a null data intent throws and is logged.
            if (resultCode == 3) {
                isLarge = data.getExtras().getBoolean("isLarge");
                String is_connected = data.getExtras().getString("is_connected");
                // Reloads the footer image because isLarge may have changed the width limit;
                // footUrl is still null if the head and foot request has not succeeded.
                getBitmap(footUrl);
                if (is_connected.equals("NO")) {
                    ToastUtil.showmToast(SellOutPrintAty.this, "扫描失败！");
                } else {
                    String BTAddress = data.getExtras().getString("BTAddress");
                    if (BTAddress != null) {
                        // Only a colon-separated address of six two-digit pairs is accepted: 6×2
                        // digits plus 5 colons is 17 characters; anything else is silently
                        // ignored.
                        if ((BTAddress.contains(":")) && (BTAddress.length() == 17)) {
                            HPRTPrinter = new HPRTPrinterHelper(SellOutPrintAty.this, "MPT-II");
                            // A return value of 0 means the port opened; only then is the print
                            // dialog shown and printing posted.
                            int ret = HPRTPrinterHelper.PortOpen("Bluetooth," + BTAddress);
                            if (ret != 0) {
                                ToastUtil.showmToast(SellOutPrintAty.this, "连接失败！");
                            } else {
                                ToastUtil.showmToast(SellOutPrintAty.this, "连接成功！");
                                AlertDialogHelp.getMessageDialog(SellOutPrintAty.this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                                Message msg = Message.obtain();
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }
                // Returning here keeps super from also handling a result this method has dealt
                // with.
                return;
            }
        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> onActivityResult " + e.getMessage());
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Set by initPrt during onCreate; PrintTestPage relies on it being non-null.
     */
    private PublicAction PAct = null;
    /**
     * Starts false, then set in onCreate from UserCache and possibly again from the device list's
     * result.
     */
    private boolean isLarge = false;
}
