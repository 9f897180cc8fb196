/*
 * Lets the user pick colleagues, either to start a chat or to add them to an existing group. The
 * colleague list comes from the employee API, is pushed into DemoHelper's contacts, and is shown
 * sorted in a checkbox adapter whose isCheckedArray keeps each row's state. save, or a result from
 * the department page, collects the checked usernames that are not already in existMembers. With
 * no groupId, one pick opens a one-to-one chat and several picks create a private group on a
 * worker thread. With a groupId, the picks go back to the caller as newmembers.
 */
package com.velrovio.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.hyphenate.exceptions.HyphenateException;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 选人页
 */
public class GroupPickContactsActivity extends BaseAty {

    private ListView listView;
    private PickContactAdapter contactAdapter;
    /**
     * Usernames already in the group, never null after setRootView and empty when a new chat is
     * being created; their rows are forced checked and are never returned as new picks.
     */
    private List<String> existMembers;
    protected boolean isCreatingNewGroup;
    /**
     * Null means a new chat is being created; otherwise it holds the id of the group whose members
     * are being extended, and it chooses the branch in save and onActivityResult.
     */
    String groupId;
    private ProgressDialog progressDialog;

    private LinearLayout tvSelecetGroup;
    private LinearLayout tvDep;

    /**
     * Request code for the department page started from the header, matched again in
     * onActivityResult.
     */
    private static final int DEPCHAT = 22;


