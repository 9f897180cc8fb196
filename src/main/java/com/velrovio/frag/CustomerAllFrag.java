/*
 * Lists all customer contacts with filters for keyword, area and customer type, plus an alphabet
 * side bar for jumping through the list. initIntentData registers with EventBus, shows a loading
 * state and sends the first request. The search button and the area and type events each run
 * getClient again with the current filter values. Each successful response swaps in the adapter's
 * list, and the empty layout moves between loading, no data, error and hidden. Tapping a row opens
 * that contact's detail page.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CustomerAllAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AreaEvent;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.model.CustomerContactModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.InputMethodUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 类描述：所有客户界面
 */
public class CustomerAllFrag extends TitleBarFragment implements AdapterView.OnItemClickListener {
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.tv_customer_area, click = true)
    private TextView tvArea;//切换区域
    @BindView(id = R.id.tv_customer_type, click = true)
    private TextView tvType;//切换类型

    @BindView(id = R.id.btn_customer_manager_search, click = true)
    private Button mBtnSearch;//搜索按钮

    @BindView(id = R.id.et_customer_manager_search)
    private EditText mEtSearch;//关键词搜索框

    @BindView(id = R.id.lv_customer)
    private ListView lv;//客户列表

    @BindView(id = R.id.dialog)
    private TextView dialog;

    @BindView(id = R.id.sidrbar)
    private SideBar sidebar;

    /**
     * Created on the first successful response and reused after that; the side bar only scrolls
     * once it exists.
     */
    CustomerAllAdp adapter;
    private int type;
    /**
     * page and page_size are sent with every request, and nothing in this class changes them.
     */
    private int page = 0;
    private int page_size = 0;
    List<CustomerContactModel> list = new ArrayList<CustomerContactModel>();
    /**
     * The current filters, 0 until an event sets them; both are sent on every request, so changing
     * one keeps the other.
     */
    private int typeId = 0;
    private int areaId = 0;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_my_customer, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "所有客户";
        res.backImageId = R.drawable.top_back;
        res.menuImageId = R.drawable.top_add;
    }

    /**
     * 左边按钮点击
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * 右边按钮点击
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        //跳转到添加客户界面
        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CustomerNewAdd);
    }

    /**
     * 用于获取传递过来的数据
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        // This registration pairs with the unregister in onDestroy; between the two, the
        // onEventMainThread methods receive area and type events.
        EventBus.getDefault().register(this);
        lv.setOnItemClickListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);//设置提示页面是否可见
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);//默认是加载中页面
        getClient(areaId, typeId);
        sidebar.setTextView(dialog);
        // The touched letter is uppercased and its first char is used as the section key, so "b"
        // looks up 'B'; -1 means no row matches, and the list stays put.
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    int position = adapter.getPositionForSection(s
                            .toUpperCase().charAt(0));
                    if (position != -1) {
                        lv.setSelection(position);
                    }
                }
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 用于处理点击事件
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_customer_manager_search: //搜索按钮
                // Sends the request again with the text now in mEtSearch and the stored area and
                // type.
                getClient(areaId, typeId);
                break;
            case R.id.tv_customer_area: //选择区域
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.AREASELECT);
                break;
            case R.id.tv_customer_type: //选择客户类型
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CUSTOMERTYPE);
                break;
        }
    }

    /**
     * 请求网络获取客户信息
     */
    private void getClient(int areaId, int typeId) {
        // The keyboard is hidden first, then the keyword, area, type and paging values go to the
        // API.
        InputMethodUtil.hideInput(getActivity());
        CustomerApi.getInstance().getCustomerContact(getActivity(),
                mEtSearch.getText().toString(), areaId, typeId, page
                , page_size, new NetListener<List<CustomerContactModel>>() {
                    @Override
                    public void onSuccess(List<CustomerContactModel> data) {
                        list = data;
                        // HIDE_LAYOUT is set first and then replaced by NODATA when the result is
                        // empty, so zero customers shows the no-data page instead of a blank list.
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if (list.size() <= 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        // Later responses swap the data into the same adapter, so the ListView
                        // keeps one adapter.
                        if (adapter == null) {
                            adapter = new CustomerAllAdp(getActivity(), data);
                            lv.setAdapter(adapter);
                        } else {
                            adapter.setList(data);
                        }
                    }

                    @Override
                    public void onFaild(String desc) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, false);
    }

    /**
     * 切换请求类型数据
     */
    public void onEventMainThread(C_TypeEvent c_TypeEvent) {
        // EventBus calls this on the main thread for each C_TypeEvent; it stores the new type,
        // shows its name and reloads with the current area.
        typeId = c_TypeEvent.getId();
        tvType.setText(c_TypeEvent.getName());
        getClient(areaId, typeId);
    }

    /**
     * 切换请求地区数据
     */
    public void onEventMainThread(AreaEvent areaEvent) {
        // Stores the new area, shows its name and reloads with the current type.
        areaId = areaEvent.getAreaid();
        tvArea.setText(areaEvent.getAreaname());
        getClient(areaId, typeId);
    }

    /**
     * 列表点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerContactModel customerContactModel = adapter.getItem(position);
        Bundle bundle = new Bundle();
        // Passes the contact's linkman_id under "customerId", with type 0, to the CustomerData
        // page.
        bundle.putInt("customerId", customerContactModel.linkman_id);
        bundle.putInt("type", 0);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CustomerData, bundle);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no further events are delivered to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
