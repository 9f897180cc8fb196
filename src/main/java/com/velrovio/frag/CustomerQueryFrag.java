/*
 * A search form for customers. Tapping a row opens a selection page through SimpleBackActivity,
 * and the chosen value comes back as an EventBus event. That event is handled on the main thread,
 * which stores the id and shows the name. The title bar buttons post a CustomerQueryEvent carrying
 * every current filter, with 0 for cancel and 1 for confirm. Reset clears both the labels and the
 * stored values. The fragment registers with EventBus in initIntentData and unregisters in
 * onDestroy, so it only receives selections while it is alive.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AreaEvent;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.CustomerLevelEvent;
import com.velrovio.event.CustomerQueryEvent;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.SimpleBackPage;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class CustomerQueryFrag extends BaseFrag{
    @BindView(id = R.id.titlebar_left_text,click = true)
    private TextView tvLeftText;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_rigth_text,click = true)
    private TextView tvRightText;
    @BindView(id = R.id.ll_customer_area,click = true)
    private LinearLayout llArea;
    @BindView(id = R.id.ll_customer_level,click = true)
    private LinearLayout llLevel;
    @BindView(id = R.id.ll_customer_manager,click = true)
    private LinearLayout llManager;
    @BindView(id = R.id.ll_customer_route,click = true)
    private LinearLayout llRoute;
    @BindView(id = R.id.ll_customer_type,click = true)
    private LinearLayout llType;
    @BindView(id = R.id.tv_reset,click = true)
    private TextView tvReset;
    @BindView(id = R.id.tv_customer_area)
    private TextView tvArea;
    @BindView(id = R.id.tv_customer_level)
    private TextView tvLevel;
    @BindView(id = R.id.tv_customer_manager)
    private TextView tvManager;
    @BindView(id = R.id.tv_customer_route)
    private TextView tvRoute;
    @BindView(id = R.id.tv_customer_type)
    private TextView tvType;
    @BindView(id = R.id.et_customer_code)
    private EditText tvCode;
    @BindView(id = R.id.et_customer_keyword)
    private EditText etKeyword;
    /**
     * Selected filter ids, where 0 means no selection; they are set by the event handlers below
     * and cleared by reset.
     */
    private int typeId;
    private int areaId;
    /**
     * Stays null until a level event arrives or reset sets it to "", so a query posted before
     * either carries null here.
     */
    private String levelId;
    private int routeId;
    /**
     * Ids of the chosen managers as delivered by Receiver_Event; "0" is both the start value and
     * the reset value.
     */
    private String receiver = "0";

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(getActivity(), R.layout.frag_customer_query, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("查找");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receiver events are ignored until the manager row has been tapped at least once, and reset
     * does not clear this flag again.
     */
    private boolean isClickManager=false;
    @Override
    protected void widgetClick(View bt) {
        super.widgetClick(bt);
        switch (bt.getId()){
            case R.id.ll_customer_area:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.AREASELECT);
                break;
            case R.id.ll_customer_level:
                SimpleBackActivity.postShowWith(getActivity(),SimpleBackPage.CUSTOMERLEVEL);
                break;
            case R.id.ll_customer_manager:
                isClickManager = true ;
                Bundle mBundle=new Bundle();
                mBundle.putBoolean("boolean",true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER,mBundle);
                break;
            case R.id.ll_customer_route:
                SimpleBackActivity.postShowWith(getActivity(),SimpleBackPage.CUSTOMERROUTESELECT);
                break;
            case R.id.ll_customer_type:
                SimpleBackActivity.postShowWith(getActivity(),SimpleBackPage.CUSTOMERTYPE);
                break;
            case R.id.titlebar_left_text://取消查询
                // Cancel still sends the full set of current filters, so receivers must look at
                // the leading 0 to tell it apart from confirm.
                EventBus.getDefault().post(new CustomerQueryEvent(0,areaId,typeId,tvCode.getText().toString(),levelId,routeId,receiver,etKeyword.getText().toString()));
                break;
            case R.id.titlebar_rigth_text://确定查询
                EventBus.getDefault().post(new CustomerQueryEvent(1,areaId,typeId,tvCode.getText().toString(),levelId,routeId,receiver,etKeyword.getText().toString()));
                break;
            case R.id.tv_reset:
                tvManager.setText("");
                tvType.setText("");
                tvArea.setText("");
                tvCode.setText("");
                tvLevel.setText("");
                tvRoute.setText("");
                // The chained assignment zeroes all three int ids in one step.
                typeId = areaId = routeId = 0;
                levelId = "";
                receiver = "0";
                etKeyword.setText("");
                break;
        }
    }
    /**
     * Type selection result: the id is kept for the query and the name is shown in the row.
     */
    public  void onEventMainThread (C_TypeEvent event){
        typeId = event.getId();
        tvType.setText(event.getName());
    }
    public  void onEventMainThread (AreaEvent event){
        areaId = event.getAreaid();
        tvArea.setText(event.getAreaname());
    }
    /**
     * Receiver events from pages opened elsewhere are ignored until this form's manager row has
     * been used.
     */
    public void onEventMainThread(Receiver_Event event){
        if(isClickManager){
            receiver = event.getReceiverIds();
            tvManager.setText(event.getReceiverNames());
        }
    }
    /**
     * Level and route pages share CustomerLevelEvent, and only the type "route" (posted by
     * CustomerRouteFrag) fills the route fields; anything else is treated as a level.
     */
    public void onEventMainThread(CustomerLevelEvent event){
        if ("route".equals(event.getType())) {
            routeId = event.getId();
            tvRoute.setText(event.getName());
        }else{
            // The level id is kept as a string, so id 3 becomes "3".
            levelId = event.getId()+"";
            tvLevel.setText(event.getName());
        }
    }

}
