/*
 * Selects one or several employees as receivers and returns them through a Receiver_Event. The
 * launch bundle supplies three values: single or multiple choice, whether to list all employees
 * (getEmployeeList) or only subordinates (underlingLists), and the ids to mark as already chosen.
 * Every change to the search box fetches the chosen source again, using the current text as the
 * keyword. Both fetch paths share the empty layout, the eyList field and a single ReceivertAdp,
 * and each reapplies the preselected ids after it loads. Confirming reads the adapter's selection,
 * posts the ids and names, and finishes the activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ReceivertAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.model.UnderlingModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 多选/单选 收款人
 */

public class ReceiverFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_all, click = true)
    private TextView mTvAll;
    @BindView(id = R.id.tv_sure, click = true)
    private TextView mTvSure;
    @BindView(id = R.id.et_receiver_search)
    private EditText etSearch;
    @BindView(id = R.id.iv_del, click = true)
    private ImageView ivDel;
    /**
     * Holds the most recent response and is replaced on each successful fetch from either source.
     */
    List<UnderlingModel> eyList = new ArrayList<>();
    ReceivertAdp mAdapter;
    @BindView(id = R.id.mListview)
    ListView mListview;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    int page = 1;
    int pageSize = 1000;
    /**
     * Holds the preselected ids from the launch bundle on entry. On confirm it is overwritten with
     * the chosen ids before they are posted.
     */
    String allReceiverIDs = "";
    String allReceiverNames;
    /**
     * In single-choice mode the select-all button is hidden and confirm reads the adapter's single
     * result.
     */
    boolean isSingleChoice = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_receiver, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "选择人员";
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
        // All three values come from the same bundle. Because getBoolean defaults to false, a
        // missing "boolean" key means multiple choice and a missing "isAll" key means the
        // subordinates list.
        isSingleChoice = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getBoolean("boolean");
        isALL = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getBoolean("isAll");
        allReceiverIDs = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("allReceiverIDs");
        if (isSingleChoice) {
            mTvAll.setVisibility(View.GONE);
        } else {
            mTvAll.setVisibility(View.VISIBLE);
        }
        if (!isALL) {
            chooseReceiver();
        } else {
            getEmp();
        }

        // The loading overlay stays visible until the response callback replaces it with
        // HIDE_LAYOUT, NODATA or NETWORK_ERROR.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon appears only while there is text. Every edit, including clearing
                // the box, sends a new request with the current text.
                if (StringUtils.isEmpty(s.toString())) {
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                }
                if (!isALL) {
                    chooseReceiver();
                } else {
                    getEmp();
                }
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_all:
                if (mAdapter != null) {
                    // mChooseAll is true when the next tap should select everything. Example: the
                    // first tap selects all and changes the label to "取消全选", and a second tap
                    // clears the selection and restores "全选".
                    if (mChooseAll) {
                        mAdapter.setChooseAll();
                        mChooseAll = false;
                        mTvAll.setText("取消全选");
                    } else {
                        mAdapter.setCancelChooseAll();
                        mChooseAll = true;
                        mTvAll.setText("全选");
                    }
                }
                break;
            case R.id.tv_sure:
                getAllChooseReceiver();
                break;
            case R.id.iv_del:
                // Clearing the text fires afterTextChanged, which hides this icon and reloads the
                // list with an empty keyword.
                etSearch.setText("");
                break;
        }
    }

    /**
     * Starts as true, so the first tap on the select-all button selects all rows.
     */
    boolean mChooseAll = true;

    /**
     * 获取并判断勾选的(判断是单选还是多选)
     */
    private void getAllChooseReceiver() {
        if (mAdapter == null) {
            return;
        }
        // In single-choice mode, a result with an empty id shows a toast and keeps the screen open
        // without posting anything.
        if (isSingleChoice) {
            UnderlingModel singleResult = mAdapter.getSingleResult();
            if (StringUtils.isEmpty(singleResult.id)) {
                ToastUtil.showmToast(getActivity(), "请选择一个");
                return;
            }
            allReceiverIDs = singleResult.id + "";
            allReceiverNames = singleResult.nick_name;
        } else {
            // Ids and names are collected in the same order and joined with commas, so two picks
            // with ids 3 and 7 named A and B produce "3,7" and "A,B".
            List<String> idLists = new ArrayList<>();
            List<String> nameLists = new ArrayList<>();
            List<UnderlingModel> listResult = new ArrayList<>();
            listResult = mAdapter.getMulResult();
            for (int i = 0; i < listResult.size(); i++) {
                idLists.add(listResult.get(i).id + "");
                nameLists.add(listResult.get(i).nick_name);
            }
            allReceiverIDs = StringUtils.converListToStr(idLists, ",");
            allReceiverNames = StringUtils.converListToStr(nameLists, ",");
        }
        // The last two fields of the event are always sent as empty strings here. The event is
        // posted before the activity finishes.
        EventBus.getDefault().post(new Receiver_Event(allReceiverIDs, allReceiverNames, "", ""));
        actContext.finish();
    }

    /**
     * Set from the "isAll" bundle value. It decides whether the initial load and every search call
     * getEmp or chooseReceiver.
     */
    private boolean isALL = false;

    /**
     * 获取下级接口
     */
    private void chooseReceiver() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The subordinates request is filtered by the current search text.
        EmployeeApi.getInstance().underlingLists(actContext, 1, etSearch.getText().toString(), new NetListener<List<UnderlingModel>>() {
            @Override
            public void onSuccess(List<UnderlingModel> underlingModels) {
                eyList = underlingModels;
                // The overlay is hidden first and then changed to NODATA when the list is empty.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (eyList.size() == 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                if (mAdapter == null) {
                    mAdapter = new ReceivertAdp(actContext, eyList, isSingleChoice);
                    mListview.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(underlingModels);
                }
                // After every load the adapter receives the preselected ids, including after a
                // search replaces the list.
                mAdapter.setChoose(allReceiverIDs);
                mListview.setAdapter(mAdapter);

            }

            @Override
            public void onFaild(String result) {
                // On failure only the overlay changes to the error state, and any list already
                // shown stays in the adapter.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }

    /**
     * 获取全部员工列表接口
     */
    private void getEmp() {
        EmployeeApi.getInstance().getEmployeeList(actContext, etSearch.getText().toString(), 0, 1, 0, new NetListener<List<EmployeeListModel>>() {
            @Override
            public void onSuccess(List<EmployeeListModel> employeeListModels) {
                // Each EmployeeListModel is copied into an UnderlingModel, with employee_id turned
                // into a string, so the all-employees list can use the same adapter and selection
                // code as the subordinates list.
                List<UnderlingModel> underlingModels = new ArrayList<>();
                for (int i = 0; i < employeeListModels.size(); i++) {
                    UnderlingModel underlingModel = new UnderlingModel();
                    underlingModel.id = String.valueOf(employeeListModels.get(i).getEmployee_id());
                    underlingModel.nick_name = employeeListModels.get(i).getNick_name();
                    underlingModel.phone = employeeListModels.get(i).getPhone();
                    underlingModel.office_name = employeeListModels.get(i).getOffice_name();
                    underlingModels.add(underlingModel);
                }
                eyList = underlingModels;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (eyList.size() == 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                if (mAdapter == null) {
                    mAdapter = new ReceivertAdp(actContext, eyList, isSingleChoice);
                    mListview.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(eyList);
                }
                mAdapter.setChoose(allReceiverIDs);
                mListview.setAdapter(mAdapter);
            }

            @Override
            public void onFaild(String result) {
                // As in chooseReceiver, a failure changes only the overlay.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

            }
        }, false);
    }
}
