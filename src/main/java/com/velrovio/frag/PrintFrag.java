/*
 * Shows a read-only print preview of one order. initIntentData takes an OrderDetModel from the
 * launching intent and downloads its picture into bitmap. It also links the copy-count radio group
 * to num, starts a service named by an explicit package and action, hides the function and
 * signature areas, and fills the text fields. getList regroups the order's line items by ware id
 * into WareModel entries, each holding its specs in price_list. That grouped list feeds both the
 * item count and OrderTheDetAdp. returnBitMap is a separate helper that fetches a bitmap from a
 * URL.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.OrderTheDetAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.controler.SignatureView;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.UserCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;

public class PrintFrag extends TitleBarFragment {


    @BindView(id = R.id.tv_order_det_company_name)
    private TextView tvCompanyName;
    @BindView(id = R.id.tv_order_det_order_no)
    private TextView tvOrderNO;
    @BindView(id = R.id.tv_order_det_order_customer_link)
    private TextView tvLink;
    @BindView(id = R.id.tv_order_det_salesman)
    private TextView tvSalesman;
    @BindView(id = R.id.tv_order_det_date)
    private TextView tvDate;
    @BindView(id = R.id.tv_order_det_remark)
    private TextView tvRemark;
    @BindView(id = R.id.tv_order_price_sale)
    private TextView tvPricesum;
    @BindView(id = R.id.tv_order_det_address)
    private TextView tvAddress;
    @BindView(id = R.id.tv_signatrue_customer_name)
    private TextView tvCustomerName;
    @BindView(id = R.id.tv_order_title_summary)
    private TextView tvDetNum;
    @BindView(id = R.id.sv_order_det)
    private SignatureView signatureView;
    @BindView(id = R.id.lv_order_det)
    private ListView lvSignsture;
    @BindView(id = R.id.rg_print)
    private RadioGroup rgPrint;
    @BindView(id = R.id.iv_order_det_pic)
    private ImageView ivPic;
    @BindView(id = R.id.ll_function)
    private LinearLayout llFunction;
    private OrderTheDetAdp adapter;

    /**
     * Set once in initIntentData from the intent bundle; every field shown and getList depend on
     * it.
     */
    private OrderDetModel model;

    /**
     * Number of copies picked in rg_print, from 1 to 5. It stays 1 until a radio button is
     * checked.
     */
    private int num = 1;
    private Bitmap bitmap;

    private static final int REQUEST_PRINT_CODE = 7 << 24 | 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_print, null);
        return view;
    }


    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "打印预览";
        res.backImageId = R.drawable.top_back;
        res.menuImageId = R.drawable.top_print;
    }

    KJBitmap kjb = new KJBitmap();

    protected void initIntentData() {
        super.initIntentData();
        // Expects the bundle under SimpleBackActivity.DATA_KEY to carry a Serializable "model". If
        // that bundle is missing, this line throws NullPointerException.
        model = (OrderDetModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("model");
        // The picture is read synchronously into bitmap. Any exception, including a bad URL, is
        // caught and printed, and bitmap keeps its previous value (null on first entry).
        // ImageLoader loads the same URL into ivPic separately below.
        try {
            URLConnection conn = new URL(model.pic).openConnection();
            conn.connect();
            //将远程资源作为流写入到内存中
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each of the five radio buttons maps to a copy count. A checked id outside these cases
        // leaves num unchanged.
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
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        actContext.startService(intent);
        tvCompanyName.setText(UserCache.getInstance(actContext).getCompanyName());
        llFunction.setVisibility(View.GONE);
        // The function bar and signature pad are hidden, so the preview shows neither control.
        signatureView.setVisibility(View.GONE);

        tvAddress.setText("客户地址：" + model.address);
        tvCustomerName.setText("客户名称：" + model.customer_name);
        // order_time is multiplied by 1000 before formatting; for example, 60 becomes 60000.
        tvDate.setText("下单时间：" + DateUtil.getDateToString(model.order_time * 1000));
        tvPricesum.setText("合计金额：￥" + model.order_amount);
        tvSalesman.setText("业  务  员：" + model.nick_name + " " + model.employee_phone);
        tvLink.setText("联  系  人：" + model.link_name + " " + model.phone);
        // getList runs here and again for the adapter. Each call rebuilds the grouping from
        // model.list, so the two lists are separate but have the same content. The count is of
        // distinct wares, not of line items.
        tvDetNum.setText("商品清单(共" + getList().size() + "种" + ")");
        ImageLoader.getInstance().displayImage(model.pic, ivPic, AppContext.getInstance().getOptions());
        adapter = new OrderTheDetAdp(actContext, getList());
        lvSignsture.setAdapter(adapter);
    }

    /**
     * Returns null for a malformed URL, for a read that throws before decoding ends, or when
     * decodeStream itself returns null. If only close() throws, the decoded bitmap is still
     * returned. It runs on the caller's thread.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Groups model.list by ware_id parsed to int. The first item with a given id creates a
     * WareModel with an empty price_list, and every item appends one WareModelListModel built from
     * its spec fields. For example, items with ware_id "5", "5", "7" give two wares: ware 5 with
     * two price entries and ware 7 with one.
     */
    private List<WareModel> getList() {
        Map<Integer, WareModel> map = new HashMap<Integer, WareModel>();
        for (int i = 0; i < model.list.size(); i++) {
            CustomerGoodsEditModel customerGoodsEditModel = model.list.get(i);
            WareModel wareModel;
            if (map.containsKey(FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id))) {
                wareModel = map.get(FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id));
            } else {
                wareModel = new WareModel();
                wareModel.price_list = new ArrayList<WareModelListModel>();
                map.put(FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id), wareModel);
            }
            WareModelListModel modelPrice = new WareModelListModel();

            // Every item with the same id rewrites these ware-level fields, so the last item's
            // name and pack_name are the ones kept.
            wareModel.ware_id = FuckFormatUtil.str2Int(customerGoodsEditModel.ware_id);
            wareModel.name = customerGoodsEditModel.name;
            wareModel.pack_name = customerGoodsEditModel.pack_name;

            modelPrice.spec_id = FuckFormatUtil.str2Int(customerGoodsEditModel.spec_id);
            modelPrice.spec_name = customerGoodsEditModel.spec_name;
            modelPrice.inventory = customerGoodsEditModel.store_nums;
            modelPrice.num = customerGoodsEditModel.ware_nums;
            // money becomes text through string concatenation, and large_pack_num through
            // String.valueOf.
            modelPrice.price = customerGoodsEditModel.money + "";
            modelPrice.is_large_pack = FuckFormatUtil.str2Int(customerGoodsEditModel.is_large_pack);
            modelPrice.large_pack_num = String.valueOf(customerGoodsEditModel.large_pack_num);
            modelPrice.remark = customerGoodsEditModel.remark;
            modelPrice.barcode = customerGoodsEditModel.barcode;
            wareModel.price_list.add(modelPrice);
        }
        // The result follows HashMap iteration order, not the order of the items in model.list.
        List<WareModel> list = new ArrayList<WareModel>();
        for (Map.Entry<Integer, WareModel> entry : map.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

}
