/*
 * Shows one customer's stored details, read-only, from a CustomerDetModel passed through the
 * hosting activity's intent. initIntentData takes the bundle stored under
 * SimpleBackActivity.DATA_KEY and reads the model under the key "customerDetModel". It copies each
 * model field into its matching text view and loads the model's image URL into the picture view
 * with Universal Image Loader. The back button finishes the whole hosting activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.CustomerDetModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.ui.BindView;

public class CustomerDataDetFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_customer_det_address)
    private TextView tvAddress;

    @BindView(id = R.id.tv_customer_det_name)
    private TextView tvName;

    @BindView(id = R.id.ll_customer_det_area,click = true)
    private LinearLayout llArea;

    @BindView(id = R.id.tv_customer_det_area)
    private TextView tvArea;

    @BindView(id = R.id.ll_customer_det_location,click = true)
    private LinearLayout llLocation;

    @BindView(id = R.id.tv_customer_det_location)
    private TextView tvLocation;

    @BindView(id = R.id.ll_customer_det_type,click = true)
    private LinearLayout llType;

    @BindView(id = R.id.tv_customer_det_type)
    private TextView tvType;

    @BindView(id = R.id.ll_customer_det_manager,click = true)
    private LinearLayout llManager;

    @BindView(id = R.id.tv_customer_det_manager)
    private TextView tvManager;

    @BindView(id = R.id.ll_customer_det_level,click = true)
    private LinearLayout llLevel;

    @BindView(id = R.id.tv_customer_det_level)
    private TextView tvLevel;

    @BindView(id = R.id.tv_customer_det_route)
    private TextView tvRoute;

    @BindView(id = R.id.tv_customer_det_tel)
    private TextView tvTel;

    @BindView(id = R.id.tv_customer_det_remark)
    private TextView tvRemark;

    @BindView(id = R.id.tv_customer_det_code)
    private TextView tvCode;

    @BindView(id = R.id.iv_customer_det_pic,click = true)
    private ImageView ivPic;

    @BindView(id = R.id.iv_pic_close,click = true)
    private ImageView ivClose;

    /**
     * Set once in initIntentData from the intent and kept for the life of the fragment.
     */
    CustomerDetModel customerDetModel;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_customer_data_det,null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "客户详情";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Bundle bundle=new Bundle();
        // The opening intent must carry a bundle under DATA_KEY holding a serializable
        // CustomerDetModel under "customerDetModel". If the bundle is missing, getSerializable
        // fails, and if the model is missing, the field reads that follow fail.
        bundle=actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        customerDetModel= (CustomerDetModel) bundle.getSerializable("customerDetModel");
        // Each field is copied as it stands. A null field leaves its view empty, because setText
        // treats null as empty text.
        tvAddress.setText(customerDetModel.address);
        tvName.setText(customerDetModel.customer_name);
        tvArea.setText(customerDetModel.area_name);
        tvLocation.setText(customerDetModel.location);
        tvType.setText(customerDetModel.type_name);
        tvManager.setText(customerDetModel.manager_name);
        tvLevel.setText(customerDetModel.level_name);
        tvRoute.setText(customerDetModel.line_name);
        tvTel.setText(customerDetModel.tel);
        tvRemark.setText(customerDetModel.remark);
        tvCode.setText(customerDetModel.code);
        // displayImage loads the picture in the background and sets it on ivPic when the load
        // finishes.
        ImageLoader.getInstance().displayImage(customerDetModel.img_url, ivPic);
    }
}
