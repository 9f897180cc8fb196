/*
 * A menu of daily-work entries: initIntentData hides each entry whose permission code the current
 * user lacks, and widgetClick routes taps on the remaining entries. Notice, exam and alarm open as
 * SimpleBackActivity pages, while task and log start their own activities.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.WorkLogAty;
import com.velrovio.aty.WorkTaskAty;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;

import org.kymjs.kjframe.ui.BindView;

public class DailyDayFrag extends TitleBarFragment {

	/**
	 * Has no click binding; it is only hidden when permission is missing, while alarm taps arrive
	 * through the rlyout_alarm id bound to tvAlarm.
	 */
	@BindView(id = R.id.layout_alarm_item)
	private LinearLayout mShowAlarm;

	@BindView(id = R.id.layout_notification, click = true)
	private LinearLayout layout_notification;

	@BindView(id = R.id.rlyout_exam, click = true)
	private LinearLayout rlyout_exam;

	@BindView(id = R.id.rlyout_task, click = true)
	private LinearLayout rlyout_task;

	@BindView(id = R.id.rlyout_log, click = true)
	private TextView rLyoutlog;

	@BindView(click = true, id = R.id.rlyout_alarm)
	private TextView tvAlarm;

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "日常工作";
		res.backImageId = R.drawable.top_back;
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();

		// Every entry is checked on its own, and missing permission sets GONE so the entries that
		// remain take up the space. The bound fields must already be injected here, or these calls
		// throw.
		if (!UserPermissionUtil.getInstance().hasPermission("153")) {
			mShowAlarm.setVisibility(View.GONE);
		}
		if (!UserPermissionUtil.getInstance().hasPermission("149")) {
			layout_notification.setVisibility(View.GONE);
		}
		if (!UserPermissionUtil.getInstance().hasPermission("150")) {
			rLyoutlog.setVisibility(View.GONE);
		}
		if (!UserPermissionUtil.getInstance().hasPermission("151")) {
			rlyout_task.setVisibility(View.GONE);
		}
		if (!UserPermissionUtil.getInstance().hasPermission("152")) {
			rlyout_exam.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		// Closes the host activity after the base back handling has run.
		actContext.finish();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's top element gets no layout params from the
		// container.
		return View.inflate(getActivity(), R.layout.frag_main_one_daily_day,
				null);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// An id not listed reaches default and does nothing beyond the base widgetClick.
		switch (v.getId()) {
		case R.id.layout_notification:
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.NOTICE);
			break;
		case R.id.rlyout_exam:
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.WorkExamTab);
			break;

		case R.id.rlyout_task:
			startActivity(new Intent(actContext, WorkTaskAty.class));
			break;
		case R.id.rlyout_alarm:
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.ALARM);
			break;
		case R.id.rlyout_log:
			startActivity(new Intent(actContext, WorkLogAty.class));
			break;

		default:
			break;
		}
	}
}
