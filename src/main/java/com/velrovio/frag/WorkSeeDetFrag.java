/*
 * Shows one visit record: the sign-in and sign-out details, photos, visit summary items and a
 * combined list of related documents. Each part comes from its own network request keyed by the
 * visit id read from the launch bundle. initIntentData reads that id and starts the requests, and
 * each success callback fills its own views. Three of the callbacks append into the shared mData
 * list behind a single WorkSeeOrderAdp, which is created by whichever of them first gets rows to
 * show. A RefreshEvent with item 18 or 2 empties that list and reloads it, tapping a row opens a
 * detail page chosen by the row's source, and tapping the info block opens the customer page once
 * the customer id is known.
 */
package com.velrovio.frag;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PhotoDetAdp;
import com.velrovio.adp.VisitSummaryDetAdp;
import com.velrovio.adp.WorkSeeOrderAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2Frag;
import com.velrovio.model.OrderBySignModel;
import com.velrovio.model.PhotoDetModel;
import com.velrovio.model.SignDetailModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitSummaryDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.DistanceUtil;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.view.MyFullListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class WorkSeeDetFrag extends TitleBarFragment implements AdapterView.OnItemClickListener {
    @BindView(id = R.id.mlv_visit_photo)
    private MyFullListView mlvPhoto;
    @BindView(id = R.id.mlv_visit_summary)
    private MyFullListView mlvSummary;
    @BindView(id = R.id.tv_visit_summary)
    private TextView tvSummary;
    @BindView(id = R.id.iv_avatar)
    private SimpleDraweeView simpleDraweeView;
    @BindView(id = R.id.tv_work_see_name)
    private TextView tvName;
    @BindView(id = R.id.tv_work_see_customer)
    private TextView tvCustomerName;
    @BindView(id = R.id.tv_work_see_shop_time)
    private TextView tvShopTime;
    @BindView(id = R.id.tv_work_see_time)
    private TextView tvTime;
    @BindView(id = R.id.tv_work_see_sign_in_time)
    private TextView tvSigninTime;
    @BindView(id = R.id.tv_work_see_sign_out_time)
    private TextView tvSignoutTime;
    @BindView(id = R.id.tv_work_see_sign_in_distance)
    private TextView tvSigninDistance;
    @BindView(id = R.id.tv_work_see_sign_out_distance)
    private TextView tvSignoutDistance;
    @BindView(id = R.id.tv_work_see_sign_in_address)
    private TextView tvSigninAddress;
    @BindView(id = R.id.ll_signout)
    private LinearLayout llSignOut;
    @BindView(id = R.id.tv_work_see_sign_out_address)
    private TextView tvSignoutAddress;
    @BindView(id = R.id.ll_work_see_det_info, click = true)
    private LinearLayout llInfo;
    @BindView(id = R.id.ll_work_see_det_order)
    private LinearLayout llOrder;
    @BindView(id = R.id.lv_sign)
    private MyFullListView lvSign;
    /**
     * Stays null until the first list callback that has rows to show creates it. After that, every
     * list callback calls notify with the same mData.
     */
    private WorkSeeOrderAdp orderAdp;
    /**
     * Visit id taken from the "pId" bundle entry; every request below uses it, so it must be set
     * before any of them starts.
     */
    private int id;
    /**
     * Stays 0 until getSignDetail succeeds; widgetClick treats 0 as not yet known and ignores the
     * tap.
     */
    private int customer_id;
    /**
     * Rows from the receive, sign-operate and order requests are appended in the order their
     * callbacks run. Nothing here removes duplicates, so the refresh handler clears this list
     * before refetching.
     */
    List<OrderBySignModel> mData = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_work_see_det, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // RefreshEvents only while this fragment exists.
        EventBus.getDefault().register(this);
        // getBundleExtra returns null when the intent has no bundle under DATA_KEY, and getInt
        // then throws; a bundle without "pId" yields 0.
        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        id = bundle.getInt("pId");
        // None of these calls reads another's result, so their order here does not change what is
        // shown; only the row order in mData follows when each callback runs.
        getSignDetail();
        getPhotoList();
        getItem();
        getSignOperateBySignId();
        getReceiverBySignId();
        lvSign.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for every posted RefreshEvent. The toast shows the
     * item number for each event, but only items 18 and 2 trigger a reload.
     */
    public void onEventMainThread(RefreshEvent event) {
        ViewInject.toast(event.getItem() + "");
        if (event.getItem() == 18 || event.getItem() == 2) {
            // Clearing first and pushing the empty list to the adapter keeps old rows from
            // repeating once the three requests below append fresh results.
            mData.clear();
            if (orderAdp != null) {
                orderAdp.notify(mData);
            }
            getOrderBySignId();
            getSignOperateBySignId();
            getReceiverBySignId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "拜访详情";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * Fetches rows for this visit, passing the id as a string, and appends them to mData.
     */
    private void getReceiverBySignId() {
        VisitsApi.getInstance().getReceiveBySignId(actContext, id+"", new NetListener<List<OrderBySignModel>>() {
            @Override
            public void onSuccess(List<OrderBySignModel> object) {
                // Even an empty response creates and attaches the adapter here, unlike
                // getSignOperateBySignId, which ignores empty results.
                mData.addAll(object);
                if (orderAdp == null) {
                    orderAdp = new WorkSeeOrderAdp(actContext, mData);
                    lvSign.setAdapter(orderAdp);
                } else {
                    orderAdp.notify(mData);
                }

            }

            // A failed request does nothing, so mData keeps whatever the other callbacks added.
            @Override
            public void onFaild(String msg) {

            }
        }, false);
    }

    /**
     * Same append-and-show step as getReceiverBySignId, but passes the id as an int and only
     * touches mData and the adapter when at least one row came back.
     */
    private void getSignOperateBySignId() {
        VisitsApi.getInstance().getSignOperateBySignId(actContext, id, new NetListener<List<OrderBySignModel>>() {
            @Override
            public void onSuccess(List<OrderBySignModel> object) {
                if(object.size()>0) {
                    mData.addAll(object);
                    if (orderAdp == null) {
                        orderAdp = new WorkSeeOrderAdp(actContext, mData);
                        lvSign.setAdapter(orderAdp);
                    } else {
                        orderAdp.notify(mData);
                    }
                }
            }

            @Override
            public void onFaild(String msg) {

            }
        }, false);
    }

    /**
     * Same append-and-show step. It is called only from the refresh handler, after mData has been
     * cleared.
     */
    private void getOrderBySignId() {
        VisitsApi.getInstance().getOrderBySignId(actContext, id, new NetListener<List<OrderBySignModel>>() {
            @Override
            public void onSuccess(List<OrderBySignModel> object) {
                mData.addAll(object);
                if (orderAdp == null) {
                    orderAdp = new WorkSeeOrderAdp(actContext, mData);
                    lvSign.setAdapter(orderAdp);
                } else {
                    orderAdp.notify(mData);
                }
            }

            @Override
            public void onFaild(String msg) {
            }
        }, false);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // This local id is the clicked view's id and hides the visit id field inside this method.
        int id = v.getId();
        if (id == R.id.ll_work_see_det_info) {
            // Before getSignDetail succeeds, customer_id is 0 and the tap does nothing. After
            // that, the tap opens the CustomerData page with that id and type 0.
            if(customer_id!=0){
                Bundle bundle = new Bundle();
                bundle.putInt("customerId", customer_id);
                bundle.putInt("type", 0);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CustomerData, bundle);
            }

        }
    }

    /**
     * Fetches the visit header and fills names, times, addresses, avatar and both distance labels
     * from one SignDetailModel.
     */
    private void getSignDetail() {
        VisitsApi.getInstance().getSignDetail(actContext, id, new NetListener<SignDetailModel>() {
            @Override
            public void onSuccess(SignDetailModel object) {
                // Parsed first, so a customer_id that is not a decimal integer throws
                // NumberFormatException before any view is filled.
                customer_id = Integer.parseInt(object.customer_id);
                tvName.setText(object.nick_name);
                tvCustomerName.setText(object.cus_name);
                // Reformats the sign-in time from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm", dropping
                // year and seconds.
                tvTime.setText(DateUtil.getStringToString(object.signin_time,"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
                // The avatar URI is a fixed image host followed by the returned picture path as
                // given.
                simpleDraweeView.setImageURI(Uri.parse("http://www.images.example/" + object.pic));
                tvSigninTime.setText("签到(" + object.signin_time + ")");
                // Coordinates arrive as strings: Double.parseDouble throws NullPointerException on
                // null and NumberFormatException on non-numeric text. The sign-out distance below
                // is computed even when the visit has no sign-out time.
                getDistance(Double.parseDouble(object.in_longitude),Double.parseDouble(object.in_latitude),Double.parseDouble(object.customer_lon),Double.parseDouble(object.customer_lat), true);
                getDistance(Double.parseDouble(object.out_longitude),Double.parseDouble(object.out_latitude),Double.parseDouble(object.customer_lon),Double.parseDouble(object.customer_lat), false);
                tvSigninAddress.setText(object.in_address);
                // With no sign-out time, the sign-out block is hidden and the stay label says the
                // visit is unfinished. Otherwise the stay length comes from DateUtil.dateDiff on
                // the two time strings.
                if(StringUtils.isEmpty(object.signout_time)){
                    tvShopTime.setText("未完成拜访");
                    llSignOut.setVisibility(View.GONE);
                }else {
                    llSignOut.setVisibility(View.VISIBLE);
                    tvSignoutTime.setText("签退(" + object.signout_time + ")");
                    tvSignoutAddress.setText(object.out_address);
                    tvShopTime.setText("停留"+DateUtil.dateDiff(object.signin_time, object.signout_time));
                }

            }

            @Override
            public void onFaild(String msg) {

            }
        }, true);
    }

    /**
     * Loads the visit photos with the fixed arguments 1 and 0, and puts a new PhotoDetAdp on the
     * list each time it succeeds.
     */
    private void getPhotoList() {
        VisitsApi.getInstance().getPhotoList(actContext, id, 1, 0, new NetListener<List<PhotoDetModel>>() {
            @Override
            public void onSuccess(List<PhotoDetModel> object) {
                mlvPhoto.setAdapter(new PhotoDetAdp(actContext, object));
            }

            @Override
            public void onFaild(String msg) {

            }
        }, true);
    }

    private void getItem() {
        VisitsApi.getInstance().getItem1(actContext, id, 1, 0, new NetListener<List<VisitSummaryDetModel>>() {
            @Override
            public void onSuccess(List<VisitSummaryDetModel> object) {
                // The summary heading is shown only when at least one summary row came back, so an
                // empty result shows neither the heading nor any rows.
                if(object.size()>0) {
                    tvSummary.setVisibility(View.VISIBLE);
                    mlvSummary.setAdapter(new VisitSummaryDetAdp(actContext, object));
                }else {
                    tvSummary.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String msg) {

            }
        }, true);
    }



    /**
     * Callers pass longitude as x and latitude as y; (x1, y1) is the sign-in or sign-out spot and
     * (x2, y2) the customer location.
     */
    private void getDistance(Double x1, Double y1, Double x2, Double y2, boolean isSignIn) {
        // Only the two longitudes are checked: a zero longitude on either side counts as missing,
        // and the label then says the distance cannot be computed.
        if(x1!=0&&x2!=0) {
            double distance = DistanceUtil.getDistance(x1, y1, x2, y2);
            // The pattern "#########.0" keeps exactly one decimal and forces no integer digit, so
            // 0.4 prints as ".4".
            DecimalFormat decimalFormat = new DecimalFormat("#########.0");
            // The DistanceUtil result is treated as meters. Above 1000 it is shown in km, so 2345
            // becomes 2.345 and prints "2.3km", while exactly 1000 stays "1000.0m".
            if (distance > 1000) {
                String km = decimalFormat.format(distance / 1000.0);
                if (isSignIn) {
                    tvSigninDistance.setText("距离客户位置" + km + "km");
                } else {
                    tvSignoutDistance.setText("距离客户位置" + km + "km");
                }
            } else {
                String meters = decimalFormat.format(distance);
                if (isSignIn) {
                    tvSigninDistance.setText("距离客户位置" + meters + "m");
                } else {
                    tvSignoutDistance.setText("距离客户位置" + meters + "m");
                }

            }
        }else {
            if (isSignIn) {
                tvSigninDistance.setText("距离客户位置无法计算");
            } else {
                tvSignoutDistance.setText("距离客户位置无法计算");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Rows only exist once orderAdp has been set, so it is not null here; the row is cast back
        // to OrderBySignModel.
        OrderBySignModel model = (OrderBySignModel) orderAdp.getItem(position);
        // Picks a detail page by the row's source label. A label not listed does nothing, and a
        // null source throws NullPointerException in the string switch.
        switch (model.source) {
            case "收款登记":
                Bundle bundle = new Bundle();
                // Ids arrive as strings and are parsed with Integer.parseInt, so a non-numeric id
                // throws before the page opens.
                bundle.putInt("receiving_id", Integer.parseInt(model.receive_id));
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIPTDET, bundle);
                break;
            case "销售退单":
                Bundle bundle1 = new Bundle();
                bundle1.putInt("order_id", Integer.valueOf(model.sr_id));
                // The sales return status is passed on as an int under "position".
                bundle1.putInt("position", Integer.parseInt(model.status));
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SELLOUTDET, bundle1);
                break;
            case "客户库存盘点":
                Bundle bundle2 = new Bundle();
                bundle2.putInt("stock_id", Integer.parseInt(model.stock_id));
                // The stock page also receives this visit's id.
                bundle2.putInt("sign_id", id);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.STOCKDET, bundle2);
                break;
            case "业务抄单":
                Bundle bundle3 = new Bundle();
                bundle3.putInt("order_id", Integer.parseInt(model.order_id));
                if (model.status.equals("2")) {
                    bundle3.putInt("position", 2);
                }
                // The order page opens with the bundle built by
                // CaodanOrderDetailV2Frag.buildBundle from the order id converted by
                // FuckFormatUtil.str2Int.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.ORDERNEWDET, CaodanOrderDetailV2Frag.buildBundle(FuckFormatUtil.str2Int(model.order_id)));
                break;
        }

    }
}
