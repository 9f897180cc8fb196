/*
 * Builds the add-customer form: manager, area, region, type, route, level, location, contacts and
 * pictures, then submits it. Each picker row opens a SimpleBackActivity page. The chosen value
 * returns as an EventBus event, and the matching onEventMainThread handler stores its id in a
 * field and shows its name. Events only arrive between registration in initIntentData and
 * unregistration in onDestroy. The submit menu checks that the name is filled, then addCustomer
 * sends every stored field through CustomerApi. On success it notifies listeners and closes the
 * screen.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CommodityAllotAdp;
import com.velrovio.adp.CustomerLinkmanAdp;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AddressEvent;
import com.velrovio.event.AreaEvent;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.CityEvent;
import com.velrovio.event.CustomerLevelEvent;
import com.velrovio.event.Modify_Event;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.CustomerLinkmanModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.MyFullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class CustomerAddFrag extends TitleBarFragment {

    @BindView(id = R.id.ll_customer_add_manager, click = true)
    private LinearLayout llManager;

    @BindView(id = R.id.tv_customer_add_manager)
    private TextView tvManager;

    @BindView(id = R.id.ll_customer_add_area, click = true)
    private LinearLayout llArea;

    @BindView(id = R.id.tv_customer_add_area)
    private TextView tvArea;

    @BindView(id = R.id.et_customer_add_name)
    private EditText etName;

    @BindView(id = R.id.et_customer_add_code)
    private TextView tvCode;

    @BindView(id = R.id.ll_customer_add_type, click = true)
    private LinearLayout llType;

    @BindView(id = R.id.tv_customer_add_type)
    private TextView tvType;

    @BindView(id = R.id.et_customer_add_address)
    private EditText etAddress;

    @BindView(id = R.id.et_customer_add_tel)
    private EditText etTel;

    @BindView(id = R.id.ll_customer_add_route, click = true)
    private LinearLayout llRoute;

    @BindView(id = R.id.tv_customer_add_route)
    private TextView tvRoute;

    @BindView(id = R.id.et_customer_add_pic)
    private MyFullGridView gridView;

    @BindView(id = R.id.ll_customer_add_level, click = true)
    private LinearLayout llLevel;

    @BindView(id = R.id.tv_customer_add_level)
    private TextView tvLevel;

    @BindView(id = R.id.ll_customer_add_location, click = true)
    private LinearLayout llLocation;

    @BindView(id = R.id.tv_customer_add_location)
    private TextView tvLocation;

    @BindView(id = R.id.iv_customer_add_location, click = true)
    private ImageView ivLocation;

    @BindView(id = R.id.et_customer_remark)
    private EditText etMark;

    @BindView(id = R.id.lv_linkman)
    private MyFullListView lvLinkman;

    @BindView(id = R.id.tv_customer_add_linkman, click = true)
    private TextView tvLinkman;


    @BindView(id = R.id.ll_customer_add_to_area, click = true)
    private LinearLayout llToArea;
    @BindView(id = R.id.tv_customer_add_to_area)
    private TextView tvToArea;


    private PicChooseAdapter picAdapter;

    private CustomerLinkmanAdp adapter;

    /**
     * Backing list for the contact rows; initIntentData seeds it with one empty
     * CustomerLinkmanModel so the form always starts with a row.
     */
    private List<CustomerLinkmanModel> list = new ArrayList<>();

    /**
     * Ids default to 0 until the matching picker event arrives; unchosen values are submitted as
     * 0.
     */
    private int type_id = 0;

    private int areaId = 0;

    /**
     * industryId, isCheck and wares are never reassigned in this class, so they are always
     * submitted with these initial values.
     */
    private String industryId = "";

    private String lat = "";
    private String lon = "";
    private String location = "";
    private String baiduchannelid = "";
    private String baiduuserid = "";

    private int levelId;

    private int routeId;

    /**
     * Starts as "0" but is replaced in initIntentData by the logged-in user's id, so the current
     * user is the default manager.
     */
    private String receiver = "0";

    private int isCheck = 2;

    private String wares = "";

    /**
     * Kept as strings because CityEvent supplies strings; addCustomer parses them with
     * Integer.valueOf, so any value stored here must be numeric. For example, the default "0"
     * becomes 0.
     */
    private String mProvice = "0";
    private String mCity = "0";
    private String mArea = "0";

    private String url = "";
    private List<String> lists = new ArrayList<>();


    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        return View.inflate(getActivity(), R.layout.frag_customer_add, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "新增客户";
        res.backImageId = R.drawable.top_back;
        res.menuText = "提交";
        res.menuTextColor = "#fa7a18";
    }

    /**
     * 返回
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * 添加客户
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Only the name is required; every other field may be empty or 0 when submitted.
        if (StringUtils.isEmpty(etName.getText().toString())) {
            ToastUtil.showmToast(actContext, "客户名称不能为空");
            return;
        }
        addCustomer();
    }

    /**
     * Receives picture-upload results from PicSelectUtil on the main thread; the path in msg.obj
     * is appended to a fixed server prefix before being shown in the grid.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //消息内容为服务器返回的图片路径
            picAdapter.adddata("http://www.appserver.example" + msg.obj);
        }
    };
    /**
     * Created only when the user taps the add-picture cell; onActivityResult forwards results to
     * this instance.
     */
    private PicSelectUtil util;


    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registration must happen before any picker page is opened, otherwise the result events
        // posted back would be missed.
        EventBus.getDefault().register(this);
        tvManager.setText(UserCache.getInstance(actContext)
                .getNickName());
        receiver = UserCache.getInstance(actContext).getUserId();
        // Tapping the add cell builds a new PicSelectUtil, linked to the handler above, so each
        // pick reports back through it.
        picAdapter = new PicChooseAdapter(getActivity(), lists, 6, new PicChooseAdapter.OnPicClick() {
            @Override
            public void onClick(View v) {
                util = new PicSelectUtil(handler, actContext, CustomerAddFrag.this);
                util.handleSelectPicture();
            }

        });
        gridView.setAdapter(picAdapter);
        //添加空的Linkman
        if (adapter == null) {
            list.add(new CustomerLinkmanModel());
            adapter = new CustomerLinkmanAdp(actContext, list);
            lvLinkman.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_customer_add_type:
                //客户类型
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERTYPE);


                break;
            case R.id.ll_customer_add_route:
                //客户路线
                SimpleBackActivity.postShowWith(getActivity(),
                        SimpleBackPage.CUSTOMERROUTESELECT);

                break;
            case R.id.ll_customer_add_level:
                //客户等级

                SimpleBackActivity.postShowWith(getActivity(),
                        SimpleBackPage.CUSTOMERLEVEL);


                break;
            case R.id.ll_customer_add_manager:
			    // The picker receives the current receiver ids under "allReceiverIDs", so it can
			    // show who is already selected; the reply arrives as Receiver_Event.
			    Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", false);
                bundle.putString("allReceiverIDs", receiver);
                SimpleBackActivity.postShowWith(getActivity(),
                        SimpleBackPage.RECEIVER, bundle);

                break;
            case R.id.ll_customer_add_area:
                //客户地区
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.AREASELECT);
                break;
            case R.id.ll_customer_add_location:
                //定位

                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ADDRESSSELECT);

                break;

            // Each tap appends another blank contact row to the same adapter that addCustomer
            // later reads through getSelectData().
            case R.id.tv_customer_add_linkman:
                if (adapter != null) {
                    adapter.add(new CustomerLinkmanModel());
                }
                break;
            case R.id.ll_customer_add_to_area:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SYSTEMCITY);
                break;
        }
    }

    public void onEventMainThread(C_TypeEvent event) {
        type_id = event.getId();
        tvType.setText(event.getName());
    }

    /**
     * The picked address fills both the location label and the editable address field, so the user
     * can still adjust the text; lat and lon are kept for submission.
     */
    public void onEventMainThread(AddressEvent event) {
        lon = event.getLon();
        lat = event.getLat();
        location = event.getAddress();
        tvLocation.setText(event.getAddress());
        etAddress.setText(location);
    }


    /**
     * Route and level pickers share this event type and are told apart by getType(): "route" fills
     * routeId and the route label; any other type fills levelId and the level label.
     */
    public void onEventMainThread(CustomerLevelEvent event) {

        if ("route".equals(event.getType())) {
            routeId = event.getId();
            tvRoute.setText(event.getName());
        } else {
            levelId = event.getId();
            tvLevel.setText(event.getName());
        }

    }

    /**
     * Replaces the default manager with the ids and names chosen on the receiver page; the push
     * channel and user ids are stored alongside them.
     */
    public void onEventMainThread(Receiver_Event event) {
        receiver = event.getReceiverIds();
        tvManager.setText(event.getReceiverNames());
        baiduchannelid = event.getBaidu_channel_id();
        baiduuserid = event.getBaidu_user_id();

    }

    public void onEventMainThread(AreaEvent event) {
        tvArea.setText(event.getAreaname());
        areaId = event.getAreaid();
    }

    /**
     * Province, city and area ids arrive as separate strings and are later parsed into the three
     * integer arguments of addNewCustomer.
     */
    public void onEventMainThread(CityEvent event) {
        mProvice = event.province;
        mCity = event.city;
        mArea = event.area;
        tvToArea.setText(event.getCityName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture results are handled with the "no_pic" flag; uploaded paths come back through the
        // handler, not through this method's return.
        util.OnResult2(requestCode, resultCode, data, "no_pic");
    }

    /**
     * 新增客户
     */
    public void addCustomer() {
        // Only the name is read here; the other fields were already stored by the event handlers
        // or are read directly from their views below.
        String name = etName.getText().toString();
        // Pictures go as the adapter's getRemoveList() passed through StringUtils.converListToStr
        // with "|" as separator; contacts come from adapter.getSelectData(). The final true is
        // passed on to CustomerApi unchanged.
        CustomerApi.getInstance().addNewCustomer(actContext, name, areaId, type_id,
                "" + lon, "" + lat, "" + location, industryId,
                receiver, isCheck, wares, Integer.valueOf(mProvice),
                Integer.valueOf(mCity), Integer.valueOf(mArea),

                (StringUtils.converListToStr(picAdapter.getRemoveList(), "|")),
                adapter.getSelectData(), levelId, routeId,
                etAddress.getText().toString(), etTel.getText().toString(), etMark.getText().toString(),
                tvCode.getText().toString(), new NetListener<String>() {

                    @Override
                    public void onSuccess(String o) {
                        //清空商品调拨里面的单例数据
                        ViewInject.toast(o);
                        // Clears the static data held by CommodityAllotAdp, then posts
                        // Modify_Event(true) so registered screens can react to the new customer
                        // before this activity finishes.
                        CommodityAllotAdp.clear();
                        EventBus.getDefault().post(new Modify_Event(true));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String error) {
                        // On failure the server's message is shown and the form stays open with
                        // all entered data, so the user can resubmit.
                        ViewInject.toast(error);

                    }
                }, true);
    }

}
