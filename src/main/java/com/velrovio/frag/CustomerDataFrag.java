/*
 * Shows the file of one customer: a header with name, address, picture and contact names, plus a
 * tab pager of per-customer lists. The customer id and view/edit type come from the activity's
 * intent bundle in inflaterView. initIntentData builds the tab fragments from that id and then
 * loads the header through customerTopInfo, which in turn calls getLinkmanList. Clicks on the
 * header rows open other SimpleBackActivity pages with the loaded data. The title-bar menu deletes
 * the customer after a confirm dialog. A Modify_Event received through EventBus reloads the header
 * and contacts, and the fragment is registered with EventBus in initIntentData and unregistered in
 * onDestroy.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.CustomerDetModel;
import com.velrovio.model.LinkmanListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.CallPhoneUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * @desc 客户档案
 */
public class CustomerDataFrag extends TitleBarFragment {

    /**
     * Read from the intent bundle. It is passed to every tab fragment and to each request made
     * here.
     */
    int customerId;
    private int type;   //0 查看   1 编辑
    /**
     * page and pageSize are used only for the contact-list request.
     */
    int page = 1;
    int pageSize = 0;
    KJBitmap kjb = new KJBitmap();
    /**
     * Stays null until getCustomerDet succeeds, so clicks made before that pass a null model on.
     */
    CustomerDetModel customerDetModel;
    CallPhoneUtil mCallPhoneUtil;
    @BindView(id = R.id.ll_customer_info, click = true)
    private LinearLayout llCustomerInfo;
    @BindView(id = R.id.tv_linkName)
    private TextView tvLinkname;
    @BindView(id = R.id.iv_pic)
    ImageView ivPic;
    @BindView(id = R.id.tv_customer)
    TextView mTvCustomer;
    @BindView(id = R.id.tv_address)
    TextView mTvAddress;
    @BindView(id = R.id.tabs)
    TabLayout tabLayout;
    @BindView(id = R.id.viewpager)
    ViewPager viewPager;
    @BindView(id = R.id.ll_linkname, click = true)
    private LinearLayout llLinkname;
    @BindView(id = R.id.ll_address, click = true)
    LinearLayout llAddress;

    /**
     * Pager adapter that pairs titles and fragments by index. getCount follows the fragment list,
     * so the title list must hold at least as many entries.
     */
    class myTab extends FragmentPagerAdapter {
        public myTab(FragmentManager fm, List<String> mTitle,
                     List<Fragment> mFragments) {
            super(fm);
            this.mTitle = mTitle;
            this.mFragments = mFragments;
        }

        List<String> mTitle = new ArrayList<String>();
        List<Fragment> mFragments = new ArrayList<Fragment>();

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.frag_customer_data,
                null);
        Bundle bundle = new Bundle();
        // The bundle stored under DATA_KEY is read here, so customerId and type are set before
        // initIntentData hands them to the tab fragments.
        bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        customerId = bundle.getInt("customerId");
        type = bundle.getInt("type");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "客户资料";
        res.menuTextColor = "#ffae46";
        // The delete menu text is set only when the role id equals a fixed value or the user has a
        // given permission. Otherwise no menu text is set.
        if (UserCache.getInstance(actContext).getRoleId().equals("1001") || UserPermissionUtil.getInstance().hasPermission("115-06")) {
            res.menuText = "删除";
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        deleteCustomer();
    }

