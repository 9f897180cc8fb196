/*
 * Shows a form that creates a new account type or edits an existing one. The mode comes from the
 * "flag" boolean in the bundle stored under SimpleBackActivity.DATA_KEY; in edit mode the "bean"
 * model fills the fields and supplies the id. initIntentData sets the fields, title, delete button
 * and save menu. The save menu runs onMenuClick, which checks the name and calls saveAccount, and
 * the delete button asks for confirmation before delAccount runs. When either network call
 * succeeds, it posts an account_refresh EventObject so listening lists reload, then closes the
 * activity.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.AccountTypeModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class AccountTypeAddFrag extends TitleBarFragment {

    @BindView(id = R.id.layout_no)
    private LinearLayout mLayoutNo;
    @BindView(id = R.id.layout_people)
    private LinearLayout mLayoutPeople;

    @BindView(id = R.id.tv_name)
    private TextView mTvName;
    @BindView(id = R.id.et_name)
    private EditText mEtName;
    @BindView(id = R.id.et_remark)
    private EditText mEtRemark;
    @BindView(id = R.id.et_no)
    private EditText mEtNo;
    @BindView(id = R.id.btn_del, click = true)
    private Button mBtnDel;


    /**
     * Set from the "flag" extra in initIntentData; true means an existing account type is being
     * edited.
     */
    private boolean isUpdate = false;
    AccountTypeModel accountTypeModel;
    /**
     * Id sent with both save and delete requests; it stays "0" unless an existing model was passed
     * in.
     */
    private String accountId = "0";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_add_account, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        // The bundle is read without a null check, so whatever opens this screen must always put
        // one under DATA_KEY.
        Bundle b = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        isUpdate = b.getBoolean("flag", false);

        mTvName.setText("账目名称");
        mEtName.setHint("请输入账目名称");

        if (isUpdate) {
            accountTypeModel = (AccountTypeModel) b.getSerializable("bean");
            accountId = accountTypeModel.id;
            setTitleText("修改账目类型");
            if (!TextUtils.isEmpty(accountTypeModel.name)) {
                mEtName.setText(accountTypeModel.name);
                // Moves the cursor to the end of the prefilled name.
                mEtName.setSelection(accountTypeModel.name.length());
            }

            if (!TextUtils.isEmpty(accountTypeModel.remark)) {
                mEtRemark.setText(accountTypeModel.remark);
            }

            if (!TextUtils.isEmpty(accountTypeModel.sort)) {
                mEtNo.setText(accountTypeModel.sort);
            }
            mLayoutPeople.setVisibility(View.GONE);


            // In edit mode, delete and save depend on company_id. A missing value or a value of
            // "0" hides delete, and neither case sets any save menu text here.
            if (!TextUtils.isEmpty(accountTypeModel.company_id)) {
                if (accountTypeModel.company_id.equals("0")) {
                    mBtnDel.setVisibility(View.GONE);
                } else {
                    // Permission code "201-04" decides whether delete is shown; "201-03"
                    // separately decides whether the save menu text is set.
                    if (UserPermissionUtil.getInstance().hasPermission("201-04")) {
                        mBtnDel.setVisibility(View.VISIBLE);
                    } else {
                        mBtnDel.setVisibility(View.GONE);
                    }

                    if (UserPermissionUtil.getInstance().hasPermission("201-03")) {
                        setMenuText("保存");
                    }
                }
            } else {
                mBtnDel.setVisibility(View.GONE);
            }
        } else {
            // New entries always get the save menu and never show delete, since accountId is still
            // "0".
            setTitleText("新增账目类型");
            mBtnDel.setVisibility(View.GONE);
            mLayoutPeople.setVisibility(View.GONE);
            mLayoutNo.setVisibility(View.VISIBLE);
            setMenuText("保存");
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        String name = mEtName.getText().toString();
        // Only the name is required; the sort number in mEtNo and the remark may be empty and are
        // then sent as empty strings.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入名称");
            return;
        }

        String no = mEtNo.getText().toString();

        saveAccount(name, no);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Deletion goes through a confirmation dialog, and delAccount runs only when the dialog's
        // listener fires.
        if (v.getId() == R.id.btn_del) {
            AlertDialogHelp
                    .getConfirmDialog(actContext, "是否确认删除?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delAccount();
                                }
                            }).show();
        }
    }

    private void saveAccount(String name, String no) {
        // Sends the name, remark, accountId and sort number in one request, so the same call
        // serves both add and edit.
        InventoryApi.getInstance().saveAccountItem(actContext, name,
                mEtRemark.getText().toString(), accountId, no,
                new NetListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtil.show("提交成功");
                        // account_refresh tells listening screens, such as the account type
                        // management list, to reload from page 1 before this screen closes.
                        EventBus.getDefault().post(new EventObject(AppConfig.What.account_refresh, null));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String error) {
                        // On failure the form stays open with the user's input, so the user can
                        // submit again.
                        ToastUtil.show(error);
                    }
                }, true);
    }

    /**
     * Deletes by accountId; a successful delete follows the same toast, refresh event and close
     * steps as a save.
     */
    private void delAccount() {
        InventoryApi.getInstance().accountItemOperation(actContext,
                accountId, new NetListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtil.show("删除成功");
                        EventBus.getDefault().post(new EventObject(AppConfig.What.account_refresh, null));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String error) {
                        ToastUtil.show(error);
                    }
                }, true);
    }
}
