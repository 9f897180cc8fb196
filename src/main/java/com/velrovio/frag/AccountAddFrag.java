/*
 * Edits an existing account or creates a new one inside SimpleBackActivity. The launch bundle's
 * flag picks the mode. In edit mode, the passed AccountModel fills the name, remark and receiver
 * fields, and permission codes decide whether delete and save are offered. Tapping the people
 * label opens the receiver picker, whose Receiver_Event answer arrives over EventBus and replaces
 * the receiver ids. Saving or deleting calls InventoryApi, and on success posts an account_refresh
 * EventObject and finishes the activity; this event is how the account list knows to reload.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.AccountModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.UnderlingModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 描述：添加账户
 */
public class AccountAddFrag extends TitleBarFragment {
    @BindView(id = R.id.layout_no)
    private LinearLayout mLayoutNo;
    @BindView(id = R.id.et_name)
    private EditText mEtName;
    @BindView(id = R.id.et_remark)
    private EditText mEtRemark;
    @BindView(id = R.id.layout_people)
    private LinearLayout mLayoutPeople;
    @BindView(id = R.id.tv_people)
    private TextView mTvPeople;
    @BindView(id = R.id.btn_del, click = true)
    private Button mBtnDel;

    /**
     * isUpdate stays false in add mode. accountId stays "0" unless an edited model supplies an id,
     * and saveAccount sends it either way.
     */
    private boolean isUpdate = false;
    private String accountId = "0";

    AccountModel accountModel;
    /**
     * Holds comma-separated employee ids. It starts as "0" and is replaced by the model's
     * employee_ids or by a picker result.
     */
    String receiver = "0";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_add_account, null);
        // Registration must happen before the picker can answer, or its Receiver_Event is missed.
        // onDestroy balances it with unregister.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBar) {
        super.setActionBarRes(actionBar);
        actionBar.backImageId = R.drawable.top_back;
    }

    /**
     * 使用eventbus传值刷新数据
     */
    public void onEventMainThread(Receiver_Event event) {
        // EventBus delivers this on the main thread. The picked ids become what the next save
        // sends, and the names are shown in the label as given.
        receiver = event.getReceiverIds();
        mTvPeople.setText(event.getReceiverNames());
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        mTvPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current comma-separated ids are handed to the RECEIVER page.
                bundle.putString("allReceiverIDs", receiver);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
            }
        });

        mLayoutNo.setVisibility(View.GONE);
        mLayoutPeople.setVisibility(View.VISIBLE);

        Intent mIntent = actContext.getIntent();
        Bundle bundle = mIntent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        // A missing flag defaults to false, which means add mode.
        isUpdate = bundle.getBoolean("flag", false);
        if (isUpdate) {
            accountModel = (AccountModel) bundle.getSerializable("bean");
            if (accountModel != null) {
                // The model's numeric id is turned into a string so that the same field can hold
                // "0" for a new account.
                accountId = accountModel.id + "";

                if (!TextUtils.isEmpty(accountModel.name)) {
                    mEtName.setText(accountModel.name);
                    mEtName.setSelection(accountModel.name.length());
                }
                if (!TextUtils.isEmpty(accountModel.remark)) {
                    mEtRemark.setText(accountModel.remark);
                }
                // Names are resolved only when the model actually has receiver ids. Otherwise
                // receiver keeps "0" and the label keeps its default.
                if (!TextUtils.isEmpty(accountModel.employee_ids)) {
                    receiver = accountModel.employee_ids;
                    initReceiver();
                }
            }
            setTitleText("修改账户");
            //如果有删除按钮权限，则显示删除按钮
            if (UserPermissionUtil.getInstance().hasPermission("199-04")) {
                mBtnDel.setVisibility(View.VISIBLE);
            } else {
                mBtnDel.setVisibility(View.GONE);
            }

            //如果有保存按钮权限，则显示保存按钮
            if (UserPermissionUtil.getInstance().hasPermission("199-03")) {
                // In edit mode the save menu text is set only with this permission, while add mode
                // sets it unconditionally.
                setMenuText("保存");
            }

        } else {
            setTitleText("新增账户");
            mBtnDel.setVisibility(View.GONE);
            setMenuText("保存");
        }
    }

    //更新接收人
    private void initReceiver() {
        // Fetches the underling list and maps the model's ids to nicknames. Each underling is
        // checked against every id, so names follow the list's order, not the ids' order. For
        // example, ids "3,7" with underlings ordered 7 (nick B) and then 3 (nick A) gives "B,A".
        EmployeeApi.getInstance().underlingLists(actContext,
                1,
                "",
                new NetListener<List<UnderlingModel>>() {
                    @Override
                    public void onSuccess(List<UnderlingModel> underlingModels) {
                        String[] receiverId = accountModel.employee_ids.split(",");
                        receiver = accountModel.employee_ids;
                        // An empty list leaves the label untouched. A non-empty list with no
                        // matching id sets it to an empty string.
                        if (underlingModels.size() > 0) {
                            String receiverName = "";
                            for (UnderlingModel model : underlingModels) {
                                for (String id : receiverId) {
                                    if (id.equals(model.id)) {
                                        if (TextUtils.isEmpty(receiverName)) {
                                            receiverName = model.nick_name;
                                        } else {
                                            receiverName = receiverName + "," + model.nick_name;
                                        }
                                    }
                                }
                            }
                            mTvPeople.setText(receiverName);
                        }
                    }

                    // A failed lookup shows nothing; the label keeps its text while receiver still
                    // holds the ids.
                    @Override
                    public void onFaild(String message) {
                    }
                }, false);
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
        // Only the name is required. An empty remark is sent as an empty string.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入名称");
        } else {
            saveAccount(name);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_del) {
            // Deletion runs only after the user confirms in the dialog.
            AlertDialogHelp.getConfirmDialog(actContext, "是否确认删除?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    delAccount();
                }
            }).show();
        }
    }

    //保存
    private void saveAccount(String name) {
        // Sends the name, remark, accountId ("0" for a new account) and the receiver ids. On
        // success it posts account_refresh so the list reloads, then closes. On failure it shows
        // the server message and stays open for another try.
        InventoryApi.getInstance().saveAccount(actContext,
                name,
                mEtRemark.getText().toString(),
                accountId,
                receiver,
                new NetListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.show("提交成功");
                        EventBus.getDefault().post(new EventObject(AppConfig.What.account_refresh, null));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String message) {
                        ToastUtil.show(message);
                    }
                }, true);
    }

    //删除
    private void delAccount() {
        // Deletes by accountId. On success it posts the same account_refresh event before closing,
        // so the list drops the row.
        InventoryApi.getInstance().accountOperation(actContext,
                accountId,
                new NetListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.show("删除成功");
                        EventBus.getDefault().post(new EventObject(AppConfig.What.account_refresh, null));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String message) {
                        ToastUtil.show(message);
                    }
                }, true);
    }
}
