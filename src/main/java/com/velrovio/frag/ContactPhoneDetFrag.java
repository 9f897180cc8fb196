/*
 * Shows one phone-book contact's name, number and photo, and lets the user call or text it.
 * initIntentData gets the contact in one of two ways: a serialized ContactMember under "model",
 * or, failing that, a lookup among all phone contacts by the "contactId" int. If neither yields a
 * contact, the screen closes. Confirming the call dialog stores a type-3 ContactBean for the
 * current user, then posts a ContactRefreshEvent so subscribers such as the contacts home reload,
 * and only then dials.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import circletextimage.viviant.com.circletextimagelib.view.CircleTextImage;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.ContactBean;
import com.velrovio.dao.ContactDao;
import com.velrovio.event.ContactRefreshEvent;
import com.velrovio.model.ContactMember;
import com.velrovio.util.CallPhoneUtil;
import com.velrovio.util.SystemUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * Description:通讯录详情
 */
public class ContactPhoneDetFrag extends TitleBarFragment {
    @BindView(id = R.id.iv_contact_phone, click = false)
    private CircleTextImage ivPhone;

    @BindView(id = R.id.tv_contact_phone_name, click = false)
    private TextView tvName;

    @BindView(id = R.id.tv_contact_phone_phone, click = false)
    private TextView tvPhone;

    @BindView(id = R.id.btn_phone_call, click = true)
    private Button btnCall;

    @BindView(id = R.id.btn_phone_sms, click = true)
    private Button btnSms;

    /**
     * The contact on display; set in initIntentData and read again later by the SMS and call
     * handlers.
     */
    private ContactMember model;

    int contactId;


    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_contact_phone_det, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBar) {
        super.setActionBarRes(actionBar);
        actionBar.title = "详细资料";
        actionBar.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        Intent intent = actContext.getIntent();
        Bundle b = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        model = (ContactMember) b.getSerializable("model");
        // The contacts home and the search pass only "contactId", the phone book row's contact_id.
        if (model == null) {
            // The loop never breaks, so when several phone contacts share an id the last one wins;
            // getInt yields 0 when the key is absent.
            for (ContactMember m : SystemUtil.getAllPhoneContacts(actContext)) {
                if (m.contact_id == b.getInt("contactId")) model = m;
            }
            // Nothing matched: close the host activity and return before the view setup below,
            // which reads fields of the model.
            if (model == null) {
                actContext.finish();
                return;
            }
        }
        // An empty name or number leaves the layout's default text in place.
        if (!TextUtils.isEmpty(model.contact_name)) {
            tvName.setText(model.contact_name);
        }
        if (!TextUtils.isEmpty(model.contact_phone)) {
            tvPhone.setText(model.contact_phone);
        }
        // A non-zero photoid means photobyte holds encoded image bytes to decode; with photoid 0
        // the circle avatar is drawn from the contact name instead.
        if (model.photoid != 0) {
            ivPhone.setImageBitmap(
                    BitmapFactory.decodeByteArray(model.photobyte, 0, model.photobyte.length));
        } else {
            ivPhone.setText4CircleImage(model.contact_name);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_phone_call:
                showCallDialog();
                break;
            case R.id.btn_phone_sms:
                // Opens an SMS to the contact's number with an empty message body.
                SystemUtil.sendSms(getActivity(), model.contact_phone, "");
                break;

        }
    }

    private void showCallDialog() {
        AlertDialogHelp.getConfirmDialog(getActivity(), "您确定拨打该电话号码?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Builds the row that ContactDao stores for the contacts home; type 3 is
                        // the value whose item click routes back to this page.
                        ContactBean bean = new ContactBean();

                        bean.setUserId(
                                UserCache.getInstance(getActivity()).getUserId());

                        bean.setType(3);
                        bean.setRemark(model.contact_phone + "");
                        bean.setUpdatetime(System.currentTimeMillis());
                        bean.setName(model.contact_name);
                        // Both type_id and customer_id carry the phone contact id; the contacts
                        // home reads type_id for type 3 and passes it on as contactId.
                        bean.setType_id(model.contact_id);
                        bean.setCustomer_id(model.contact_id);
                        bean.setPhotoid(model.photoid);
                        // Saved before the event is posted, so the list reloaded by the refresh
                        // already includes this entry.
                        ContactDao.createOrUpdate(getActivity(),
                                bean);
                        //提示主界面刷新
                        EventBus.getDefault().post(new ContactRefreshEvent("刷新了"));

                        // Dialling comes last, after the record and the refresh, and happens only
                        // when the user confirms the dialog.
                        new CallPhoneUtil(actContext)
                                .callPhone(model.contact_phone);
                    }
                }).show();
    }
}
