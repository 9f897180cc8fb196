/*
 * Loads the user's push-message settings into twelve toggles, a disturb and a top toggle for each
 * of six categories, and saves every user change to the server as soon as it happens. getSetting
 * fills the toggles from the server reply, and onCheckedChanged sends user changes through
 * savaSetting. The applyingSetting flag, shared by these paths, stops toggles set by code from
 * being sent back. Disturb values are also cached in preferences under the public category keys,
 * while top values live only on the server. A failed save flips the toggle and the cache back, and
 * leaving the screen posts a MessageEvent before finishing.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.event.MessageEvent;
import com.velrovio.model.MsgSettingModel;
import com.velrovio.net.MessageApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class MsgSettingFrag extends TitleBarFragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(id = R.id.order_message_disturb)
    private ToggleButton sbOrderDisturb;

    @BindView(id = R.id.order_message_top)
    private ToggleButton sbOrderTop;

    @BindView(id = R.id.notice_message_disturb)
    private ToggleButton sbNoticeDisturb;

    @BindView(id = R.id.notice_message_top)
    private ToggleButton sbNoticeTop;

    @BindView(id = R.id.kxb_message_disturb)
    private ToggleButton sbKxbDisturb;

    @BindView(id = R.id.kxb_message_top)
    private ToggleButton sbKxbTop;

    @BindView(id = R.id.diary_message_disturb)
    private ToggleButton sbDiaryDisturb;

    @BindView(id = R.id.diary_message_top)
    private ToggleButton sbDiaryTop;

    @BindView(id = R.id.task_message_disturb)
    private ToggleButton sbTaskDisturb;

    @BindView(id = R.id.task_message_top)
    private ToggleButton sbTaskTop;

    @BindView(id = R.id.approval_message_disturb)
    private ToggleButton sbApprovalDisturb;

    @BindView(id = R.id.approval_message_top)
    private ToggleButton sbApprovalTop;

    /**
     * Value of the latest change, 1 for checked and 0 for unchecked; savaSetting receives it as
     * its own parameter.
     */
    int item_value;

    /**
     * True while toggles are set from server or restored values, so no save is sent.
     */
    private boolean applyingSetting;

    /**
     * Toggle whose change is being saved.
     */
    private CompoundButton savingButton;

    /**
     * Preference keys for the cached disturb values; each one equals a server key with its
     * "_disturb" suffix removed, which savaSetting relies on when it restores the cache.
     */
    public static String order_message = "order_message";
    public static String notice_message = "notice_message";
    public static String kxb_message = "kxb_message";
    public static String diary_message = "diary_message";
    public static String task_message = "task_message";
    public static String approval_message = "approval_message";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_msg_setting, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "消息设置";
        res.backImageId = R.drawable.top_back;
    }

    //返回按钮
    @Override
    public void onBackClick() {
        super.onBackClick();
        // Posted before finish, so EventBus subscribers are told of the exit as the screen closes.
        EventBus.getDefault().post(new MessageEvent(1));
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        // Listeners are attached after the request is sent. If the response arrives later, the
        // toggles it sets are not sent back to the server.
        getSetting();

        sbOrderDisturb.setOnCheckedChangeListener(this);
        sbOrderTop.setOnCheckedChangeListener(this);

        sbNoticeDisturb.setOnCheckedChangeListener(this);
        sbNoticeTop.setOnCheckedChangeListener(this);

        sbKxbDisturb.setOnCheckedChangeListener(this);
        sbKxbTop.setOnCheckedChangeListener(this);

        sbDiaryDisturb.setOnCheckedChangeListener(this);
        sbDiaryTop.setOnCheckedChangeListener(this);

        sbTaskDisturb.setOnCheckedChangeListener(this);
        sbTaskTop.setOnCheckedChangeListener(this);

        sbApprovalDisturb.setOnCheckedChangeListener(this);
        sbApprovalTop.setOnCheckedChangeListener(this);
    }

    //获取推送消息设置
    private void getSetting() {
        // A failure is ignored, leaving the toggles as inflated and the cache untouched.
        MessageApi.getInstance().getMessageSetting(actContext, "", new NetListener<MsgSettingModel>() {
            @Override
            public void onFaild(String msg) {

            }

            @Override
            public void onSuccess(MsgSettingModel data) {
                // Held for the whole update, so each setChecked below returns early in
                // onCheckedChanged instead of saving, whether or not the listeners are attached
                // yet.
                applyingSetting = true;
                // Any nonzero server value counts as on; disturb values are cached as exactly 0 or
                // 1, and top values are not cached.
                if (data.order_message_disturb == 0) {
                    sbOrderDisturb.setChecked(false);

                    PreferenceUtil.write(actContext, order_message, 0);
                } else {
                    sbOrderDisturb.setChecked(true);

                    PreferenceUtil.write(actContext, order_message, 1);
                }

                if (data.order_message_top == 0) {
                    sbOrderTop.setChecked(false);
                } else {
                    sbOrderTop.setChecked(true);
                }

                if (data.notice_message_disturb == 0) {
                    sbNoticeDisturb.setChecked(false);

                    PreferenceUtil.write(actContext, notice_message, 0);
                } else {
                    sbNoticeDisturb.setChecked(true);

                    PreferenceUtil.write(actContext, notice_message, 1);
                }

                if (data.notice_message_top == 0) {
                    sbNoticeTop.setChecked(false);
                } else {
                    sbNoticeTop.setChecked(true);
                }

                if (data.kxb_message_disturb == 0) {
                    sbKxbDisturb.setChecked(false);

                    PreferenceUtil.write(actContext, kxb_message, 0);
                } else {
                    sbKxbDisturb.setChecked(true);

                    PreferenceUtil.write(actContext, kxb_message, 1);
                }

                if (data.kxb_message_top == 0) {
                    sbKxbTop.setChecked(false);
                } else {
                    sbKxbTop.setChecked(true);
                }

                if (data.diary_message_disturb == 0) {
                    sbDiaryDisturb.setChecked(false);

                    PreferenceUtil.write(actContext, diary_message, 0);
                } else {
                    sbDiaryDisturb.setChecked(true);

                    PreferenceUtil.write(actContext, diary_message, 1);
                }

                if (data.diary_message_top == 0) {
                    sbDiaryTop.setChecked(false);
                } else {
                    sbDiaryTop.setChecked(true);
                }

                if (data.task_message_disturb == 0) {
                    sbTaskDisturb.setChecked(false);

                    PreferenceUtil.write(actContext, task_message, 0);
                } else {
                    sbTaskDisturb.setChecked(true);

                    PreferenceUtil.write(actContext, task_message, 1);
                }

                if (data.task_message_top == 0) {
                    sbTaskTop.setChecked(false);
                } else {
                    sbTaskTop.setChecked(true);
                }

                if (data.approval_message_disturb == 0) {
                    sbApprovalDisturb.setChecked(false);

                    PreferenceUtil.write(actContext, approval_message, 0);
                } else {
                    sbApprovalDisturb.setChecked(true);

                    PreferenceUtil.write(actContext, approval_message, 1);
                }

                if (data.approval_message_top == 0) {
                    sbApprovalTop.setChecked(false);
                } else {
                    sbApprovalTop.setChecked(true);
                }
                // Cleared only after all twelve toggles are set; changes made by the user from
                // here on are saved.
                applyingSetting = false;

                // Reads the cached disturb values back from preferences and logs them.
                KJLoger.debug("diary_message:" + PreferenceUtil.readInt(actContext, diary_message));
                KJLoger.debug("task_message:" + PreferenceUtil.readInt(actContext, task_message));
                KJLoger.debug("approval_message:" + PreferenceUtil.readInt(actContext, approval_message));
                KJLoger.debug("notice_message:" + PreferenceUtil.readInt(actContext, notice_message));
                KJLoger.debug("order_message:" + PreferenceUtil.readInt(actContext, order_message));
            }
        }, true);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made by code, during a load or a failed-save revert, stop here.
        if (applyingSetting) {
            return;
        }
        // Kept so the failure handler in savaSetting knows which toggle to flip back.
        savingButton = buttonView;
        if (isChecked) {
            item_value = 1;
        } else {
            item_value = 0;
        }

        // Each toggle id maps to a server key "<category>_disturb" or "<category>_top"; disturb
        // keys also write the cache at once, without waiting for the server, and ids not listed
        // send nothing.
        switch (buttonView.getId()) {
            case R.id.order_message_disturb:
                savaSetting("order_message_disturb", item_value);
                PreferenceUtil.write(actContext, order_message, item_value);
                break;

            case R.id.order_message_top:
                savaSetting("order_message_top", item_value);
                break;

            case R.id.notice_message_disturb:
                savaSetting("notice_message_disturb", item_value);
                PreferenceUtil.write(actContext, notice_message, item_value);
                break;

            case R.id.notice_message_top:
                savaSetting("notice_message_top", item_value);
                break;

            case R.id.kxb_message_disturb:
                savaSetting("kxb_message_disturb", item_value);
                PreferenceUtil.write(actContext, kxb_message, item_value);
                break;

            case R.id.kxb_message_top:
                savaSetting("kxb_message_top", item_value);
                break;

            case R.id.diary_message_disturb:
                savaSetting("diary_message_disturb", item_value);
                PreferenceUtil.write(actContext, diary_message, item_value);
                break;

            case R.id.diary_message_top:
                savaSetting("diary_message_top", item_value);
                break;

            case R.id.task_message_disturb:
                savaSetting("task_message_disturb", item_value);
                PreferenceUtil.write(actContext, task_message, item_value);
                break;

            case R.id.task_message_top:
                savaSetting("task_message_top", item_value);
                break;

            case R.id.approval_message_disturb:
                savaSetting("approval_message_disturb", item_value);
                PreferenceUtil.write(actContext, approval_message, item_value);
                break;

            case R.id.approval_message_top:
                savaSetting("approval_message_top", item_value);
                break;

            default:
                break;
        }
    }

    private void savaSetting(final String item_key, final int item_value) {
        // A failed save restores the toggle and, for disturb toggles, the cache to the old value.
        final CompoundButton button = savingButton;
        MessageApi.getInstance().saveMessageSetting(actContext, item_key, item_value, new NetListener<String>() {


            @Override
            public void onFaild(String msg) {
                // The revert sets the opposite of the attempted value while the flag is up, so it
                // is not saved again; for example, turning a toggle on sends 1, and a failure
                // unchecks it.
                if (button != null) {
                    applyingSetting = true;
                    button.setChecked(item_value == 0);
                    applyingSetting = false;
                }
                // Stripping the suffix turns "order_message_disturb" into "order_message", the
                // cache key written in onCheckedChanged, and a failed 1 writes 0 back; top keys
                // leave the cache alone.
                if (item_key.endsWith("_disturb")) {
                    PreferenceUtil.write(actContext, item_key.replace("_disturb", ""), item_value == 0 ? 1 : 0);
                }
            }

            @Override
            public void onSuccess(String data) {

            }
        }, false);
    }
}
