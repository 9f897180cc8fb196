/*
 * Loads the company's goods categories, shows them as a tree and broadcasts the chosen one. The
 * reply gets a leading "全部分类" root (id 0, parent -1), is converted to FileBean nodes and handed to
 * the inner SimpleTreeAdapter. Tapping a leaf row, or the ivEdit icon of any row, goes through
 * onItemClick. That method records typeId, posts a selectCatFilter event on the default EventBus
 * and redraws the rows, so the selected icon follows typeId.
 */
package com.velrovio.controler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.adp.TreeListViewNoPaddingAdapter;
import com.velrovio.event.EventObject;
import com.velrovio.model.FileBean;
import com.velrovio.model.Node;
import com.velrovio.model.WareTypeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.UserCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//商品的分类
public class GoodsCatController extends ViewController<String>{


    private Context mContext;
    private TreeListViewNoPaddingAdapter mAdapter;
    /**
     * Starts at 0, so before any click the "全部分类" row, whose id is 0, draws with the selected
     * icon.
     */
    private int typeId = 0; // 类型id  0为所有
    private ListView lv;
    public GoodsCatController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    protected void onCreatedView(View root) {
        lv = root.findViewById(R.id.lv);
    }

    @Override
    protected void onBindView(String pagerInfo) {
        getCommodityType();
    }

    //获取商品的分类列表
    private void getCommodityType() {
        // The cached company id must parse as an int, otherwise parseInt throws and the request is
        // never made.
        UtilApi.getInstance().getWareType(mContext, Integer.parseInt(UserCache.getInstance(mContext).getCompanyId()), new NetListener<List<WareTypeModel>>() {
            @Override
            public void onSuccess(List<WareTypeModel> list) {
                // A null reply skips the extra root and the loop below, and an adapter over an
                // empty list is still built.
                if(list != null){
                    //添加全部项
                    WareTypeModel wareTypeModel = new  WareTypeModel();
                    wareTypeModel.setId(0);
                    wareTypeModel.setParent_id(-1);
                    wareTypeModel.setName("全部分类");
                    wareTypeModel.setSort(0);
                    wareTypeModel.setParent_name("");
                    list.add(0, wareTypeModel);
                }

                List<FileBean> wareList = new ArrayList<>();
                for (int i=0;list != null && i<list.size();i++){
                    WareTypeModel wareTypeModel = list.get(i);
                    // Only the id, parent id and name go into the tree; the other category fields
                    // are dropped here.
                    wareList.add(new FileBean(wareTypeModel.id,wareTypeModel.parent_id,wareTypeModel.name));
                }
                try {
                    // Passes a default expand level of 1. If the constructor throws either caught
                    // exception, only the stack trace is printed and the list gets no adapter.
                    mAdapter = new SimpleTreeAdapter<FileBean>(lv, mContext,wareList, 1);
                    mAdapter.setOnTreeNodeClickListener(new TreeListViewNoPaddingAdapter.OnTreeNodeClickListener() {
                        @Override
                        public void onClick(Node node, int position) {
                            // Taps on non-leaf rows are ignored here; the ivEdit icon drawn in
                            // getConvertView can still select such a row.
                            if (node.isLeaf()) {
                                onItemClick(node);
                            }

                        }
                    });
                    lv.setAdapter(mAdapter);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFaild(String errMsg) {

            }
        }, true);
    }

    /**
     * Non-static, so its rows can read typeId and call onItemClick of the enclosing controller.
     */
    public class SimpleTreeAdapter<T> extends TreeListViewNoPaddingAdapter<T> {

        public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
                throws IllegalArgumentException, IllegalAccessException {
            super(mTree, context, datas, defaultExpandLevel);

        }

        @Override
        public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_tree, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon =  convertView
                        .findViewById(R.id.id_treenode_icon);
                viewHolder.label =  convertView
                        .findViewById(R.id.id_treenode_label);
                viewHolder.ivEdit =  convertView
                        .findViewById(R.id.iv_edit);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // For example, after a category with id 5 is chosen, only the row whose node id is 5
            // shows the _1 drawable; every other row shows the plain one.
            if(typeId == node.getId()){
                viewHolder.ivEdit.setImageResource(R.drawable.iv_register_green00_8_1);
            }else{
                viewHolder.ivEdit.setImageResource(R.drawable.iv_register_green00_8);
            }
            viewHolder.ivEdit.setVisibility(View.VISIBLE);
            // An icon of -1 hides the image with INVISIBLE, which keeps its layout space.
            if (node.getIcon() == -1) {
                viewHolder.icon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(node.getIcon());
            }
            // A new listener is set each time the row is drawn, so a recycled row always selects
            // the node it currently shows.
            viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(node);
                }
            });
            viewHolder.label.setText(node.getName());
            return convertView;
        }

        private final class ViewHolder {
            ImageView icon;
            TextView label;
            ImageView ivEdit;
        }

    }

    private void onItemClick(Node node) {
        typeId = node.getId();
        Bundle bundle = new Bundle();
        bundle.putInt("waretype_id", node.getId());
        bundle.putString("waretype_name", node.getName());
        EventBus.getDefault().post(new EventObject(AppConfig.What.selectCatFilter, bundle));
        // mAdapter is null if building it failed or no reply has arrived yet; the event is posted
        // either way.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
