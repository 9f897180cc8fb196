/*
 * Shows the company's employee list in one of four modes taken from the "type" extra in the
 * launching activity's bundle. initIntentData reads the mode and sets the title and
 * permission-gated controls. It then wires up the side letter bar and the search box and requests
 * the list once. The success callback keeps the full result in list and builds or refreshes the
 * adapter. Each edit to the search box filters list locally and installs a new adapter. Item
 * clicks then choose, view, edit or open a chat, depending on the mode, and always read the tapped
 * row from the adapter currently shown.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ContactColleagueAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.chat.ChatActivity;
import com.velrovio.chat.DemoHelper;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.Trans2PinYin;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.SideBar;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

public class ContactColleagueListFrag extends TitleBarFragment implements OnItemClickListener {
    /**
     * Mode values for the "type" extra; they select the title, the action of the office row and
     * what an item click does.
     */
    public static final int C_SEE = 1;
    public static final int C_CHOOSE = 2;
    public static final int C_MANAGER = 3;
    public static final int C_CHAT = 4;
    @BindView(id = R.id.dialog)
    private TextView dialog;
    @BindView(id = R.id.lv_customer)
    private ListView lv;
    @BindView(id = R.id.sidrbar)
    private SideBar sidebar;
    @BindView(id = R.id.et_colleague_search)
    private EditText etSearch;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.layout_colleague_office, click = true)
    private LinearLayout layoutOffice;
    @BindView(id = R.id.iv_del, click = true)
    private ImageView ivDel;
    /**
     * Full result of the last successful fetch; filterData always searches this list, never the
     * subset the adapter is showing.
     */
    List<EmployeeListModel> list = new ArrayList<>();
    ContactColleagueAdp adapter;
    /**
     * page and page_size are sent unchanged to getEmployeeList; nothing in this class changes
     * them.
     */
    private int page = 1;
    private int page_size = 0;
    /**
     * Nothing in this class assigns officeId, so it stays 0: the request sends 0, and the office
     * match in filterData is skipped.
     */
    private int officeId = 0;
    /**
     * Starts as C_SEE until initIntentData overwrites it from the intent.
     */
    private int type = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.frag_main_one_contact_colleague, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Requires a bundle under SimpleBackActivity.DATA_KEY; if "type" is missing, getInt
        // returns 0, which matches no mode, so no title is set and item clicks do nothing.
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
        if (type == C_SEE) {
            setTitleText("企业通讯录");
        } else if (type == C_CHOOSE) {
            setTitleText("选择");
        } else if (type == C_MANAGER) {
            setTitleText("员工管理");
            // The add icon is what makes onMenuClick reachable, so only holders of this permission
            // can open the add-employee page.
            if (UserPermissionUtil.getInstance().hasPermission("107-02")) {
                setIvRightRid(R.drawable.top_add);
            }
            // Without this permission the office row is hidden, and onItemClick ignores taps in
            // manager mode for the same permission.
            if (!UserPermissionUtil.getInstance().hasPermission("107-01")) {
                layoutOffice.setVisibility(View.GONE);
            }
        } else if (type == C_CHAT) {
            setTitleText("选择人员");
        }
        // The loading state stays until the getColleagueList callback replaces it with no data,
        // hidden or network error.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.toUpperCase().charAt(0));
                    if (position != -1) {
                        lv.setSelection(position);
                    }

                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including clearing, which restores the full list; the delete
                // icon is visible only while the box has text.
                filterData(s.toString());
                if (StringUtils.isEmpty(s.toString())) {
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                }
            }
        });
        lv.setOnItemClickListener(this);
        // The fetch starts only after the listeners are attached, and sends whatever the search
        // box holds at this point as the keyword.
        getColleagueList();
    }

    @Override
    public void onResume() {
        // Reapplies the title for the current mode each time the fragment resumes.
        super.onResume();
        if (type == C_SEE) {
            setTitleText("企业通讯录");
        } else if (type == C_CHOOSE) {
            setTitleText("选择");
        } else if (type == C_MANAGER) {
            setTitleText("员工管理");
            if (UserPermissionUtil.getInstance().hasPermission("107-02")) {
                setIvRightRid(R.drawable.top_add);
            }
        } else if (type == C_CHAT) {
            setTitle("选择人员");
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Opens the employee page in add mode with employee id 0, since no employee exists yet.
        Bundle bundle = new Bundle();
        bundle.putInt("type", EmployeesAddFrag.E_ADD);
        bundle.putInt("employee_id", 0);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.EMPLOYEESADD, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Every mode opens the department page; only manager mode passes a bundle, with type
            // 1.
            case R.id.layout_colleague_office:
                if (type == C_SEE) {
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.DEPINFO);
                } else if (type == C_CHOOSE) {
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.DEPINFO);
                } else if (type == C_MANAGER) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.DEPINFO, bundle);
                } else if (type == C_CHAT) {
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.DEPINFO);
                }
                break;
            case R.id.iv_del:
                // Setting empty text fires afterTextChanged, which refilters to the full list and
                // hides this icon.
                etSearch.setText("");
                break;
        }
    }

    /**
     * 获取通讯录
     */
    private void getColleagueList() {
        // Sends the search text, officeId, page and page_size; on failure only the error layout
        // changes and the current list stays.
        EmployeeApi.getInstance().getEmployeeList(getActivity(), etSearch.getText().toString(), officeId, page, page_size, new NetListener<List<EmployeeListModel>>() {
            @Override
            public void onSuccess(List<EmployeeListModel> responseBody) {
                // Replaces list with the response itself; if filterData has already installed an
                // adapter, setList swaps that adapter's rows instead of creating a new one.
                list = responseBody;
                if (responseBody.size() <= 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
                if (adapter == null) {
                    adapter = new ContactColleagueAdp(getActivity(), responseBody, type);
                    lv.setAdapter(adapter);
                } else {
                    adapter.setList(responseBody);
                }
            }

            @Override
            public void onFaild(String err) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }

    /**
     * Turns each employee into an EaseUser keyed by phone, copying avatar and nickname, and passes
     * the whole list to DemoHelper.updateContactList; a null phone becomes the key "null" through
     * string concatenation.
     */
    private void setContact(List<EmployeeListModel> list) {
        List<EaseUser> contactList = new ArrayList<EaseUser>();
        for (int i = 0; i < list.size(); i++) {
            EmployeeListModel emloyeeModel = list.get(i);
            EaseUser user = new EaseUser("" + emloyeeModel.phone);
            user.setAvatar(emloyeeModel.pic);
            user.setNick(emloyeeModel.nick_name);
            contactList.add(user);
        }
        DemoHelper.getInstance().updateContactList(contactList);
    }

    private void filterData(String filterStr) {
        List<EmployeeListModel> filterDateList = new ArrayList<EmployeeListModel>();

        if (StringUtils.isEmpty(filterStr)) {
            // An empty query shows list itself, not a copy.
            filterDateList = list;
        } else {
            filterDateList.clear();
            for (EmployeeListModel sortModel : list) {
                String name = sortModel.nick_name;
                String phone = sortModel.phone;
                int oid = sortModel.office_id;

                // Case-insensitive match if the name contains the query, if Trans2PinYin's
                // convertAll form of the name starts with it, or if the phone contains it; for
                // example "13" matches any phone containing "13".
                if (!TextUtils.isEmpty(filterStr)
                        && (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1 || Trans2PinYin
                        .getInstance().convertAll(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())
                        || phone.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1)) {
                    filterDateList.add(sortModel);
                }
                // An employee whose office_id equals a nonzero officeId is added whether or not
                // the text matched.
                if (officeId != 0 && officeId == oid) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // An empty result sets the empty layout to state 3, and a non-empty result sets state 4.
        if (filterDateList.size() <= 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }

        // A new adapter every time, so the adapter field always points at the filtered rows that
        // onItemClick indexes into.
        adapter = new ContactColleagueAdp(getActivity(), filterDateList, type);
        lv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position refers to the adapter's current, possibly filtered, rows, not to list.
        EmployeeListModel model = adapter.getItem(position);
        if (type == C_CHOOSE) {
            // Choose mode sends the employee id, nickname and both baidu ids to EventBus
            // subscribers and closes the page at once.
            EventBus.getDefault().post(new Receiver_Event("" + model.employee_id, model.nick_name, model.baidu_channel_id, model.baidu_user_id));
            actContext.finish();
        } else if (type == C_SEE) {
            Bundle bundle = new Bundle();
            bundle.putInt("employees_id", model.employee_id);
            SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CONTACTDET, bundle);

        } else if (type == C_MANAGER) {
            // Without this permission, taps in manager mode are ignored.
            if (!UserPermissionUtil.getInstance().hasPermission("107-01")) return;
            Bundle bundle = new Bundle();
            bundle.putInt("type", EmployeesAddFrag.E_UPDATE);
            bundle.putInt("employee_id", adapter.getItem(position).employee_id);
            SimpleBackActivity.postShowWith(actContext, SimpleBackPage.EMPLOYEESADD, bundle);
        } else if (type == C_CHAT) {
            // If SystemTool reports a lower chat version, show the message, whose button does
            // nothing, and open no chat.
            if (SystemTool.isLowerChat(actContext)) {
                AlertDialogHelp.getMessageDialog(actContext, getResources().getString(R.string.lower_chat_version),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                return;
            } else {
                // Compares the cached user id with employee_id as strings, so users cannot open a
                // chat with themselves.
                if (UserCache.getInstance(getActivity()).getUserId().equals("" + model.employee_id)) {
                    ViewInject.toast("不能选择自己哦。");
                    return;
                }
                // The chat is addressed by the employee's phone as userId, the same key setContact
                // gives each EaseUser.
                getActivity().startActivity(new Intent(actContext, ChatActivity.class).putExtra("userId", "" + model.phone));
                actContext.finish();
            }
        }
    }
}
