/*
 * Shows the message groups fetched through MessageApi, filters them by the search box, and watches
 * the chat client's connection to show or hide an error bar. Data lives in two lists: mShowData
 * holds every titled group from the last load and mData holds the filtered subset the adapter
 * draws, so each change rebuilds mData in place and then calls refresh. refresh and the connection
 * listener both post to one Handler, which applies the UI updates. Opening or deleting a group
 * subtracts its unread count from the "count" preference, and deletion and MessageEvent both
 * reload the groups.
 */
package com.velrovio.chat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.NetUtils;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.MainMsgAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.MessageEvent;
import com.velrovio.model.MainMsgModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.MessageApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class EaseConversationListFragment extends BaseFrag {
    public final static String FIRST_START = "ease_first";
    /**
     * Shown in the error text when the cached phone is "demo".
     */
    private static final String DEMOCHAT = "体验账户无法聊天，请前往注册账号！";
    private final String FIRST_SHADOW = "first_shadow_3";


    /**
     * Mirrors onHiddenChanged so onResume does not refresh while the fragment is hidden.
     */
    protected boolean hidden;

    /**
     * Refresh uses code 2 so it cannot collide with the 0 and 1 codes the connection listener
     * posts.
     */
    private final static int MSG_REFRESH = 2;

    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivMenu;

    @BindView(id = R.id.query)
    protected EditText query;

    @BindView(id = R.id.search_clear)
    protected ImageButton clearSearch;

    @BindView(id = R.id.iv_neterror)
    private ImageView ivNeterror;

    @BindView(id = R.id.list)
    protected ListView mListView;

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(id = R.id.tv_connect_errormsg)
    private TextView tvErrorMsg;

    @BindView(id = R.id.ll_error_item)
    protected LinearLayout errorItemContainer;

    private View view;

    /**
     * Set when the connection drops with one of the conflict codes; it blocks the refresh in
     * onHiddenChanged and is saved in onSaveInstanceState.
     */
    protected boolean isConflict;




    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            // these error codes mark the account as conflicting instead of showing the offline bar
            if (error == 207 || error == 206 || error == 305) {
                isConflict = true;
            } else {
                // Any other disconnect posts 0, which shows the error bar with a message chosen by
                // network state.
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            // Posts 1 so the error bar is hidden through the handler rather than directly from the
            // listener callback.
            handler.sendEmptyMessage(1);
        }
    };


    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // A refresh also hides the error bar before redrawing, because it calls
            // onConnectionConnected first.
            case MSG_REFRESH:
                 {
                    onConnectionConnected();
                    System.out.println("----------------------------");
                    System.out.println(mData.size());
                    msgAdp.notifyDataSetChanged();
                }
                break;
                case 0:
                    onConnectionDisconnected();
                    break;

                case 1:
                    onConnectionConnected();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The adapter is built with this same list object, and the code always changes it in place
     * with clear and add so the adapter keeps seeing current rows.
     */
    private List<MainMsgModel> mData = new ArrayList<>();


    /**
     * Unfiltered copy used to rebuild mData whenever the search text changes.
     */
    private List<MainMsgModel> mShowData = new ArrayList<>();// 所有消息

    private MainMsgAdp msgAdp;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        view = View.inflate(getActivity(), R.layout.frag_main_chat, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
    }

    /**
     * init view
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();

        // Subscribes onEventMainThread to MessageEvent; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Paired with removeConnectionListener in onDestroy.
        EMClient.getInstance().addConnectionListener(connectionListener);

        tvTitle.setText("消息");
        ivMenu.setImageResource(R.drawable.icon_set);
        ivMenu.setVisibility(View.VISIBLE);


        // Demo accounts keep the error text visible with the DEMOCHAT notice, and all others hide
        // it; getPhone() is dereferenced, so it must not be null.
        if (!UserCache.getInstance(getActivity()).getPhone().equals("demo")) {
            tvErrorMsg.setVisibility(View.GONE);
        } else {
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(DEMOCHAT);
        }


        msgAdp = new MainMsgAdp(getContext(), mData);
        mListView.setAdapter(msgAdp);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                MainMsgModel mainMsgModel = mData.get(position);
                Bundle bundle = new Bundle();
                // The group id string is parsed and made non-negative, so "-3" becomes type 3; a
                // non-numeric id makes Integer.valueOf throw NumberFormatException inside the
                // click handler.
                bundle.putInt("type", Math.abs(Integer.valueOf(mainMsgModel.id)) );
                if (mainMsgModel.count>0){
                    // 减少消息
                    int count = (PreferenceUtil.readInt(getActivity(), "count"));
                    // Example: a stored count of 10 and a group with 4 unread writes 6; the group
                    // is then set to 0 so a second click does not subtract again.
                    PreferenceUtil.write(getActivity(), "count", count - mainMsgModel.count);
                    mainMsgModel.count=0;
                    refresh();
                }
                // 跳转


                if (!TextUtils.isEmpty(mainMsgModel.name) && TextUtils.equals(mainMsgModel.id+"", "7")){//拜访记录
                    // A named group with id "7" opens the visit plan, but only when permission
                    // "197" is held; without it a dialog shows and nothing opens.
                    if(!UserPermissionUtil.getInstance().hasPermission("197")){
                        Dialog dialog = AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null);
                        dialog.show();
                        return;
                    }
                    // Resets read state for type 12 and opens the visit plan with isToday set,
                    // without waiting for the reset to finish.
                    messageResetRead1(12);
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("isToday",true);
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.EmployeeVisitPlan,bundle1);
                }else {
                    // Every other group opens the detail page with the bundle carrying its type.
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.MSGDET,bundle);
                }


            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // A long press asks for confirmation before anything is deleted.
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, final int position, long arg3) {
                // 弹出窗口

                Dialog dialog = AlertDialogHelp.getConfirmDialog(getActivity(), "删除该消息？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is read against mData when the user confirms, not when the
                        // dialog opened.
                        showDelChat(position);
                    }
                });
                dialog.show();
                // Returning true consumes the long press so the item click handler does not also
                // run.
                return true;
            }
        });

        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text restores every group from mShowData; otherwise only groups whose name
                // contains the text, matched case-sensitively, are kept.
                if (TextUtils.isEmpty(s.toString())) {
                    mData.clear();
                    mData.addAll(mShowData);
                    refresh();
                }else{
                    mData.clear();
                    for (MainMsgModel mmm : mShowData) {
                        if (mmm.name.contains(s.toString())) {
                            mData.add(mmm);
                        }
                    }
                    refresh();
                }
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // full list and hides this button.
                query.getText().clear();
            }
        });
    }

    private void showDelChat(int position) {
        MainMsgModel mainMsgModel = mData.get(position);
        try {
            if (mainMsgModel.count>0){
                // 减少消息
                int count = (PreferenceUtil.readInt(getActivity(), "count"));
                // Same unread subtraction as a click; it also posts MessageEvent(2), which this
                // fragment receives itself and answers with a reload.
                PreferenceUtil.write(getActivity(), "count", count - mainMsgModel.count);
                mainMsgModel.count=0;
                EventBus.getDefault().post(new MessageEvent(2));
            }
            // The server delete uses the same non-negative id as the detail page; a non-numeric id
            // throws here and is caught below.
            messageDel(Math.abs(Integer.valueOf(mainMsgModel.id)), position);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // refresh runs whether or not the delete request was sent.
        refresh();
    }

    // 删除消息
    private void messageDel(int type, final int position) {
        // On success the groups are reloaded from the server instead of removing the row locally;
        // failures are ignored.
        MessageApi.getInstance().messageDel1(getActivity(), type, new NetListener<String>() {
            @Override
            public void onSuccess(String bean) {
                getMessageGroup();
            }

            @Override
            public void onFaild(String errInfo) {}
        }, false);
    }

    /**
     * EventBus calls this on the main thread for every MessageEvent, including ones this fragment
     * posts, and each one triggers a full reload.
     */
    public void onEventMainThread(MessageEvent event) {

        getMessageGroup();

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_menu:
                goSetting();
                break;
        }
    }

    /**
     * 去设置
     */
    private void goSetting(){
        SimpleBackActivity.postShowWith(getActivity(),SimpleBackPage.MSGSETTING);
    }

    /**
     * Also called by every MSG_REFRESH, so a redraw always hides the error bar.
     */
    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
        // With a network the message says the chat server cannot be reached; without one it shows
        // the network-state message.
        if (NetUtils.hasNetwork(getActivity())) {
            tvErrorMsg.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            tvErrorMsg.setText(R.string.the_current_network);
        }

    }

    public void refresh() {
        // Skips posting when a refresh is already queued, so a burst of changes costs one redraw.
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloads the groups each time the fragment starts.
        getMessageGroup();
    }

    private void getMessageGroup() {
        MessageApi.getInstance().messageGroup1(getActivity(), "", new NetListener<List<MainMsgModel>>() {
            @Override
            public void onSuccess(List<MainMsgModel> bean) {
                // A null body leaves both lists untouched.
                if (bean == null) {
                    return;
                }
                mData.clear();
                mShowData.clear();
                for (MainMsgModel msgmodel : bean) {

                    // Groups with an empty title are dropped. mData gets the titled groups
                    // that match the search text.
                    if (!TextUtils.isEmpty(msgmodel.title)){
                        // Reading the current search text keeps a reload consistent with what
                        // onTextChanged would show for the same text.
                        String filter = query.getText().toString();
                        if (TextUtils.isEmpty(filter) || msgmodel.name.contains(filter)) {
                            mData.add(msgmodel);
                        }
                        mShowData.add(msgmodel);
                    }

                }
                refresh();
            }

            @Override
            public void onFaild(String errInfo) {}
        }, false);
    }


    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Orders pairs by their Long key, largest first: keys 5, 9, 7 sort to 9, 7, 5; equal keys
        // compare as 0, and Collections.sort is stable, so their order is kept.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // equals compares the boxed values, whereas == on two Long objects would compare
                // references.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Refreshes only when shown again and no conflict disconnect has been seen.
        if (!hidden && !isConflict) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without these removals the chat client and EventBus would keep calling into a destroyed
        // fragment.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only when true; onActivityCreated reads it with a default of false.
        if (isConflict) {
            outState.putBoolean("isConflict", true);
        }
    }


    /**
     * 清除徽标
     */
    private void messageResetRead1(int type) {
        // Both result and failure are ignored, so the caller continues at once.
        MessageApi.getInstance().messageResetRead1(getActivity(), type, new NetListener<String>() {
            @Override
            public void onSuccess(String bean) {
            }

            @Override
            public void onFaild(String errInfo) {}
        }, false);
    }

}