    @Override
    public void setRootView() {
        setContentView(R.layout.em_activity_group_pick_contacts);
        // 获取传过来的groupId，如果为null--创建新群，否则是个现有群
        groupId = getIntent().getStringExtra("groupId");

        if (groupId == null) {
            isCreatingNewGroup = true;
        } else {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
            existMembers = group.getMembers();
        }
        // With this fallback, every later existMembers.contains call works without a null check,
        // both for new chats and for a group whose member list comes back null.
        if (existMembers == null) {
            existMembers = new ArrayList<String>();
        }
        listView = (ListView) findViewById(R.id.list);

        // The request is asynchronous, so contactAdapter stays null until setList runs; until then
        // getToBeAddMembers returns an empty list and save only shows the pick-someone toast.
        getColleagueList();
        ((EaseSidebar) findViewById(R.id.sidebar)).setListView(listView);
        View headView = LinearLayout.inflate(this, R.layout.em_activity_group_pick_contacts_head, null);
        tvSelecetGroup = (LinearLayout) headView.findViewById(R.id.tv_select_group);
        tvDep = (LinearLayout) headView.findViewById(R.id.ll_colleague_office);

        tvSelecetGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When SystemTool.isLowerChat reports true, a message dialog with a no-op button
                // is shown and the navigation is abandoned; the same guard protects the department
                // entry and save.
                if (SystemTool.isLowerChat(GroupPickContactsActivity.this)) {
                    AlertDialogHelp.getMessageDialog(GroupPickContactsActivity.this, getResources().getString(R.string.lower_chat_version), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                    return;
                }
                startActivity(new Intent(GroupPickContactsActivity.this,GroupsActivity.class));
            }
        });
        tvDep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemTool.isLowerChat(GroupPickContactsActivity.this)) {
                    AlertDialogHelp.getMessageDialog(GroupPickContactsActivity.this, getResources().getString(R.string.lower_chat_version), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                    return;
                }
                Bundle b = new Bundle();
                // The department page gets the current members under the check key, and its picks
                // come back to onActivityResult with request code DEPCHAT.
                b.putStringArrayList("check",  (ArrayList)existMembers);
                SimpleBackActivity.postShowForResult(GroupPickContactsActivity.this, DEPCHAT, SimpleBackPage.DEPCHAT, b);
            }
        });

        listView.addHeaderView(headView);
        // The header takes position 0, so these positions are offset from the adapter's; toggling
        // the checkbox inside the clicked row avoids that arithmetic and fires the row's listener,
        // which records the state.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CheckBox)view.findViewById(R.id.checkbox)).toggle();
            }
        });
    }

    public void save(View view) {
        List<String> toBeAddMembers = getToBeAddMembers();
        if (toBeAddMembers.size() <= 0) {
            ViewInject.toast("请选择人员");
            return;
        }
        if (SystemTool.isLowerChat(GroupPickContactsActivity.this)){
            AlertDialogHelp.getMessageDialog(GroupPickContactsActivity.this, getResources().getString(R.string.lower_chat_version), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
            return;
        }
        // For a new chat, setResult(String[]) either opens a one-to-one chat or starts group
        // creation; for an existing group, the picks go back to the caller as a newmembers string
        // array.
        if (groupId == null) { // 新建群聊
            String[] newMembers = StringUtils.converListToStrs(toBeAddMembers);
            setResult(newMembers);
        } else { // 返回添加的成员
            setResult(RESULT_OK, new Intent().putExtra("newmembers", toBeAddMembers.toArray(new String[toBeAddMembers.size()])));
        }
        // For several members of a new chat, the activity stays open here; the worker thread in
        // setResult finishes it after the group is created, and on failure it stays open so the
        // user can try again.
        if (groupId != null || toBeAddMembers.size() == 1) {
            finish();
        }
    }

    /**
     * Walks isCheckedArray in adapter order and keeps checked usernames that are not in
     * existMembers, so forced-checked existing members drop out; for example, rows a, b, c checked
     * true, true, false with a existing give [b].
     */
    private List<String> getToBeAddMembers() {
        List<String> members = new ArrayList<String>();
        if (contactAdapter == null) {
            return members;
        }
        int length = contactAdapter.isCheckedArray.length;
        for (int i = 0; i < length; i++) {
            String username = contactAdapter.getItem(i).getUsername();
            if (contactAdapter.isCheckedArray[i] && !existMembers.contains(username)) {
                members.add(username);
            }
        }

        return members;
    }

    /**
     * 获取同事列表
     */
    private void getColleagueList() {
        EmployeeApi.getInstance().getEmployeeList(this, "", 0, 1, 0, new NetListener<List<EmployeeListModel>>() {
            @Override
            public void onSuccess(List<EmployeeListModel> o) {
                setList(o);
            }

            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }
        }, false);
    }

    /**
     * Builds EaseUser rows keyed by phone number, skipping the logged-in user's own employee
     * record. It then pushes them into DemoHelper's contact list, sorts them and binds a fresh
     * adapter, which also resets all checkbox state.
     */
    private void setList(List<EmployeeListModel> list) {
        List<EaseUser> contactsList = new ArrayList<EaseUser>();
        for (int i = 0; i < list.size(); i++) {
            EmployeeListModel model = list.get(i);
            if (model.employee_id == Integer.valueOf(UserCache.getInstance(this).getUserId())) {
                continue;
            }
            // The phone number becomes the username, so it is what the picker returns and what
            // group creation and ChatActivity receive.
            EaseUser user = new EaseUser(model.phone + "");
            user.setNick(model.nick_name);
            user.setAvatar(model.pic);
            contactsList.add(user);
        }
        // Registered before sorting; setResult later looks up each picked username's nickname
        // through EaseUserUtils.getUserInfo.
        DemoHelper.getInstance().updateContactList(contactsList);

        // 排序
        Collections.sort(contactsList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                // Orders rows by initial letter with # placed last and breaks ties by nickname;
                // for example, initials B, #, A sort to A, B, #, and two A rows compare by nick.
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNick().compareTo(rhs.getNick());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }
            }
        });
        // The adapter sizes isCheckedArray from this same sorted list, so flags and rows share
        // indexes.
        contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, contactsList);
        listView.setAdapter(contactAdapter);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Contact adapter that keeps checked rows in isCheckedArray by position, because row views and
     * their checkboxes are recycled and cannot hold the state themselves.
     */
    private class PickContactAdapter extends EaseContactAdapter {

        /**
         * One flag per user in list order, written by the row listeners and read by
         * getToBeAddMembers.
         */
        private boolean[] isCheckedArray;

        public PickContactAdapter(Context context, int resource, List<EaseUser> users) {
            super(context, resource, users);
            isCheckedArray = new boolean[users.size()];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            final String username = getItem(position).getUsername();
            final CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            final TextView name = (TextView) view.findViewById(R.id.name);
            TextView phone = (TextView) view.findViewById(R.id.phone);
            EaseUser user = userList.get(position);
            name.setText(user.getNick());
            phone.setText(user.getUsername());

            if (checkBox != null) {
                if (existMembers != null && existMembers.contains(username)) {
                    checkBox.setButtonDrawable(R.drawable.checkbox_style);
                } else {
                    checkBox.setButtonDrawable(R.drawable.checkbox_style);
                }
                // The listener is replaced before the state is restored below. With a recycled
                // view, the old listener would otherwise write this row's state into the previous
                // row's slot when setChecked fires it.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Existing members cannot be unchecked: unchecking re-checks the box, and
                        // the recorded flag stays true.
                        if (existMembers.contains(username)) {
                            checkBox.setChecked(true);
                            isChecked = true;
                        }
                        isCheckedArray[position] = isChecked;
                    }
                });
                // Restores the stored state on the possibly recycled view; existing members are
                // always shown checked and flagged true, even if the user never touched the row.
                if (existMembers.contains(username)) {
                    checkBox.setChecked(true);
                    isCheckedArray[position] = true;
                } else {
                    checkBox.setChecked(isCheckedArray[position]);
                }
            }
            return view;
        }
    }

    /**
     * One member opens a one-to-one ChatActivity directly and no group is created. Two or more
     * create a private group off the main thread, behind a progress dialog that touches outside it
     * do not dismiss.
     */
    private void setResult(final String[] members) {
        if (members.length == 1) {  ////临时群聊的人数为1时，直接进入聊天页面
            Intent intent = new Intent(GroupPickContactsActivity.this, ChatActivity.class);
            intent.putExtra("userId", members[0]);
            startActivity(intent);
        } else {  //创建新群组
            String st1 = getResources().getString(R.string.Is_to_create_a_group_chat);
            final String st2 = getResources().getString(R.string.Failed_to_create_groups);
            progressDialog = new ProgressDialog(GroupPickContactsActivity.this);
            progressDialog.setMessage(st1);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            String currentNike = "";   //当前群聊群名称
                            int length1 = members.length;
                            try {
                                EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                                option.maxUsers = 200;
                                KJLoger.debug("members", members.length + "");
                                // Joins nicknames with 、 for the invitation text, and the trailing
                                // separator is cut below; for example, nicks Li and Wang give
                                // Li、Wang、 and then Li、Wang.
                                for (String mem : members) {
                                    EaseUser user = EaseUserUtils.getUserInfo(mem);//获取user缓存
                                    currentNike = currentNike + user.getNick() + "、";
                                }

                                KJLoger.debug("chatGroup", currentNike);
                                // The same text serves as the invite reason and as the first
                                // message sent to the new group.
                                String reason = EaseUserUtils.getUserInfo(EMClient.getInstance().getCurrentUser()) + "邀请" + currentNike.substring(0, currentNike.length() - 1) + "加入了群聊";
                                option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;// 私有群，仅群主可邀请成员
                                // The group gets an empty name and description; any
                                // HyphenateException from these SDK calls skips the navigation and
                                // is reported in a toast instead.
                                final EMGroup group = EMClient.getInstance().groupManager().createGroup("", "",
                                        members, reason, option);
                                EMMessage message = EMMessage.createTxtSendMessage(reason, group.getGroupId());
                                message.setChatType(EMMessage.ChatType.GroupChat);
                                message.setAttribute("message_remark", true);
                                EMClient.getInstance().chatManager().sendMessage(message);
                                // Views and activity navigation belong to the main thread, so the
                                // dialog dismissal and the switch to the group chat, with chatType
                                // 2 and the group id as userId, are posted back.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(GroupPickContactsActivity.this, ChatActivity.class);
                                        intent.putExtra("chatType", 2);
                                        intent.putExtra("userId", group.getGroupId());
                                        progressDialog.dismiss();
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } catch (final HyphenateException e) {
                                // On failure the dialog closes and the activity stays open,
                                // showing the failure text followed by the SDK message.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast.makeText(GroupPickContactsActivity.this, st2 + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }).start();
        }

    }

    /**
     * Handles picks from the department page: one username opens a direct chat whatever groupId
     * is, and otherwise the list follows the same new-group or add-members branches as save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == DEPCHAT) {
            List<String> toBeAddMembers = data.getStringArrayListExtra("newmembers");
            if (toBeAddMembers.size() == 1) {
                Intent intent = new Intent(GroupPickContactsActivity.this, ChatActivity.class);
                intent.putExtra("userId", toBeAddMembers.get(0));
                startActivity(intent);
                return;
            }
            if (groupId == null) { // 新建群聊
                String[] newMembers = StringUtils.converListToStrs(toBeAddMembers);
                setResult(newMembers);
            } else { // 返回添加的成员
                setResult(RESULT_OK, new Intent().putExtra("newmembers", toBeAddMembers.toArray(new String[toBeAddMembers.size()])));
                finish();
            }
        }
    }
}
