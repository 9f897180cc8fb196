/*
 * Builds a shop screen for one company: it requests the ware category list, turns it into one tab
 * per top-level category, and shows each tab's wares in a ViewPager of ShopTwoTwoFrag pages. Each
 * page also gets a sub-list that starts with an entry using the same label as the extra first tab,
 * followed by every deeper category under that top-level one. A header icon switches a shared
 * column count between 2 and 1. The switch is broadcast over EventBus so pages already built
 * reload their grids, and pages created later start with the current value.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.radp.ShopRAdp;
import com.velrovio.event.OneOrTwoEvent;
import com.velrovio.model.WareTypeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

public class ShopTwoFrag extends BaseFrag {
    @BindView(id = R.id.tabs)
    private TabLayout tabLayout;

    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;

    @BindView(id = R.id.iv_shop_1_or_2, click = true)
    private ImageView iv1or2;
    ShopRAdp shopAdp;
    List<WareTypeModel> list = new ArrayList<>();
    /**
     * Maps each top-level category id to the sub-tab list given to that tab's page; every list
     * starts with an item using the same label, whose id is the top-level category's own id.
     */
    Map<Integer, List<WareTypeModel>> hashMap = new HashMap<>();
    /**
     * Grid column count handed to the pages; only 2 or 1, toggled by the header icon.
     */
    private int num = 2;
    private int company_id;

    /**
     * The values also go into the arguments Bundle, so a copy recreated by the system through the
     * no-argument constructor gets company_id back in initIntentData.
     */
    public ShopTwoFrag(int company_id) {
        this.company_id = company_id;
        Bundle args = new Bundle();
        args.putInt("company_id", company_id);
        setArguments(args);
    }

    public ShopTwoFrag() {
        super();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_shop_two, null);
        return view;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // company_id is restored before the request below, because the category query is made for
        // that company; the request also uses mContext, which onAttach fills.
        if (getArguments() != null) company_id = getArguments().getInt("company_id");
        getCommoidtyType();
    }

    Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.iv_shop_1_or_2) {
            // Flips between two and one column and shows the icon for the layout just chosen.
            if (num == 2) {
                num = 1;
                iv1or2.setImageResource(R.drawable.company_1_or_2);
            } else {
                num = 2;
                iv1or2.setImageResource(R.drawable.company_2_or_1);
            }
            // Pages already on screen reload their grid with the new count through
            // onEventMainThread.
            EventBus.getDefault().post(new OneOrTwoEvent(num));
        }
    }


    private void getCommoidtyType() {
        UtilApi.getInstance().getWareType(mContext, company_id, new NetListener<List<WareTypeModel>>() {
            @Override
            public void onSuccess(List<WareTypeModel> object) {
                // An extra top-level entry with id 0 is put at index 0, so it becomes the first
                // tab and gets its own key 0 in hashMap.
                WareTypeModel all = new WareTypeModel();
                all.id = 0;
                all.parent_id = 0;
                all.name = "全部";
                object.add(0, all);
                // First pass: every top-level category (parent_id 0) becomes a tab and gets a
                // sub-list seeded with a same-label item carrying its id.
                for (int i = 0; i <object.size(); i++) {
                    WareTypeModel model=object.get(i);
                    if (model.parent_id!=0){
                        continue;
                    }
                    List<WareTypeModel> list=new ArrayList<>();
                    WareTypeModel mode=new WareTypeModel();
                    mode.id = model.id;
                    mode.name = "全部";
                    list.add(mode);
                    hashMap.put(model.getId(),list);
                    ShopTwoFrag.this.list.add(model);
                }

                // Second pass: every nested category is appended to the sub-list of its top-level
                // ancestor; entries whose chain does not reach a known tab are skipped.
                for (int j = 0; j < object.size(); j++) {
                    WareTypeModel model=object.get(j);
                    if (model.getParent_id()==0){
                        continue;
                    }
                    // For example, with A(id 5, parent 0), B(7, parent 5) and C(9, parent 7), both
                    // B and C resolve to A, so hashMap holds 5 → [same-label item with id 5, B,
                    // C].
                    WareTypeModel parent=getParent(object,model);
                    if (parent==null){
                        continue;
                    }
                    if (!hashMap.containsKey(parent.getId())){
                        continue;
                    }
                    List<WareTypeModel> l=hashMap.get(parent.getId());
                    l.add(model);
                    hashMap.put(parent.getId(),l);
                }
                // The pager is attached only after both passes finish, since getItem reads hashMap
                // when it builds a page.
                viewPager.setAdapter(new myTab(getChildFragmentManager(),list));
                tabLayout.setupWithViewPager(viewPager);

            }

            @Override
            public void onFaild(String error) {

            }
        }, true);
    }
    /**
     * 获取父级
     */
    private WareTypeModel getParent(List<WareTypeModel> List, WareTypeModel model){
            // Searches linearly for the model's parent and recurses upward until it reaches a
            // category whose parent_id is 0. It returns null when an id in the chain matches
            // nothing in the list.
            for (int i = 0; i < List.size(); i++) {
                WareTypeModel parent =List.get(i);
                if (parent.getId()==model.getParent_id()){
                    if (parent.getParent_id() == 0) {
                        return parent;
                    }
                    return getParent(List,parent);
                }
            }
        return null;
    }
    /**
     * Pager adapter with one page per top-level category; mList is the same list object as the
     * outer list.
     */
    class myTab extends FragmentPagerAdapter {
        List<WareTypeModel> mList;

        public myTab(FragmentManager fm, List<WareTypeModel> mList) {
            super(fm);
            this.mList = mList;
        }

        public myTab(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the outer list, which holds the same entries that getCount
            // counts through mList.
            return list.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the tab's category id, a fixed 0 for commend_id, the current column
            // count, that tab's sub-list and the company.
            return new ShopTwoTwoFrag(list.get(position).id, 0,num, hashMap.get(list.get(position).getId()),company_id);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

    }
}
