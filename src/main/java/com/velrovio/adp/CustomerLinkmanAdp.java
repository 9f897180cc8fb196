/*
 * Backs an editable list of customer contacts, where each row is a form whose edits are written
 * straight back into the adapter's list of CustomerLinkmanModel. bindView fills a row from its
 * model and attaches listeners that copy each text change, gender click and chosen birthday into
 * the model. The listeners look up the row index stored in the name field's tag, so a reused row
 * view writes into the row it currently shows. After editing, getInfo checks that every contact
 * has a name, and getSelectData serialises all rows to a JSON array string.
 */
package com.velrovio.adp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CustomerLinkmanModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

import org.kymjs.kjframe.utils.SystemTool;

public class CustomerLinkmanAdp extends BaseListAdapter<CustomerLinkmanModel> {

	public CustomerLinkmanAdp(Context context, List<CustomerLinkmanModel> list) {
		super(context, list);
	}
	
	/**
	 * Walks the rows in order and stops at the first one whose linkman_name is empty, showing a
	 * toast with its 1-based number and returning false. For example, if rows 0 and 2 have no
	 * name, only row 1 is reported and row 2 is never checked. An empty list returns true.
	 */
	public boolean getInfo(){
		for(int i=0;i<list.size();i++){
			CustomerLinkmanModel model =  list.get(i);
			if(StringUtils.isEmpty(model.linkman_name)){
				ToastUtil.showmToast(mContext, "联系人（" + (i+1) + ")" + " 姓名不能为空");
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Builds one JSON object per row, in list order, from the same nine fields the form edits, and
	 * returns the array as a string; an empty list gives an empty JSON array.
	 */
	public String getSelectData(){
		JSONArray arrayJson = new JSONArray();
		for (int i=0;i<list.size();i++) {
			CustomerLinkmanModel model =  list.get(i);
			JSONObject json = new JSONObject();
			json.put("linkman_name", model.linkman_name);
			json.put("linkman_mobile", model.linkman_mobile);
			json.put("linkman_job", model.linkman_job);
			json.put("linkman_tel", model.linkman_tel);
			json.put("linkman_sex", model.linkman_sex);
			json.put("linkman_birthday", model.linkman_birthday);
			json.put("linkman_email", model.linkman_email);
			json.put("linkman_fax", model.linkman_fax);
			json.put("linkman_remark",model.linkman_remark);
			arrayJson.add(json);
		}
		return arrayJson.toString();
	}

	/**
	 * Rebinds a possibly recycled row view to the model at position; all later edits in this view
	 * go to whatever index its name field's tag holds at the time of the event.
	 */
	@Override
	public View bindView(final int position, View v, ViewGroup arg2) {
		// A new layout is inflated only when no view is offered for reuse; otherwise the old
		// view's widgets and listeners are reused.
		if (v == null) {
			v = mInflater.inflate(R.layout.frag_customer_add_contact, null);
		}
		
		final CustomerLinkmanModel model = list.get(position);
		ImageView iv_remove = (ImageView) ViewHolder.get(v,R.id.iv_remove);
		TextView tv_order = (TextView) ViewHolder.get(v, R.id.tv_order);
		LinearLayout ll_birthday = (LinearLayout) ViewHolder.get(v,R.id.ll_birthday);
		final TextView tv_birthday = (TextView) ViewHolder.get(v,R.id.tv_birthday);
		EditText et_name = (EditText) ViewHolder.get(v, R.id.et_name);
		EditText et_phone = (EditText) ViewHolder.get(v, R.id.et_phone);
		EditText et_tel = (EditText) ViewHolder.get(v, R.id.et_tel);
		EditText et_job = (EditText) ViewHolder.get(v, R.id.et_job);
		EditText et_email = (EditText) ViewHolder.get(v, R.id.et_email);
		EditText et_fax = (EditText) ViewHolder.get(v, R.id.et_fax);
		EditText et_remark = (EditText) ViewHolder.get(v, R.id.et_remark);
		RadioButton rb_man = (RadioButton) ViewHolder.get(v, R.id.rb_man);
		RadioButton rb_woman = (RadioButton) ViewHolder.get(v, R.id.rb_woman);
		
		// the name field's tag holds the row index this (possibly recycled) view currently shows
		final EditText et_nameT = et_name;
		et_nameT.setTag(position);
		// Each field is filled from its model value through bindText, which turns null into an
		// empty string.
		bindText(et_name, model.linkman_name);
		bindText(et_phone, model.linkman_mobile);
		bindText(et_tel, model.linkman_tel);
		bindText(et_job, model.linkman_job);
		bindText(et_email, model.linkman_email);
		bindText(et_fax, model.linkman_fax);
		bindText(et_remark, model.linkman_remark);
		// Copies every change of the name text into linkman_name, which is what getInfo later
		// checks.
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The index is read at event time rather than captured from position, so it
				// follows the row this view shows now.
				int index = (int) et_nameT.getTag();
				CustomerLinkmanModel modelT = list.get(index);
				modelT.linkman_name = s.toString();
				// The same object is stored back at the same index, so the list keeps its size and
				// order.
				list.set(index, modelT);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		// A click on the male button stores 1 in linkman_sex; the female button below stores 2.
		rb_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int index = (int) et_nameT.getTag();
				CustomerLinkmanModel modelT = list.get(index);
				modelT.linkman_sex = 1;
				list.set(index, modelT);
			}
		});
		
		rb_woman.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int index = (int) et_nameT.getTag();
				CustomerLinkmanModel modelT = list.get(index);
				modelT.linkman_sex = 2;
				list.set(index, modelT);
			}
		});
		
		// The next five watchers follow the name watcher's pattern, each copying one text field
		// into one model field.
		et_email.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int index = (int) et_nameT.getTag();
				CustomerLinkmanModel modelT = list.get(index);
				modelT.linkman_email = s.toString();
				list.set(index, modelT);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_fax.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int index = (int) et_nameT.getTag();
				CustomerLinkmanModel modelT = list.get(index);
				modelT.linkman_fax = s.toString();
				list.set(index, modelT);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_job.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int index = (int) et_nameT.getTag();
				CustomerLinkmanModel modelT = list.get(index);
				modelT.linkman_job = s.toString();
				list.set(index, modelT);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// The phone field writes to linkman_mobile, the field that getSelectData exports under
		// that key.
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int index = (int) et_nameT.getTag();
				CustomerLinkmanModel modelT = list.get(index);
				modelT.linkman_mobile = s.toString();
				list.set(index, modelT);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_tel.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int index = (int) et_nameT.getTag();
				CustomerLinkmanModel modelT = list.get(index);
				modelT.linkman_tel = s.toString();
				list.set(index, modelT);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_remark.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int index = (int) et_nameT.getTag();
				CustomerLinkmanModel modelT = list.get(index);
				modelT.linkman_remark = s.toString();
				list.set(index, modelT);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// A single contact shows the plain label; with two or more, each row gets its 1-based
		// number, e.g. position 2 shows "联系人(3)".
		if(getCount()<=1){
			tv_order.setText("联系人");
		}else{
			tv_order.setText("联系人("+(position+1)+")");
		}
		
		// The first contact has no remove icon, so the row at position 0 cannot be removed from
		// here.
		if(position == 0){
			iv_remove.setVisibility(View.GONE);
		}else{
			iv_remove.setVisibility(View.VISIBLE);
			iv_remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remove(position);
				}
			});
		}
		
		// Opens a date picker that starts at the date taken from the yyyy-MM-dd string, not at the
		// stored birthday.
		ll_birthday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The yyyy-MM-dd string is split at its dashes; a part that fails to parse falls
				// back to 0 for year and day and 1 for month.
				String[] dateStr = SystemTool.getDataTime("yyyy-MM-dd").split("-"); 
				int year = org.kymjs.kjframe.utils.StringUtils.toInt(dateStr[0], 0);
				int month = org.kymjs.kjframe.utils.StringUtils.toInt(dateStr[1], 1);
				int day = org.kymjs.kjframe.utils.StringUtils.toInt(dateStr[2], 0);
				
				// The month is passed as month-1 because DatePickerDialog counts months from 0 to
				// 11.
				DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker datePicker, int year,int month, int day) {
						// onDateSet adds 1 back and writes the parts without zero padding, e.g. 5
						// March 1990 becomes "1990-3-5".
						tv_birthday.setText(year+"-"+(month+1)+"-"+day);
						// The birthday goes to the model captured at bind time, and the text shown
						// is what gets stored.
						model.linkman_birthday = tv_birthday.getText().toString();
					}
				},year, month-1, day);
				dialog.setTitle("生日");
				dialog.show();
			}
		});
		
		return v;
	}

	/**
	 * Puts the value's text into the field, using an empty string for null.
	 */
	private void bindText(EditText et, Object value) {
		String text = value == null ? "" : value.toString();
		// setText is called only when the text differs, so the cursor is not reset and any
		// watchers already on a reused view are not triggered for an unchanged value.
		if (!text.equals(et.getText().toString())) {
			et.setText(text);
		}
	}

}
