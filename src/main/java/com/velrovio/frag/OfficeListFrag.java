/*
 * Shows the department tree as a pickable list and hands the picked department back through
 * EventBus. initIntentData registers for events and loads offices from EmployeeApi. Each
 * OfficeModel becomes a NodeResource keyed by its id and parent_id strings, which the TreeListView
 * arranges into a tree. Checking a node posts an OfficeEvent and closes the screen. The add button
 * opens the organization add page, and any RefreshEvent reloads the tree until onDestroy
 * unregisters.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.OfficeEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.OfficeModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.tree.Node;
import com.velrovio.view.tree.NodeResource;
import com.velrovio.view.tree.TreeListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class OfficeListFrag extends TitleBarFragment {

    @BindView(id = R.id.lv_select)
    private TreeListView lvSelect;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_select_top_part, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "选择部门";
        res.backImageId = R.drawable.top_back;
        res.menuImageId = R.drawable.top_add;
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // The bundle travels through SimpleBackActivity to the organization add page, which reads
        // these keys.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("office_type", OrganizationAddFrag.O_ADD);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ORGANIZATIONADD, bundle);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registering before the first load lets a RefreshEvent posted while this screen is alive
        // reach onEventMainThread; onDestroy unregisters to match this call.
        EventBus.getDefault().register(this);
        getOfficeList();
    }

    private void getOfficeList() {
        EmployeeApi.getInstance().getOfficeList(actContext, "", 0, new NetListener<List<OfficeModel>>() {
            @Override
            public void onSuccess(List<OfficeModel> data) {
                List<NodeResource> resources = new ArrayList<NodeResource>();
                for (int i = 0; i < data.size(); i++) {
                    OfficeModel model = data.get(i);
                    // Ids are turned into strings so the tree can link nodes by parent: an office
                    // with id 7 and parent_id 3 hangs under the node whose id is "3". The name is
                    // passed twice.
                    NodeResource node = new NodeResource("" + model.parent_id, "" + model.id, model.name, model.name,
                            R.drawable.tree_ec);
                    resources.add(node);
                }
                lvSelect.setList(actContext, resources, true, false);
                lvSelect.setOnCheckListener(new TreeListView.OnCheckListener() {
                    @Override
                    public void onCheck(boolean checked) {
                        // The listener ignores the checked flag and asks the tree for its single
                        // selection instead. The node id string is parsed back with
                        // Integer.valueOf, so node "7" posts OfficeEvent(7, title).
                        Node n = lvSelect.getSingle();
                        if (n != null && n.isChecked()) {
                            EventBus.getDefault().post(new OfficeEvent(Integer.valueOf(n.getCurId()), n.getTitle()));
                            actContext.finish();
                        } else {
                            ViewInject.toast("请选择一个部门");
                        }
                    }
                });
            }

            @Override
            public void onFaild(String error) {
                ViewInject.toast(error);
            }
        }, true);
    }

    /**
     * EventBus delivers this on the main thread because of the method name. The event's contents
     * are not read: any RefreshEvent triggers a full reload and a new list.
     */
    public void onEventMainThread(RefreshEvent event) {
        getOfficeList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
