/*
 * Form for creating, editing or deleting a job position, with the mode read from the
 * SimpleBackActivity bundle. In add mode the delete button is hidden. In update mode the fields
 * are filled from the bundle's job_id, job_name and sort. Save and delete go through EmployeeApi.
 * On success each toasts the server message, posts RefreshEvent(1) so the job lists listening for
 * it reload, and then closes. Which actions appear depends on UserPermissionUtil checks made in
 * initIntentData.
 */
package com.velrovio.frag;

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
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class OpsitionAddFrag extends TitleBarFragment {
    /**
     * Values of the bundle's "type" key; callers pass O_ADD to open an empty form.
     */
    public static final int O_ADD = 1;
    public static final int O_UPDATE = 2;

    @BindView(id = R.id.et_opsition_add_name)
    private EditText etName;

    @BindView(id = R.id.et_opsition_add_sort)
    private EditText etSort;

    @BindView(id = R.id.btn_opsition_add_del, click = true)
    private Button btnDel;

    /**
     * type picks the mode. job_id, job_name and sort are only filled in O_UPDATE, so job_id stays
     * 0 otherwise.
     */
    private int type;
    private int job_id;
    private String job_name;
    private int sort;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_opsition_add, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // A missing "type" key reads as 0 and falls to the default case, which leaves the form in
        // neither mode: no title and no save text are set.
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
        switch (type) {
            case O_ADD:
                setTitleText("新增职务");
                btnDel.setVisibility(View.GONE);
                // The save menu text is set only when the user holds this permission.
                if (UserPermissionUtil.getInstance().hasPermission("109-02")) {
                    setMenuText("保存");
                }
                break;
            case O_UPDATE:
                if (UserPermissionUtil.getInstance().hasPermission("109-03")) {
                    setMenuText("保存");
                }
                setTitleText("修改职务");
                job_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("job_id");
                job_name = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("job_name");
                sort = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("sort");
                etName.setText(job_name);
                etSort.setText(sort + "");
                // Puts the cursor after the existing name, so typing continues the name.
                etName.setSelection(job_name.length());
                // Delete is offered only in update mode, and only with this separate permission.
                if (UserPermissionUtil.getInstance().hasPermission("109-04")) {
                    btnDel.setVisibility(View.VISIBLE);
                } else {
                    btnDel.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        // btnDel is bound with click = true, so its taps arrive here.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_opsition_add_del:
                jobDel();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Add sends id 0 to jobSave and update sends the loaded job_id. The default case also uses
        // job_id, which is still 0 unless update mode filled it.
        switch (type) {
            case O_ADD:
                jobUpdate(0);
                break;
            case O_UPDATE:
            default:
                jobUpdate(job_id);
                break;
        }
    }

    private void jobDel() {
        EmployeeApi.getInstance().jobDel(actContext, job_id, new NetListener<String>() {
            @Override
            public void onSuccess(String data) {
                ViewInject.toast(data);
                EventBus.getDefault().post(new RefreshEvent(1));
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                ViewInject.toast(error);
            }
        }, true);
    }

    private void jobUpdate(int job_id2) {
        String name = etName.getText().toString();
        // This local sort shadows the field and is read from the text box: an empty box saves 0,
        // while "5" saves 5.
        int sort = 0;
        if (!StringUtils.isEmpty(etSort.getText().toString())) {
            sort = Integer.valueOf(etSort.getText().toString());
        }
        EmployeeApi.getInstance().jobSave(actContext, name, sort, job_id2, new NetListener<String>() {

            @Override
            public void onSuccess(String data) {
                ViewInject.toast(data);
                // RefreshEvent(1) makes the job manager and selector screens, which register for
                // RefreshEvent, reload before this page finishes.
                EventBus.getDefault().post(new RefreshEvent(1));
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                ViewInject.toast(error);
            }
        }, true);
    }
}
