/*
 * Shows one colleague's details. The employee id and phone come from the intent bundle and are
 * sent to EmployeeApi.detail; a non-null response is kept in model and fills in the name, job,
 * department, phone and avatar. Tapping the avatar opens a full-screen image viewer, passing the
 * avatar's screen position and size. Tapping the call row asks for confirmation, saves the call to
 * the local contact history, posts a ContactRefreshEvent and dials. Both actions depend on model
 * being set by a successful detail request.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.ContactBean;
import com.velrovio.dao.ContactDao;
import com.velrovio.event.ContactRefreshEvent;
import com.velrovio.model.EmployeesInfoModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.CallPhoneUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.view.picxb.SpaceImageDetailActivity;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ContactDetFrag extends TitleBarFragment {
    @BindView(id = R.id.iv_avatar, click = true)
    private SimpleDraweeView ivAvatar;
    @BindView(id = R.id.ll_contact_call, click = true)
    private LinearLayout llCall;
    @BindView(id = R.id.tv_contact_name)
    private TextView tvName;
    @BindView(id = R.id.tv_contact_job)
    private TextView tvJob;
    @BindView(id = R.id.tv_contact_department)
    private TextView tvDepartment;
    @BindView(id = R.id.tv_contact_phone)
    private TextView tvPhone;
    @BindView(id = R.id.iv_top, click = true)
    private ImageView ivTop;
    /**
     * Both values are sent to the detail request; phone becomes "" when the bundle has none, so
     * the request never gets null.
     */
    private int employees_id;
    private String phone;
    EmployeesInfoModel model;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_contact_det, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "人员详情";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Hides the activity's shared title bar; iv_top is the back control on this page.
        actContext.mRlTitleBar.setVisibility(View.GONE);
        employees_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("employees_id");
        phone = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("phone");
        if (phone == null) {
            phone = "";
        }
        getInfo();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Before the detail request succeeds, model is null and a tap on the avatar does
                // nothing.
                if (model == null) {
                    break;
                }
                Intent intent = new Intent(actContext, SpaceImageDetailActivity.class);
                intent.putExtra("images", model.pic);
                // Position 1 and the screen coordinates and size below tell the viewer where its
                // animation starts; overridePendingTransition(0, 0) turns off the default activity
                // transition.
                intent.putExtra("position", 1);
                // 定位动画开始坐标
                int[] location = new int[2];
                ivAvatar.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", ivAvatar.getWidth());
                intent.putExtra("height", ivAvatar.getHeight());
                startActivity(intent);
                actContext.overridePendingTransition(0, 0);
                break;
            case R.id.iv_top:
                actContext.finish();
                break;
            case R.id.ll_contact_call:
                // The number is read from the displayed text, which is filled only after a
                // successful load; an empty number ends the handler.
                if (StringUtils.isEmpty(tvPhone.getText().toString())) {
                    return;
                }
                callPhone(tvPhone.getText().toString());
                break;
        }
    }

    /**
     * 获取人员详情
     */
    private void getInfo() {
        // A null response leaves every field and model unchanged; a failure shows the error text
        // as a toast.
        EmployeeApi.getInstance().detail(actContext, employees_id, phone, new NetListener<EmployeesInfoModel>() {
            @Override
            public void onSuccess(EmployeesInfoModel responseBody) {
                if (responseBody != null) {
                    model = responseBody;
                    // An empty job or department shows placeholder text instead of a blank line.
                    if (StringUtils.isEmpty(responseBody.job_name)) {
                        tvJob.setText("无职务信息");
                    } else {
                        tvJob.setText(responseBody.job_name);
                    }
                    if (StringUtils.isEmpty(responseBody.office_name)) {
                        tvDepartment.setText("无部门信息");
                    } else {
                        tvDepartment.setText(responseBody.office_name);
                    }
                    // The avatar URI is set only when pic is non-empty; otherwise the view keeps
                    // what the layout gives it.
                    if (!TextUtils.isEmpty(responseBody.pic)) {
                        Uri mUri = Uri.parse(responseBody.pic);
                        ivAvatar.setImageURI(mUri);
                    }
                    tvName.setText(responseBody.nick_name);
                    tvPhone.setText(responseBody.phone);
                }
            }

            @Override
            public void onFaild(String err) {
                ViewInject.toast(err);
            }
        }, true);
    }

    /**
     * 拨打电话
     */
    private void callPhone(final String mobile) {
        // Nothing is saved or dialed unless the user confirms.
        AlertDialogHelp.getConfirmDialog(getActivity(), "您确定拨打该电话号码?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // model is not null here, because tvPhone is filled only in the same success
                // branch that sets model. The record is type 1, keyed to the current user, with
                // the number as remark and the current time as update time.
                ContactBean bean = new ContactBean();
                bean.setUserId(UserCache.getInstance(getActivity()).getUserId());
                bean.setType(1);
                bean.setRemark("" + mobile);
                bean.setName(model.nick_name);
                bean.setType_id(model.employee_id);
                bean.setUpdatetime(System.currentTimeMillis());
                ContactDao.createOrUpdate(getActivity(), bean);
                // Tells EventBus subscribers that the contact history changed.
                EventBus.getDefault().post(new ContactRefreshEvent("刷新了"));
                new CallPhoneUtil(actContext).callPhone(mobile);
            }
        }).show();
    }
}
