/*
 * One form that adds or edits a supplier, with the mode chosen by the boolean "flag" extra. In
 * edit mode, the serialized "Bean" extra fills the fields and supplies the id, and the save and
 * delete controls appear according to permission codes. In add mode, only save is offered, behind
 * its own code. Save and delete both go through InventoryApi; on success an EventObject is posted
 * on EventBus and the screen closes.
 */
package com.velrovio.aty;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.event.EventObject;
import com.velrovio.model.SuppliersManagerListModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class SuppliersAddActivity extends BaseAty {
    @BindView(click = true, id = R.id.titlebar_rigth_text)
    private TextView tvRightText;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView mIvBack;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.et_name)
    private EditText mEtName;
    @BindView(id = R.id.et_contact_name)
    private EditText mEtContactName;
    @BindView(id = R.id.et_mobile)
    private EditText mEtMobile;
    @BindView(id = R.id.et_remark)
    private EditText mEtRemark;
    @BindView(id = R.id.btn_del,click = true)
    private Button mBtnDel;
    private boolean isUpdate = false;
    /**
     * Empty until the Bean supplies an id; the save click replaces an empty value with "0" before
     * sending.
     */
    private String supplierId = "";
    SuppliersManagerListModel.SuppliersList response;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_suppliers_add);
    }


    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        intiView();
    }

    private void intiView() {
        Intent intent = getIntent();
        isUpdate = intent.getBooleanExtra("flag", false);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.top_back);
        tvRightText.setText("保存");
        if (isUpdate) {
            tvTitle.setText("修改供应商");
            // This code only ever makes the save control visible, never hides it, so without the
            // permission it keeps the visibility set in the layout.
            if (UserPermissionUtil.getInstance().hasPermission("187-03")) {
                tvRightText.setVisibility(View.VISIBLE);
            }
            if (UserPermissionUtil.getInstance().hasPermission("187-04")) {
                mBtnDel.setVisibility(View.VISIBLE);
            } else {
                mBtnDel.setVisibility(View.GONE);
            }
            // If the Bean is missing, the fields stay empty and supplierId stays empty, so a save
            // sends "0".
            response = (SuppliersManagerListModel.SuppliersList) intent.getSerializableExtra("Bean");
            if (response != null) {
                supplierId = response.getId();
                if (!TextUtils.isEmpty(response.getName())) {
                    mEtName.setText(response.getName());
                    // Places the cursor after the loaded name.
                    mEtName.setSelection(response.getName().length());
                }
                if (!TextUtils.isEmpty(response.getLinkman())) {
                    mEtContactName.setText(response.getLinkman());
                }
                if (!TextUtils.isEmpty(response.getPhone())) {
                    mEtMobile.setText(response.getPhone());
                }
                if (!TextUtils.isEmpty(response.getRemark())) {
                    mEtRemark.setText(response.getRemark());
                }
            }
        } else {
            tvTitle.setText("新增供应商");
            if (UserPermissionUtil.getInstance().hasPermission("187-02")) {
                tvRightText.setVisibility(View.VISIBLE);
            }
            mBtnDel.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_rigth_text:
                String name = mEtName.getText().toString();
                String remark = mEtRemark.getText().toString();
                String contactName = mEtContactName.getText().toString();
                String mobile = mEtMobile.getText().toString();
                // Only the name is required, and whitespace-only input is rejected, but the
                // untrimmed text is what gets sent; the contact, mobile and remark fields may be
                // empty.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtil.show("请输入供应商名称");
                    return;
                }
                if (TextUtils.isEmpty(supplierId)) {
                    supplierId = "0";
                }
                saveSullpiers(name, contactName, mobile, remark, supplierId);
                break;
            case R.id.btn_del:
                // Deletion needs confirmation; dismissing the dialog does nothing.
                AlertDialogHelp.getConfirmDialog(this, "是否确认删除?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by supplierId. The button is hidden in add mode and without the
                        // delete permission.
                        delSuppliers(supplierId);
                    }
                }).show();
                break;
        }


    }

    private void saveSullpiers(String name, String contactName, String mobile, String remark, String supplierId) {
        InventoryApi.getInstance().saveSupplier(this, name, contactName, mobile, remark, supplierId, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("保存成功");
                // Posted before finish() with a null payload, so listeners can only react to the
                // saveSuppliers kind.
                EventBus.getDefault().post(new EventObject(AppConfig.What.saveSuppliers,null));
                finish();
            }

            @Override
            public void onFaild(String meg) {
                // On failure, the server message is shown and the form stays open with its input,
                // so the user can retry.
                ToastUtil.show(meg);
            }
        }, true);
    }

    private void delSuppliers(String supplierId) {
        InventoryApi.getInstance().supplierOperation(this, supplierId, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("删除成功");
                // Uses a separate deleteSuppliers kind, so listeners can tell a deletion from a
                // save.
                EventBus.getDefault().post(new EventObject(AppConfig.What.deleteSuppliers,null));
                finish();
            }

            @Override
            public void onFaild(String meg) {
                ToastUtil.show(meg);
            }
        } ,true);
    }
}
