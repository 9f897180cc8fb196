/*
 * Form for creating or editing a ware-type category, and for deleting one. initIntentData reads
 * the "type" entry: in C_UPDATE mode it fills the fields from the passed OfficeSerModel and keeps
 * its id and parent id, and otherwise the form starts empty. Tapping the parent label opens a
 * picker page, and the C_TypeEvent that picker posts sets pid. Save and delete each post a
 * RefreshEvent on success and close the page, so list pages registered for that event reload.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.OfficeSerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class CommodityTypeAddFrag extends TitleBarFragment {
    @BindView(id = R.id.et_type_add_name)
    private EditText etName;

    @BindView(id = R.id.et_type_add_sort)
    private EditText etSort;

    @BindView(click = true, id = R.id.tv_type_add_top)
    private TextView tvTop;

    @BindView(click = true, id = R.id.btn_type_del)
    private Button btnDel;

    @BindView(id = R.id.et_remark)
    private EditText mEtRemark;


    /**
     * Id of the edited category; set only in C_UPDATE mode and used by save in that mode and by
     * delete.
     */
    private int id;

    /**
     * Parent id sent on save; 0 until it is loaded from the edited model or set by a C_TypeEvent.
     */
    private int pid;

    private String name;

    /**
     * Sort order sent on save; it changes only when the sort field holds text, and stays 0
     * otherwise.
     */
    private int sort;

    private int type;

    /**
     * Values of the "type" bundle entry; any value other than C_UPDATE is handled as an add.
     */
    public final static int C_UPDATE = 1;

    public final static int C_ADD = 2;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup mContainer,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_type_add, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes barRes) {
        super.setActionBarRes(barRes);
        barRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Only edit mode sends the stored id; add mode passes 0 through the parameter, which
        // shadows the field.
        if (type == C_UPDATE) {
            wareTypeSava(id);
        } else {
            wareTypeSava(0);

        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        EventBus.getDefault().register(this);

        // Requires the launching page to have put a bundle under DATA_KEY; without it, data is
        // null and getInt throws.
        Bundle data = actContext.getIntent().getBundleExtra(
                SimpleBackActivity.DATA_KEY);
        type = data.getInt("type");

        if (type == C_UPDATE) {
            // The save menu text needs one permission and the delete button another; without them
            // the page has no save text or no delete button.
            if (UserPermissionUtil.getInstance().hasPermission("193-03"))
                setMenuText("保存");
            if (UserPermissionUtil.getInstance().hasPermission("193-04"))
                btnDel.setVisibility(View.VISIBLE);
            else
                btnDel.setVisibility(View.GONE);


            OfficeSerModel officeModel = (OfficeSerModel) actContext.getIntent()
                    .getBundleExtra(SimpleBackActivity.DATA_KEY)
                    .getSerializable("officemodel");
            id = officeModel.id;
            pid = officeModel.parent_id;
            name = officeModel.name;

            // An empty pName means the category has no parent, so a "no parent" placeholder is
            // shown instead.
            if (StringUtils.isEmpty(officeModel.pName)) {
                tvTop.setText("暂无上级");
            } else {
                tvTop.setText(officeModel.pName + "");
            }
            etName.setText(officeModel.name);
            // The loaded sort goes only into the text box, not the sort field, so clearing the box
            // saves sort 0.
            etSort.setText(officeModel.sort + "");
            setTitleText("修改分类");

        } else {
            setTitleText("新增分类");
            if (UserPermissionUtil.getInstance().hasPermission("193-02"))
                setMenuText("保存");
            btnDel.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_type_add_top:
                // A C_TypeEvent posted by the opened page reaches onEventMainThread here while
                // this page is still registered.
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.COMMOIDITYTOPTYPE);
                break;
            case R.id.btn_type_del:
                // Deletion runs only after the user confirms the dialog.
                AlertDialogHelp.getConfirmDialog(actContext, "是否确认删除?", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        wareTypeDel();
                    }
                }).show();
                break;

            default:
                break;
        }
    }

    private void wareTypeSava(int id) {
        name = etName.getText().toString();
        // An empty name stops the save with a toast and sends no request.
        if (StringUtils.isEmpty(name)) {
            ViewInject.toast("分类名称不能为空！");
            return;
        }
        if (!StringUtils.isEmpty(etSort.getText().toString()))
            sort = Integer.valueOf(etSort.getText().toString());
        String remark = mEtRemark.getText().toString();

        UtilApi.getInstance().wareTypeSave(actContext,
                name, pid, sort, id, remark, new NetListener<String>() {

                    @Override
                    public void onSuccess(String object) {
                        ViewInject.toast("提交成功");
                        // Posted before finish, so registered pages such as CommodityTopTypeFrag
                        // refetch their lists.
                        EventBus.getDefault().post(new RefreshEvent(1));
                        actContext.finish();

                    }

                    @Override
                    public void onFaild(String error) {
                        ViewInject.toast(error);

                    }
                }, true);

    }

    private void wareTypeDel() {
        // Uses the id field, which is set only in edit mode, the only mode that can show the
        // delete button.
        UtilApi.getInstance().wareTypeDel(actContext, id,
                new NetListener<String>() {

                    @Override
                    public void onSuccess(String object) {
                        ViewInject.toast("成功");
                        EventBus.getDefault().post(new RefreshEvent(1));
                        actContext.finish();

                    }

                    @Override
                    public void onFaild(String error) {
                        ViewInject.toast(error);

                    }
                }, true);
    }

    public void onEventMainThread(C_TypeEvent event) {

        // The picked type's id becomes the parent sent on the next save, and the label shows its
        // name.
        pid = event.getId();
        tvTop.setText(event.getName());

    }

}
