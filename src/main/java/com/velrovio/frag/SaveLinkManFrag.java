/*
 * Adds or edits one contact person of a customer, using the LinkmanListModel passed in the
 * SimpleBackActivity bundle. initIntentData copies the model into the form and the sex radio
 * buttons, and widgetClick tracks the chosen sex and opens a date dialog for the birthday. On
 * submit the form text, birthday text, sex, customer_id and the model's linkman_id are sent to
 * CustomerApi.linkmanSave. On success Modify_Event(true) is posted and the screen closes.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.LinkmanListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * desc: 添加或修改联系人
 */
public class SaveLinkManFrag extends TitleBarFragment {
    @BindView(id = R.id.et_name)
    private EditText etName;
    @BindView(id = R.id.ll_birthday, click = true)
    private LinearLayout llBirthday;

    @BindView(id = R.id.tv_birthday)
    private TextView tvBirthday;
    @BindView(id = R.id.rb_man, click = true)
    private RadioButton rbMan;
    @BindView(id = R.id.rb_woman, click = true)
    private RadioButton rbWoman;
    @BindView(id = R.id.et_job)
    private EditText etJob;
    @BindView(id = R.id.et_phone)
    private EditText etPhone;
    @BindView(id = R.id.et_tel)
    private EditText etTel;
    @BindView(id = R.id.et_email)
    private EditText etEmail;
    @BindView(id = R.id.et_fax)
    private EditText etFax;
    @BindView(id = R.id.et_remark)
    private EditText etRemark;
    String linkname;
    String job;
    String phone;
    String tel;
    String email = "";
    String fax = "";
    String remark = "";
    /**
     * Owning customer, read from the bundle and sent unchanged with every save.
     */
    int customer_id;
    int linkman_id = 0;
    /**
     * 0 until a radio button is chosen or the model supplies 1 (man) or 2 (woman).
     */
    int sex = 0;
    String birthday = "";
    private LinkmanListModel model;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_customer_contact, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        // A linkman_id of "0" marks a new contact and gets the add title; any other value gets the
        // edit title.
        if (model.linkman_id.equals("0")){
        res.title = "添加联系人";
        }else {
            res.title = "修改联系人";
        }
        res.backImageId = R.drawable.top_back;
        res.menuText = "提交";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @BindView(id = R.id.tv_order)
    private TextView tvOrder;
    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The shared layout has an order field that this screen hides.
        tvOrder.setVisibility(View.GONE);
        customer_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customer_id");
        model = (LinkmanListModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("linkman");
        etName.setText(model.link_name);
        tvBirthday.setText(model.birthday);
        etJob.setText(model.job);
        etPhone.setText(model.phone);
        etTel.setText(model.tel);
        etEmail.setText(model.email);
        etFax.setText(model.fax);
        etRemark.setText(model.remark);
        // Sex values other than 1 or 2 leave both buttons unchecked and sex at 0.
        switch (model.sex){
            case 1:
                sex=1;
                rbMan.setChecked(true);
                break;
            case 2:
                sex=2;
                rbWoman.setChecked(true);
                break;
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rb_man:
                sex = 1;
                break;
            case R.id.rb_woman:
                sex = 2;
                break;
            case R.id.ll_birthday:
                // The chosen date is written into tvBirthday, and submit reads the birthday from
                // that text view.
                ViewInject.create().getDateDialog("生日", tvBirthday);
                break;
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        SaveLinKMan();
    }

    private void SaveLinKMan() {
        linkname = etName.getText().toString();
        job = etJob.getText().toString();
        phone = etPhone.getText().toString();
        email = etEmail.getText().toString();
        tel = etTel.getText().toString();
        fax = etFax.getText().toString();
        remark = etRemark.getText().toString();
        // Only the contact name is required; every other field may be empty.
        if (StringUtils.isEmpty(linkname)) {
            ToastUtil.showmToast(actContext, "请填写联系人");
            return;
        }
        // linkman_id is parsed from the model's string, so "0" is sent when adding.
        CustomerApi.getInstance().linkmanSave(actContext, customer_id, Integer.valueOf(model.linkman_id), linkname
                , job, phone, tvBirthday.getText().toString(), sex, email,
                tel, fax, remark, new NetListener<String>() {
                    @Override
                    public void onSuccess(String res) {
                        // Shows the server's response text, then notifies listeners and closes.
                        ToastUtil.showmToast(actContext, res);
                        EventBus.getDefault().post(new Modify_Event(true));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String error) {
                        ToastUtil.showmToast(actContext, error);
                    }
                }, true);
    }
}
