/*
 * Shows a four-page image guide with a row of indicator dots, and three entry points below it: the
 * login screen, the register page, or an immediate login with a demo account. init builds two
 * parallel lists from strs, one of page views and one of dots, both indexed by page position.
 * MyPagerAdapter serves the page views to the ViewPager, and MyPageChangeListener highlights the
 * matching dot. A successful login saves a default reminder record for the cached user, then opens
 * MainActivity and finishes the guide.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.R;
import com.velrovio.dao.AlarmRemindDao;
import com.velrovio.model.AlarmRemindModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UserApi;
import com.velrovio.util.UserCache;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class GuideActivity extends KJActivity {
    /**
     * Drawable ids of the guide pages. The length of this array sets how many pages and dots init
     * creates, and each index is also a page position.
     */
    private int[] strs = new int[]{R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03, R.drawable.guide_04};
    @BindView(id = R.id.viewPager)
    private ViewPager viewpager;
    @BindView(id = R.id.ll_dot)
    private LinearLayout dotLayout;
    /**
     * One page view per entry of strs, in the same order. The adapter adds and removes these same
     * instances rather than creating new views.
     */
    private List<ImageView> imageViewsList = new ArrayList<>();
    /**
     * Indicator dots in page order. onPageSelected indexes into this list directly by page
     * position.
     */
    private List<View> dotViewsList = new ArrayList<>();
    @BindView(id = R.id.tv_UnAccount, click = true)
    private TextView mUnAccount;
    @BindView(id = R.id.tv_login, click = true)
    private TextView mLogin;
    @BindView(click = true, id = R.id.tv_regist)
    private TextView mRegeister;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // init runs here and uses the bound viewpager and dotLayout.
        init();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                startActivity(new Intent(GuideActivity.this, LoginAty.class));
                aty.finish();
                break;
            case R.id.tv_UnAccount:
                // loginType 2 skips the empty-field checks in login, which apply only to type 1.
                // An empty string is sent as the device token.
                login("demo", "DEMO_PASSWORD", "", 2);
                break;
            case R.id.tv_regist:
                //注册
                SimpleBackActivity.postShowWith(this, SimpleBackPage.REGISTER);
                aty.finish();
                break;
        }
    }

    private void init() {
        // Each pass creates one dot and one page view, so both lists end with strs.length entries:
        // four with the current array.
        for (int i = 0; i < strs.length; i++) {
            ImageView iv_dot = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels rather than dp, so neighbouring dots sit 16 px apart.
            params.leftMargin = 8;
            params.rightMargin = 8;
            // Only the first dot starts selected, which matches the pager's initial page 0.
            if (i == 0) {
                iv_dot.setBackgroundResource(R.drawable.guide_select);
            } else {
                iv_dot.setBackgroundResource(R.drawable.guide_default);
            }
            dotLayout.addView(iv_dot, params);
            dotViewsList.add(iv_dot);

            ImageView view = new ImageView(GuideActivity.this);
            view.setImageResource(strs[i]);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViewsList.add(view);
        }

        viewpager.setFocusable(true);
        // The adapter reads imageViewsList, so it is attached only after the loop has filled that
        // list.
        viewpager.setAdapter(new MyPagerAdapter());
        viewpager.setOnPageChangeListener(new MyPageChangeListener());
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each branch selects the dot at position and resets the other three. The fixed
            // indexes 0 to 3 match the four entries of strs, and any position above 3 leaves the
            // dots unchanged.
            if (position == 0) {
                dotViewsList.get(0).setBackgroundResource(R.drawable.guide_select);
                dotViewsList.get(1).setBackgroundResource(R.drawable.guide_default);
                dotViewsList.get(2).setBackgroundResource(R.drawable.guide_default);
                dotViewsList.get(3).setBackgroundResource(R.drawable.guide_default);
            } else if (position == 1) {
                dotViewsList.get(0).setBackgroundResource(R.drawable.guide_default);
                dotViewsList.get(1).setBackgroundResource(R.drawable.guide_select);
                dotViewsList.get(2).setBackgroundResource(R.drawable.guide_default);
                dotViewsList.get(3).setBackgroundResource(R.drawable.guide_default);
            } else if (position == 2) {
                dotViewsList.get(0).setBackgroundResource(R.drawable.guide_default);
                dotViewsList.get(1).setBackgroundResource(R.drawable.guide_default);
                dotViewsList.get(2).setBackgroundResource(R.drawable.guide_select);
                dotViewsList.get(3).setBackgroundResource(R.drawable.guide_default);
            } else if (position == 3) {
                dotViewsList.get(0).setBackgroundResource(R.drawable.guide_default);
                dotViewsList.get(1).setBackgroundResource(R.drawable.guide_default);
                dotViewsList.get(2).setBackgroundResource(R.drawable.guide_default);
                dotViewsList.get(3).setBackgroundResource(R.drawable.guide_select);
            }
        }
    }

    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(imageViewsList.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(imageViewsList.get(arg1));
            // The page view itself serves as the key object for its page, which isViewFromObject
            // then matches by identity.
            return imageViewsList.get(arg1);
        }

        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // This passes only when arg1 is the very view returned by instantiateItem.
            return arg0 == arg1;
        }
    }

    /**
     * The empty-field checks run only for loginType 1 and stop before any network call. Other
     * types go straight to UserApi.
     */
    private void login(String accountName, String password, String deviceToken, int loginType) {
        if (loginType == 1) {
            if (accountName.equals("")) {
                ViewInject.toast("手机号码不能为空!");
                return;
            } else if (password.equals("")) {
                ViewInject.toast("密码不能为空!");
                return;
            }
        }
        // On success, the reminder defaults are saved before MainActivity opens. On failure, the
        // error text is shown as a toast and the guide stays open.
        UserApi.getInstance().login(aty, accountName, password, deviceToken, new NetListener<String>() {
            @Override
            public void onSuccess(String userId) {
                setAlarmRemind();
                showActivity(GuideActivity.this.aty, MainActivity.class);
                aty.finish();
            }

            @Override
            public void onFaild(String error) {
                ViewInject.toast(error);
            }
        }, true);
    }

    /**
     * 默认运行提醒
     */
    private void setAlarmRemind() {
        AlarmRemindModel alarmRemindModel = new AlarmRemindModel();
        // The user id is read from UserCache, not taken from the userId passed to onSuccess.
        alarmRemindModel.setUserId(UserCache.getInstance(this).getUserId());
        alarmRemindModel.setIsRing(0);
        alarmRemindModel.setIsShock(0);
        alarmRemindModel.setIsSigninRemind(0);
        alarmRemindModel.setIsSignOutRemind(0);
        alarmRemindModel.setSigninType(5);
        alarmRemindModel.setSignoutType(0);
        //一周的默认工作日  周一到周日  true 代表选中了该天
        String workDays = "true,true,true,true,true,false,false";
        alarmRemindModel.setWorkDay(workDays);
        // createOrUpdate stores the model, so logging in again writes the same defaults for that
        // user.
        AlarmRemindDao.getInstance().createOrUpdate(this, alarmRemindModel);
    }
}
