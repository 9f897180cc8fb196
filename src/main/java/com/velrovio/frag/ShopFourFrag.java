/*
 * Shows a company's page: a horizontal strip of images from ShopApi.getShopSet, then its name,
 * address, contacts, products and description from SysApi.getCompanyInfo. The two requests run one
 * after the other. getShopset starts from initIntentData, and its callback starts getCompanyInfo.
 * The company id comes from the constructor arguments and the Context from onAttach. Tapping
 * either phone row asks for confirmation, then dials the number currently shown in that row.
 */
package com.velrovio.frag;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.radp.BusinessPicRAdp;
import com.velrovio.adp.radp.FullyLinearLayoutManager;
import com.velrovio.model.CompanyInfoModel;
import com.velrovio.model.ShopImageModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ShopApi;
import com.velrovio.net.SysApi;
import com.velrovio.util.CallPhoneUtil;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.AlignTextView;

import org.kymjs.kjframe.ui.BindView;

public class ShopFourFrag extends BaseFrag {

    @BindView(id = R.id.rv_shop_four)
    private RecyclerView recyclerView;


    @BindView(id = R.id.tv_shop_company_name)
    private TextView tvName;

    @BindView(id = R.id.tv_shop_company_address, click = true)
    private TextView tvAddress;
    @BindView(id = R.id.tv_shop_company_contact)
    private TextView tvContact;
    @BindView(id = R.id.tv_shop_company_phone)
    private TextView tvPhone;
    @BindView(id = R.id.tv_shop_company_call)
    private TextView tvCall;
    @BindView(id = R.id.tv_shop_company_sales)
    private TextView tvSales;
    @BindView(id = R.id.tv_shop_company_info)
    private AlignTextView tvInfo;

    @BindView(id = R.id.ll_shop_company_phone, click = true)
    private LinearLayout llPhone;
    @BindView(id = R.id.ll_shop_company_call, click = true)
    private LinearLayout llCall;
    /**
     * Saved in onAttach and used for both requests, the layout manager and the dialer, so those
     * calls need the fragment to be attached.
     */
    Context mContext;
    /**
     * Built on the first confirmed call and reused after that.
     */
    CallPhoneUtil mPhoneUtil;
    private int company_id;
    private CompanyInfoModel model;

    /**
     * Needed when Android recreates the fragment. company_id then comes back from the arguments;
     * it is 0 when there are none.
     */
    public ShopFourFrag() {
    }

    /**
     * The id goes into the arguments too, so initIntentData can restore it after the fragment is
     * recreated.
     */
    public ShopFourFrag(int company_id) {
        this.company_id = company_id;
        Bundle args = new Bundle();
        args.putInt("company_id", company_id);
        setArguments(args);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_shop_four, null);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        if (getArguments() != null) company_id = getArguments().getInt("company_id");
        // Company info is requested once the shop set request completes, whether it succeeds or
        // fails.
        getShopset();
    }


    private void getCompanyInfo() {
        SysApi.getInstance().getCompanyInfo(mContext,
                company_id, new NetListener<CompanyInfoModel>() {
                    @Override
                    public void onSuccess(CompanyInfoModel data) {
                        // Each response overwrites every text field; if this request fails, the
                        // fields keep whatever the layout holds.
                        model = data;
                        tvAddress.setText(data.address);
                        tvCall.setText(data.tel);
                        tvPhone.setText(data.phone);
                        tvContact.setText(data.linkman);
                        tvInfo.setText(data.remark);
                        tvName.setText(data.name);
                        tvSales.setText(data.products);
                    }
                    @Override
                    public void onFaild(String errMsg) {

                    }
                }, false);
    }

    /**
     * 获取秀场
     */
    private void getShopset() {
        ShopApi.getInstance().getShopSet(mContext, company_id, new NetListener<ShopImageModel>() {
            @Override
            public void onSuccess(ShopImageModel data) {
                getCompanyInfo();
                // A horizontal layout manager lays the images out in one row. The adapter gets the
                // RecyclerView and the honor list from the response.
                FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
               layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(new BusinessPicRAdp(recyclerView,data.honor));
            }
            @Override
            public void onFaild(String errMsg) {
                getCompanyInfo();

            }
        }, false);
    }



    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_shop_company_call:
                // Dials whatever number the row shows, so before company info arrives it uses the
                // layout's text.
                callPhone(tvCall.getText().toString());
                break;
            case R.id.ll_shop_company_phone:
                callPhone(tvPhone.getText().toString());
                break;
            default:
                break;
        }
    }


    private void callPhone(final String mobile) {
        AlertDialogHelp.getConfirmDialog(mContext, "您确定拨打该电话号码?", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPhoneUtil == null) {
                    mPhoneUtil = new CallPhoneUtil(mContext);
                }
                mPhoneUtil.callPhone(mobile);

            }
        }).show();
    }
}
