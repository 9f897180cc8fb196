/*
 * Binds each customer's name and planned visit date into a row, and lets the user tap the date to
 * pick a new one in a date dialog. The chosen date is written back into the customer object, so
 * the list itself holds the edits. getInfo later reads those same objects and turns them into a
 * JSON array of customer ids and visit dates, or an empty string while any date is still missing.
 */
package com.velrovio.adp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CustomerModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class PlanPeopleAdp extends BaseListAdapter<CustomerModel.Customer> {


    public PlanPeopleAdp(Context context, List<CustomerModel.Customer> list) {
        super(context, list);
    }


    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Views are reused when the list recycles them; only a fresh row is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_plan_people, null);
        }
        final TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_item_plan_visit_people_name);
        final TextView tvDate = (TextView) ViewHolder.get(convertView, R.id.tv_item_plan_visit_people_date);

        // The row keeps a reference to this customer object, so a date picked in the dialog
        // changes the shared list entry.
        final CustomerModel.Customer model = list.get(position);
        tvName.setText(model.customer_name);
        tvDate.setText(model.date);

        // The listener is replaced on every bind, so a recycled row always edits the customer it
        // currently shows.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateStr = SystemTool.getDataTime("yyyy-MM-dd");

                // The dialog always opens on today's date, split from a text like "yyyy-MM-dd"
                // into year, month and day, whatever date the row already shows.
                String[] dateArr = dateStr.split("-");
                int year = StringUtils.toInt(dateArr[0], 0);
                int month = StringUtils.toInt(dateArr[1], 1);
                int day = StringUtils.toInt(dateArr[2], 0);

                // DatePickerDialog counts months from zero, so the month passed in is one less
                // than the month in the text.
                DatePickerDialog d = new DatePickerDialog(tvDate.getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 2 becomes 3; the text has no zero padding,
                        // so the third month and fifth day give a text that ends in "-3-5".
                        tvDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        model.date = tvDate.getText().toString();
                    }
                }, year, month - 1, day);
                d.setTitle("拜访时间");
                d.show();
            }
        });

        return convertView;
    }

    /**
     * Returns "" as soon as any customer has an empty date, so a caller can treat an empty result
     * as not ready. An empty list skips both loops and yields "[]".
     */
    public String getInfo() {
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.isEmpty(list.get(i).date)) {
                return "";
            }
        }
        // Each element has the form {"customer_id": ..., "visit_date": ...}, in list order.
        JSONArray arr = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            CustomerModel.Customer model = list.get(i);

            JSONObject obj = new JSONObject();
            obj.put("customer_id", model.customer_id);
            obj.put("visit_date", model.date);

            arr.add(obj);
        }
        return arr.toString();
    }
}
