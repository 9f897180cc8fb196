/*
 * Builds or edits a visit route made of a name, a chosen visiting employee, a remark and an
 * ordered list of customers. The list mData is shared by the adapter, the drag helper and the
 * submit step, so a drag reorder changes the order of the ids sent to the server. Employees and
 * customers are picked in other screens and come back as EventBus events, which is why the
 * fragment registers in initIntentData and unregisters in onDestroy. In edit mode the existing
 * route is first loaded from the server into the same fields and list. Submit checks the input,
 * joins the customer ids, saves, posts a refresh event and closes.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.VisitRoadSetingAdp2;
import com.velrovio.aty.CustomerChooseAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.RoadDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class RoadPathSetFrag extends TitleBarFragment {
    @BindView(id = R.id.et_road_name)
    private EditText mEtName;
    @BindView(id = R.id.tv_people, click = true)
    private TextView mTvPeolpe;
    @BindView(id = R.id.et_remark)
    private EditText mEtRemark;
    @BindView(id = R.id.mListview)
    private RecyclerView mRecyclerView;
    /**
     * Adapter bound to mData; each change to mData here is followed by a notify call on it so the
     * rows match the list.
     */
    VisitRoadSetingAdp2 visitRoadSetingAdp;
    /**
     * Visiting employee id(s); empty until set by a Receiver_Event or by the loaded route detail,
     * and submit refuses to proceed while it is empty.
     */
    String receiver = "";
    @BindView(id = R.id.tv_nums)
    private TextView mTvNums;
    @BindView(id = R.id.tv_add_customer, click = true)
    private TextView mTvAddCustomer;
    @BindView(id = R.id.tv_map, click = true)
    private TextView mTvMap;
    /**
     * Customers in route order; this order becomes the order of ids in the submitted comma list.
     */
    private List<VisitListModel> mData = new ArrayList<>();
    /**
     * Stays "0" when creating; in edit mode it is replaced by the line_id from the caller, and it
     * is passed on to saveVisitLine either way.
     */
    private String lineId = "0";
    private ItemTouchHelper mItemTouchHelper;
    private boolean isUpdate = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_road_path_setting, null);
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
        EventBus.getDefault().register(this);
        // The caller picks the mode through the isUpdate flag in the SimpleBackActivity data
        // bundle; a missing flag means create.
        isUpdate = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getBoolean("isUpdate", false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(actContext));
        // Orientation 1 is the vertical divider, matching the vertical LinearLayoutManager above.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(actContext, 1));
        visitRoadSetingAdp = new VisitRoadSetingAdp2(actContext, mData, true);
        mRecyclerView.setAdapter(visitRoadSetingAdp);
        if (isUpdate) {
            lineId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("line_id");
            visitLineDetail();
            // In edit mode the title and the submit menu text are set only with this permission;
            // without it neither is set here.
            if(UserPermissionUtil.getInstance().hasPermission("198-03")){
                setMenuText("提交");
                setTitleText("编辑拜访线路");
            }
        } else {
            setMenuText("提交");
            setTitleText("新增拜访线路");
        }
        // Removal goes by adapter position straight into mData, then the count label and all rows
        // are refreshed.
        visitRoadSetingAdp.setOnEventListener(new VisitRoadSetingAdp2.IOnEventListener() {
            @Override
            public void onRemove(int pos) {
                mData.remove(pos);
                setCustomerNums();
                visitRoadSetingAdp.notifyDataSetChanged();
            }
        });
        initMove();
    }

    /**
     * Drag starts only from the adapter's long-click callback, because the helper turns off its
     * own long-press drag; the callback reaches mItemTouchHelper, which is assigned below in the
     * same call.
     */
    private void initMove() {
        visitRoadSetingAdp.setClickListen(new VisitRoadSetingAdp2.OnItemClickListen() {
            @Override
            public void onLongClick(int position, RecyclerView.ViewHolder holder) {
                System.out.println("long===2");
                mItemTouchHelper.startDrag(holder);
            }

            @Override
            public void onClick(int position, RecyclerView.ViewHolder holder) {

            }
        });
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            //设置允许拖拽的方向
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
               // Swipe flags are 0, so swiping is off and onSwiped is not triggered.
               return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                // Moves one item from fromPosition to toPosition by adjacent swaps, shifting the
                // items in between by one. For example, from 1 to 3 on A,B,C,D swaps (1,2) then
                // (2,3), giving A,C,D,B.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mData, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mData, i, i - 1);
                    }
                }
                // Only the single move is notified during the drag; the full rebind waits until
                // the drop in clearView.
                visitRoadSetingAdp.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                //在手指处于移动状态下
                System.out.println(actionState);
                // The dragged row turns light grey for any non-idle state; clearView restores
                // white when the drag ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
                // Rebinds every row after the drop, following the per-step notifyItemMoved calls
                // made during the drag.
                visitRoadSetingAdp.notifyDataSetChanged();
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Checks run in order: name, then employee, then at least one customer; the first failure
     * shows a toast and stops the submit.
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        String roadName = mEtName.getText().toString();
        if (TextUtils.isEmpty(roadName)) {
            ToastUtil.show("请输入线路名称");
            return;
        }
        if (TextUtils.isEmpty(receiver)) {
            ToastUtil.show("请选择拜访人员");
            return;
        }
        String remark = mEtRemark.getText().toString();
        if (mData.size() == 0) {
            ToastUtil.show("请添加客户");
            return;
        }
        // Joins the customer ids with commas in the current list order, e.g. ids 12, 7, 30 give
        // "12,7,30".
        String customerId = "";
        for (int i = 0; i < mData.size(); i++) {
            if (i == 0) {
                customerId = mData.get(i).getCustomer_id();
            } else {
                customerId += "," + mData.get(i).getCustomer_id();
            }
        }
        saveVisitLine(roadName, receiver, remark, customerId);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_people:
                // Opens the employee picker; its choice comes back through
                // onEventMainThread(Receiver_Event).
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            case R.id.tv_add_customer:
                Intent intent = new Intent(getActivity(), CustomerChooseAty.class);
                // Passes the current list to the customer picker; the selection returns as an
                // EventObject with CHOOSE_MULIT_CUSTOMER.
                intent.putExtra("isSelect", (Serializable) mData);
                startActivity(intent);
                break;
            case R.id.tv_map:
                // The map needs at least one customer address.
                if (mData.size() == 0) {
                    ToastUtil.show("请先添加客户");
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("address", (Serializable) mData);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMER_ADDRESS_MAP, bundle1);
                break;
        }
    }

    /**
     * Stores the picked ids for submit and shows the names in the employee field.
     */
    public void onEventMainThread(Receiver_Event event) {
        receiver = event.getReceiverIds();
        mTvPeolpe.setText(event.getReceiverNames());
    }

    public void onEventMainThread(EventObject obj) {
        Bundle b = obj.getBundle();
        switch (obj.what) {
            case AppConfig.What.CHOOSE_MULIT_CUSTOMER:
                // Replaces the whole list with the picked customers in picker order, so earlier
                // drag order and removals are dropped; a null list leaves the current list
                // unchanged.
                List<CustomerModel.Customer> isSelectList = (List<CustomerModel.Customer>) b.getSerializable("isSelectList");
                if (isSelectList != null) {
                    mData.clear();
                    for (int i = 0; i < isSelectList.size(); i++) {
                        CustomerModel.Customer customer = isSelectList.get(i);
                        VisitListModel model = new VisitListModel();
                        // Numeric customer fields are turned into strings to fit VisitListModel.
                        model.setBalance_money(String.valueOf(customer.balance_money));
                        model.setCustomer_id(String.valueOf(customer.customer_id));
                        model.setCustomer_name(customer.customer_name);
                        model.setLocation(customer.location);
                        model.setLat(customer.lat);
                        model.setLon(customer.lon);
                        model.setVisit_status_name(customer.visit_status_name);
                        mData.add(model);
                    }
                    setCustomerNums();
                    visitRoadSetingAdp.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initIntentData so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void saveVisitLine(String name, String receiver, String remark, String detatil) {
        // The joined ids go in as the detail argument alongside lineId. On success
        // REFRESH_ROAD_PATH is posted and the screen closes; on failure the error is shown and the
        // form stays open.
        VisitsApi.getInstance().saveVisitLine(actContext, name, receiver, lineId, remark, detatil, new NetListener<String>() {
            @Override
            public void onSuccess(String res) {
                ToastUtil.show("提交成功");
                EventBus.getDefault().post(new EventObject(AppConfig.What.REFRESH_ROAD_PATH,null));
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        }, true);
    }

    private void visitLineDetail() {
        // Fills each field only when the server value is non-empty, so blank values leave the
        // current text, and puts the cursor at the end of the name. The customer list is replaced
        // only when present. A failure shows the error and closes the screen.
        VisitsApi.getInstance().visitLineDetail(actContext, lineId, new NetListener<RoadDetModel>() {
            @Override
            public void onSuccess(RoadDetModel model) {
                if (model != null) {
                    if (model.getDetail() != null) {
                        if (!TextUtils.isEmpty(model.getDetail().getName())) {
                            mEtName.setText(model.getDetail().getName());
                            mEtName.setSelection(model.getDetail().getName().length());
                        }
                        if (!TextUtils.isEmpty(model.getDetail().getEmployee_id())) {
                            receiver = model.getDetail().getEmployee_id();
                        }
                        if (!TextUtils.isEmpty(model.getDetail().getNick_name())) {
                            mTvPeolpe.setText(model.getDetail().getNick_name());
                        }
                        if (!TextUtils.isEmpty(model.getDetail().getRemark())) {
                            mEtRemark.setText(model.getDetail().getRemark());
                        }
                    }
                    if (model.getVisit_list() != null) {
                        mData.clear();
                        mData.addAll(model.getVisit_list());
                        visitRoadSetingAdp.notifyDataSetChanged();
                        setCustomerNums();
                    }
                }
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
                actContext.finish();
            }
        }, true);
    }

    private void setCustomerNums(){
        // Shows the customer count in parentheses, e.g. three customers give "(3)".
        mTvNums.setText("("+mData.size()+")");
    }
}
