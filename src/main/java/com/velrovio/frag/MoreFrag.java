/*
 * Lets the user pick which menu entries are shown, from a list grouped into sections.
 * initIntentData loads every stored menu entry, and clearList keeps those whose name matches a
 * fixed table of name and menu id and whose permission is granted. setData then groups them into
 * four section types and flattens them into one list in which the first item of each section
 * carries a header. Tapping a row toggles the entry's selected status, updating both the
 * comma-separated "userChooseMenu" preference and the stored entry through IndexDao. Rows flagged
 * isPrivil 1 show a notice dialog instead of toggling.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.dao.IndexDao;
import com.velrovio.dao.index;
import com.velrovio.model.MainOneModel;
import com.velrovio.util.CommonUtil;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 更多菜单设置
 */
public class MoreFrag extends TitleBarFragment {
    @BindView(id = R.id.lv)
    private ListView lv;

    /**
     * Created on the first setData call and reused afterwards through setList.
     */
    private mAdapter adapter;
    int count = 0;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.fragment_more, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "更多";
        res.backImageId = R.drawable.top_back;
    }

    /**
     * Closes the whole hosting activity, not just this fragment.
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        List<index> indexList = IndexDao.getInstance().getIndexAll(actContext);
        List<index> clearList = clearList(indexList);
        for (index i : clearList) {
            System.out.println(i.getName());
        }
        setData(clearList);
    }

    /**
     * 将list中app不显示的去除
     *
     * @param indexList 所有app集合
     */
    private List<index> clearList(List<index> indexList) {
        // Output keeps the order of indexList, not the order of the table below. Since every table
        // row has a distinct name, an entry passes at most once per loop turn, and an entry whose
        // name is in no row is dropped.
        List<index> showIndexList = new ArrayList<>();
        //角色1001时将首项作为引导菜单显示
        if (UserCache.getInstance(actContext).getRoleId().equals("1001")) {
            // When the role id is "1001", the first stored entry is put at the head as type 1 with
            // menu id "guide"; indexList must then be non-empty, or get(0) throws.
            index indexShow = indexList.get(0);
            indexShow.type = 1;
            indexShow.setMenuId("guide");
            showIndexList.add(indexShow);
        }
        for (int i = 0; i < indexList.size(); i++) {
            // Each entry is tested against every row of the table, and each row carries the
            // section type that addList assigns.
            index index1 = indexList.get(i);
            showIndexList.addAll(addList(index1, 1, "153",
                    "考勤打卡"));
            showIndexList.addAll(addList(index1, 1, "149",
                    "通知公告"));
            showIndexList.addAll(addList(index1, 1, "151",
                    "工作任务"));
            showIndexList.addAll(addList(index1, 1, "150",
                    "日志分享"));
            showIndexList.addAll(addList(index1, 1, "152",
                    "申请审批"));
            showIndexList.addAll(addList(index1, 1, "link_man",
                    "通讯录"));

            showIndexList.addAll(addList(index1, 2, "112",
                    "客户信息"));
            showIndexList.addAll(addList(index1, 2, "113",
                    "客户拜访"));
            showIndexList.addAll(addList(index1, 2, "114",
                    "客户库存"));
            showIndexList.addAll(addList(index1, 2, "213",
                    "客户地图"));

            showIndexList.addAll(addList(index1, 3, "125",
                    "业务抄单"));
            showIndexList.addAll(addList(index1, 3, "126",
                    "订单管理"));
            showIndexList.addAll(addList(index1, 3, "127",
                    "销售退单"));
            showIndexList.addAll(addList(index1, 3, "129",
                    "收款登记"));
            showIndexList.addAll(addList(index1, 3, "180",
                    "商品入库"));
            showIndexList.addAll(addList(index1, 3, "178",
                    "调拨单"));
            showIndexList.addAll(addList(index1, 3, "179",
                    "库存盘点"));
            showIndexList.addAll(addList(index1, 3, "128",
                    "库存查询"));
            showIndexList.addAll(addList(index1, 3, "211",
                    "商品出库"));
            showIndexList.addAll(addList(index1, 3, "210",
                    "付款单"));

            showIndexList.addAll(addList(index1, 4, "130",
                    "统计报表"));
            showIndexList.addAll(addList(index1, 4, "189",
                    "商品信息"));
            showIndexList.addAll(addList(index1, 4, "98-01",
                    "我的商铺"));
        }
        return showIndexList;
    }

    /**
     * menuId和name都一致时(有权限),将index添加到list,返回list
     */
    private List<index> addList(index index, int type, String menuId, String name) {
        // Returns a list of zero or one element, so callers can addAll without a null check. The
        // passed entry is changed in place: its type and menu id are overwritten, and section 3
        // entries also get saleVersion 2, which turns on the row's flag in mAdapter.
        List<index> indexList = new ArrayList<>();
        // The "link_man" row skips the permission check and always uses type 1, ignoring the type
        // argument.
        if ("link_man".equals(menuId)) {//通讯录无论是否有权限都显示
            if (index.getName().equals(name)) {
                index.type = 1;
                index.setMenuId(menuId);
                indexList.add(index);
            }
        } else if (UserPermissionUtil.getInstance().hasPermission(menuId)) {
            if (index.getName().equals(name)) {
                index.type = type;
                if (type == 3) {
                    index.saleVersion = 2;
                }
                index.setMenuId(menuId);
                indexList.add(index);
            }
        }
        return indexList;
    }

    /**
     * Uses the same bucketing as the home screen. Each entry's section comes from
     * CommonUtil.getType of its name and overwrites the type set in addList, entries of other
     * types are dropped, and empty sections are omitted. A null or empty list leaves the current
     * adapter as it is.
     */
    private void setData(List<index> list) {
        if (list != null && list.size() > 0) {
            List<MainOneModel> mainList = new ArrayList<>();
            MainOneModel modelOne = new MainOneModel();
            MainOneModel modelTwo = new MainOneModel();
            MainOneModel modelThree = new MainOneModel();
            MainOneModel modelFour = new MainOneModel();
            for (int i = 0; i < list.size(); i++) {
                int type = CommonUtil.getType(list.get(i).getName());
                switch (type) {
                    case 1:
                        modelOne.name = "日常办公";
                        list.get(i).type = 1;
                        modelOne.type = CommonUtil.getType(list.get(i).getName());
                        modelOne.indexList.add(list.get(i));
                        break;
                    case 2:
                        modelTwo.name = "客户信息";
                        list.get(i).type = 2;
                        modelTwo.type = CommonUtil.getType(list.get(i).getName());
                        modelTwo.indexList.add(list.get(i));
                        break;
                    case 3:
                        modelThree.name = "进销存";
                        list.get(i).type = 3;
                        modelThree.type = CommonUtil.getType(list.get(i).getName());
                        modelThree.indexList.add(list.get(i));
                        break;
                    case 4:
                        modelFour.name = "其他";
                        list.get(i).type = 4;
                        modelFour.type = CommonUtil.getType(list.get(i).getName());
                        modelFour.indexList.add(list.get(i));
                        break;
                }
            }
            if (modelOne.indexList.size() > 0) {
                mainList.add(modelOne);
            }
            if (modelTwo.indexList.size() > 0) {
                mainList.add(modelTwo);
            }
            if (modelThree.indexList.size() > 0) {
                mainList.add(modelThree);
            }
            if (modelFour.indexList.size() > 0) {
                mainList.add(modelFour);
            }
            // Flattens sections in order 1 to 4 and marks the first entry of each with showTab,
            // which makes mAdapter draw a section header; e.g. sections of sizes 2 and 3 give five
            // rows with headers on rows 0 and 2.
            List<index> indexList = new ArrayList<>();
            for (int i = 0; i < modelOne.indexList.size(); i++) {
                index i1 = modelOne.indexList.get(i);
                if (i == 0) {
                    i1.showTab = true;
                }
                indexList.add(i1);
            }
            for (int i = 0; i < modelTwo.indexList.size(); i++) {
                index i1 = modelTwo.indexList.get(i);
                if (i == 0) {
                    i1.showTab = true;
                }
                indexList.add(i1);
            }
            for (int i = 0; i < modelThree.indexList.size(); i++) {
                index i1 = modelThree.indexList.get(i);
                if (i == 0) {
                    i1.showTab = true;
                }
                indexList.add(i1);
            }
            for (int i = 0; i < modelFour.indexList.size(); i++) {
                index i1 = modelFour.indexList.get(i);
                if (i == 0) {
                    i1.showTab = true;
                }
                indexList.add(i1);
            }
            // setList replaces the rows of the existing adapter, so the ListView keeps the same
            // adapter across calls.
            if (null == adapter) {
                adapter = new mAdapter(actContext, indexList);
                lv.setAdapter(adapter);
            } else {
                adapter.setList(indexList);
            }
        }
    }

    /**
     * Row adapter over the flattened list; each row shows a name, an icon, a selection mark, an
     * optional section header and an optional flag.
     */
    class mAdapter extends BaseListAdapter<index> {
        public mAdapter(Context context, List<index> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is; each visible part is set below on every bind, so
            // no old row state shows through.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_more, null);
            }
            final index model = list.get(position);
            final TextView tvName = ViewHolder.get(convertView, R.id.tv_item_more_name);
            final ImageView icon = ViewHolder.get(convertView, R.id.iv_item_more_logo);
            final ImageView ivSelect = ViewHolder.get(convertView, R.id.iv_item_more_select);
            TextView tvType = ViewHolder.get(convertView, R.id.tv_type);
            if (model.showTab) {
                tvType.setVisibility(View.VISIBLE);
                // The header text depends only on the section type written by setData.
                switch (model.type) {
                    case 1:
                        tvType.setText("日常工作");
                        break;
                    case 2:
                        tvType.setText("客户管理");
                        break;
                    case 3:
                        tvType.setText("进销存");
                        break;
                    case 4:
                        tvType.setText("其他");
                        break;
                }
            } else {
                tvType.setVisibility(View.GONE);
            }
            TextView tvFlag = ViewHolder.get(convertView, R.id.tv_flag);
            if (model.saleVersion == 2) {
                tvFlag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the flag's space in the layout, unlike the GONE used for the
                // header.
                tvFlag.setVisibility(View.INVISIBLE);
            }
            final LinearLayout layout = ViewHolder.get(convertView, R.id.layout_item);
            tvName.setText(model.getName());
            icon.setImageResource(model.getDrawable());
            // Status 0 means unselected; isPrivil 1 then overrides either mark with the
            // unavailable icon.
            if (model.getStatus() == 0) {
                ivSelect.setImageResource(R.drawable.iv_register_green00_8_1);
            } else {
                ivSelect.setImageResource(R.drawable.iv_register_green00_8);
            }

            if (list.get(position).isPrivil == 1) {
                ivSelect.setImageResource(R.drawable.choose_no_);
            }

            // A new listener is set on every bind, so a recycled row always acts on its current
            // entry.
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (list.get(position).isPrivil == 1) {
                        AlertDialogHelp.getCustTMessageDialog(actContext, "温馨提示", "该功能仅对商贸版开放,如需开通请联系客服 400-00-00000", null).show();
                    } else {
                        // The preference holds the selected menu ids as one comma-separated
                        // string; it is read fresh on each tap, so both toggles work on the latest
                        // stored value.
                        String str = PreferenceUtil.readString(AppContext.getInstance(), "userChooseMenu");
                        List<String> user = StringUtils.converStringToList(str, ",");
                        // Selecting appends the menu id and writes the joined list back with ","
                        // as separator; e.g. a stored "149" becomes "149,151".
                        if (model.getStatus() == 0) {
                            user.add(String.valueOf(model.getMenuId()));
                            String string = StringUtils.converListToStr(user, ",");
                            PreferenceUtil.write(getContext(), "userChooseMenu", string);
                            model.setStatus(1);
                            ivSelect.setImageResource(R.drawable.iv_register_green00_8);
                        } else {
                            // Deselecting updates status and icon first; the preference is
                            // rewritten only when it holds the id, so an id absent from it leaves
                            // the stored string unchanged.
                            model.setStatus(0);
                            ivSelect.setImageResource(R.drawable.iv_register_green00_8_1);
                            if (user.contains(String.valueOf(model.getMenuId()))) {
                                Iterator<String> it = user.iterator();
                                while (it.hasNext()) {
                                    String id = it.next().trim();
                                    // Removal matches by substring of each trimmed item, so every
                                    // item containing the menu id is dropped; e.g. deselecting
                                    // "15" would also remove "153".
                                    if (!TextUtils.isEmpty(id) && id.contains(model.getMenuId())) {
                                        it.remove();
                                    }
                                }

                                String listToStr = StringUtils.converListToStr(user, ",");
                                PreferenceUtil.write(getContext(), "userChooseMenu", listToStr);
                            }
                        }
                        // After either branch, the entry with its new status is handed to
                        // IndexDao.setShow.
                        IndexDao.getInstance().setShow(actContext, model);
                    }
                }
            });
            return convertView;
        }
    }
}
