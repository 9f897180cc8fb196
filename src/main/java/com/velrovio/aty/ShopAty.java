/*
 * Shows one shop as a four-tab pager, with a title bar that holds back, search and favorite icons.
 * initActivityIntentData reads the company id from the intent and attaches the tab adapter. It
 * then sends two requests: one puts the company name in the title, and the other reads whether the
 * shop is favorited. The isFavorite flag is shared by the status request and the toggle request.
 * The status request sets it from the server; the toggle picks the status to send from it and
 * flips it on success. The favorite icon stays disabled until the status request succeeds, and
 * again while a toggle is in flight.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velrovio.BaseAppAty;
import com.velrovio.R;
import com.velrovio.frag.ShopFourFrag;
import com.velrovio.frag.ShopOneFrag;
import com.velrovio.frag.ShopThreeFrag;
import com.velrovio.frag.ShopTwoFrag;
import com.velrovio.model.CompanyInfoModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.UserCache;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ShopAty extends BaseAppAty {

    @BindView(id = R.id.viewpager)
    ViewPager viewPager;

    @BindView(id = R.id.tabs)
    TabLayout tabLayout;

    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView ivBack;

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivMenu;

    @BindView(click = true, id = R.id.titlebar_img_menu_two)
    private ImageView ivMenuTwo;

    /**
     * Company whose shop is shown. It is 0 when no extra was passed; the favorite calls then
     * replace it with the cached user's company id.
     */
    private int company_id;
    /**
     * Status code sent by updateFavorite, recomputed on every toggle: 1 when isFavorite is 0,
     * otherwise 2.
     */
    private int status = 1;
    /**
     * Favorite flag, where 0 means not favorited. It is set from the server's status field and
     * flipped after each successful toggle.
     */
    private int isFavorite = 0;

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();

        // The icon starts disabled so a toggle can't be sent before isFavorite reflects the
        // server's answer.
        ivMenuTwo.setEnabled(false);
        tvTitle.setTextColor(getResources().getColor(R.color.white));

        ivMenu.setImageResource(R.drawable.search_white);
        ivMenu.setVisibility(View.VISIBLE);
        ivMenuTwo.setVisibility(View.VISIBLE);

        company_id = getIntent().getIntExtra("company_id", 0);

        // Setting the adapter first lets setupWithViewPager build one tab per page title straight
        // away.
        viewPager.setAdapter(new myTab(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        getCompanyInfo();
        isFavorite();
    }

    @Override
    public void initActivityFindViews() {

    }

    //判断商铺收藏状态
    private void isFavorite() {
        if (company_id == 0) {
            // Without an intent extra, the cached company id is used; a non-numeric cached value
            // makes parseInt throw NumberFormatException.
            company_id = Integer.parseInt(UserCache.getInstance(this).getCompanyId());
        }
        SysApi.getInstance().isFavorite(this, company_id, 1, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The icon is enabled on any successful response, even when parsing fails and the
                // flag and image keep their earlier values.
                ivMenuTwo.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    isFavorite = jsonObject.getInt("status");
                    if (isFavorite == 0) {
                        ivMenuTwo.setImageResource(R.drawable.favorite_white_default);
                    } else {
                        ivMenuTwo.setImageResource(R.drawable.favorite_white_select);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the icon stays disabled, so the shop can't be toggled until the screen is
            // reopened.
            @Override
            public void onFaild(String message) {

            }
        }, false);
    }


    /**
     * 点击事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                this.finish();
                break;
            case R.id.titlebar_img_menu:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                showActivity(this, SearchCommodityAty.class, bundle);
                break;
            case R.id.titlebar_img_menu_two:
                //收藏
                ivMenuTwo.setEnabled(false);
                // The icon was disabled just above, and both callbacks re-enable it, so a second
                // tap can't start an overlapping request.
                updateFavorite();
                break;
            case R.id.iv_shop_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    //获取商铺名称
    private void getCompanyInfo() {
        SysApi.getInstance().getCompanyInfo(this, company_id, new NetListener<CompanyInfoModel>() {
            @Override
            public void onSuccess(CompanyInfoModel response) {
                tvTitle.setText(response.name);
            }

            @Override
            public void onFaild(String message) {

            }
        }, false);
    }

    //收藏
    private void updateFavorite() {
        if (company_id == 0) {
            company_id = Integer.parseInt(UserCache.getInstance(this).getCompanyId());
        }

        // Example: a flag of 0 sends status 1; a flag of 1, or any other nonzero value from the
        // server, sends status 2.
        if (isFavorite == 0) {
            status = 1;
        } else {
            status = 2;
        }

        // Uses kind code 1 with the company id, as the status query does. The flag flips only on
        // success, based on its value when the toggle began.
        SysApi.getInstance().updateFavorite(this, company_id, 1, status, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                ivMenuTwo.setEnabled(true);
                if (isFavorite == 0) {
                    isFavorite = 1;
                    ivMenuTwo.setImageResource(R.drawable.favorite_orange_select);
                } else {
                    isFavorite = 0;
                    ivMenuTwo.setImageResource(R.drawable.favorite);
                }
                ViewInject.toast(response);
            }

            @Override
            public void onFaild(String message) {
                // The flag is left unchanged on failure, so the next tap sends the same status
                // again.
                ivMenuTwo.setEnabled(true);
                ViewInject.toast(message);
            }
        }, false);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_shop);
    }

    //选项卡
    class myTab extends FragmentPagerAdapter {

        /**
         * Page titles; getCount returns their length, so adding a title also needs a matching case
         * in getItem.
         */
        String[] strs = {"店铺首页", "全部商品", "新品上市", "公司介绍"};

        Integer[] imageResId = {R.drawable.shop_one, R.drawable.shop_two, R.drawable.shop_three, R.drawable.shop_four};

        public myTab(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strs[position];
        }

        @Override
        public Fragment getItem(int i) {
            // Positions outside 0–3 fall through and return null; getCount keeps the pager inside
            // that range.
            Fragment fm = null;
            switch (i) {
                case 0:
                    fm = new ShopOneFrag(company_id);
                    break;
                case 1:
                    fm = new ShopTwoFrag(company_id);
                    break;
                case 2:
                    // ShopRecommendAty calls this constructor with (waretype_id, commend_id,
                    // keyword, company_id, type); here those slots get 0, 1, an empty keyword,
                    // this company and 0.
                    fm = new ShopThreeFrag(0, 1, "", company_id, 0);
                    break;
                case 3:
                    fm = new ShopFourFrag(company_id);
                    break;
            }
            return fm;
        }

        @Override
        public int getCount() {
            return strs.length;
        }
    }

}
