/*
 * Settings screen with toggles for image loading, Wi-Fi image loading and filtering out goods
 * already counted, each saved through PreferenceUtil as soon as it changes. Setup reads the "hide"
 * intent extra to decide whether the inventory section appears. It then attaches the listeners and
 * restores each toggle from stored values. Changing the inventory toggle also posts a
 * CHANGE_GOOD_QUERY_CONTI EventObject to EventBus subscribers.
 */
package com.velrovio.aty;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.event.EventObject;
import com.velrovio.util.CommonUtil;
import com.velrovio.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 应用参数设置
 */
public class AppParamsSettingAty extends BaseAty {
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView mIvBack;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    // 加载图片开关
    @BindView(id = R.id.toggle_load_pic)
    private ToggleButton mLoadPic;
    // WiFi下加载图片开关
    @BindView(id = R.id.toggle_wifi_load_pic)
    private ToggleButton mWifiLoadPic;
    // 过滤已盘商品
    @BindView(id = R.id.toggle_invent)
    private ToggleButton mToggleInvent;

    @BindView(id = R.id.layout_invent_setting)
    private LinearLayout mLayoutInVentSetting;

    /**
     * Filled from the "hide" extra, which defaults to false, so the inventory section shows unless
     * the caller passes true.
     */
    private boolean hideInventSet = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_app_params_setting_aty);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        mIvBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.top_back);
        tvTitle.setText("设置");
        hideInventSet = getIntent().getBooleanExtra("hide", false);//是否隐藏盘点设置
        // 监听开关
        mLoadPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as the strings "true" and "false", whereas the inventory flag is written
                // as a boolean.
                if (isChecked) {
                    PreferenceUtil.write(AppContext.getInstance(), "is_load_pic", "true");
                } else {
                    PreferenceUtil.write(AppContext.getInstance(), "is_load_pic", "false");
                }
            }
        });
        mWifiLoadPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtil.write(AppContext.getInstance(), "wifi_load_pic", "true");
                } else {
                    PreferenceUtil.write(AppContext.getInstance(), "wifi_load_pic", "false");
                }
            }
        });
        // When hidden, the inventory toggle gets neither a restored state nor a listener.
        if (hideInventSet) {
            mLayoutInVentSetting.setVisibility(View.GONE);//盘点设置隐藏
        } else {
            mLayoutInVentSetting.setVisibility(View.VISIBLE);//盘点默认显示
            // The stored value is applied before the listener is attached, so restoring it neither
            // rewrites the preference nor posts the query-change event.
            boolean flag = PreferenceUtil.readBoolean(AppContext.getInstance(), "fliter_invent_out");
            mToggleInvent.setChecked(flag);
            mToggleInvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceUtil.write(AppContext.getInstance(), "fliter_invent_out", isChecked);
                    // Posted on every change with a null payload, so subscribers for
                    // CHANGE_GOOD_QUERY_CONTI learn that the filter flag changed.
                    EventBus.getDefault().post(new EventObject(AppConfig.What.CHANGE_GOOD_QUERY_CONTI, null));
                }
            });
        }


        // These two toggles get their listeners before their restored state. If setChecked
        // actually changes a toggle, its listener fires and writes the same value straight back to
        // preferences.
        boolean is_load_pic = CommonUtil.hidePic();
        // 更新开关
        mLoadPic.setChecked(is_load_pic);
        boolean is_load_wifi_pic = CommonUtil.wifiLoadPic();
        mWifiLoadPic.setChecked(is_load_wifi_pic);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            default:

                break;
        }
    }

}
