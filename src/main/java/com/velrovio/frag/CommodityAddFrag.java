/*
 * Drives a form screen that creates a product or edits an existing one, chosen by the "type" value
 * in the launching bundle. initIntentData loads the unit list and, in edit mode, getUnit's
 * callback starts wareDet to fill the form from the server. Other screens send back category and
 * industry picks, and the barcode scanner sends scan results, all through EventBus handlers.
 * Photos go from the picker or camera through onActivityResult's worker thread, which makes a
 * thumbnail and hands off to the handler, then to uploadimg, which adds the returned URL to
 * picAdapter. On submit, getAddCommodity validates the form and add() sends the fields, the spec
 * JSON, the photo list and the checked recommendation ids from hashMap.
 */
package com.velrovio.frag;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.DialogUnitAdp;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.adp.SpinnerUnitAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.IndustryEvent;
import com.velrovio.event.ScanEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.CustomerTypeModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.SpecModel;
import com.velrovio.model.Ware2Model;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.net.WareApi;
import com.velrovio.util.FileUtil;
import com.velrovio.util.ImageUtils;
import com.velrovio.util.StringUtils;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyGridView;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.zing.CaptureActivity;
import com.velrovio.zing.CaptureUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class CommodityAddFrag extends TitleBarFragment {


    /**
     * Used both as the index of the picture dialog's items (0 picks from the album) and as the
     * request code that onActivityResult switches on.
     */
    public static final int ACTION_TYPE_ALBUM = 0;

    /**
     * Dialog item 1 and request code for the camera; onActivityResult reads theLarge, which
     * goToSelectPicture set for this case.
     */
    public static final int ACTION_TYPE_PHOTO = 1;
    DialogUnitAdp adapter;
    /**
     * Filled with the unit list in getUnit's success callback.
     */
    List<SpecModel> specList;
    @BindView(id = R.id.et_add_commodity_name)
    private EditText etName;
    @BindView(id = R.id.et_add_commodity_bar_code)
    private EditText etBarCode;
    @BindView(id = R.id.et_add_commodity_add_small_price)
    private EditText etSmaillPrice;
    @BindView(id = R.id.et_add_commodity_etalon)
    private EditText etEtalon;
    @BindView(id = R.id.et_add_commodity_add_small_retail_price)
    private EditText etSRetailPrice;
    @BindView(id = R.id.et_add_commodity_shelf_life)
    private EditText etShelfLife;
    @BindView(id = R.id.et_add_commodity_info)
    private EditText etCommodityInfo;
    @BindView(click = true, id = R.id.btn_add_commodity_del)
    private Button btnDel;
    @BindView(click = true, id = R.id.btn_add_commodity_submit)
    private Button btnSubmit;
    @BindView(click = true, id = R.id.btn_add_commodity_update)
    private Button btnUpdate;
    @BindView(click = true, id = R.id.iv_add_commodity_choose_scan)
    private ImageView ivScan;
    @BindView(click = true, id = R.id.iv_pic_restart)
    private ImageView ivRestart;
    @BindView(id = R.id.et_add_commodity_add_lag_retail_price)
    private EditText etLRetailPrice;
    @BindView(id = R.id.et_add_commodity_add_lag_price)
    private EditText etLagPrice;
    private int spec_id;
    @BindView(id = R.id.checkbox_commodity_can_lat)
    private CheckBox cbLag;
    @BindView(id = R.id.ll_commodity_add_lat)
    private LinearLayout llLag;
    @BindView(id = R.id.et_commodity_add_lat_num)
    private EditText etLagNum;
    /**
     * True while the large-pack section is shown. cbLag clicks flip it, and wareDet sets it when
     * the product has more than one price entry. It decides whether validation checks the
     * large-pack fields and whether add() sends a second spec entry.
     */
    private boolean isLag = false;
    @BindView(click = true, id = R.id.tv_add_commodity_type)
    private TextView tvType;
    @BindView(click = true, id = R.id.tv_add_commodity_industry)
    private TextView tvIndustry;
    @BindView(id = R.id.spinner_commodity_add)
    private Spinner spinnerUnit;
    @BindView(id = R.id.spinner_commodity_lat_add)
    private Spinner spinnerLatAdd;
    @BindView(id = R.id.tv_commodity_add_lat_num)
    private TextView tvLagNum;
    @BindView(click = true, id = R.id.tv_add_commodity_add_unit)
    private TextView tvAddUnit;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    /**
     * The thumbnail file made by the last picked or captured image; the retry button uploads it
     * again.
     */
    private File imgFile;
    private String takePhotoSavePath = "";
    private SpinnerUnitAdp unitAdp;
    /**
     * Holds the JSON array text that add() builds and sends as the spec list.
     */
    private String spec_list = "";
    KJBitmap kjb = new KJBitmap();
    /**
     * Either C_ADD or C_UPDATE, read from the launching bundle; it picks the buttons shown and
     * whether getUnit goes on to load product details.
     */
    private int type;
    private Ware2Model mModel = new Ware2Model();
    /**
     * Read from the bundle only in update mode, so in add mode it stays 0 and add() sends 0 to
     * AddCommodity.
     */
    private int ware_id;
    public static final int C_ADD = 1;
    public static final int C_UPDATE = 2;
    /**
     * 0 means no category has been chosen, and getAddCommodity rejects it. It is set by a
     * C_TypeEvent or from the loaded product's waretype_id.
     */
    private int ware_type_id;
    private String imageUrl="";
    /**
     * 选择图片的生成的uri，本地存储的地址
     */
    private String theLarge;
    /**
     * The path of the thumbnail written under the app's external files directory; imgFile points
     * to it.
     */
    private String theThumbnail;
    /**
     * Spec ids picked in the two unit spinners. Both start at 0 and must differ when the large
     * pack is on.
     */
    private int smaill_spec_id=0;
    private int lag_spec_id=0;
    @BindView(id = R.id.ll_add_commodity_type)
    private LinearLayout llType;
    /**
     * Its keys are the ids of the checked recommendation types. Checkboxes store names as values,
     * while ids loaded in wareDet get "" as the value; add() reads only the keys.
     */
    Map<Integer,String> hashMap = new HashMap<>();
    /**
     * Backing list for the picture adapter created in add mode.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Holds the uploaded photo URLs shown in the grid; add() joins its list into the photo string
     * it sends.
     */
    PicChooseAdapter picAdapter;
    @BindView(id = R.id.gv_commodity_add)
    private MyGridView gridView;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the fragment's view from the product form layout.
        return View.inflate(actContext, R.layout.frag_main_one_bussiness_commodity_add, null);
    }

    @Override
    protected void setActionBarRes(TitleBarFragment.ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Closes the hosting activity after the base back handling.
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Loads the unit list; in update mode its success callback also starts loading the product
        // details.
        getUnit();
        // Needed for the onEventMainThread handlers to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");

        switch (type) {
            case C_ADD:
                setTitleText("新增商品");
                // Add mode builds the recommendation checkboxes at once, while update mode waits
                // until wareDet has put the saved ids into hashMap, so those boxes start checked.
                getWareType();
                btnSubmit.setVisibility(View.VISIBLE);
                btnDel.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                picAdapter = new PicChooseAdapter(getActivity(), lists, 3, new PicChooseAdapter.OnPicClick() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                gridView.setAdapter(picAdapter);
                break;
            case C_UPDATE:
                ware_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("ware_id");
                setTitleText("修改商品");
                btnSubmit.setVisibility(View.GONE);
                btnDel.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.VISIBLE);
                // Shows a loading overlay until wareDet's success hides it; a failure closes the
                // screen instead.
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                break;
        }

        // Toggling is based on isLag rather than the checkbox state, so each click shows or hides
        // the large-pack count, its label and the large-pack section.
        cbLag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLag) {
                    tvLagNum.setVisibility(View.VISIBLE);
                    etLagNum.setVisibility(View.VISIBLE);
                    llLag.setVisibility(View.VISIBLE);
                    isLag = true;
                } else {
                    tvLagNum.setVisibility(View.GONE);
                    etLagNum.setVisibility(View.GONE);
                    llLag.setVisibility(View.GONE);
                    isLag = false;
                }
            }
        });

        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            /**
             * parent位置的哪个控件处于选中状态
             * view ： item布局文件最外层布局
             * position：当前选中条目的索引，从0开始
             * id ： 当前选中条目的行号，从0开始
             **/
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Reads from unitAdp, the same adapter both spinners are given in getUnit.
                SpecModel item= unitAdp.getItem(position);
                smaill_spec_id=item.id;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerLatAdd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            /**
             * parent位置的哪个控件处于选中状态
             * view ： item布局文件最外层布局
             * position：当前选中条目的索引，从0开始
             * id ： 当前选中条目的行号，从0开始
             **/
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Reads from unitAdp, which is also this spinner's adapter, so a position maps to
                // the same SpecModel list as in the small-pack spinner.
                SpecModel item= unitAdp.getItem(position);
                lag_spec_id=item.id;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cell opens the picture chooser only when its index equals the number of photos
                // (the first empty cell) and is below 3. For example, with two photos only a click
                // on index 2 opens the chooser.
                if (position < 3) {
                    if (position == picAdapter.getList().size()) {
                        handleSelectPicture();
                    }

                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initIntentData, so the destroyed fragment stops
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered with the category picked on the type page that tvType opens; it stores the id that
     * validation requires.
     */
    public void onEventMainThread(C_TypeEvent event) {
        ware_type_id =event.getId();
        tvType.setText(event.getName());
    }

    /**
     * Fills the barcode field with the scan result delivered through EventBus.
     */
    public void onEventMainThread(ScanEvent event) {
        etBarCode.setText(event.getInfo());
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.btn_add_commodity_del:
                // Deletes the product with the id read from the bundle in update mode.
                wareDel(ware_id);
                break;
            case R.id.btn_add_commodity_update:
                // Update and submit both go through the same validation and request; only ware_id,
                // which is 0 in add mode, tells them apart.
                getAddCommodity(imageUrl, ware_id);
                break;
            case R.id.iv_add_commodity_choose_scan:
                // Opens the scanner only after the camera permission callback; the scanned text
                // comes back as a ScanEvent.
                CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        actContext.showActivity(actContext, CaptureActivity.class);
                    }
                });
                break;
            case R.id.iv_pic_restart:
                // Retries the last failed upload with the same thumbnail file; a new failure shows
                // the button again.
                uploadimg(imgFile);
                ivRestart.setVisibility(View.GONE);
                break;
            case R.id.btn_add_commodity_submit:
                getAddCommodity(imageUrl, ware_id);

                break;
            case R.id.tv_add_commodity_type:
                // Opens the category page; the chosen type comes back through the C_TypeEvent
                // handler.
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.COMMOIDITYTOPTYPE);
                break;
            case R.id.tv_add_commodity_industry:
                // Opens the industry page; its result sets only the industry label, through
                // IndustryEvent.
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.INDUSTRYTYPE);
                break;
            case R.id.tv_add_commodity_add_unit:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.COMMODITYUNITADD);
                break;
        }
    }

    /**
     * Shows the chosen industry name; the name is not part of the data that add() sends.
     */
    public void onEventMainThread(IndustryEvent event) {
        tvIndustry.setText(event.getName());
    }

    /**
     * Checks the form in order and stops at the first failure with a toast: name, category,
     * small-pack price, and then, only when the large pack is on, the large-pack price, the
     * large-pack count and that the two units differ. For example, with the large pack on and both
     * spinners on spec id 5, the check on the two units stops the save.
     */
    private void getAddCommodity(String photoUrl, int ware_id) {
        String ware_name = etName.getText().toString();
        String ware_barcode = etBarCode.getText().toString();
        final String bigPackPackaging = etEtalon.getText().toString();
        String smaillPackPrice = etSmaillPrice.getText().toString();
        String bigPackPrice = etLagPrice.getText().toString();
        String small_pack_sell_price = etSRetailPrice.getText().toString();
        String big_pack_sell_price = etLRetailPrice.getText().toString();
        String ware_desc = etCommodityInfo.getText().toString();
        String big_pack_num = etLagNum.getText().toString();

        if (StringUtils.isEmpty(ware_name)) {
            ViewInject.toast("商品名称不能为空！");
            return;
        }

        if(ware_type_id==0){
            ViewInject.toast("商品分类不能为空！");
            return;
        }

        if (StringUtils.isEmpty(smaillPackPrice)) {
            ViewInject.toast("小包装单价不能为空!");
            return;
        }

        if (isLag) {
            if (StringUtils.isEmpty(bigPackPrice)) {
                ViewInject.toast("大包装单价不能为空!");
                return;
            }
            if (StringUtils.isEmpty(big_pack_num)) {
                ViewInject.toast("大包数量不能为空!");
                return;
            }

            if(smaill_spec_id==lag_spec_id){
                ViewInject.toast("大小包装单位不能一样");
                return;
            }

        }

        // add() reads all the fields again itself, so the values read here serve only the checks
        // above.
        add();

    }


    /**
     * Builds the request from the current form and shared state and sends it once; success closes
     * the screen.
     */
    private void add() {

        String ware_name = etName.getText().toString();
        String ware_barcode = etBarCode.getText().toString();
        final String bigPackPackaging = etEtalon.getText().toString();
        String smaillPackPrice = etSmaillPrice.getText().toString();
        String bigPackPrice = etLagPrice.getText().toString();
        String small_pack_sell_price = etSRetailPrice.getText().toString();
        String big_pack_sell_price = etLRetailPrice.getText().toString();
        String ware_desc = etCommodityInfo.getText().toString();
        String big_pack_num = etLagNum.getText().toString();
        String dosageForm = etShelfLife.getText().toString();


        // The first entry always describes the small pack, for example price "2.5", spec_id 3,
        // is_large_pack 0, sell_price "3" and large_pack_num 0.
        JSONArray specListArray = new JSONArray();

        JSONObject oriSm = new JSONObject();

        oriSm.put("price", smaillPackPrice);
        oriSm.put("spec_id", smaill_spec_id);
        oriSm.put("is_large_pack", 0);
        oriSm.put("sell_price", small_pack_sell_price);
        oriSm.put("large_pack_num", 0);
        specListArray.add(oriSm);

        // With the large pack on, a second entry is added with is_large_pack 1 and large_pack_num
        // set to the typed count, sent as text.
        if (isLag) {
            JSONObject oriBg = new JSONObject();
            oriBg.put("price", bigPackPrice);
            oriBg.put("spec_id", lag_spec_id);
            oriBg.put("is_large_pack", 1);
            oriBg.put("sell_price", big_pack_sell_price);
            oriBg.put("large_pack_num", big_pack_num);
            specListArray.add(oriBg);
        }

        spec_list = specListArray.toString();


        // Joins the checked recommendation ids with commas, then drops the trailing comma. Keys 4
        // and 9 give "4,9,", then "4,9". The order follows HashMap iteration, and an empty map
        // leaves "".
        Iterator iter = hashMap.entrySet().iterator();
        String ids="";
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            int id = (int)entry.getKey();
            ids = ids+id+",";
        }
        if(!StringUtils.isEmpty(ids)){
            ids = ids.substring(0,ids.length()-1);
        }

        String converListToStr = "";
        // With no photos the string stays empty; otherwise the URLs are joined with "|" through
        // StringUtils.converListToStr.
        if (picAdapter.getCount() > 0) {
            converListToStr = StringUtils.converListToStr(picAdapter.getList(), "|");
        }
        // Sends the category id, spec JSON, photo string, description, ware_id, recommendation ids
        // and the shelf-life field text. On success it toasts the server message and closes the
        // screen.
        UtilApi.getInstance().AddCommodity(actContext, ware_name, ware_barcode, bigPackPackaging,ware_type_id,converListToStr , spec_list, ware_desc, ware_id, ids, dosageForm, new NetListener<String>() {
            @Override
            public void onSuccess(String obj) {
                ViewInject.toast(obj);
                actContext.finish();
            }

            @Override
            public void onFaild(String str) {
                ViewInject.toast(str);
            }
        }, true);
    }

    private void wareDel(int ware_id) {
        // On success it toasts and closes the screen; on failure it only toasts and re-enables
        // btnSubmit.
        UtilApi.getInstance().wareDel(actContext, ware_id, new NetListener<String>() {
            @Override
            public void onSuccess(String obj) {

                ViewInject.toast("删除成功");
                actContext.finish();

            }

            @Override
            public void onFaild(String str) {
                ViewInject.toast("失败");
                btnSubmit.setEnabled(true);
            }
        }, true);
    }

    /**
     * Fills the form from the server copy of the product and then replaces the picture adapter
     * with its saved photos.
     */
    private void wareDet(int ware_id) {
        UtilApi.getInstance().wareDetail(actContext, ware_id, 0, new NetListener<Ware2Model>() {
            @Override
            public void onSuccess(Ware2Model obj) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mModel = obj;
                etName.setText(obj.name + "");
                etBarCode.setText(obj.barcode);
                etEtalon.setText(obj.pack_name);
                tvType.setText(obj.type_name+"");
                etShelfLife.setText(obj.shelf_day);
                // Turns the saved comma-separated ids into hashMap keys. For example "2,7" gives
                // keys 2 and 7 with "" values. Integer.valueOf throws NumberFormatException on any
                // part that is not a number.
                if(!StringUtils.isEmpty(obj.commend_id)){
                    String[] split = obj.commend_id.split(",");
                    for(int i=0;i<split.length;i++){
                        hashMap.put(Integer.valueOf(split[i]),"");
                    }
                }
                // Runs after hashMap is filled, so getWareType checks the saved recommendation
                // types when it builds the boxes.
                getWareType();
                List<Ware2Model.list> spec_list = obj.price_list;
                // More than one price entry means the product has a large pack, so the section is
                // shown and isLag is set to match the checkbox.
                if (spec_list.size() > 1) {
                    tvLagNum.setVisibility(View.VISIBLE);
                    etLagNum.setVisibility(View.VISIBLE);
                    llLag.setVisibility(View.VISIBLE);
                    isLag = true;
                    cbLag.setChecked(true);
                }
                // Entries with is_large_pack 0 fill the small-pack fields and all others fill the
                // large-pack fields. Spinners are matched by spec_name against the unit names.
                for (int i = 0; i < spec_list.size(); i++) {
                    if (spec_list.get(i).is_large_pack == 0) {
                        etSmaillPrice.setText(spec_list.get(i).price);
                        etSRetailPrice.setText(spec_list.get(i).sell_price);
                        setSpinnerItemSelectedByValue(spinnerUnit, spec_list.get(i).spec_name);
                    } else {
                        etLagPrice.setText(spec_list.get(i).price);
                        etLRetailPrice.setText(spec_list.get(i).sell_price);
                        setSpinnerItemSelectedByValue(spinnerLatAdd, spec_list.get(i).spec_name);
                        etLagNum.setText(spec_list.get(i).large_pack_num + "");
                    }
                }


                ware_type_id=obj.waretype_id;
                // The description is stored as HTML; Html.fromHtml renders it into the edit text
                // as styled text.
                etCommodityInfo.setText(Html.fromHtml(obj.desc));
                // Splits the saved photo string into a list so existing photos appear in the grid,
                // and later uploads are appended to it.
                picAdapter = new PicChooseAdapter(getActivity(), StringUtils.converStrToList(obj.photo_url), 3, new PicChooseAdapter.OnPicClick() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                gridView.setAdapter(picAdapter);

            }

            @Override
            public void onFaild(String str) {
                ViewInject.toast(str);
                actContext.finish();
            }
        }, true);
    }

    private void handleSelectPicture() {
        // Shows the choose_picture items; the tapped index is passed on as the album or camera
        // action.
        AlertDialogHelp.getSelectDialog(actContext, getResources().getStringArray(R.array.choose_picture), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToSelectPicture(which);
            }
        }).show();
    }

    /**
     * 页面跳转:从相册选择或者拍摄图片
     *
     * @param which
     */
    private void goToSelectPicture(int which) {
        Intent intent;
        switch (which) {
            case ACTION_TYPE_ALBUM:
                // Below KitKat it asks for any image content; from KitKat on it picks from the
                // external image store. Both use the album request code.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "选择图片"), ACTION_TYPE_ALBUM);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "选择图片"), ACTION_TYPE_ALBUM);
                }
                break;

            case ACTION_TYPE_PHOTO:
                // The camera writes the full image to a file in the app's external files
                // directory, and theLarge records that path for onActivityResult.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                String savePath = "";
                String state = Environment.getExternalStorageState();
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    savePath = actContext.getExternalFilesDir(null)
                            + "/kxb/imagePath/";
                    File savedir = new File(savePath);
                    if (!savedir.exists()) {
                        savedir.mkdirs();
                    }
                }

                // savePath stays empty when external storage is not mounted, so no capture is
                // started.
                if (StringUtils.isEmpty(savePath)) {
                    ViewInject.toast("无法保存照片，请检查SD卡是否挂载");
                    return;
                }
                // The file name is "kxb_" plus a 14-digit local timestamp and ".jpg", so two
                // captures in the same second reuse one name.
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String fileName = "kxb_" + timeStamp + ".jpg";
                File out = new File(savePath, fileName);
                Uri uri = null;
                // 获取拍照后未压缩的原图片，并保存在uri路径中
                theLarge = savePath + fileName;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(actContext, "com.velrovio.FileProvider", out);
                    //添加权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(out);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, ACTION_TYPE_PHOTO);
                break;
        }
    }


    /**
     * Scans the adapter in order and selects the first SpecModel whose name equals value; with no
     * match the selection stays as it was. Every item is cast to SpecModel, and a null value
     * throws NullPointerException.
     */
    public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        SpinnerAdapter apsAdapter = spinner.getAdapter(); //得到SpinnerAdapter对象
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            SpecModel item = (SpecModel) apsAdapter.getItem(i);
            if (value.equals(item.name)) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }

    // 处理系统相机和系统图库返回的图片
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        getActivity();
        // Cancelled or failed results are ignored, so theLarge keeps whatever it held.
        if (Activity.RESULT_OK != resultCode)
            return;
        // Decoding and thumbnail writing run on a worker thread, and the result is passed to
        // handler so the upload starts from the handler's thread.
        new Thread() {
            private Bitmap bitmap;
            String selectedImagePath;

            public void run() {
                super.run();

                // For the camera, theLarge is the file set before the capture; it is decoded at
                // 100x100 as a preview check.
                if (requestCode == ACTION_TYPE_PHOTO) {
                    if (!StringUtils.isEmpty(theLarge))
                        bitmap = ImageUtils
                                .loadImgThumbnail(theLarge, 100, 100);
                }

                if (requestCode == ACTION_TYPE_ALBUM) {
                    if (imageReturnIntent == null)
                        return;
                    // For the album, a resolvable file path becomes theLarge.
                    Uri selectedImage = imageReturnIntent.getData();
                    if (selectedImage != null) {
                        selectedImagePath = ImageUtils.getImagePath(selectedImage, getActivity());
                    }
                    // If no path resolves, the bitmap is read straight from the Uri and theLarge
                    // is cleared, so nothing is uploaded.
                    if (selectedImagePath != null) {
                        theLarge = selectedImagePath;
                    } else {
                        theLarge = null;
                        bitmap = ImageUtils.loadPicasaImageFromGalley(selectedImage, getActivity());
                    }

                    // When a file name can be taken from the path, a MediaStore thumbnail for that
                    // name is tried first; the 100x100 decode below is the fallback.
                    if (theLarge != null && AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.ECLAIR_MR1)) {
                        String fileName = FileUtil.getFileName(theLarge);
                        if (fileName != null) {
                            bitmap = ImageUtils.loadImgThumbnail(getActivity(), fileName, 3);
                        }
                    }

                    if (bitmap == null && !StringUtils.isEmpty(theLarge))
                        bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
                } else if (requestCode == ACTION_TYPE_PHOTO) {
                    if (bitmap == null && !StringUtils.isEmpty(theLarge))
                        bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
                }

                // A null bitmap or no file path ends the run here, so nothing is uploaded.
                if (bitmap != null && !StringUtils.isEmpty(theLarge)) {
                    String savePath = actContext.getExternalFilesDir(null)
                            + "/kxb/imagePath/";
                    File savedir = new File(savePath);
                    if (!savedir.exists()) {
                        savedir.mkdirs();
                    }

                    // Names the thumbnail after the source file. "IMG_1.jpg" becomes
                    // "thumb_IMG_1.jpg" in the same directory. A source that is already a thumb_
                    // file there is reused, and an existing thumbnail is not written again.
                    String largeFileName = FileUtil.getFileName(theLarge);
                    String largeFilePath = savePath + largeFileName;
                    // 判断是否已经存在缩略图
                    if (largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
                        theThumbnail = largeFilePath;
                        imgFile = new File(theThumbnail);

                    } else {
                        String thumbFileName = "thumb_" + largeFileName;
                        theThumbnail = savePath + thumbFileName;
                        File file = new File(theThumbnail);
                        if (file.exists()) {
                            imgFile = new File(theThumbnail);
                        } else {
                            try {
                                // The 1200 and 90 arguments go unchanged to ImageUtils; an
                                // IOException ends the run with no upload.
                                ImageUtils.createImageThumbnail(getActivity(),
                                        theLarge, theThumbnail, 1200, 90);
                                imgFile = new File(theThumbnail);

                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }

                    // The bitmap serves only as a non-null marker; handler uploads the shared
                    // imgFile field instead.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that built the fragment; only what 1 with a non-null obj triggers an upload.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj != null) {
                uploadimg(imgFile);
            }
        }
    };


    /**
     * On success the returned path, with a fixed host prefix, is appended to picAdapter and
     * becomes part of the "|" list that add() sends. On failure the retry button appears.
     */
    private void uploadimg(File imgFile) {

        FileApi.getInstance().upload(actContext, imgFile, new NetListener<String>() {
            @Override
            public void onSuccess(String url) {
                ViewInject.toast("上传成功");
                picAdapter.adddata("http://www.upload.example/" + url);

            }

            @Override
            public void onFaild(String err) {
                ivRestart.setVisibility(View.VISIBLE);
                ViewInject.toast(err);
            }
        }, true);
    }

    private void getUnit() {
        UtilApi.getInstance().getWareSpec(actContext, new NetListener<List<SpecModel>>() {
            @Override
            public void onSuccess(List<SpecModel> obj) {
                specList = obj;
                // The adapter is built only once, and both spinners share it, so a position means
                // the same SpecModel in each.
                if (unitAdp == null)
                    unitAdp = new SpinnerUnitAdp(actContext, obj);
                // In update mode the product load starts here, once units exist, because wareDet
                // selects spinner items by unit name.
                if (type == C_UPDATE)
                    wareDet(ware_id);
                spinnerUnit.setAdapter(unitAdp);
                spinnerLatAdd.setAdapter(unitAdp);

            }

            @Override
            public void onFaild(String str) {
                ViewInject.toast(str);
            }
        }, true);
    }

    /**
     * Adds one checkbox per recommendation type to llType. A box starts checked when its id is
     * already a key in hashMap, and later toggles add or remove that id. Failures are ignored
     * without a message.
     */
    private void getWareType() {
        WareApi.getInstance().wareCommendType(actContext, new NetListener<List<CustomerTypeModel>>() {
            @Override
            public void onSuccess(List<CustomerTypeModel> obj) {
                   for(int i=0;i<obj.size();i++){
                        final CustomerTypeModel model = obj.get(i);
                        CheckBox subCheckBox = new CheckBox(actContext);
                       subCheckBox.setText(model.name);
                        if(hashMap.containsKey(model.id)){
                            subCheckBox.setChecked(true);
                        }

                       subCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                           @Override
                           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                               if(isChecked){
                                   hashMap.put(model.id,model.name);
                               }else{

                                    hashMap.remove(model.id);
                               }
                           }
                       });
                       llType.addView(subCheckBox);
                    }
            }

            @Override
            public void onFaild(String str) {

            }
        }, false);
    }


}
