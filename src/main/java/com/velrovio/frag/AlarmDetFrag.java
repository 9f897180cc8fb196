/*
 * Shows the detail of one day's clock-in record for one employee. initIntentData reads the workday
 * string and employee id from the bundle that SimpleBackActivity passes under DATA_KEY, then
 * requests the detail through WorkApi at once. On success the callback fills in the nickname, a
 * reformatted date, the picture and the list of entries. The back button closes the hosting
 * activity.
 */
package com.velrovio.frag;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.AlarmDetAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.AlarmDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;
import com.velrovio.util.DateUtil;
import com.velrovio.view.MyFullListView;

import org.kymjs.kjframe.ui.BindView;

public class AlarmDetFrag extends TitleBarFragment {
	@BindView(id = R.id.sdv_alarm_det_pic)
	private SimpleDraweeView sdvPic;
	@BindView(id = R.id.tv_alarm_det_nick_name)
	private TextView tvNickname;
	@BindView(id = R.id.tv_alarm_det_date)
	private TextView tvDate;
	@BindView(id = R.id.mflv_alarm_det)
	private MyFullListView myFullListView;
	private AlarmDetAdp alarmDetAdp;

	private String workday;
	private int employee_id;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.frag_main_one_alarm_det, null);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Expects the launching intent to carry this bundle; getBundleExtra returns null
		// otherwise, and the next line would then throw.
		Bundle bundle = actContext.getIntent().getBundleExtra(
				SimpleBackActivity.DATA_KEY);
		workday = bundle.getString("workday");
		employee_id = bundle.getInt("employee_id");
		// Called only after both fields are read, because the request takes them as parameters.
		getAlarmDet();
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "打卡详情";
		res.backImageId = R.drawable.top_back;
	}

	private void getAlarmDet() {
		WorkApi.getInstance().getAlarmDet(actContext, employee_id, workday,
				new NetListener<AlarmDetModel>() {

					@Override
					public void onSuccess(AlarmDetModel t) {
						tvNickname.setText(t.nick_name);
						// Converts a yyyy-MM-dd string into the same date followed by its weekday
						// name, using DateUtil's pattern-to-pattern conversion.
						tvDate.setText(DateUtil.getStringToString(t.date,
								"yyyy-MM-dd", "yyyy-MM-dd EEEE"));
						sdvPic.setImageURI(Uri.parse(t.pic));
						// The adapter is created on the first response only; later responses just
						// replace its list, so the list view keeps a single adapter.
						if (alarmDetAdp == null) {
							alarmDetAdp = new AlarmDetAdp(actContext, t.list);
							myFullListView.setAdapter(alarmDetAdp);
						} else {
							alarmDetAdp.setList(t.list);
						}

					}

					@Override
					public void onFaild(String e) {

					}
				}, true);

	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}
}
