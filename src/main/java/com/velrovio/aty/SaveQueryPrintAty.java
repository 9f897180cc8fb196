/*
 * Loads an inventory query, shows it as a list with a one-line summary, and prints the same data
 * on a Bluetooth receipt printer through the HPRT SDK. The filters come from the launching intent,
 * and the first 1000 rows are fetched once in onCreate through initPrt and inventoryHomePage. The
 * network callback fills tvNumber and allData, and PrintTestPage reads both, so printing depends
 * on that query having succeeded. Tapping the print icon either prints at once, if a port is
 * already open, or opens the device list. The device list returns result code 3 with an address
 * and a paper-width flag; the port is then opened and a message to mHandler starts the print.
 */
package com.velrovio.aty;

import HPRTAndroidSDK.HPRTPrinterHelper;
import HPRTAndroidSDK.PublicFunction;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.adp.SavePrintAdp;
import com.velrovio.model.InventoryHomeModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.PrintUtils;
import com.velrovio.util.PublicAction;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 库存查询打印
 */
public class SaveQueryPrintAty extends Activity implements View.OnClickListener {

    /**
     * Static, so it outlives this activity. It is replaced with a context-bound helper once an
     * address arrives, but the printing itself goes through the class's static methods.
     */
    private static HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();

    private TextView tvTitle;
    private ImageView ivImgBack;
    private ImageView ivImgMenu;
    private TextView tvNumber;
    private MyFullListView lvSignsture;
    KJBitmap kjb = new KJBitmap();

    private PublicFunction PFun = null;
    private PublicAction PAct = null;
    private List<InventoryHomeModel.IList> allData;

    /**
     * Page 1 with a page size of 1000 is the only request made, so the list and the printout cover
     * just those rows.
     */
    private int page = 1;
    private int page_size = 1000;
    private int type_id = 0;
    private int warehouse_id = 0;
    private int is_status=0;
    String barcode = "";
    String keyword = "";
    private String wareHouseName,typeName;

