package com.velrovio.aty;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.event.MessageEvent;
import com.velrovio.frag.AchievementListFrag;
import com.velrovio.frag.MainChatFrag;
import com.velrovio.frag.MainNewThreeFrag;
import com.velrovio.frag.MainOneFrag;
import com.velrovio.model.MainMsgModel;
import com.velrovio.net.MessageApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.PreferenceUtil;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

import de.greenrobot.event.EventBus;

/**
 * Main screen: the home grid, achievement ranking, messages and profile tabs. All four are added
 * at once and only shown or hidden, because the ranking tab builds itself on the
 * PermissionRefreshEvent that the home tab posts. The messages tab shows the unread total kept in
 * the "count" preference.
 */
public class MainActivity extends BaseAty {

    @BindView(id = R.id.rg_main)
    private RadioGroup rgMain;
    @BindView(id = R.id.tv_main_msg_count)
    private TextView tvMsgCount;

    private final Fragment[] tabs = {new MainOneFrag(), new AchievementListFrag(), new MainChatFrag(),
            new MainNewThreeFrag()};
    private final int[] tabButtons = {R.id.rb_main_one, R.id.rb_main_two, R.id.rb_main_three, R.id.rb_main_four};

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_main);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        MainActivityCompanion.getOrderConfigSetting();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            transaction.add(R.id.main_content, tabs[i]);
            if (i > 0) {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commit();
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        loadUnreadCount();
    }

    private void showTab(int buttonId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (tabButtons[i] == buttonId) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commit();
    }

    /**
     * Sums the unread counts of the message groups into the "count" preference that the message
     * screens decrease as groups are read or deleted.
     */
    private void loadUnreadCount() {
        MessageApi.getInstance().messageGroup1(this, "", new NetListener<List<MainMsgModel>>() {
            @Override
            public void onSuccess(List<MainMsgModel> response) {
                int count = 0;
                if (response != null) {
                    for (MainMsgModel model : response) {
                        count += model.count;
                    }
                }
                PreferenceUtil.write(MainActivity.this, "count", count);
                showUnreadCount();
            }

            @Override
            public void onFaild(String error) {
            }
        }, false);
    }

    private void showUnreadCount() {
        int count = PreferenceUtil.readInt(this, "count");
        if (count > 0) {
            tvMsgCount.setText(String.valueOf(count));
            tvMsgCount.setVisibility(View.VISIBLE);
        } else {
            tvMsgCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUnreadCount();
    }

    /**
     * Type 1 (message settings closed) reloads the total from the server; type 2 (a group read or
     * deleted) shows the total the message screen has just written.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event.getType() == 1) {
            loadUnreadCount();
        } else {
            showUnreadCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
