/*
 * Contacts home: entry rows for colleagues, customers and the phone book, a search link, and a
 * list of ContactBean records read from ContactDao. After each load the list's height is fixed to
 * the total height of its rows. The fragment registers with EventBus when its data is first set up
 * and unregisters in onDestroy. A ContactRefreshEvent reloads the list, and a
 * PermissionRefreshEvent re-applies whether the customer entry is shown. Tapping a record opens
 * the detail page that matches its type.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.MainTwoAdp;
import com.velrovio.aty.PhoneSearchAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.ContactBean;
import com.velrovio.dao.ContactDao;
import com.velrovio.event.ContactRefreshEvent;
import com.velrovio.event.PermissionRefreshEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Description:通讯录首页
 */
public class ContactsIndexFrag extends TitleBarFragment {

    @BindView(id = R.id.ll_main_two_org,click = true)
    private LinearLayout llOrg;

    @BindView(id = R.id.ll_main_two_customer,click = true)
    private LinearLayout llCustomer;

    @BindView(id = R.id.ll_main_two_phone,click = true)
    private LinearLayout llPhone;

    @BindView(id = R.id.tv_main_two_serach,click = true)
    private TextView tvSearch;

    @BindView(id = R.id.lv_main_two)
    private ListView listView;

    /**
     * Latest rows from ContactDao; replaced on every initContact and handed to the adapter.
     */
    List<ContactBean> list;
    MainTwoAdp adapter;

    /**
     * 设置控件高度
     * @param lv ListView列表
     */
    public static void setListViewHeightBasedOnChildren(ListView lv) {
        // Requires the adapter to be a MainTwoAdp; any other adapter type fails this cast.
        MainTwoAdp listAdapter = (MainTwoAdp) lv.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // Each row view is built fresh and measured with unspecified width and height (0, 0) to
        // get its natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 3 rows of 100 px with 2 px
        // dividers give 300 + 2 * 2 = 304 px. An empty list gives 0, because max keeps the divider
        // count from reaching -1.
        params.height = totalHeight + (lv.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        lv.setLayoutParams(params);
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_contact_index, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBar) {
        super.setActionBarRes(actionBar);
        actionBar.title = "联系人";
        actionBar.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Paired with unregister in onDestroy; EventBus finds the onEventMainThread methods below
        // by name and calls them on the main thread.
        EventBus.getDefault().register(this);

        initContact();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ContactBean bean = adapter.getItem(i);
                Bundle b = new Bundle();


                // The type picks both the target page and which field is sent: type 3 sends
                // type_id as contactId, type 1 sends type_id as employees_id, and type 2 sends
                // customer_id as customerId. Any other type does nothing.
                switch (bean.getType()) {

                    case 3://电话
                        b.putInt("contactId", bean.getType_id());
                        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTPHONEDET, b);
                        break;
                    case 1://企业
                        b.putInt("employees_id", bean.getType_id());
                        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTDET, b);
                        break;
                    case 2://客户
                        b.putInt("customerId", bean.getCustomer_id());
                        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CustomerData, b);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ContactRefreshEvent event) {
        initContact();
    }

    /**
     * Within this class showCustomer is called only from here, so the customer entry's visibility
     * changes only when a permission refresh is posted.
     */
    public void onEventMainThread(PermissionRefreshEvent event) {
        //设置权限
        showCustomer();
    }

    private void showCustomer() {
        //是否有客户查看权限
        if (UserPermissionUtil.getInstance().hasPermission("115-01")) {
            llCustomer.setVisibility(View.VISIBLE);
        } else {
            llCustomer.setVisibility(View.GONE);
        }
    }

    /**
     * The first call creates and attaches the adapter, and later calls from ContactRefreshEvent
     * swap in the new list. The height is recomputed every time because the row count may change.
     */
    private void initContact() {
        list = ContactDao.getContactList(getActivity());
        if (adapter == null) {
            adapter = new MainTwoAdp(getActivity(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(list);
        }
        setListViewHeightBasedOnChildren(listView);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        Bundle b=new Bundle();
        switch (v.getId()) {
            case R.id.ll_main_two_org:
                // The colleague list receives its type as C_SEE; the customer and phone-book pages
                // open with no arguments.
                b.putInt("type", ContactColleagueListFrag.C_SEE);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTCOLLEAGUELIST, b);
                break;
            case R.id.ll_main_two_customer:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTCLIENT);
                break;
            case R.id.ll_main_two_phone:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTPHONE);
                break;
            case R.id.tv_main_two_serach:
                // Search opens as its own activity rather than through SimpleBackActivity.
                Intent intent = new Intent(getActivity(), PhoneSearchAty.class);
                getActivity().startActivity(intent);

                break;
        }

    }
}
