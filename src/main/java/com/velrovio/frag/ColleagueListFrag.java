/*
 * Shows the company's employees in a plain list and lets the user pick one. On open it asks
 * `EmployeeApi` for the employee list; the callback either creates the adapter or swaps the new
 * list into the existing one. Tapping a row posts a `Receiver_Event` with that employee's id,
 * nickname and channel and user ids, then closes the activity. Request failures only show a toast
 * with the error text.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

public class ColleagueListFrag  extends TitleBarFragment {
    private ListView lv;
    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        // The whole page is this one ListView built in code. It is kept in `lv` so that
        // `initIntentData` and the request callback can reach it.
        lv = new ListView(actContext);
        return lv;
    }

    @Override
    protected void setActionBarRes(ActionBarRes mActionBarRes) {
        super.setActionBarRes(mActionBarRes);
        mActionBarRes.title = "选择";
        mActionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * Null until the first successful response; a row can only be clicked after that, because the
     * adapter is what supplies the rows.
     */
    private mAdapter adapter;
    @Override
    protected void initIntentData() {
        super.initIntentData();
        getColleagueList();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmployeeListModel model=adapter.getItem(position);
                // `employee_id` is turned into a String by concatenating it with "". Listeners
                // subscribed to `Receiver_Event` receive the chosen employee, and the picker then
                // closes.
                EventBus.getDefault().post(new Receiver_Event(model.employee_id+"",model.nick_name,model.baidu_channel_id,model.baidu_user_id));
                actContext.finish();
            }
        });
    }

    private void getColleagueList(){
        EmployeeApi.getInstance().getEmployeeList(getActivity(), "", 0, 1, 0, new NetListener<List<EmployeeListModel>>(){

            @Override
            public void onSuccess(List<EmployeeListModel> model) {
                // The first response creates the adapter and attaches it; any later response
                // replaces the adapter's list instead of creating a second adapter.
                if(adapter==null){
                    adapter = new mAdapter(getActivity(), model);
                    lv.setAdapter(adapter);
                }else{
                    adapter.setList(model);
                }
            }

            @Override
            public void onFaild(String error) {
                ViewInject.toast(error);
            }
        },true);
    }
    /**
     * Renders each employee as a single line of text showing `nick_name`, using the platform's
     * `simple_list_item_1` row layout.
     */
    class mAdapter extends BaseListAdapter<EmployeeListModel>{
        public mAdapter(Context context, List<EmployeeListModel> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; only its text is changed below.
            if(convertView==null){
                convertView=mInflater.inflate(android.R.layout.simple_list_item_1, null);
            }
            TextView tv = (TextView) ViewHolder.get(convertView,android.R.id.text1);
            tv.setText(list.get(position).nick_name);
            return convertView;
        }

    }
}
