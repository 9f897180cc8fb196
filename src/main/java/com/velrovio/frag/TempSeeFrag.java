/*
 * A temporary visit screen for one customer. It shows the customer name from the launch bundle,
 * the current address from location updates, and a grid of chosen pictures. The grid's add tile
 * creates a PicSelectUtil that picks up to five photos. Results come back through
 * onActivityResult, and picture paths arrive through the handler, which adds them to the adapter.
 * Location started here is stopped in onDestroy.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DistanceUtil;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.view.MyGridView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class TempSeeFrag extends TitleBarFragment {
    @BindView(click = true, id = R.id.ll_temp_see_name)
    private LinearLayout llSeeName;
    @BindView(click = true, id = R.id.tv_temp_see_address)
    private TextView tvLocation;
    @BindView(id = R.id.gv_temp_see)
    private MyGridView gridView;
    @BindView(id = R.id.tv_temp_see_name)
    private TextView tvSeeName;
    @BindView(id = R.id.tv_temp_see_position)
    private TextView tvAddress;
    String customerName;
    int customerId;
    private File imgFile;
    PicChooseAdapter picAdapter;
    private List<String> lists = new ArrayList<>();
    private PicSelectUtil util;
    /**
     * The no-argument constructor binds it to the looper of the thread that builds the fragment.
     * Each message's obj is appended to a fixed host prefix and added to the grid.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            picAdapter.adddata("http://www.app-host.example" + msg.obj);
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_temp_see, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "临时拜访";
        res.backImageId = R.drawable.top_back;
        res.menuText = "提交";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.ll_temp_see_name:
                Bundle bundle = new Bundle();
                // Opens the CustomerData page for the current customer with type 0.
                bundle.putInt("customerId", customerId);
                bundle.putInt("type", 0);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CustomerData, bundle);
                break;

            case R.id.tv_temp_see_address:
                getAddress();
                break;

            default:
                break;
        }
    }

    private void getDistance(double olat, double olong, double lat,
                             double lon) {
        if (olat == 0 || lat == 0) {
        } else {
            double ld = DistanceUtil.getDistance(olat, olong, lat, lon);
            DecimalFormat df = new DecimalFormat("#########.0");
            if (ld > 1000) {
                df.format(ld / 1000);
            } else {
                df.format(ld);
            }
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Bundle bd = actContext.getIntent().getBundleExtra(
                SimpleBackActivity.DATA_KEY);
        customerName = bd.getString("customerName");
        customerId = bd.getInt("customerId");
        tvSeeName.setText(customerName);
        // The adapter shares the lists instance and gets the number 5. Each tap on its add tile
        // builds a new PicSelectUtil around handler and asks for up to 5 photos.
        picAdapter = new PicChooseAdapter(getActivity(), lists, 5, new PicChooseAdapter.OnPicClick() {
            @Override
            public void onClick(View v) {
                util = new PicSelectUtil(handler, actContext, TempSeeFrag.this);
                util.select(PicSelectUtil.ACTION_TYPE_PHOTO, 5);
            }
        });
        gridView.setAdapter(picAdapter);
        getAddress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The PicSelectUtil that started the selection also handles its result; util exists only
        // after the add tile has been tapped.
        util.OnResult(requestCode, resultCode, data);
    }

    /**
     * Each call replaces the listener and restarts location; the address row is updated only when
     * the fix has a non-empty address.
     */
    private void getAddress() {
        LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
            //最后经纬度
            @Override
            public void ongetInfo(AMapLocation loc) {

                if (!TextUtils.isEmpty(loc.getAddress())) {
                    tvAddress.setText("当前位置：" + loc.getAddress() + "");
                }
                LatLng mylocation = new LatLng(loc.getLatitude(), loc.getLongitude());
            }
        });
        LocationUtil.getInstance().initLocation(getActivity());
    }

    @Override
    public void onDestroy() {
        // Location is stopped before the base class teardown.
        LocationUtil.getInstance().stopLocation();//停止定位
        super.onDestroy();
    }

    /*上传图片文件*/
    private void uploadimg(File file) {
        // On success the server's returned name, after a fixed host prefix and a slash, is added
        // to the grid; on failure the server message is shown.
        FileApi.getInstance().upload(actContext, file, new NetListener<String>() {
            @Override
            public void onSuccess(String t) {
                ViewInject.toast("上传成功");
                picAdapter.adddata("http://www.app-host.example/" + t);
            }

            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }
        }, true);
    }

}