    private void deleteCustomer() {
        // The listener passed here sends the delete request. On success it closes the page, posts
        // Modify_Event(true) so registered screens reload, and shows a toast. On failure the
        // server message is shown as a toast.
        AlertDialogHelp.getTwoDialog(actContext, "取消", "确定",
                "确定删除该用户吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CustomerApi.getInstance().customerDel(actContext, customerId, new NetListener<String>() {
                            @Override
                            public void onSuccess(String s) {
                                actContext.finish();
                                EventBus.getDefault().post(new Modify_Event(true));
                                ViewInject.toast("删除成功");
                            }

                            @Override
                            public void onFaild(String s) {
                                ViewInject.toast(s);
                            }
                        }, true);
                    }
                }).show();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_address:
                // With no details loaded yet, or an empty location, the address-select page opens
                // to pick a place for the customer. Otherwise the address page opens with the
                // stored coordinates, the address text and the name.
                if (customerDetModel == null || TextUtils.isEmpty(customerDetModel.location)) {
                    bundle.putSerializable("customerDetModel", customerDetModel);
                    SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ADDRESSSELECT, bundle);
                } else {
                    bundle.putString("latitude", customerDetModel.lat);
                    bundle.putString("longitude", customerDetModel.lon);
                    bundle.putString("address", customerDetModel.location);
                    bundle.putString("customername",customerDetModel.customer_name);
                    SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ADDRESS, bundle);
                }
                break;
            case R.id.ll_customer_info:
                // Type 0 opens the read-only detail page, and any other value opens the edit page.
                // Both get the same model.
                if (type == 0) {    //跳转客户资料详情页面
                    bundle.putSerializable("customerDetModel", customerDetModel);
                    SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERDATADET, bundle);
                } else {    //跳转客户资料编辑页面
                    bundle.putSerializable("customerDetModel", customerDetModel);
                    SimpleBackActivity.postShowWith(actContext, SimpleBackPage.MODIFYCUSTOMER, bundle);
                }
                break;
            case R.id.ll_linkname:
                // The contact page gets the id, the contact list from the last load and the type,
                // so it can open in view or edit mode.
                bundle.putInt("customerId", customerId);
                bundle.putSerializable("linklist", linklist);
                bundle.putInt("type", type);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERLINKMANDET, bundle);
                break;
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registered here so that onEventMainThread gets Modify_Event. onDestroy undoes it.
        EventBus.getDefault().register(this);
        List<Fragment> mFragments = new ArrayList<>();
        List<String> mTitle = new ArrayList<>();
        int check;
        // check is 2 with the permission and 1 without it. It is passed unchanged to every tab
        // fragment.
        if (UserPermissionUtil.getInstance().hasPermission("115-05")){
            check=2;
        }else {
            check=1;
        }
        //动态
        CustomerDataOneFrag oneFrag = new CustomerDataOneFrag(customerId, check);
        mFragments.add(oneFrag);
        mTitle.add("全部动态");
        //业务
        CustomerDataTwoFrag twoFrag = new CustomerDataTwoFrag(customerId,check);
        mFragments.add(twoFrag);
        mTitle.add("业务抄单");

        //收款记录 拜访记录
        CustomerDataFiveFragV2 fiveFragV2 = new CustomerDataFiveFragV2();
        fiveFragV2.customer_id = customerId;
        fiveFragV2.check = check;
        mFragments.add(fiveFragV2);
        mTitle.add("收款记录");
        mTitle.add("拜访记录");
        //拜访记录
        CustomerDataThreeFrag threeFrag = new CustomerDataThreeFrag(customerId , check);
        mFragments.add(threeFrag);
        //库存盘点
        CustomerDataFourFrag fourFrag = new CustomerDataFourFrag(customerId, check);
        mFragments.add(fourFrag);
        mTitle.add("库存盘点");
        tabLayout.setVisibility(View.VISIBLE);
        // Uses the activity's fragment manager, not the child manager, for the pager's fragments.
        viewPager.setAdapter(new myTab(actContext.getSupportFragmentManager(), mTitle, mFragments));
        tabLayout.setupWithViewPager(viewPager);

        // The header is loaded after the tabs are built. The contact names follow from its success
        // callback.
        customerTopInfo();
    }

    private void customerTopInfo() {
        CustomerApi.getInstance().getCustomerDet(actContext, customerId, new NetListener<CustomerDetModel>() {
            @Override
            public void onSuccess(CustomerDetModel data) {
                customerDetModel = data;
                mTvCustomer.setText(customerDetModel.customer_name);
                // The location is trimmed before the check, so an address of only spaces shows the
                // prompt to mark the customer's position.
                if (!TextUtils.isEmpty(customerDetModel.location.trim())){
                    mTvAddress.setText(customerDetModel.location);
                }else{
                    mTvAddress.setText("请点击标注客户位置");
                }
                // The first entry of img_url1 is preferred when that list is present and not
                // empty. Otherwise the single img_url is shown.
                if (customerDetModel.img_url1 != null && customerDetModel.img_url1.size() > 0) {
                    ImageLoader.getInstance().displayImage(data.img_url1.get(0), ivPic, AppContext.getInstance().getOptions());
                } else {
                    ImageLoader.getInstance().displayImage(data.img_url, ivPic, AppContext.getInstance().getOptions());
                }
                // The contacts are loaded only after the details have arrived. A failure of the
                // detail call leaves the header unchanged and skips the contacts.
                getLinkmanList();
            }

            @Override
            public void onFaild(String errormsg) {
            }
        }, true);
    }

    private ArrayList<LinkmanListModel> linklist = new ArrayList<>();

    private void getLinkmanList() {
        CustomerApi.getInstance().getLinkManList(actContext, customerId, page, pageSize, new NetListener<List<LinkmanListModel>>() {
            @Override
            public void onSuccess(List<LinkmanListModel> data) {
                String linkName = "";
                // The returned list is kept so that the contact page can be opened with it later.
                linklist = (ArrayList<LinkmanListModel>) data;
                // Non-empty names are joined with a trailing comma, which is then cut off. For
                // example "Li", "" and "Wang" build "Li,Wang," and show "Li,Wang". If no name is
                // present, the "not entered" text is shown.
                for (int i = 0; i < data.size(); i++) {
                    if (!TextUtils.isEmpty(data.get(i).link_name)) {
                        linkName += data.get(i).link_name + ",";
                    }
                }
                if (!StringUtils.isEmpty(linkName.toString().trim())) {
                    tvLinkname.setText(linkName.substring(0, linkName.length() - 1));
                } else {
                    tvLinkname.setText("未录入");
                }

            }

            @Override
            public void onFaild(String errormsg) {
            }
        }, true);
    }

    /**
     * Runs on the main thread for each Modify_Event. Only a true flag reloads, and both the
     * contacts and the header are asked for again.
     */
    public void onEventMainThread(Modify_Event event) {
        if (event.getModify()) {
            getLinkmanList();
            customerTopInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