    /**
     * Every message, whatever it holds, runs one print. Posting the message instead of calling
     * directly lets the "printing" dialog show before the print work runs on the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrintTestPage();
        }
    };


    private String ceshi="拉客的复活节卡拉沙发好舒服尽快哈夫空间赴拉萨酱豆腐立刻就萨克分类就分手啦看见分厘卡撒酒疯考虑萨勒夫记录卡";
    /**
     * Selects 48-character separators when true and 32 otherwise. It starts from the cached
     * setting and is overwritten by the device list's result.
     */
    private boolean isLarge=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_save_query_print);

        tvTitle = (TextView) findViewById(R.id.titlebar_text_title);
        ivImgBack = (ImageView) findViewById(R.id.titlebar_img_back);
        ivImgMenu = (ImageView) findViewById(R.id.titlebar_img_menu);

        tvNumber = (TextView) findViewById(R.id.tv_save_num);
        lvSignsture = (MyFullListView) findViewById(R.id.lv_save);
        tvTitle.setText("打印预览");
        isLarge= UserCache.getInstance(this).getPrint();//是否为宽幅纸张
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);

        ivImgMenu.setImageResource(R.drawable.top_print);

        ivImgMenu.setOnClickListener(this);
        ivImgBack.setOnClickListener(this);
        initPrt();
    }

    /**
     * 初始化打印
     */
    private void initPrt() {
        // Writes the SDK's print settings to shared preferences on every onCreate, before any
        // print. The code page entry names simplified Chinese, which the Chinese receipt text
        // needs.
        PAct = new PublicAction(SaveQueryPrintAty.this);
        PFun = new PublicFunction(SaveQueryPrintAty.this);
        PFun.WriteSharedPreferencesData("Codepage", "1,Chinese Simplified");
        PFun.WriteSharedPreferencesData("Cut", "0");
        PFun.WriteSharedPreferencesData("Cashdrawer", "0");
        PFun.WriteSharedPreferencesData("Buzzer", "0");
        PFun.WriteSharedPreferencesData("Feeds", "5");


        // Started from here, so the query runs once per onCreate, after the print settings exist.
        inventoryHomePage();
    }

    /**
     * 库存查询
     */
    private void inventoryHomePage() {
        // Missing int extras default to 0, which the success callback treats as "no filter" when
        // it builds the title.
        keyword = getIntent().getStringExtra("keyword");
        type_id = getIntent().getIntExtra("type_id", 0);
        warehouse_id = getIntent().getIntExtra("warehouse_id", 0);
        barcode = getIntent().getStringExtra("barcode");
        wareHouseName = getIntent().getStringExtra("wareHouseName");
        typeName = getIntent().getStringExtra("typeName");
        is_status=getIntent().getIntExtra("is_status",0);
        InventoryApi.getInstance().inventoryHomePage(SaveQueryPrintAty.this, page, page_size, keyword, type_id, warehouse_id, barcode,is_status, new NetListener<InventoryHomeModel>() {
            @Override
            public void onSuccess(InventoryHomeModel model) {
                // Builds the title from the filters that were used. For example, warehouse_id 5
                // with type_id 0 gives just the warehouse name. Both set gives the two names
                // joined with no separator, and neither set falls back to the all-warehouses
                // label.
                String  title="";
                if (warehouse_id!=0){
                    title += wareHouseName;
                }

                if (type_id!=0){
                    title += typeName;
                }


                if (StringUtils.isEmpty(title)){
                    title="所有仓库";
                }
                // Uses the server's total row count, not the list size. This exact text is printed
                // later as the receipt header.
                tvNumber.setText(title+" 共有" + model.ware_page_totalRows + "种商品");

                // Kept for PrintTestPage. The adapter is given the same list.
                allData = model.list;
                SavePrintAdp adapter = new SavePrintAdp(SaveQueryPrintAty.this, model.list);
                lvSignsture.setAdapter(adapter);

            }

            @Override
            public void onFaild(String e) {

            }
        }, false);

    }

    // 打印库存查询
    public void PrintTestPage() {
        // LanguageEncode and BeforePrintAction run before any text is sent. If the query never
        // succeeded, allData is null and the loop throws, which the catch turns into the failure
        // toast.
        try {

            PAct.LanguageEncode();
            PAct.BeforePrintAction();
            HPRTPrinterHelper.PrintText("库存查询", 1, 2, 16);
            if(isLarge){
                HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48), 0, 0, 0);
            }else {
                HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32), 0, 0, 0);
            }
            HPRTPrinterHelper.PrintText(tvNumber.getText().toString(), 0, 0, 0);
            if(isLarge){
                HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48));
            }else {
                HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32));
            }

            // Each item prints a numbered name line, such as "1." followed by the name, then its
            // total, then a separator sized to the paper width.
            for (int i = 0; i < allData.size(); i++) {
                HPRTPrinterHelper.PrintText((i + 1) + "." + allData.get(i).ware_name, 0, 0, 14);
                HPRTPrinterHelper.PrintText(allData.get(i).total, 0x02, 0, 14);
                if(isLarge){
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(48));
                }else {
                    HPRTPrinterHelper.PrintText(PrintUtils.printDottedLine(32));
                }

            }
            // Two trailing newlines advance the paper past the last separator.
            HPRTPrinterHelper.PrintText("\n");
            HPRTPrinterHelper.PrintText("\n");
        } catch (Exception e) {
            // Any failure during printing is logged and reported with a toast. The pages already
            // sent stay printed.
            Log.e("HPRTSDKSample",
                    "Activity_Main --> onClickWIFI " + e.getMessage());
            ToastUtil.showmToast(this, "打印失败！");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                SaveQueryPrintAty.this.finish();
                break;

            case R.id.titlebar_img_menu:
                // With no open port, the device list is opened with request code 3, and printing
                // waits for onActivityResult. With a port open, the dialog is shown and a message
                // queues the print.
                if (!HPRTPrinterHelper.IsOpened()) {
                    Intent serverIntent = new Intent(SaveQueryPrintAty.this,
                            Activity_DeviceList.class);
                    startActivityForResult(serverIntent, 3);
                } else {

                    AlertDialogHelp.getMessageDialog(SaveQueryPrintAty.this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                    // Message.obtain takes a pooled message; the handler ignores its contents.
                    Message msg = Message.obtain();
                    mHandler.sendMessage(msg);
                }

                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks the result code, not the request code: the device list reports 3 as its result.
        // Other results go straight to super.
        if (resultCode == 3) {
            try {
                // 获取打印机连接地址
                isLarge=data.getExtras().getBoolean("isLarge");
                // A missing is_connected extra makes equals throw, and the catch below only logs
                // it.
                if (data.getExtras().getString("is_connected").equals("NO")) {
                    ToastUtil.showmToast(this, "扫描失败！");
                } else {
                    String strIP = data.getExtras().getString("BTAddress");
                    // Accepts only a 17-character colon-separated string, the length of six
                    // two-digit hex pairs with five colons. Anything else does nothing and falls
                    // through to the return.
                    if ((strIP != null) && strIP.contains(":")
                            && (strIP.length() == 17)) {
                        // 连接蓝牙
                        HPRTPrinter = new HPRTPrinterHelper(this, "MPT-II");
                        // A nonzero PortOpen result means the connection failed. The toast is
                        // shown and the method returns without printing.
                        if (HPRTPrinterHelper.PortOpen("Bluetooth," + strIP) != 0) {
                            ToastUtil.showmToast(this, "连接失败！");
                            return;
                        }
                        ToastUtil.showmToast(this, "连接成功！");
                        AlertDialogHelp.getMessageDialog(SaveQueryPrintAty.this, "正在打印中，请稍候……", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                        Message msg = Message.obtain();
                        mHandler.sendMessage(msg);
                    }
                }
                // For result code 3 this return skips super unless an exception was thrown.
                return;
            } catch (Exception e) {
                Log.e("HPRTSDKSample", "Activity_Main --> onActivityResult "
                        + e.getMessage());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
