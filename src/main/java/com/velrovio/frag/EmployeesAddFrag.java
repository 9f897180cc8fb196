/*
 * Form for adding or editing an employee, selected by the "type" int in the bundle. All input ends
 * up in one EmployeesInfoModel. The text fields are copied into it on save, while department,
 * position, superior and roles are set by EventBus handlers after the user visits picker screens.
 * Edit mode loads the employee and replaces the model with the server copy. Save checks a
 * permission for the current mode, validates the required fields and submits. The fragment
 * registers on EventBus in initIntentData and unregisters in onDestroy.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.RoleListActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.OfficeEvent;
import com.velrovio.event.OpsitionEvent;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.RoleEvent;
import com.velrovio.model.EmployeesInfoModel;
import com.velrovio.model.RoleModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class EmployeesAddFrag extends TitleBarFragment {
    /**
     * Values expected in the bundle's "type"; with any other value neither branch in
     * initIntentData or onMenuClick runs.
     */
    public static final int E_ADD = 1;
    public static final int E_UPDATE = 2;
    @BindView(id = R.id.et_employees_nick_name)
    private EditText etNickName;
    @BindView(id = R.id.et_employees_phone)
    private EditText etPhone;
    @BindView(id = R.id.et_employees_password)
    private EditText etPassword;
    @BindView(id = R.id.tv_employees_department, click = true)
    private TextView tvDepartment;
    @BindView(id = R.id.tv_employees_opsition, click = true)
    private TextView tvOpsition;
    @BindView(id = R.id.tv_employees_top, click = true)
    private TextView tvTop;
    @BindView(id = R.id.layout_role, click = true)
    private LinearLayout mLayoutRoleRow;
    @BindView(id = R.id.tv_role)
    private TextView mTvRole;

    @BindView(id = R.id.mfgv_employess_add)
    private MyFullGridView gridView;
    private PicSelectUtil util;
    private int type;
    private int employees_id;
    /**
     * Shared form state that every handler writes into; getInfo swaps in a new instance, so later
     * edits apply to the fetched record.
     */
    EmployeesInfoModel model = new EmployeesInfoModel();
    /**
     * Comma-joined role ids of the current selection, passed to the role picker as the "role_ids"
     * extra.
     */
    private String ids;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_employees_add, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registered before any picker can be opened, so their events reach the onEventMainThread
        // handlers.
        EventBus.getDefault().register(this);
        // Bundle.getInt returns 0 for a missing key, so an absent "type" matches no mode.
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
        employees_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("employee_id");
        switch (type) {
            case E_ADD:
                setTitleText("新增员工");
                // Add mode starts with role id "1003" and the matching label, so the role check in
                // employeeSave passes without a visit to the role picker.
                model.role_ids = "1003";
                etPassword.setEnabled(false);
                mTvRole.setText("员工");
                break;
            case E_UPDATE:
                setTitleText("修改信息");
                etPassword.setHint("默认不修改");
                etPassword.setEnabled(true);
                // Edit mode fetches the employee asynchronously; the form stays empty until
                // getInfo succeeds.
                getInfo();
                break;
        }
        // Each add-photo tap builds a new PicSelectUtil tied to the handler below, and
        // onActivityResult forwards results to the most recent one.
        picAdapter = new PicChooseAdapter(getActivity(), lists, 3, new PicChooseAdapter.OnPicClick() {
            @Override
            public void onClick(View v) {
                util = new PicSelectUtil(handler,actContext,EmployeesAddFrag.this);
                util.handleSelectPicture();
            }
        });
        // picAdapter is created here in initIntentData, before any handler message or getInfo
        // response can touch it.
        gridView.setAdapter(picAdapter);
    }

    PicChooseAdapter picAdapter;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message carries a picture path in msg.obj, which is prefixed with a fixed
            // string and added to the grid.
            picAdapter.adddata("http://www.images.example"+msg.obj);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        util.OnResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initIntentData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.menuText = "保存";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Each mode needs its own permission code, "107-02" to add and "107-03" to update; a
        // denied save shows a toast and sends nothing.
        if (type == E_ADD) {
            if (!UserPermissionUtil.getInstance().hasPermission("107-02")) {
                ToastUtil.show("您暂无权限添加员工");
                return;
            }
        } else if (type == E_UPDATE) {
            if (!UserPermissionUtil.getInstance().hasPermission("107-03")) {
                ToastUtil.show("您暂无权限修改员工信息");
                return;
            }
        }
        employeeSave();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // The bundle is used only for the superior picker, which opens the colleague list in
        // choose mode.
        Bundle bundle = new Bundle();
        int id = v.getId();
        switch (id) {
            case R.id.tv_employees_department:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.OFFICELIST);
                break;
            case R.id.tv_employees_opsition:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.OPSITIONSELECT);
                break;
            case R.id.tv_employees_top:
                bundle.putInt("type", ContactColleagueListFrag.C_CHOOSE);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CONTACTCOLLEAGUELIST, bundle);
                break;
            case R.id.layout_role:
                Intent intent = new Intent(actContext, RoleListActivity.class);
                intent.putExtra("role_ids", ids);
                // The role screen runs as a separate activity; the selection comes back through
                // the RoleEvent handler.
                actContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(OfficeEvent event) {
        model.office_id = event.getOfficeid();
        tvDepartment.setText(event.getOfficename());
    }

    public void onEventMainThread(OpsitionEvent event) {
        model.job_id = event.getId();
        tvOpsition.setText(event.getName());
    }

    List<RoleModel> mSelectRole;

    /**
     * Replaces the role selection and joins names and ids with commas. For roles A (id 1) and B
     * (id 2) the label becomes "A,B" and role_ids and ids become "1,2". An empty list leaves the
     * previous label and ids unchanged.
     */
    public void onEventMainThread(RoleEvent event) {
        if (mSelectRole == null) {
            mSelectRole = new ArrayList<>();
        }
        mSelectRole.clear();
        mSelectRole.addAll(event.getModel());

        if (event.getModel() != null && event.getModel().size() != 0) {
            String roleName = "";
            for (int i = 0; i < event.getModel().size(); i++) {
                if (i == 0) {
                    roleName = event.getModel().get(i).getName();
                    model.role_ids = event.getModel().get(i).getId();
                    ids = model.role_ids;
                } else {
                    roleName = roleName + "," + event.getModel().get(i).getName();
                    model.role_ids = model.role_ids + "," + event.getModel().get(i).getId();
                    ids = model.role_ids;
                }
            }
            mTvRole.setText(roleName);
        }
    }

    /**
     * A success fills the form and replaces model; a failure shows the message and closes the
     * screen, so the form is never edited without loaded data.
     */
    private void getInfo() {
        EmployeeApi.getInstance().detail(actContext, employees_id, "", new NetListener<EmployeesInfoModel>() {
            @Override
            public void onSuccess(EmployeesInfoModel data) {
                if (data != null) {
                    model = data;
                    etNickName.setText(data.nick_name);
                    etPhone.setText(data.phone);
                    tvDepartment.setText(data.office_name);
                    tvOpsition.setText(data.job_name);
                    tvTop.setText(data.parent_nick_name);
                    // An empty role name keeps the existing label rather than blanking it.
                    if (!TextUtils.isEmpty(data.role_name)) {
                        mTvRole.setText(data.role_name);
                    }
                    ids = data.role_ids;
                    // Photos from the server replace the grid list only when there is at least
                    // one.
                    if (data != null && data.photo_url != null && data.photo_url.size() > 0) {
                        picAdapter.setList(data.photo_url);
                    }
                }
            }

            @Override
            public void onFaild(String data) {
                ViewInject.toast(data);
                actContext.finish();
            }
        }, true);
    }

    /**
     * Field initializers run when the fragment is constructed, so this list already exists when
     * initIntentData passes it to the adapter.
     */
    private List<String> lists = new ArrayList<>();

    private void employeeSave() {
        // Text fields are copied into the model before validation, so a rejected save still leaves
        // the latest text in the model.
        model.password = etPassword.getText().toString();
        model.nick_name = etNickName.getText().toString();
        model.phone = etPhone.getText().toString();
        // Photo entries from the adapter's getRemoveList are joined into one string with "|" as
        // the separator.
        model.photoUrl = StringUtils.converListToStr(picAdapter.getRemoveList(), "|");
        // Checks run in the order phone, name, department, roles; the first missing one shows a
        // toast and stops the save.
        if (StringUtils.isEmpty(model.phone)) {
            ViewInject.toast("请输入手机号码");
            return;
        }
        if (StringUtils.isEmpty(model.nick_name)) {
            ViewInject.toast("请输入姓名");
            return;
        }
        // office_id comes either from the OfficeEvent handler or from the loaded employee.
        if (StringUtils.isEmpty(model.office_id)) {
            ViewInject.toast("请选择部门");
            return;
        }
        if (TextUtils.isEmpty(model.role_ids)) {
            ViewInject.toast("请选择员工角色");
            return;
        }
        EmployeeApi.getInstance().employeeSave(actContext, model, new NetListener<String>() {
            @Override
            public void onSuccess(String data) {
                // If the saved employee is the logged-in user, with ids compared as strings, the
                // cached job name is updated from the position label.
                if (UserCache.getInstance(actContext).getUserId().equals(employees_id + ""))
                    UserCache.getInstance(actContext).setJobName(tvOpsition.getText().toString());
                ViewInject.toast(data);
                actContext.finish();
            }

            @Override
            public void onFaild(String data) {
                ViewInject.toast(data);
            }
        }, true);
    }

    public void onEventMainThread(Receiver_Event event) {
        // Expects the receiver ids to be a single integer string; for example "12" gives parent_id
        // 12.
        model.parent_id = Integer.valueOf(event.getReceiverIds());
        tvTop.setText(event.getReceiverNames());
    }

}
