/*
 * Creates or edits a warehouse record, with its name, remark, open or closed state and optional
 * owning departments. The boolean "flag" extra selects edit mode, where a serialized
 * WareHouseNewModel prefills the form and supplies the id; in create mode the id stays 0.
 * Departments are chosen on a separate page, whose result comes back as an EventBus event that
 * updates departIds and the shown name. Saving and deleting both go through InventoryApi, and on
 * success post an EventBus notice and close the screen. Permission codes decide whether the save
 * text and delete button are shown.
 */
package com.velrovio.aty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.event.EventObject;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareHouseNewModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.view.dialog.HelpDialog;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class WareHourseAddActivity extends BaseAty {
    @BindView(id = R.id.et_name)
    private EditText mEtName;
    @BindView(id = R.id.rg_state)
    private RadioGroup mRgState;
    @BindView(id = R.id.rb_open)
    private RadioButton mOpen;
    @BindView(click = true, id = R.id.iv_close)
    private ImageView mIvClose;
    @BindView(id = R.id.rb_close)
    private RadioButton mClose;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView mIvBack;
    @BindView(id = R.id.et_remark)
    private EditText mEtRemark;
    @BindView(click = true, id = R.id.tv_department)
    private TextView mTvDepart;
    @BindView(click = true, id = R.id.btn_del)
    private Button mBtnDel;


    @BindView(click = true, id = R.id.titlebar_rigth_text)
    private TextView tvRightText;

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.titlebar_text_title_iv)
    private ImageView mIvHelp;

    private boolean isUpdate = false;
    /**
     * Department ids kept as one string; it is handed to the picker so that page can preselect
     * them, and sent unchanged on save. It is empty when none are chosen.
     */
    private String departIds = "";
    /**
     * Sent with every save; it stays 0 for a new warehouse and also for an edit whose model has an
     * empty id.
     */
    private int wareId = 0;

    /**
     * Starts true, so without a stored non-zero status or a user change the warehouse is saved as
     * open.
     */
    private boolean isOpen = true;

    WareHouseNewModel mResponse;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_ware_hourse_add);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        isUpdate = getIntent().getBooleanExtra("flag", false);
        // Paired with the unregister in onDestroy; department choices come back through this
        // registration.
        EventBus.getDefault().register(this);
        mIvBack.setVisibility(View.VISIBLE);
        mIvHelp.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.top_back);
        mIvHelp.setImageResource(R.drawable.help);
        tvRightText.setText("保存");
        if (isUpdate) {
            tvTitle.setText("修改仓库");
            // Without the permission, the save text is not made visible here and keeps the
            // layout's visibility.
            if (UserPermissionUtil.getInstance().hasPermission("186-03"))
            {
                tvRightText.setVisibility(View.VISIBLE);
            }
            if (UserPermissionUtil.getInstance().hasPermission("186-04"))
            {
                mBtnDel.setVisibility(View.VISIBLE);
            }else {
                mBtnDel.setVisibility(View.GONE);
            }

            // Overrides the VISIBLE set above, so the help icon is hidden in edit mode.
            mIvHelp.setVisibility(View.INVISIBLE);

            mResponse = (WareHouseNewModel) getIntent().getSerializableExtra("wareBean");
            if (mResponse != null) {
                if (!TextUtils.isEmpty(mResponse.getId())) {
                    // parseInt throws NumberFormatException if the stored id is not numeric.
                    wareId = Integer.parseInt(mResponse.getId());
                }

                if (!TextUtils.isEmpty(mResponse.getName())) {
                    mEtName.setText(mResponse.getName());
                    // Puts the cursor at the end of the prefilled name.
                    mEtName.setSelection(mResponse.getName().length());
                }
                if (!TextUtils.isEmpty(mResponse.getRemark())) {
                    mEtRemark.setText(mResponse.getRemark());
                }
                if (!TextUtils.isEmpty(mResponse.getOffice_name())) {
                    mTvDepart.setText(mResponse.getOffice_name());
                }
                if (!TextUtils.isEmpty(mResponse.getOrg_id())) {
                    departIds = mResponse.getOrg_id();
                }
                if (!TextUtils.isEmpty(mResponse.getStatus())) {
                    // Any status other than 0 counts as closed, matching the open=0 and closed=1
                    // mapping used on save; a non-numeric status makes valueOf throw.
                    if (Integer.valueOf(mResponse.getStatus()) != 0) {
                        mOpen.setChecked(false);
                        mClose.setChecked(true);
                        isOpen = false;
                    }
                }
            }
        } else {
            tvTitle.setText("新增仓库");
            if (UserPermissionUtil.getInstance().hasPermission("186-02"))
            {
                tvRightText.setVisibility(View.VISIBLE);
            }
            mIvHelp.setVisibility(View.VISIBLE);
            mBtnDel.setVisibility(View.GONE);

        }
        // Keeps isOpen in step with the radio choice, so saving never has to read the buttons.
        mRgState.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_open:
                        isOpen = true;
                        break;
                    case R.id.rb_close:
                        isOpen = false;
                        break;
                }
            }
        });

    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_rigth_text:
                String name = mEtName.getText().toString();
                String remark = mEtRemark.getText().toString();
                // Only the emptiness check trims; the name is sent with any leading or trailing
                // spaces.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtil.show("请输入仓库名称");
                    return;
                }
                saveWareHouse(name, remark);
                break;
            case R.id.titlebar_text_title_iv:
                HelpDialog dialog = new HelpDialog(this);
                dialog.show();
                dialog.setMesg("提示:\n选择所属部门后，该部门下的员工可以选择使用该仓库和查看库存信息等；\n未选择所属部门，默认所有员工都可以使用该仓库。");
                break;
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.tv_department:
                Bundle bundle = new Bundle();
                // The picker receives the current ids; its reply arrives in onEventMainThread as a
                // chooseDepart event.
                bundle.putString("ids", departIds);
                SimpleBackActivity.postShowWith(this, SimpleBackPage.MulitDepart,
                        bundle);
                break;
            case R.id.btn_del:
                AlertDialogHelp.getConfirmDialog(this, "是否确认删除?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete button is shown only in edit mode, so wareId here is
                                // the id read from the passed model.
                                warehouseOperation("" + wareId);
                            }
                        }).show();
                break;
        }
    }


    /**
     * Handles only chooseDepart events; the department label falls back to an empty string when
     * the bundle has no name.
     */
    public void onEventMainThread(EventObject event) {
        if (event.what == AppConfig.What.chooseDepart) {
            Bundle bundle = event.getBundle();
            departIds = bundle.getString("ids");
            mTvDepart.setText(bundle.getString("depatName", ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /*
    新增修改仓库
     */
    private void saveWareHouse(String name, String remark) {
        // Example: with the closed radio chosen, the state goes as 1; a wareId of 0 goes as is for
        // a new warehouse.
        InventoryApi.getInstance().saveWareHouse(this, name, departIds, wareId, isOpen ? 0 : 1, remark, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("提交成功");
                // The event is posted before finish so that screens listening for saveWare can
                // reload their lists.
                EventBus.getDefault().post(new EventObject(AppConfig.What.saveWare, null));
                finish();
            }

            @Override
            public void onFaild(String errorMesg) {
                // On failure the screen stays open with the input intact, so the user can retry.
                ToastUtil.show(errorMesg);
            }
        }, true);
    }


    /*删除仓库
     */
    private void warehouseOperation(String id) {
        InventoryApi.getInstance().warehouseOperation(this, id, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("删除成功");
                // Sends deleteWare so listeners can drop the warehouse, then closes this screen.
                EventBus.getDefault().post(new EventObject(AppConfig.What.deleteWare, null));
                finish();
            }

            @Override
            public void onFaild(String errorMesg) {
                ToastUtil.show(errorMesg);
            }
        }, true);
    }
}
