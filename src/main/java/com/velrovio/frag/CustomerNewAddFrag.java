/*
 * Collects a new customer's details on one form and submits them through CustomerApi.addCustomer.
 * Names and phone numbers are typed in directly. Type, map point, area, province/city/district,
 * industry, staff receivers and product allotment are each chosen on a SimpleBackActivity page
 * opened from widgetClick. Each page's choice comes back as an EventBus event, whose
 * onEventMainThread handler stores the id in a field and shows the name. The fragment subscribes
 * in initIntentData and unsubscribes in onDestroy, so events only arrive in between; addCustomer
 * then validates the collected state, sends it once, and on success broadcasts Modify_Event and
 * closes.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CommodityAllotAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AddressEvent;
import com.velrovio.event.AllotEvent;
import com.velrovio.event.AreaEvent;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.CityEvent;
import com.velrovio.event.IndustryEvent;
import com.velrovio.event.Modify_Event;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class CustomerNewAddFrag extends TitleBarFragment {
    @BindView(id = R.id.et_add_customer_name)
    private EditText tvName;

    @BindView(id = R.id.et_add_customer_linkman_name)
    private EditText tvLinkName;

    @BindView(id = R.id.ll_new_add_customer_select_customer)
    private LinearLayout llSelectCustomer;

    @BindView(id = R.id.et_add_customer_linkman_mobile)
    private EditText tvMoblie;

    @BindView(click = true, id = R.id.et_add_customer_address)
    private EditText etAddress;


    @BindView(id = R.id.et_add_customer_tel)
    private EditText tvTel;

    @BindView(click = true, id = R.id.tv_add_customer_area_area)
    private TextView tvArea;

    @BindView(click = true, id = R.id.tv_add_customer_distribution_goods)
    private TextView tvGood;

    @BindView(click = true, id = R.id.tv_add_the_customer_type)
    private TextView tvType;

    @BindView(click = true, id = R.id.tv_new_add_customer_select_customer)
    private TextView tvSelectCustomer;

    @BindView(click = true, id = R.id.tv_add_customer_industry)
    private TextView tvIndustry;

    @BindView(click = true, id = R.id.iv_add_customer_latlon)
    private ImageView ivLatlon;

    @BindView(click = true, id = R.id.btn_add_customer_submit)
    private Button btnSubmit;

    @BindView(click = true,id = R.id.tv_add_customer_area)
    private TextView mTvArea;

    /**
     * The defaults below are what addCustomer sends when the matching picker was never used: 0 for
     * type and area, an empty industry id, isCheck 2 and empty wares.
     */
    private int type_id = 0;
    private int areaId = 0;//客户所属区域id
    private String industryId = "";//客户所属行业id
    /**
     * lat and lon stay empty until an AddressEvent arrives, and addCustomer's check on lat relies
     * on that.
     */
    private String lat = "";//坐标位置
    private String lon = "";//坐标位置
    private String location = "";//地址
    private String baiduchannelid = "";
    private String baiduuserid = "";
    /**
     * The "0" default is replaced in initIntentData by the current user's id, so the current user
     * is the receiver unless another is picked.
     */
    private String receiver = "0";
    private int isCheck = 2;
    private String wares = "";
    //省、市、区 id
    private String mProvice = "0";
    private String mCity = "0";
    private String mArea = "0";
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = View.inflate(actContext, R.layout.frag_new_add_customer, null);
        return view;
    }


    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "新增客户";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registering here, before any picker page can be opened, lets every picker event reach
        // the handlers below.
        EventBus.getDefault().register(this);
        receiver= UserCache.getInstance(actContext).getUserId();
        llSelectCustomer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the state held by CommodityAllotAdp through its static clear(), as onSuccess also
        // does, so a later form does not start with it.
        CommodityAllotAdp.clear();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(C_TypeEvent event) {
        type_id = event.getId();
        tvType.setText(event.getName());
    }

    /**
     * Only this event sets lat, lon and location; editing the address field by hand changes the
     * sent address text but leaves the coordinates as they were.
     */
    public void onEventMainThread(AddressEvent event) {
        lon = event.getLon();
        lat = event.getLat();
        location = event.getAddress();
        etAddress.setText(event.getAddress());
    }
    /**
     * The chosen ids replace the default current-user id, and they are handed back to the receiver
     * page as allReceiverIDs if it is opened again.
     */
    public void onEventMainThread(Receiver_Event event) {
        receiver = event.getReceiverIds();
        tvSelectCustomer.setText(event.getReceiverNames());
        baiduchannelid=event.getBaidu_channel_id();
        baiduuserid = event.getBaidu_user_id();
    }
    public void onEventMainThread(AreaEvent event) {
        tvArea.setText(event.getAreaname());
        areaId = event.getAreaid();
    }
    public void onEventMainThread(IndustryEvent event) {
        tvIndustry.setText(event.getName());
        industryId = event.getId();
    }
    /**
     * Any allotment event moves isCheck from its default 2 to 0 and stores the event's info string
     * as wares; addCustomer sends both unchanged.
     */
    public void onEventMainThread(AllotEvent event) {
        tvGood.setText("分配成功");
        isCheck = 0;
        wares = event.getInfo();
    }
    /**
     * Clicks on views bound with click = true are dispatched here by id; each picker case only
     * opens a page, and its result arrives later through an onEventMainThread handler.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_add_customer_latlon://定位
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ADDRESSSELECT);//选地址
                break;
            case R.id.tv_add_customer_area://选省市区
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SYSTEMCITY);
                break;
            case R.id.tv_add_customer_area_area://选地区
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.AREASELECT);//选地区
                break;
            case R.id.tv_add_the_customer_type://选类别
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERTYPE);//选类别
                break;
            case R.id.btn_add_customer_submit://添加
                addCustomer();
                break;
            case R.id.tv_add_customer_distribution_goods://选择订货产品分配
                Bundle bundle1 = new Bundle();
                // The product picker opens in C_ADDALLOT mode with customer_id 0, and its result
                // returns as an AllotEvent.
                bundle1.putInt("type", CommodityChooseFrag.C_ADDALLOT);
                bundle1.putInt("customer_id", 0);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.COMMODITYCHOOSE, bundle1);
                break;
            case R.id.tv_add_customer_industry://行业
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.INDUSTRYCUSTOMER);
                break;
            case R.id.tv_new_add_customer_select_customer://选择员工
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", false);
                // Passes the ids currently in receiver so the page opens with them; the new choice
                // returns as a Receiver_Event.
                bundle.putString("allReceiverIDs", receiver);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            default:
                break;
        }
    }


  /**
   * All three ids are set together, so a new pick fully replaces the previous province, city and
   * district.
   */
  public void onEventMainThread(CityEvent cityEvent){
      mProvice =cityEvent.province;
      mCity = cityEvent.city;
      mArea = cityEvent.area;
      mTvArea.setText(cityEvent.getCityName());
  }



    /**
     * 添加客户
     */
    public void addCustomer() {
        String name = tvName.getText().toString();
        String linkName = tvLinkName.getText().toString();
        String mobile = tvMoblie.getText().toString();
        String address = etAddress.getText().toString();
        String tel = tvTel.getText().toString();
        String areaStr = tvArea.getText().toString();

        // Checks run in this order and stop at the first failure with a toast: name, contact,
        // mobile, address text, a picked map point, then receiver; telephone, area, type and
        // industry may stay unset.
        if (StringUtils.isEmpty(name)) {
            ViewInject.toast("客户名称不能为空");
            return;
        }
        if (StringUtils.isEmpty(linkName)) {
            ViewInject.toast("联系人不能为空");
            return;
        }
        if (StringUtils.isEmpty(mobile)) {
            ViewInject.toast("联系手机不能为空");
            return;
        }
        if (StringUtils.isEmpty(address)) {
            ViewInject.toast("客户地址不能为空");
            return;
        }

        if(StringUtils.isEmpty(lat)){
            ViewInject.toast("请选择地图坐标点");
            return;
        }
        if (StringUtils.isEmpty(receiver)) {
            ViewInject.toast("请选择员工");
            return;
        }
        // Disabled before the request so a second tap cannot send a duplicate customer; only
        // onFaild turns it back on, since success closes the page.
        btnSubmit.setEnabled(false);

        CustomerApi.getInstance().addCustomer(actContext, name, linkName, mobile, address, areaId,
                type_id, tel, lon, lat, location,
                industryId, receiver, isCheck, wares,Integer.valueOf(mProvice),Integer.valueOf(mCity),Integer.valueOf(mArea), new NetListener<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        ViewInject.toast(msg);
                        CommodityAllotAdp.clear();
                        // Other subscribers are told the customer data changed before this page
                        // finishes; the allotment state is cleared first so it is not carried
                        // over.
                        EventBus.getDefault().post(new Modify_Event(true));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String msg) {
                        btnSubmit.setEnabled(true);
                        ViewInject.toast(msg);
                    }
                }, true);
    }

}
