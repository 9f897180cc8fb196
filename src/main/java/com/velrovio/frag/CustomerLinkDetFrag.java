/*
 * A read-only detail page for one contact person, filled once in initIntentData from the
 * LinkmanListModel passed under "linkman" in the SimpleBackActivity data bundle. Most text fields
 * are copied straight from the model, and the sex code is mapped to a label.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.LinkmanListModel;

import org.kymjs.kjframe.ui.BindView;

public class CustomerLinkDetFrag extends TitleBarFragment {
    @BindView(id = R.id.tv_name)
    private TextView tvName;
    @BindView(id = R.id.tv_birthday)
    private TextView tvBirthday;
    @BindView(id = R.id.tv_sex)
    private TextView tvSex;
    @BindView(id = R.id.tv_job)
    private TextView tvJob;
    @BindView(id = R.id.tv_phone)
    private TextView tvPhone;
    @BindView(id = R.id.tv_tel)
    private TextView tvTel;
    @BindView(id = R.id.tv_email)
    private TextView tvEmail;
    @BindView(id = R.id.tv_fax)
    private TextView tvFax;
    @BindView(id = R.id.tv_remark)
    private TextView tvRemark;
    @BindView(id = R.id.ll_birthday, click = true)
    private LinearLayout llBirthday;
    @BindView(id = R.id.tv_order)
    private TextView tvOrder;
    /**
     * Holds the contact read from the intent; it is read only in initIntentData.
     */
    private LinkmanListModel model;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_customer_link_det, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "联系人详情";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The bundle must hold a LinkmanListModel under "linkman", or the cast or the field reads
        // below fail.
        model = (LinkmanListModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("linkman");
        tvName.setText(model.link_name);
        tvBirthday.setText(model.birthday);
        tvJob.setText(model.job);
        tvPhone.setText(model.phone);
        tvTel.setText(model.tel);
        tvEmail.setText(model.email);
        tvFax.setText(model.fax);
        tvRemark.setText(model.remark);
        // 0 shows "not set", 1 shows male and 2 shows female; any other value leaves tvSex with
        // the text it already has.
        switch (model.sex) {
            case 0:
                tvSex.setText("未设置");
                break;
            case 1:
                tvSex.setText("男");
                break;
            case 2:
                tvSex.setText("女");
                break;
        }
    }
}
