/*
 * Shows seven weekday rows, Monday to Sunday, ticked according to a comma-separated day string
 * passed in the intent bundle. On save it turns the ticked rows back into such a string. Codes 1
 * to 6 stand for Monday to Saturday and 0 for Sunday, both when parsing and when building. The
 * result is posted as an EventObject whose bundle holds "workDays", and then the activity
 * finishes.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.AlarmRemindTimeAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.AlarmRemindTimeModel;
import com.velrovio.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 选择工作日
 * 
 */
public class ClockDaysSettingFrag extends TitleBarFragment {
	@BindView(id = R.id.lv)
	private ListView mLv;
	/**
	 * Seven models in row order, index 0 for Monday through 6 for Sunday. The adapter is given
	 * this same list, and onMenuClick reads isSelect from it.
	 */
	List<AlarmRemindTimeModel> list = new ArrayList<AlarmRemindTimeModel>();
	AlarmRemindTimeAdp mAdapter;
	private String workDays = "";

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.frag_clock_days, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes barRes) {
		super.setActionBarRes(barRes);
		barRes.backImageId = R.drawable.top_back;
		barRes.title = "选择工作日";
		barRes.menuText = "保存";
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		String days = "";
		// Row index i maps to code i+1 for Monday to Saturday and to 0 for Sunday. Ticking Monday,
		// Wednesday and Sunday gives "1,3,0". If nothing is ticked, an empty string is posted.
		for (int i = 0; i < list.size(); i++) {
			if(i<6){
				if(list.get(i).isSelect){
					if (TextUtils.isEmpty(days)) {
						days = String.valueOf(i+1);
					} else {
						days += ("," + String.valueOf(i+1));
					}
				}
			}else if(i==6){
				if(list.get(i).isSelect){
					if (TextUtils.isEmpty(days)) {
						days = "0" ;
					} else {
						days += ("," + "0");
					}
				}
			}
			
		}
		Bundle bundle = new Bundle();
		bundle.putString("workDays", days);
		EventBus.getDefault().post(new EventObject(AppConfig.What.selectCkockDays, bundle));
		actContext.finish();
	}
	
	@Override
	protected void initIntentData() {
		super.initIntentData();
		Bundle data = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
		// Needs the DATA_KEY bundle with a "days" entry. A missing or empty value falls back to
		// the default below.
		workDays = data.getString("days");
		workDays();
	}

	/**
	 * 工作日转集合List<Boolean>
	 */
	private void workDays() {
		list.clear();
		
		List<Boolean> daysPicked = new ArrayList<Boolean>();
		// With no stored days, Monday to Friday are preselected.
		if (TextUtils.isEmpty(workDays)) {
			daysPicked.add(true);
			daysPicked.add(true);
			daysPicked.add(true);
			daysPicked.add(true);
			daysPicked.add(true);
			daysPicked.add(false);
			daysPicked.add(false);
		} else {
			
			String temp[] = workDays.split(",");
			List<String> listTemp = StringUtils.converStrToList(temp);
			if (null == listTemp) {
				daysPicked.add(true);
				daysPicked.add(true);
				daysPicked.add(true);
				daysPicked.add(true);
				daysPicked.add(true);
				daysPicked.add(false);
				daysPicked.add(false);
			} else {
				// Each position checks for its code anywhere in the split list, so the order and
				// duplicates in the input make no difference. For example, "0,1,1" ticks Monday
				// and Sunday.
				daysPicked.add(listTemp.contains("1") ? true : false);
				daysPicked.add(listTemp.contains("2") ? true : false);
				daysPicked.add(listTemp.contains("3") ? true : false);
				daysPicked.add(listTemp.contains("4") ? true : false);
				daysPicked.add(listTemp.contains("5") ? true : false);
				daysPicked.add(listTemp.contains("6") ? true : false);
				daysPicked.add(listTemp.contains("0") ? true : false);

			}
		}

		for (int i = 0; i < 7; i++) {
			AlarmRemindTimeModel model = new AlarmRemindTimeModel();
			model.isSelect = daysPicked.get(i);
			switch (i) {
			case 0:
				model.week = "周一";
				break;
			case 1:
				model.week = "周二";
				break;
			case 2:
				model.week = "周三";
				break;
			case 3:
				model.week = "周四";
				break;
			case 4:
				model.week = "周五";
				break;
			case 5:
				model.week = "周六";
				break;
			case 6:
				model.week = "周日";
				break;
			}
			list.add(model);
		}
		// A new adapter is made on each call. Because list.clear() runs at the top, the list stays
		// at seven rows if this runs again.
		mAdapter = new AlarmRemindTimeAdp(actContext, list);
		mLv.setAdapter(mAdapter);
	}
}
