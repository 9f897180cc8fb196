/*
 * Loads the full list of permissions, lets the user select some, and after a confirm dialog saves
 * the selected ids for the role passed in through the launching intent. inflaterView reads role_id
 * and idStr from the intent's bundle before initIntentData starts the list request, and idStr is
 * handed to the adapter. getList fills list, which authSave then indexes with the positions
 * returned by the adapter's getMulResult. A successful save posts Modify_Event(true) and closes
 * the activity.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.SysPerssionAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.AuthList;
import com.velrovio.net.FunApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class SysPermissionFrag extends TitleBarFragment {

    @BindView(id = R.id.lv)
    private ListView mLv;
    SysPerssionAdp mAdapter;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    /**
     * Kept in step with the server result, because authSave maps adapter positions back to entries
     * here.
     */
    List<AuthList> list=new ArrayList<>();
    String idStr;
    @BindView(id = R.id.btn_save, click = true)
    private Button mBtnSave;
    /**
     * The default is replaced in inflaterView by the "page" int from the intent bundle.
     */
    int role_id = 1001;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_sys_permiss, null);
        Bundle intentData = new Bundle();
        // Replaces the empty Bundle created above; the bundle stored under
        // SimpleBackActivity.DATA_KEY supplies the role under the key "page" and also idStr.
        intentData = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        role_id = intentData.getInt("page");
        idStr = intentData.getString("idStr");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "系统权限";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The loading state stays visible until getList's callback replaces it.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getList();
    }
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_save://保存
                // authSave runs only after the user confirms in the dialog.
                AlertDialogHelp.getConfirmDialog(getActivity(), "确定保存?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        authSave();
                    }
                }).show();
                break;
        }
    }

    private void getList() {
        FunApi.getInstance().getAuthList(actContext, new NetListener<List<AuthList>>() {
            @Override
            public void onSuccess(List<AuthList> data) {
                // The status view is hidden first and then switched to the no-data view if the
                // result is empty.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if(data.size()==0){
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                list.clear();
                list.addAll(data);
                // The adapter is created once, on the first result, and later results go through
                // setList.
                if (null == mAdapter) {
                    mAdapter = new SysPerssionAdp(actContext, data,idStr);
                    mLv.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(list);
                }
            }

            @Override
            public void onFaild(String err) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }
    private void authSave(){
        // There is nothing to save until the list has loaded and the adapter exists.
        if (null == mAdapter) {
            return;
        }
        List positions = mAdapter.getMulResult();
        List<String> ids=new ArrayList<>();
        // Each selected position becomes the id of the entry at that index, so positions 0 and 2
        // give the ids of list items 0 and 2, and these are passed with "," to converListToStr.
        for (int i=0;i<positions.size();i++){
            ids.add(""+list.get((int) positions.get(i)).id);
        }
        String listStr = StringUtils.converListToStr(ids,",");
        FunApi.getInstance().setAuthSave(actContext, role_id,listStr, new NetListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Posted before finish so subscribers learn that permissions changed.
                EventBus.getDefault().post(new Modify_Event(true));
                ToastUtil.showmToast(actContext,"保存成功");
                actContext.finish();
            }

            @Override
            public void onFaild(String err) {
                ToastUtil.showmToast(actContext,"保存失败");
            }
        }, true);

    }
}
