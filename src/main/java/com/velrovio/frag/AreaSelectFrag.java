/*
 * Shows the area hierarchy as a tree, posts the picked area as an AreaEvent for whoever listens,
 * and then closes the activity. getAreaList fetches the areas and turns each into a FileBean of
 * id, parent id and name. It then builds a fresh SimpleTreeAdapter for the list on every load. A
 * RefreshEvent, posted after an area is saved or deleted, repeats the load. An area is picked
 * through the check view in each row, or through the all-areas text, which posts id 0. The add
 * button opens the area add page in add mode; it shows only when the caller passed no addType of 1
 * and the user holds permission 117-02.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TreeListViewNoPaddingAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AreaEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.AreaModel;
import com.velrovio.model.FileBean;
import com.velrovio.model.Node;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class AreaSelectFrag extends com.velrovio.TitleBarFragment {

    @BindView(id = R.id.lv_select)
    private ListView lvSelect;
    @BindView(id = R.id.tv_select, click = true)
    private TextView tvSelect;
    private TreeListViewNoPaddingAdapter mAdapter;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_select_area, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        // Callers that pick a parent pass addType 1; a missing value reads as 0, which lets the
        // add button show.
        int addType = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
                .getInt("addType");
        res.title = "选择区域";
        res.backImageId = R.drawable.top_back;
        if (addType != 1 && UserPermissionUtil.getInstance().hasPermission("117-02")) {
            res.menuImageId = R.drawable.top_add;
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Bundle bundle = new Bundle();
        // type A_ADD opens the add page in create mode; "areatype" is passed along in the same
        // bundle.
        bundle.putInt("areatype", 2);
        bundle.putInt("type", AreaAddFrag.A_ADD);
        SimpleBackActivity.postShowWith(actContext,
                SimpleBackPage.AREAADD, bundle);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registered before the first load so that refresh events from the add page reload the
        // tree; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        getAreaList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshEvent event) {
        getAreaList();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_select:
                // Id 0 with the all-areas label stands for no specific area.
                EventBus.getDefault().post(new AreaEvent(0, "所有区域"));
                actContext.finish();
                break;
            default:
                break;
        }
    }

    /**
     * A non-static inner class, so row clicks can call the outer onItemClick and reach actContext.
     */
    public class SimpleTreeAdapter<T> extends TreeListViewNoPaddingAdapter<T> {

        public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
                                 int defaultExpandLevel) throws IllegalArgumentException,
                IllegalAccessException {
            super(mTree, context, datas, defaultExpandLevel);
        }

        @Override
        public View getConvertView(final Node node, int position, View convertView,
                                   ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row inflates item_tree and caches its views in a ViewHolder
            // tag, and a reused row reads them back.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_tree, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
                viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
                viewHolder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit);
                viewHolder.check = convertView.findViewById(R.id.v_check);
                viewHolder.fillView = convertView.findViewById(R.id.fill);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Nodes whose icon is -1 keep the icon slot INVISIBLE rather than GONE, so their
            // labels stay aligned with rows that show an icon.
            if (node.getIcon() == -1) {
                viewHolder.icon.setVisibility(View.INVISIBLE);
                if (node.isRoot()) {
                    viewHolder.ivEdit.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivEdit.setVisibility(View.GONE);
                }
                viewHolder.ivEdit.setVisibility(View.GONE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.ivEdit.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(node.getIcon());
            }

            // The filler view shows only on root rows.
            if (node.isRoot()) {
                viewHolder.fillView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.fillView.setVisibility(View.GONE);
            }


            //重置编辑图标
            viewHolder.ivEdit.setVisibility(View.GONE);
            // The edit icon ends up hidden on every row, while the check view is always shown and
            // is how a row is picked; its listener captures this row's node.
            viewHolder.check.setVisibility(View.VISIBLE);
            viewHolder.check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onItemClick(node);
                }
            });
            viewHolder.label.setText(node.getName());

            return convertView;
        }

        private final class ViewHolder {
            ImageView icon;
            TextView label;
            View check;
            ImageView ivEdit;
            View fillView;
        }

    }

    private void getAreaList() {
        UtilApi.getInstance().getAreaList(actContext,
                new NetListener<List<AreaModel>>() {

                    @Override
                    public void onSuccess(List<AreaModel> t) {
                        // Each area becomes a FileBean of id, parent_id and name, kept in the
                        // order the server returned.
                        List<FileBean> list = new ArrayList<FileBean>();
                        for (int i = 0; i < t.size(); i++) {
                            AreaModel model = t.get(i);
                            FileBean bean = new FileBean(model.id,
                                    model.parent_id, model.name);
                            list.add(bean);
                        }
                        try {
                            // A new adapter replaces the old one on every load; 10 is the default
                            // expand level given to the tree adapter.
                            mAdapter = new SimpleTreeAdapter<FileBean>(lvSelect,
                                    actContext, list, 10);
                            mAdapter.setOnTreeNodeClickListener(new TreeListViewNoPaddingAdapter.OnTreeNodeClickListener() {

                                @Override
                                public void onClick(Node node, int position) {
                                    node.isLeaf();
                                }
                            });
                        } catch (IllegalAccessException e) {
                            // If the constructor throws IllegalAccessException, the trace is
                            // printed and mAdapter keeps its earlier value, which is then set on
                            // the list.
                            e.printStackTrace();
                        }
                        lvSelect.setAdapter(mAdapter);
                    }

                    @Override
                    public void onFaild(String message) {

                    }
                },
                true);
    }

    private void onItemClick(Node node) {
        // Posts the node's id and name for the waiting page, then closes this one.
        EventBus.getDefault().post(new AreaEvent(node.getId(), node.getName()));
        actContext.finish();
    }

}
