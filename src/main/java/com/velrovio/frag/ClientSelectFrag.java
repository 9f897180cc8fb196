/*
 * Lists one employee's customers and lets the user tick several of them; the menu button returns
 * the ticked ones as a ListCustomerEvent. The employee id comes from the intent bundle under
 * SimpleBackActivity.DATA_KEY, so initIntentData needs that bundle to be present. Ticks are held
 * in a static map keyed by customer id. Each row reads the map when bound and toggles it when
 * tapped, and getList copies the map's values out for the event. Back finishes without posting
 * anything.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.ListCustomerEvent;
import com.velrovio.model.CustomerModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientSelectFrag extends TitleBarFragment{
    private ListView lv;
    private mAdapter adapter;
    
    private int employeeId;
    
    /**
     * Static, so ticks outlive this fragment and carry over into the next opening; nothing in this
     * class clears it. Keying by customer_id means a customer is held only once, however often its
     * row is tapped.
     */
    private static Map<Integer, CustomerModel.Customer> map = new HashMap<Integer, CustomerModel.Customer>();
    
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lv = new ListView(actContext);
        return lv;
    }

    @Override
    protected void setActionBarRes(ActionBarRes barRes) {
        super.setActionBarRes(barRes);
        barRes.title = "选择客户";
        barRes.backImageId = R.drawable.top_back;
        barRes.menuText="确定";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Posts every customer in the map, including any kept from earlier openings.
        EventBus.getDefault().post(new ListCustomerEvent(getList()));
        actContext.finish();
    }
    
    @Override
    protected void initIntentData() {
        super.initIntentData();
        Bundle data = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        employeeId = data.getInt("employee_id");
        getCustomerList();
    }
    
    private void getCustomerList(){
        CustomerApi.getInstance().getCustomerList(actContext, "", employeeId, 1, 0, 0, 0, "", "", 0, 0.0f, "", 0, 0, new NetListener<CustomerModel>() {
            
            @Override
            public void onSuccess(CustomerModel data) {
                if(adapter == null){
                    adapter = new mAdapter(actContext, data.list);
                    lv.setAdapter(adapter);
                }else{
                    // Later results only swap the adapter's list.
                    adapter.setList(data.list);
                }
            }
            
            @Override
            public void onFaild(String errorMsg) {
                Toast.makeText(actContext, errorMsg, Toast.LENGTH_SHORT).show();
                
            }
        }, true);
    }

    class mAdapter extends BaseListAdapter<CustomerModel.Customer>{

        public mAdapter(Context context, List<com.velrovio.model.CustomerModel.Customer> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_client_select, null);
            }
            
            final CustomerModel.Customer model = list.get(position);
            final CheckBox cb = ViewHolder.get(convertView, R.id.cb);
            TextView name = ViewHolder.get(convertView, R.id.tv_name);
            
            name.setText(model.customer_name);
            
            // Rows are recycled, so the check state is always set from the map rather than left
            // over from the customer shown before.
            if(map != null && map.containsKey(model.customer_id)){
                cb.setChecked(true);
            }else{
                cb.setChecked(false);
            }
            
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Tapping toggles the customer: one already held is removed and unchecked, and
                    // otherwise it is added and checked. The checkbox only mirrors the map.
                    if(map.containsKey(model.customer_id)){
                        map.remove(Integer.valueOf(model.customer_id));
                        cb.setChecked(false);
                    }else{
                        map.put(model.customer_id, model);
                        cb.setChecked(true);
                    }
                }
            });
            
            return convertView;
        }
    }
    
    /**
     * The order follows HashMap iteration, not the order in which the user tapped.
     */
    private static List<CustomerModel.Customer> getList(){
        List<CustomerModel.Customer> list = new ArrayList<CustomerModel.Customer>();
        
        for(Map.Entry<Integer, CustomerModel.Customer> entry: map.entrySet()){
            list.add(entry.getValue());
        }
        
        return list;
    }
}
