/*
 * Shows the company's ware types as a tree and lets the user pick one as a parent category.
 * initIntentData registers with EventBus and fetches the types, and onDestroy unregisters. Each
 * successful fetch rebuilds the tree and sets a check listener that posts a C_TypeEvent with the
 * picked node's title and id, then closes the page. The add icon opens the add-category page in
 * C_ADD mode. A RefreshEvent, such as the one that page posts after a save, triggers another
 * fetch.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareTypeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.tree.Node;
import com.velrovio.view.tree.NodeResource;
import com.velrovio.view.tree.TreeListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommodityTopTypeFrag extends TitleBarFragment {

    /**
     * Created in code instead of from a layout, and each fetch passes its new node list to this
     * same view.
     */
    private TreeListView listview;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup mContainer,
                                Bundle savedInstanceState) {
        listview = new TreeListView(actContext);
        return listview;
    }

    @Override
    protected void setActionBarRes(ActionBarRes barRes) {
        super.setActionBarRes(barRes);
        barRes.title = "商品类型";
        barRes.backImageId = R.drawable.top_back;

        // The add icon is set only when the user holds this permission.
        if (UserPermissionUtil.getInstance().hasPermission("193-02"))
            barRes.menuImageId = R.drawable.top_add;

    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();

    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Bundle data = new Bundle();
        // The add page reads this "type" key, and C_ADD makes it send id 0 when saving.
        data.putInt("type", CommodityTypeAddFrag.C_ADD);
        SimpleBackActivity.postShowWith(actContext,
                SimpleBackPage.COMMODITYTYPEADD, data);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        // Registered before the first fetch so that a RefreshEvent posted while this page is alive
        // reloads the tree.
        EventBus.getDefault().register(this);
        getCustomerType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshEvent event) {
        getCustomerType();
    }

    private void getCustomerType() {
        // The cached company id must parse as a decimal int, or parseInt throws
        // NumberFormatException before any request is sent.
        UtilApi.getInstance().getWareType(actContext,
                Integer.parseInt(UserCache.getInstance(getActivity()).getCompanyId()),
                new NetListener<List<WareTypeModel>>() {

                    @Override
                    public void onSuccess(List<WareTypeModel> object) {

                        List<NodeResource> nodes = new ArrayList<NodeResource>();
                        for (int i = 0; i < object.size(); i++) {
                            WareTypeModel model = object.get(i);
                            // Each type becomes a node built from its parent_id and id as strings,
                            // e.g. id 12 under parent 3 gives "3" and "12", with the name passed
                            // for both text fields.
                            nodes.add(new NodeResource(model.parent_id + "", model.id + "", model.name,
                                    model.name, R.drawable.tree_ec));

                        }
                        listview.setList(actContext, nodes, true, false);
                        listview.setOnCheckListener(new TreeListView.OnCheckListener() {

                            @Override
                            public void onCheck(boolean isChek) {
                                Node node = listview.getSingle();
                                // When getSingle gives no node, or one that isn't checked, a toast
                                // asks the user to choose a category and the page stays open.
                                if (node != null && node.isChecked()) {
                                    // The node id was built from an int, so Integer.valueOf turns
                                    // "12" back into 12, which CommodityTypeAddFrag stores as pid.
                                    EventBus.getDefault().post(
                                            new C_TypeEvent(node.getTitle(), Integer.valueOf(node
                                                    .getCurId())));
                                    actContext.finish();

                                } else {
                                    ToastUtil.show("请选择一个分类");
                                }

                            }
                        });

                    }

                    @Override
                    public void onFaild(String error) {

                    }
                }, true);
    }

}
