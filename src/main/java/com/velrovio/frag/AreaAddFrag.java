/*
 * Edits one area: creating a new one, or changing or deleting an existing one. The "type" int in
 * the activity's bundle, A_ADD or A_UPDATE, chooses the mode. The save menu and the delete button
 * appear only when the user holds the matching permission code. The parent area is picked on the
 * area selection page and comes back through an AreaEvent that sets areapid and its label. A
 * successful save or delete posts RefreshEvent(1), which makes subscribers such as the area
 * selection page reload, and closes the activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AreaEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.OfficeSerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class AreaAddFrag extends com.velrovio.TitleBarFragment {
    /**
     * Values of the "type" bundle entry, selecting add or update mode.
     */
    public static final int A_ADD = 1;
    public static final int A_UPDATE = 2;
    @BindView(id = R.id.et_area_add_name)
    private EditText etName;
    @BindView(id = R.id.et_area_add_sort)
    private EditText etSort;
    @BindView(id = R.id.tv_area_add_top, click = true)
    private TextView tvTop;
    @BindView(id = R.id.btn_area_del, click = true)
    private Button btnDel;
    int type;
    private String areaname;
    /**
     * Sort order sent on save; it is replaced only when the sort field holds text.
     */
    private int sort;
    /**
     * areaid is the edited area's id and stays 0 in add mode; areapid is the parent id sent on
     * save.
     */
    private int areaid, areapid, areatype;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_area_add, null);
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
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        final Bundle bundle = actContext.getIntent().getBundleExtra(
                SimpleBackActivity.DATA_KEY);
        // A missing "type" entry reads as 0, which matches neither mode, so only the default
        // branch runs.
        type = bundle.getInt("type");
        switch (type) {
            case A_ADD: {
                setTitleText("新增区域");
                // Without permission 117-02 no save menu is set, so a new area cannot be saved.
                if (UserPermissionUtil.getInstance().hasPermission("117-02"))
                    setMenuText("保存");
                btnDel.setVisibility(View.GONE);
                break;
            }
            case A_UPDATE: {
                setTitleText("区域修改");
                // Saving changes needs permission 117-03, and the delete button shows only with
                // 117-04.
                if (UserPermissionUtil.getInstance().hasPermission("117-03"))
                    setMenuText("保存");
                if (UserPermissionUtil.getInstance().hasPermission("117-04"))
                    btnDel.setVisibility(View.VISIBLE);
                else
                    btnDel.setVisibility(View.GONE);
                final Bundle bundle2 = actContext.getIntent().getBundleExtra(
                        SimpleBackActivity.DATA_KEY);
                // Update mode expects the area passed as a serializable OfficeSerModel under
                // "officemodel"; its id, parent and name seed the fields.
                OfficeSerModel top = (OfficeSerModel) bundle2
                        .getSerializable("officemodel");
                areaid = top.id;
                areapid = top.parent_id;
                areaname = top.name;
                // An empty parent name is shown as the no-parent placeholder label.
                if (StringUtils.isEmpty(top.pName)) {
                    tvTop.setText("暂无上级");
                } else {
                    tvTop.setText("" + top.pName);
                }
                etName.setText(top.name);
                etSort.setText("" + top.sort);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Add mode passes 0 as the id to saveArea; update mode passes the edited area's id.
        if (type == A_ADD)
            savaArea(0);
        else {
            savaArea(areaid);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_area_add_top: {
                Bundle bundle = new Bundle();
                // addType 1 makes the selection page hide its own add button.
                bundle.putInt("addType", 1);
                SimpleBackActivity.postShowWith(actContext,
                        SimpleBackPage.AREASELECT, bundle);
                break;
            }
            case R.id.btn_area_del: {
                delArea();
                break;
            }

            default:
                break;
        }
    }

    private void delArea() {
        CustomerApi.getInstance().areaDel(actContext, areaid,
                new NetListener<String>() {

                    @Override
                    public void onSuccess(String t) {
                        ViewInject.toast("删除成功");
                        // RefreshEvent(1) tells subscribers, such as the area selection list, to
                        // reload before this page closes.
                        EventBus.getDefault().post(new RefreshEvent(1));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String message) {
                        ToastUtil.show(message);
                    }
                }, true);
    }

    private void savaArea(int addType) {
        areaname = etName.getText().toString();
        // An empty name stops the save with a toast, and no request is sent.
        if (org.kymjs.kjframe.utils.StringUtils.isEmpty(areaname)) {
            ViewInject.toast("区域名称不能为空");
            return;
        }
        // An empty sort field keeps the previous sort value, which is 0 on the first save.
        if (!TextUtils.isEmpty(etSort.getText().toString()))
            sort = Integer.valueOf(etSort.getText().toString());
        CustomerApi.getInstance().saveArea(actContext, areapid, areaname, sort,
                addType, new NetListener<String>() {

                    @Override
                    public void onSuccess(String t) {
                        ViewInject.toast("区域成功");
                        EventBus.getDefault().post(new RefreshEvent(1));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String message) {
                        ViewInject.toast(message);

                    }
                }, true);
    }

    /**
     * Receives the parent picked on the selection page; its all-areas choice arrives as id 0.
     */
    public void onEventMainThread(AreaEvent event) {
        areapid = event.getAreaid();
        tvTop.setText(event.getAreaname());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
