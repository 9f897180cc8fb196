/*
 * Shows a preview of one receipt (the ReceiptDetModel passed in the launching intent's extras
 * under "model") and prints it on an HPRT printer over Bluetooth. onCreate fills the preview views
 * and starts fetching a header and footer image from SysApi; onResume loads print settings record
 * 4 and hides the lines that record turns off. Tapping the print icon either opens
 * Activity_DeviceList to pick a printer or, if a port is already open, posts a message to
 * mHandler. onActivityResult opens the chosen port and posts the same message. PrintTestPage then
 * prints num copies from the views' current text, using the shared entity, isLarge and bitmap
 * fields.
 */
package com.velrovio.aty;

import HPRTAndroidSDK.HPRTPrinterHelper;
import HPRTAndroidSDK.PublicFunction;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.velrovio.R;
import com.velrovio.dao.PrintSettingsDao;
import com.velrovio.dao.PrintSettingsEntity;
import com.velrovio.model.PrintPageTitleMode;
import com.velrovio.model.ReceiptDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.PrintUtils;
import com.velrovio.util.PublicAction;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintReceiptDetAty extends Activity implements View.OnClickListener {
    private TextView tvTitle, tvName, tvDate, tvBalance, tvRef, tvInMoney, tvDiscount, tvremark, tvUser;
    private TextView tvCompanyName;
    private TextView tvAccount, tvType;
    private ImageView ivImgBack, ivImgMenu;
    private ImageView ivImgMenuTwo;
    private ReceiptDetModel model;
    private RadioGroup rgPrint;
    /**
     * Copies to print: starts at 1 and is set to 1 to 5 by the radio group; a checked id outside
     * those five buttons leaves it unchanged.
     */
    private int num = 1;
    /**
     * Decides which lines are both shown and printed; set in onResume, so it is non-null before
     * the print icon can be tapped.
     */
    private PrintSettingsEntity entity;
    private PublicFunction PFun = null;
    private PublicAction PAct = null;
    private String savePath = "";
    private static HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();

    /**
     * Created on the UI thread, so handleMessage runs PrintTestPage there after the click or
     * result callback that posted the message has returned; the message carries no data.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrintTestPage();
        }
    };
    /**
     * Footer image printed at the bottom of each copy; written by the getBitmap worker thread and
     * read on the UI thread, hence volatile.
     */
    volatile Bitmap bitmap = null;

    /**
     * Chooses between the wider and narrower dotted lines and footer widths; read from UserCache
     * here and overwritten by the device list result.
     */
    private boolean isLarge = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_print_receipt_det);
        tvTitle = (TextView) findViewById(R.id.titlebar_text_title);
        tvName = (TextView) findViewById(R.id.tv_receipt_det_name);
        tvDate = (TextView) findViewById(R.id.tv_receipt_det_dt);
        tvInMoney = (TextView) findViewById(R.id.tv_receipt_det_inmoney);
        tvDiscount = (TextView) findViewById(R.id.tv_receipt_det_discount);
        tvBalance = (TextView) findViewById(R.id.tv_receipt_det_balance);
        tvRef = (TextView) findViewById(R.id.tv_receipt_det_ref);
        tvremark = (TextView) findViewById(R.id.tv_receipt_det_remark);
        tvUser = (TextView) findViewById(R.id.tv_receipt_det_bizuserid);
        rgPrint = (RadioGroup) findViewById(R.id.rg_print);

        tvCompanyName = (TextView) findViewById(R.id.tv_receipt_det_companyname);

        tvAccount = (TextView) findViewById(R.id.tv_receipt_det_account);
        tvType = (TextView) findViewById(R.id.tv_receipt_det_account_type);


        tvName.setTextColor(Color.parseColor("#000000"));
        tvDate.setTextColor(Color.parseColor("#000000"));
        tvInMoney.setTextColor(Color.parseColor("#000000"));
        tvDiscount.setTextColor(Color.parseColor("#000000"));
        tvBalance.setTextColor(Color.parseColor("#000000"));
        tvRef.setTextColor(Color.parseColor("#000000"));
        tvremark.setTextColor(Color.parseColor("#000000"));
        tvUser.setTextColor(Color.parseColor("#000000"));
        tvCompanyName.setTextColor(Color.parseColor("#000000"));
        tvAccount.setTextColor(Color.parseColor("#000000"));
        tvType.setTextColor(Color.parseColor("#000000"));


        ivImgBack = (ImageView) findViewById(R.id.titlebar_img_back);

        ivImgMenu = (ImageView) findViewById(R.id.titlebar_img_menu);
        ivImgBack.setOnClickListener(this);

        ivImgMenu.setOnClickListener(this);

        // Runs asynchronously; until it succeeds the heading shows the cached company name set
        // below.
        getPrintTitle();

        tvTitle.setText("打印预览");

        isLarge = UserCache.getInstance(this).getPrint();

        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_print);

        // The receipt must arrive as a Serializable extra named "model"; every field read below
        // comes from its detail object.
        model = (ReceiptDetModel) getIntent().getExtras().getSerializable("model");

        tvCompanyName.setText(UserCache.getInstance(this).getCompanyName() + "\n收款单");


        tvName.setText("客户名称：" + model.detail.customer_name);
        tvRef.setText("收款单号：" + model.detail.ref);
        tvInMoney.setText("收款金额：￥" + model.detail.in_money);
        tvDiscount.setText("优惠金额：￥" + model.detail.discount_money);
        tvBalance.setText("实收金额：￥" + model.detail.balance_money);
        tvAccount.setText("收款账户：" + model.detail.account_name);
        // bizdt is multiplied by 1000 before DateUtil formats it.
        tvDate.setText("收款日期：" + DateUtil.getDateTo3String(model.detail.bizdt * 1000));
        tvUser.setText("经办人员：" + model.detail.biz_nick_name);
        tvType.setText("账目类型：" + model.detail.account_item_name);
        // An empty remark prints as the placeholder text instead of a bare label.
        if (StringUtils.isEmpty(model.detail.remark)) {
            tvremark.setText("备注：无");
        } else {
            tvremark.setText("备注：" + model.detail.remark);
        }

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
        // Must run before any print, because PrintTestPage uses the PAct created there.
        initPrt();

    }

    /**
     * Writes fixed values for the printer SDK's code page, cut, cash drawer, buzzer and feed
     * settings into its shared preferences, then keeps the PublicAction used to wrap each printed
     * copy.
     */
    private void initPrt() {
        PAct = new PublicAction(this);
        PFun = new PublicFunction(PrintReceiptDetAty.this);
        PFun.WriteSharedPreferencesData("Codepage", "1,Chinese Simplified");
        PFun.WriteSharedPreferencesData("Cut", "0");
        PFun.WriteSharedPreferencesData("Cashdrawer", "0");
        PFun.WriteSharedPreferencesData("Buzzer", "0");
        PFun.WriteSharedPreferencesData("Feeds", "5");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so changes made on a settings screen show up when the user
        // comes back.
        entity = PrintSettingsDao.getPSE(this, 4);
        if (entity == null) {
            // With no saved record every option is switched on, so every line is shown and printed
            // and the footer image is included.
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
            entity.setType(true);
            entity.setShowCode(true);
        }
        if (entity.isShowcustomerName()) {
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }
        if (entity.isShowOrderId()) {
            tvRef.setVisibility(View.VISIBLE);
        } else {
            tvRef.setVisibility(View.GONE);
        }
        if (entity.isShowBalance()) {
            tvInMoney.setVisibility(View.VISIBLE);
            tvDiscount.setVisibility(View.VISIBLE);
            tvBalance.setVisibility(View.VISIBLE);
        } else {
            tvInMoney.setVisibility(View.GONE);
            tvDiscount.setVisibility(View.GONE);
            tvBalance.setVisibility(View.GONE);
        }
        // The ShowAddress flag controls the account line on this receipt.
        if (entity.isShowAddress()) {
            tvAccount.setVisibility(View.VISIBLE);
        } else {
            tvAccount.setVisibility(View.GONE);
        }
        // The ShowBussinessName flag controls the handling-user line.
        if (entity.isShowBussinessName()) {
            tvUser.setVisibility(View.VISIBLE);
        } else {
            tvUser.setVisibility(View.GONE);
        }
        if (entity.isShowCreateDate()) {
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
        if (entity.isRemark()) {
            tvremark.setVisibility(View.VISIBLE);
        } else {
            tvremark.setVisibility(View.GONE);
        }
        if (entity.isType()) {
            tvType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.GONE);
        }
    }

    /**
     * Prints num identical copies, each wrapped by BeforePrintAction and AfterPrintAction. Text
     * comes from the preview views, so the printed heading includes the page head if getPrintTitle
     * has already replaced it. Each copy has its own try block, so an exception is logged and the
     * loop goes on to the next copy.
     */
    public void PrintTestPage() {
        for (int i = 0; i < num; i++) {
            try {
                PAct.LanguageEncode();
                PAct.BeforePrintAction();
                // The company heading is the one line printed with non-zero PrintText arguments;
                // every body line below uses 0, 0, 0.
                HPRTPrinterHelper.PrintText("" + tvCompanyName.getText().toString(), 1, 2, 16);

                // An empty string gives a blank line between the heading and the body.
                HPRTPrinterHelper.PrintText("", 0, 0, 0);
                if (entity.isShowcustomerName()) {
                    HPRTPrinterHelper.PrintText("" + tvName.getText().toString(), 0, 0, 0);
                }
                if (entity.isShowOrderId()) {
                    HPRTPrinterHelper.PrintText("" + tvRef.getText().toString(), 0, 0, 0);
                }

                // The three money lines share one flag, as in onResume.
                if (entity.isShowBalance()) {
                    HPRTPrinterHelper.PrintText("" + tvInMoney.getText().toString(), 0, 0, 0);
                    HPRTPrinterHelper.PrintText("" + tvDiscount.getText().toString(), 0, 0, 0);
                    HPRTPrinterHelper.PrintText("" + tvBalance.getText().toString(), 0, 0, 0);
                }
                if (entity.isShowAddress()) {
                    HPRTPrinterHelper.PrintText("" + tvAccount.getText().toString(), 0, 0, 0);
                }
                if (entity.isType()) {
                    HPRTPrinterHelper.PrintText("" + tvType.getText().toString(), 0, 0, 0);
                }
                if (entity.isShowBussinessName()) {
                    HPRTPrinterHelper.PrintText("" + tvUser.getText().toString(), 0, 0, 0);
                }
                if (entity.isShowCreateDate()) {
                    HPRTPrinterHelper.PrintText("" + tvDate.getText().toString(), 0, 0, 0);
                }
                if (entity.isRemark()) {
                    HPRTPrinterHelper.PrintText("" + tvremark.getText().toString(), 0, 0, 0);
                }
                // isLarge picks the longer of the two lengths, 43 rather than 31 for this
                // separator.
                if (isLarge) {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(43), 0, 0, 0);
                } else {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(31), 0, 0, 0);
                }
                HPRTPrinterHelper.PrintText("客户签名：", 0, 0, 0);
                HPRTPrinterHelper.PrintText("\n");
                // If the downloaded footer has not arrived yet, the bundled logo is used instead;
                // a later getBitmap result still replaces it.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ptlogo);
                }
                // The ShowCode flag decides whether the footer image is printed.
                if (entity.isShowCode()) {
                    HPRTPrinterHelper.PrintBitmap(bitmap, (byte) 0, (byte) 0, 0);
                }
                // The closing separator uses 48 or 32, different lengths from the one above the
                // signature line.
                if (isLarge) {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48));
                } else {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32));
                }
                PAct.AfterPrintAction();
            } catch (Exception e) {
                Log.e("HPRTSDKSample", "Activity_Main --> onClickWIFI " + e.getMessage());
            }
        }
    }

    //获取打印页眉
    private void getPrintTitle() {
        // The response is a JSON object whose "detail" string holds an array of page-title
        // entries; only the first entry is used. On failure nothing changes, so the cached company
        // name stays as the heading and no footer is fetched.
        SysApi.getInstance().getOrderPrintTitle(this, new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    String detail = jo.getString("detail");
                    List<PrintPageTitleMode> list = JSONArray.parseArray(detail, PrintPageTitleMode.class);
                    PrintPageTitleMode printPageTitleMode = list.get(0);
                    // An empty page head keeps the cached company name already in the heading.
                    if (!TextUtils.isEmpty(printPageTitleMode.getPage_head())) {
                        tvCompanyName.setText(printPageTitleMode.getPage_head() + "\n收款单");
                    }
                    // Kept so onActivityResult can reload the footer when the paper width changes.
                    footUrl = printPageTitleMode.getPage_foot_img();
                    getBitmap(footUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String s) {

            }
        });
    }

    /**
     * Footer image URL from the last successful title request; null until then.
     */
    private String footUrl;

    /**
     * Downloads on a new thread because Glide's blocking get() must not run on the UI thread. Each
     * pass scales the image by 0.9 until its width is at most 300 px, or 400 when isLarge. For
     * example, a 500 px image with isLarge false becomes about 450, 405, 364, 328 and then 295 px,
     * so it needs five passes; with isLarge true it stops near 364 after three.
     */
    private void getBitmap(final String imgUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap loaded = Glide.with(PrintReceiptDetAty.this)
                            .asBitmap()
                            .load(imgUrl)
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.9f, 0.9f);
                    int width = 300;
                    if (isLarge) {
                        width = 400;
                    }
                    while (loaded.getWidth() > width) {
                        System.out.println(loaded.toString());
                        loaded = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), matrix, true);
                    }
                    // Only the finished image is published, so the UI thread never reads a partly
                    // scaled bitmap.
                    bitmap = loaded;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                // With no open port the device list is shown, and printing starts from
                // onActivityResult instead of here.
                if (!HPRTPrinterHelper.IsOpened()) {
                    Intent intent = new Intent(this, Activity_DeviceList.class);
                    startActivityForResult(intent, 3);
                } else {
                    // The dialog is only a notice; dismissing it does not cancel the posted print.
                    AlertDialogHelp.getMessageDialog(this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                    Message msg = Message.obtain();
                    mHandler.sendMessage(msg);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String BTAddress = null;
        // The device list signals its result with result code 3; the request code is not checked.
        if (resultCode == 3) {
            try {
                String is_connected = data.getExtras().getString("is_connected");
                // The device list also reports the paper width, so the footer is downloaded again
                // and scaled to the new limit.
                isLarge = data.getExtras().getBoolean("isLarge");
                getBitmap(footUrl);
                if (is_connected.equals("NO")) {
                    ToastUtil.showmToast(this, "扫描失败！");
                } else {
                    BTAddress = data.getExtras().getString("BTAddress");
                    // Only an address containing ':' and exactly 17 characters long, such as the
                    // AA:BB:CC:DD:EE:FF form, is opened; anything else ends silently with no
                    // message.
                    if (BTAddress != null && BTAddress.contains(":")) {
                        if (BTAddress.length() == 17) {
                            if (null == HPRTPrinter) {
                                HPRTPrinter = new HPRTPrinterHelper(this, "MPT-II");
                            }
                            // PortOpen is given the address prefixed with "Bluetooth,".
                            BTAddress = "Bluetooth," + BTAddress;

                            // A return value of 0 is treated as a successful connection; any other
                            // value shows the connection-failed toast.
                            int s = HPRTPrinterHelper.PortOpen(BTAddress);
                            if (s != 0) {
                                ToastUtil.showmToast(this, "连接失败！");
                            } else {
                                AlertDialogHelp.getMessageDialog(this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                                // the handler runs the actual printing
                                Message msg = Message.obtain();
                                mHandler.sendMessage(msg);
                                ToastUtil.showmToast(this, "连接成功！");
                            }
                        }
                    }
                }
                // A handled result returns without calling super; only an exception thrown above
                // falls through to it.
                return;
            } catch (Exception e1) {
                Log.e("HPRTSDKSample", "Activity_Main --> onActivityResult " + e1.getMessage());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
