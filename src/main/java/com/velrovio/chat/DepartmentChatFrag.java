/*
 * Lets the user pick colleagues from a department tree and returns their values to the calling
 * activity. On setup it reads a string list from the launching intent's bundle, then asks
 * EmployeeApi for staff listed by office; every record except the signed-in user becomes a
 * NodeResource, and the finished list is handed to the TreeListView once. The title-bar menu
 * gathers the non-null values of the nodes that listview.get() returns and finishes with RESULT_OK
 * and a "newmembers" extra, while back simply finishes the activity.
 */
package com.velrovio.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TreeListViewAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.ByOfficeModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserCache;
import com.velrovio.view.tree.Node;
import com.velrovio.view.tree.NodeResource;
import com.velrovio.view.tree.TreeListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class DepartmentChatFrag extends TitleBarFragment {

    /**
     * Bound by the framework from R.id.code_list; it shows the tree and is also the source of the
     * nodes read in onMenuClick.
     */
    @BindView(id = R.id.code_list)
    private TreeListView listview ;


    private TreeListViewAdapter mAdapter;
    /**
     * Nodes for the tree, built from the office listing in getIndustryList before being passed to
     * listview.
     */
    List<NodeResource> list = new ArrayList<NodeResource>();

    @BindView(id = R.id.mListview)
    private ListView mListView;

    private List<String> strCheck;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_industry, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
        // This menu text is the confirm button whose click is handled in onMenuClick.
        actionBarRes.menuText = "确定";
        actionBarRes.title="按部门选择";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }


    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // If listview.get() reports no nodes, a toast asks for a selection and the screen stays
        // open without setting a result.
        List<Node> list = listview.get();
        if(list.size()==0 ){
            ViewInject.toast("请选择人员");
            return;
        }

        ArrayList<String> groupValue = new ArrayList<>();
        if (list != null && list.size() > 0){
            for (int i = 0 ;i< list.size();i ++){
                // Nodes whose value is null are skipped, so groupValue can be shorter than the
                // node list.
                if (list.get(i).getValue()!= null){
                    groupValue.add(list.get(i).getValue());
                }
            }

        }

        KJLoger.debug("GroupValue--"+groupValue);
        Intent intent = new Intent();
        // The caller reads the chosen values under the "newmembers" key.
        intent.putStringArrayListExtra("newmembers",groupValue);
        actContext.setResult(Activity.RESULT_OK,intent);
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        // Requires the launching intent to carry a bundle under SimpleBackActivity.DATA_KEY;
        // getBundleExtra returns null when it is absent, and the chained call would then throw
        // NullPointerException before the load starts.
        strCheck = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getStringArrayList("check");

        getIndustryList();


    }


    /**
     * Runs the request once per setup; the tree is populated only inside the success callback.
     */
    private void getIndustryList() {
        EmployeeApi.getInstance().listsByOffice(actContext, new NetListener<List<ByOfficeModel>>() {
            @Override
            public void onSuccess(List<ByOfficeModel> bean) {
                for (int i = 0; i< bean.size(); i++) {
                    ByOfficeModel model = bean.get(i);
                    // The cached user id is compared with each record's uid, and getUserId() is
                    // dereferenced, so it must not be null here.
                    if(UserCache.getInstance(actContext).getUserId().equals(model.uid)){
                        //不能选择自己
                    }else{
                        // The parent id and own id are turned into strings by concatenation; name,
                        // phone and the tree_ec icon are passed through unchanged, with false as
                        // the last argument for every node.
                        NodeResource nodeResource = new NodeResource(model.pId+"", model.id+"", model.name,model.phone, R.drawable.tree_ec, false);
                        list.add(nodeResource);
                    }
                }
                // The tree is set once, after every record has been processed, so a partly built
                // list is never shown.
                listview.setList(actContext, list,false,false);
            }

            // Load failures are ignored, so the tree stays as it was.
            @Override
            public void onFaild(String errInfo) {

            }
        }, true);

    }

}
