/*
 * A form to create or edit a customer level, opened through SimpleBackActivity with a bundle
 * holding "type", "level_type" and, when editing, the serialized CustomerLevelModel under "model".
 * initIntentData fills the form and sets id, which is 0 when adding. The title-bar menu saves
 * through customTypeSave, and the delete button calls customLevelDel after a confirmation dialog.
 * A successful save or delete posts RefreshEvent(1) on EventBus so subscribed level lists reload,
 * then closes the activity.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.CustomerLevelModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class CustomerLevelAddFrag extends TitleBarFragment {

    @BindView(id = R.id.et_custom_level_add_name)
    private EditText etName;
    @BindView(id = R.id.et_custom_level_add_discount)
    private EditText etDiscount;
    @BindView(id = R.id.et_custom_level_add_remark)
    private EditText etRemark;
    @BindView(id = R.id.btn_custom_level_del,click = true)
    private Button btnDelete;

    /**
     * Read from the intent; selects the branch in initIntentData and in onMenuClick.
     */
    int type;
    private String name;
    private int discount;
    /**
     * Id of the level being edited, or 0 when adding; customerLevelSava sends this field, as a
     * string, as the level id, and delete uses it as well.
     */
    private int id;
    /**
     * Taken from the intent and passed unchanged to the save request.
     */
    private int level_type;
    public static final int CTYPE_UPDATE = 1;
    public static final int CTYPE_ADD = 2;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_custom_level_add, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
    }
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Add mode saves with 0; update mode passes the id loaded from the model.
        if (type == CTYPE_ADD) {
            customerLevelSava(0);
        } else {
            customerLevelSava(id);
        }
    }

    @SuppressWarnings("unused")
    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Bundle.getInt returns 0 for a missing "type", which matches neither case below, so no
        // title, menu text or id is set.
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
        level_type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("level_type");
        switch (type) {
            case CTYPE_UPDATE:
                setTitleText("编辑客户等级");
                setMenuText("保存");
                // The delete button is shown only when the user holds permission code 207-04.
                if (UserPermissionUtil.getInstance().hasPermission("207-04")){
                    btnDelete.setVisibility(View.VISIBLE);
                }else {
                    btnDelete.setVisibility(View.GONE);
                }
                CustomerLevelModel customerLevelModel = (CustomerLevelModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("model");
                etName.setText(customerLevelModel.name);
                // The integer discount is shown as text by appending an empty string.
                etDiscount.setText(customerLevelModel.discount + "");
                etRemark.setText(customerLevelModel.remark);
                id = customerLevelModel.id;
                // Runs after the permission check, so a level whose type is 0 never shows the
                // delete button, even with permission.
                if (customerLevelModel.type == 0){
                    btnDelete.setVisibility(View.GONE);
                }
                break;
            case CTYPE_ADD:
                setTitleText("新增等级");
                setMenuText("保存");
                btnDelete.setVisibility(View.GONE);
                id = 0;
                break;
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_custom_level_del:
                customerLevelDel();
                break;
        }
    }

    /**
     * 客户等级编辑新增接口
     */

    private void customerLevelSava(final int id) {
        // The name and discount must be non-empty; otherwise a toast is shown and no request is
        // sent.
        name = etName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ViewInject.toast("等级名称不能为空");
            return;
        }
        String disStr = etDiscount.getText().toString();
        if (StringUtils.isEmpty(disStr)) {
            ViewInject.toast("折扣不能为空");
            return;
        }
        if (!StringUtils.isEmpty(disStr)) {
            // Parses the discount as a decimal integer; e.g. "85" gives 85.
            discount = Integer.valueOf(disStr);
        }

        // The remark is optional and is sent even when empty.
        String remark = etRemark.getText().toString();

        CustomerApi.getInstance().customTypeSave(actContext, level_type, name, discount, remark, this.id + "", new NetListener<String>() {
            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }

            @Override
            public void onSuccess(String s) {
                ViewInject.toast("成功");
                // RefreshEvent(1) reaches the onEventMainThread handlers of the level list
                // screens, which reload from the server.
                EventBus.getDefault().post(new RefreshEvent(1));
                actContext.finish();
            }
        }, true);
    }

    private void customerLevelDel(){
        // The delete request is sent only from the dialog's confirm callback.
        AlertDialogHelp.getConfirmDialog(actContext, "确定删除吗?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                       // Uses the id set in initIntentData; in add mode the button is hidden, so
                       // this runs only for an edited level.
                       CustomerApi.getInstance().customLevelDel(actContext, id, new NetListener<String>() {
                           @Override
                           public void onFaild(String msg) {
                                ViewInject.toast(msg);
                           }

                           @Override
                           public void onSuccess(String s) {
                                ViewInject.toast("成功");
                                EventBus.getDefault().post(new RefreshEvent(1));
                                actContext.finish();
                           }
                       },true);
                    }
                }
        ).show();
    }

}
