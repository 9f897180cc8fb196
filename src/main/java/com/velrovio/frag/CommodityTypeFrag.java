/*
 * Lists the company's top-level ware types and returns the one the user taps. getCommodityType
 * fetches all types, keeps those whose parent_id is 0, and wraps them in the inner adapter on the
 * first success. A tap posts a C_TypeEvent with that type's name and id, then closes the page, so
 * any page registered for that event gets the choice. This page does not register with EventBus,
 * so it never reloads on RefreshEvent.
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
import android.widget.Toast;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.model.WareTypeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.UserCache;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CommodityTypeFrag extends TitleBarFragment {

    @BindView(id = R.id.lv_commodity_type)
    private ListView lvType;


    private mAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup mContainer,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_commodity_type, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes barRes) {
        super.setActionBarRes(barRes);
        barRes.title = "商品分类";
        barRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        // Until the response arrives the list has no adapter and so no rows to tap.
        getCommodityType();
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the filtered root list, so it matches the type shown in that
                // row.
                WareTypeModel model = adapter.getItem(position);
                EventBus.getDefault().post(
                        new C_TypeEvent(model.name, model.id));
                actContext.finish();
            }
        });

    }

    private void getCommodityType() {
        // As in the tree picker, a company id that is not numeric makes parseInt throw
        // NumberFormatException.
        UtilApi.getInstance().getWareType(actContext,
                Integer.parseInt(UserCache.getInstance(getActivity()).getCompanyId()),
                new NetListener<List<WareTypeModel>>() {

                    @Override
                    public void onSuccess(List<WareTypeModel> object) {

                        List<WareTypeModel> typeList = new ArrayList<WareTypeModel>();

                        for (int i = 0; i < object.size(); i++) {
                            // Only roots are kept: types with parent_id 0, 0 and 4 yield the first
                            // two.
                            if (object.get(i).parent_id == 0) {
                                typeList.add(object.get(i));
                            }
                        }
                        // The adapter is built only once; this page fetches only once, from
                        // initIntentData.
                        if (adapter == null) {
                            adapter = new mAdapter(actContext, typeList);
                            lvType.setAdapter(adapter);
                        }

                    }

                    // Failures show a short message and leave the list empty.
                    @Override
                    public void onFaild(String error) {
                        Toast.makeText(actContext, "商品分类加载失败", Toast.LENGTH_SHORT).show();
                    }
                }, true);
    }


    /**
     * Adapter over WareTypeModel that shows each type's name in the platform's single-line row
     * layout.
     */
    class mAdapter extends BaseListAdapter<WareTypeModel> {
        public mAdapter(Context context, List<WareTypeModel> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in; ViewHolder.get then finds
            // its text1 view.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        android.R.layout.simple_list_item_1, null);
            }
            ((TextView) ViewHolder.get(convertView, android.R.id.text1))
                    .setText(list.get(position).name);
            return convertView;
        }
    }

}
