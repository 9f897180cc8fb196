/*
 * A form for creating or editing a customer route. The bundle's "type" picks add or update mode.
 * Update mode fills the fields from the serialized "model" and remembers its id. The menu button
 * saves through customAddRoute, using id 0 for a new route. Delete asks for confirmation, then
 * calls customDelRoute. Both successful calls post RefreshEvent(1) and finish the activity, so a
 * listening route list reloads.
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

public class CustomerRouteAddFrag extends TitleBarFragment {
    @BindView(id = R.id.et_custom_route_add_sort)
    private EditText etSort;
    @BindView(id = R.id.et_custom_route_add_name)
    private EditText etName;
    @BindView(id = R.id.et_custom_route_add_remark)
    private EditText etRemark;
    @BindView(id = R.id.btn_custom_route_del,click = true)
    private Button btnDelete;

    /**
     * Mode values read from the bundle key "type"; CustomerRouteFrag sends CTYPE_ADD.
     */
    public static final int CTYPE_UPDATE=1;
    public static final int CTYPE_ADD=2;
    int type;
    private String name;
    /**
     * Id of the route being edited, 0 in add mode; it is sent as a string both to save and to
     * delete.
     */
    private int lineId;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_custom_route_add, null);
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
        // Add mode saves with id 0 and update mode with the edited route's id, for example 7
        // becomes "7" in the request.
        if (type==CTYPE_ADD) {
            customerRouteSava(0);
        }else{
            customerRouteSava(lineId);
        }

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The bundle must be present; a missing "type" reads as 0, matches neither mode and leaves
        // the title and menu unset.
        Bundle bundle=actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        type=bundle.getInt("type");
        switch (type) {
            case CTYPE_UPDATE:
                setTitleText("编辑线路");
                setMenuText("保存");
                // The delete button needs permission "215-04", and a model with type 0 hides it
                // again below, so both conditions must hold for it to show.
                if (UserPermissionUtil.getInstance().hasPermission("215-04")) {
                    btnDelete.setVisibility(View.VISIBLE);
                }else{
                    btnDelete.setVisibility(View.GONE);
                }
                //数据填充
                CustomerLevelModel custom=(CustomerLevelModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("model");
                etName.setText(custom.name);
                // The int sort is shown as text, for example 5 becomes "5".
                etSort.setText(custom.sort+"");
                etRemark.setText(custom.remark);
                lineId = custom.id;
                if(custom.type==0){
                    btnDelete.setVisibility(View.GONE);
                }

                break;
            case CTYPE_ADD:
                setTitleText("新增线路");
                setMenuText("保存");
                btnDelete.setVisibility(View.GONE);
                lineId = 0;
                break;
            default:
                break;
        }
    }


    @Override
    protected void widgetClick(View bt) {
        super.widgetClick(bt);
        switch (bt.getId()){
            case R.id.btn_custom_route_del://删除线路
                customerRouteDel();
                break;
        }
    }



    /**
     * 设置/新增 线路
     */
    private void customerRouteSava(int i){
        // Only an empty name is rejected; sort and remark are sent as typed, even when empty.
        name = etName.getText().toString();
        String sort = etSort.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ViewInject.toast("线路名称不能为空");
            return;
        }
        CustomerApi.getInstance().customAddRoute(actContext, name, sort, etRemark.getText().toString(), i+"", new NetListener<String>() {
            @Override
            public void onSuccess(String t) {
                ViewInject.toast("成功");
                EventBus.getDefault().post(new RefreshEvent(1));
                actContext.finish();
            }

            @Override
            public void onFaild(String m) {
                ViewInject.toast(m);
            }
        }, true);
    }
    /**
     * 删除线路
     */
    private void customerRouteDel(){
        // The delete request is only sent from the dialog's confirm listener, using the lineId set
        // during initIntentData.
        AlertDialogHelp.getConfirmDialog(actContext, "确定删除吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CustomerApi.getInstance().customDelRoute(actContext, lineId, new NetListener<String>() {

                    @Override
                    public void onSuccess(String t) {
                        ViewInject.toast("成功");
                        EventBus.getDefault().post(new RefreshEvent(1));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String m) {
                        ViewInject.toast(m);
                    }
                }, true);
            }
        }).show();
    }

}
