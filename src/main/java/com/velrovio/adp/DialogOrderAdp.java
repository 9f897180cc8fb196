/*
 * Lists spec units with three editable fields each (number, unit price and inventory), written
 * back into the list items as the user types. Each field carries its row position as a tag and has
 * its own watcher. All watchers are attached before the fields are filled, so the filling setText
 * calls also write back through them. The adapter itself is the focus listener for every field and
 * swaps their hint.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class DialogOrderAdp extends BaseListAdapter<WareModelListModel>
        implements View.OnFocusChangeListener {
    private String smallnum;

    private int num;

    /**
     * Sets only smallnum; num stays 0.
     */
    public DialogOrderAdp(Context context, List<WareModelListModel> list,String smallnum) {
        super(context, list);
        this.smallnum = smallnum;
    }

    /**
     * Sets only num; smallnum stays null.
     */
    public DialogOrderAdp(Context context, List<WareModelListModel> list,int num) {
        super(context, list);
        this.num = num;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_unit_price, null);
        }
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_dialog_unit_unit);
        final EditText dialog_unit_num = ViewHolder.get(convertView, R.id.et_dialog_unit_num);
        final EditText tv_dialog_unit_price = ViewHolder.get(convertView, R.id.et_dialog_unit_price);
        final EditText et_dialog_unit_inventory = ViewHolder.get(convertView, R.id.et_dialog_unit_inventory);

        WareModelListModel model = list.get(position);

        tvPrice.setText((model.spec_name));

        // One listener serves all three fields, so each one gets the same hint when it loses
        // focus.
        tv_dialog_unit_price.setOnFocusChangeListener(this);
        dialog_unit_num.setOnFocusChangeListener(this);
        et_dialog_unit_inventory.setOnFocusChangeListener(this);
        tv_dialog_unit_price.setTag(position);
        tv_dialog_unit_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int positions = (int) tv_dialog_unit_price.getTag();
                    WareModelListModel model = list.get(positions);
                    if (!StringUtils.isEmpty(s.toString())) {
                        model.price = s.toString();
                    } else
                        model.price = "";
                    list.set(positions, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        et_dialog_unit_inventory.setTag(position);
        et_dialog_unit_inventory.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int positions = (int) et_dialog_unit_inventory.getTag();
                    WareModelListModel model = list.get(positions);
                    if (!StringUtils.isEmpty(s.toString())) {
                        model.inventory = s.toString();
                    } else
                        model.inventory = "0";
                    list.set(positions, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog_unit_num.setTag(position);
        dialog_unit_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int positions = (int) dialog_unit_num.getTag();
                    WareModelListModel model = list.get(positions);
                    // Stored exactly as typed, so an emptied field leaves num as "".
                    model.num = s.toString();
                    list.set(positions, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Price is shown whenever it is non-empty, "0" included, unlike number and inventory.
        if (!StringUtils.isEmpty(model.price)) {
            tv_dialog_unit_price.setText(String.valueOf(model.price));
        } else {
            tv_dialog_unit_price.setText("");
        }
        // The empty check runs first, so Float.valueOf only sees strings that StringUtils.isEmpty
        // passes. A zero shows an empty field, and through the watcher e.g. num "0" becomes "".
        if(!StringUtils.isEmpty(model.num)&&Float.valueOf(model.num)!=0){
            dialog_unit_num.setText(String.valueOf(model.num));

        }else {
            dialog_unit_num.setText("");
        }

        // A zero inventory is shown empty as well, and the inventory watcher then stores "0".
        if(!StringUtils.isEmpty(model.inventory)&&Float.valueOf(model.inventory)!=0) {
            et_dialog_unit_inventory.setText(String.valueOf(model.inventory));
        }else {
            et_dialog_unit_inventory.setText("");
        }

        return convertView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText text = (EditText) v;
        if (hasFocus) {
            text.setHint("");

        } else {
            text.setHint("数量");
        }
    }
}
