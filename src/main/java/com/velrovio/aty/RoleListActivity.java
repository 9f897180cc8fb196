/*
 * Lets the user pick several roles from a list that can be searched, then posts the picks on
 * EventBus and closes. The full list comes from EmployeeApi, and roles whose ids appear in the
 * comma-separated intent extra start out selected. Typing in the search box rebuilds the shown
 * subset from the full list. Selection is kept as a flag on each shared RoleModel, so it survives
 * filtering, and the confirm button shows the count. Confirming needs at least one selected role.
 */
package com.velrovio.aty;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.RoleAdp;
import com.velrovio.event.RoleEvent;
import com.velrovio.model.RoleModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.Trans2PinYin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class RoleListActivity extends BaseAty {

    /**
     * Intent extra key for the ids of roles to mark as selected, separated by commas.
     */
    public static final String ROLE_IDS="role_ids";

    @BindView(id = R.id.iv_back)
    private ImageView mIvBack;
    @BindView(id = R.id.et_search)
    private EditText mEtSearch;
    @BindView(id = R.id.iv_del)
    private ImageView mIvDel;
    @BindView(id = R.id.lv)
    private ListView lv;
    @BindView(click = true,id = R.id.tv_right)
    private TextView mTvRight;

    private RoleAdp mAdapter;
    /**
     * Rows currently shown. It backs the adapter, and filterData rebuilds it from mData.
     */
    List<RoleModel> filterDateList = new ArrayList<>();
    /**
     * Every role loaded. Selection is counted and posted from this list, not from the filtered
     * one.
     */
    private List<RoleModel> mData =new ArrayList<>();
    /**
     * Holds the ROLE_IDS extra. It may be null if the extra is absent, which TextUtils.isEmpty
     * treats as empty.
     */
    private String ids="";


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_role_list);
    }



    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        ids=getIntent().getStringExtra(ROLE_IDS);

        mAdapter = new RoleAdp(this, filterDateList);
        lv.setAdapter(mAdapter);
        getRoleList();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered list, because that is what the adapter shows.
                RoleModel model = filterDateList.get(position);
                if (model.isSelect) {
                    model.isSelect=false;
                } else {
                    model.isSelect=true;
                }
                // All selected roles are counted, including those hidden by the search.
                int size = getSelectData().size();
                mTvRight.setText("确定(" + size+ ")");
                mAdapter.notifyDataSetChanged();
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // 有输入时显示清除按钮
                mIvDel.setVisibility(arg0.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Each edit filters again and refreshes the count on the confirm button.
                filterData(arg0.toString());
                int size = getSelectData().size();
                mTvRight.setText("确定(" + size+ ")");
            }
        });

        mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box brings back the full list and refreshes the count.
                mEtSearch.setText("");
                filterData("");
                int size = getSelectData().size();
                mTvRight.setText("确定(" + size+ ")");
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkClick();
            }
        });


    }
    /**
     * Scans the full list, so selected roles hidden by the current search are still included.
     */
    private List<RoleModel>getSelectData(){
        List<RoleModel> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if(mData.get(i).isSelect){
                list.add(mData.get(i));
            }
        }
        return list;
    }

    private void  getRoleList(){
        EmployeeApi.getInstance().getRoleList(this, new NetListener<List<RoleModel>>() {
            @Override
            public void onSuccess(List<RoleModel> data) {
                mData.clear();
                // Preselection compares each id from the extra with getId() using equals. For
                // example, "3,7" marks the roles whose id equals "3" or "7".
                if(! TextUtils.isEmpty(ids)){
                    String[] split = ids.split(",");
                    if(split!=null&&split.length>0){
                        for (int i = 0; i < data.size(); i++) {
                            for (int j = 0; j < split.length; j++) {
                                if(split[j].equals(data.get(i).getId())){
                                    data.get(i).isSelect=true;
                                }
                            }
                        }
                    }
                }
                // Both lists get the same model objects, so a flag set through the filtered list
                // shows up in mData.
                mData.addAll(data);
                filterDateList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        });

    }




    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        filterDateList.clear();

        // An empty query shows every role.
        if (StringUtils.isEmpty(filterStr)) {
            filterDateList.addAll(mData) ;
        } else {
            for (RoleModel model : mData) {
                String name = model.getName();
                // A role matches if its name contains the query, ignoring case, or if its pinyin
                // form begins with the query, ignoring case. For example, "adm" matches "Admin"
                // through the substring test.
                if (!TextUtils.isEmpty(filterStr) &&
                        (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || Trans2PinYin.getInstance()
                                .convertAll(name).toUpperCase().startsWith(filterStr.toString().toUpperCase()))) {
                    filterDateList.add(model);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    private  void checkClick(){
        // At least one role must be selected before anything is posted.
        if(getSelectData().size()<1){
            ToastUtil.show("请选择角色");
            return;
        }
        // The full selected list is built again at post time, and the screen closes after posting.
        EventBus.getDefault().post(new RoleEvent(getSelectData()));
        finish();

    }



}
