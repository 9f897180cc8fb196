/*
 * A region picker that shows a tree list and has a "确定" menu item. Pressing it checks that exactly
 * one node is selected and checked, and if so closes the hosting activity. Otherwise it shows a
 * toast and stays open.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.model.SystemAreaModel;
import com.velrovio.view.tree.Node;
import com.velrovio.view.tree.NodeResource;
import com.velrovio.view.tree.TreeListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 地址信息选择
 */

public class SystemAreaFrag extends TitleBarFragment {
    @BindView(id = R.id.lv_select)
    private TreeListView lvSelect;
    @BindView(click = true, id = R.id.tv_select)
    private TextView tvSelect;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group,
                                Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_select_listview_common,
                null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "地区选择";
        res.backImageId = R.drawable.top_back;
        res.menuText = "确定";
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // getSingle may return null when nothing is picked; that case and an unchecked node both
        // give the same toast.
        Node nd = lvSelect.getSingle();
        if (nd == null || !nd.isChecked()) {
            ViewInject.toast("请选择一个地区");
        } else {

            actContext.finish();
        }
    }

    /**
     * Each SystemAreaModel becomes a NodeResource keyed by its pId and id, converted to strings so
     * the tree can link children to parents. The name is passed for both text arguments, and every
     * node uses the tree_ec icon.
     */
    private void setData(List<SystemAreaModel> list) {
        List mDatas = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            SystemAreaModel model = list.get(i);
            mDatas.add(new NodeResource("" + model.pId, "" + model.id,
                    model.name, model.name, R.drawable.tree_ec));
        }
        lvSelect.setList(actContext, mDatas, true, true);
    }

}
