/*
 * Shows the details of one stock count. It reads stock_id and sign_id from the launching
 * activity's bundle, fetches the record through WareApi.stockDetail, and fills the header text
 * views, a picture grid and a line list from the returned model. The loaded model is kept in
 * detModel, and the edit menu passes it with both ids to the STOCKUPDATE page, so the menu does
 * nothing until a fetch has succeeded. The fragment registers on EventBus when it reads its intent
 * data and unregisters in onDestroy; while registered, a RefreshEvent with item 18 repeats the
 * fetch.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GvPicAdp;
import com.velrovio.adp.StockDetAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.StockDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.WareApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.MyFullListView;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class StockDetFrag extends TitleBarFragment{
    /**
     * Id of the stock record to fetch, read once from the launch bundle; every fetch and the
     * update page use it.
     */
    private int stock_id;
    /**
     * Created on the first successful fetch and reused afterwards, so later refreshes only swap
     * its list.
     */
    private StockDetAdp adapter;
    /**
     * Last model returned by the server; it stays null until the first fetch succeeds, and
     * onMenuClick checks for that.
     */
    private StockDetModel detModel;

    @BindView(id=R.id.lv_stock_det_commonidty)
    private MyFullListView listView;
    @BindView(id=R.id.tv_stock_det_name)
    private TextView tvName;
    @BindView(id=R.id.tv_stock_det_address)
    private TextView tvAddress;
    @BindView(id=R.id.tv_stock_det_employee_name)
    private TextView tvEmployeeName;
    @BindView(id=R.id.tv_stock_det_num)
    private TextView tvNum;
    @BindView(id=R.id.tv_stock_det_count)
    private TextView tvCount;
    @BindView(id=R.id.tv_stock_det_time)
    private TextView tvTime;
    @BindView(id=R.id.tv_stock_det_remark)
    private TextView tvRemark;
    @BindView(id=R.id.gv_stock_det_pic)
    private MyFullGridView gvPic;

    /**
     * Read from the launch bundle alongside stock_id and only forwarded to the update page.
     */
    private int sign_id;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_stock_det,null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title="盘点详情";
        actionBarRes.backImageId=R.drawable.top_back;
        // The edit icon is set only when the user holds the "120-02" permission; otherwise the bar
        // gets no menu image.
        if (UserPermissionUtil.getInstance().hasPermission("120-02"))
            actionBarRes.menuImageId=R.drawable.icon_alter;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Closes the whole host activity instead of just leaving this fragment.
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (detModel==null) return;
        // The update page opens with type 1 and no customer preselected (id 0, empty name), and
        // gets the current model plus both ids.
        Bundle bundle=new Bundle();
        bundle.putInt("type",1);
        bundle.putInt("customerId",0);
        bundle.putString("customerName","");
        bundle.putInt("sign_id",sign_id);
        bundle.putInt("stock_id",stock_id);
        bundle.putSerializable("detModel",detModel);
        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.STOCKUPDATE,bundle);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registration here is undone in onDestroy; without it the RefreshEvent handler below
        // never runs.
        EventBus.getDefault().register(this);
        // Both ids come from the bundle stored under SimpleBackActivity.DATA_KEY, and
        // Bundle.getInt gives 0 for a missing key.
        stock_id=actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("stock_id");
        sign_id=actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("sign_id");
        stockDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every RefreshEvent; only item 18 triggers a
     * reload, and other items are ignored.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event.getItem()==18)
            stockDetail();
    }

    private void stockDetail(){
        WareApi.getInstance().stockDetail(actContext, stock_id, new NetListener<StockDetModel>() {
            @Override
            public void onSuccess(StockDetModel model) {
                detModel=model;
                tvName.setText(model.detail.cus_name);
                // An empty address or remark is shown as a fixed placeholder text instead of a
                // blank field.
                if (StringUtils.isEmpty(model.detail.address)){
                    tvAddress.setText("未录入");
                }else {
                    tvAddress.setText(model.detail.address);
                }
                tvEmployeeName.setText(model.detail.nick_name+" "+model.detail.phone);
                tvTime.setText(model.detail.update_time);
                // tvNum shows how many lines there are, while tvCount below shows their summed
                // money.
                tvNum.setText(model.list.size()+"");
                if (StringUtils.isEmpty(model.detail.remark)){
                    tvRemark.setText("无");
                }else {
                    tvRemark.setText(model.detail.remark);
                }
                // Each line's money string is parsed as a decimal and summed. For example, "12.5"
                // and "3" give ￥15.5. A non-numeric money value throws NumberFormatException.
                BigDecimal i=BigDecimal.ZERO;
                for (int j=0;j<model.list.size();j++){
                    i=i.add(new BigDecimal(model.list.get(j).money.trim()));
                }
                tvCount.setText("￥"+i.toPlainString());

                // The picture field is split into a list by StringUtils.converStrToList, and each
                // fetch gives the grid a new adapter.
                gvPic.setAdapter(new GvPicAdp(actContext, StringUtils.converStrToList(model.detail.pic)));
                // The list adapter is built only once; after that, refreshes hand the new list to
                // the existing adapter so the ListView keeps it.
                if (adapter==null){
                    adapter=new StockDetAdp(actContext,model.list);
                    listView.setAdapter(adapter);
                }else {
                    adapter.setList(model.list);
                }
            }

            @Override
            public void onFaild(String info) {

            }
        },false);
    }
}
