/*
 * Form for composing a diary entry whose type (day, week or month, as listed in the class comment)
 * is kept in one field that both radio groups set. It also holds up to the adapter's picture list
 * and a visibility scope chosen from an action sheet. Picture picking runs through PicSelectUtil,
 * which reports each result to the handler, and the handler adds it to the grid adapter. The title
 * bar's send menu calls addDiary, which publishes the text, the pictures joined with "|", and the
 * scope. After a successful publish it pushes a notification for the returned data_id, posts a
 * RefreshEvent and closes the activity.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.net.UtilApi;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.ActionSheet;
import com.velrovio.view.MyFullGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

//1日志，2周计划，3月计划
public class WorkDiaryToAddFrag extends TitleBarFragment {
	@BindView(id = R.id.tv_name, click = false)
	private TextView mTvName;
	@BindView(id = R.id.gv_work_diary_add, click = false)
	private MyFullGridView gridView;
	@BindView(id = R.id.ll_work_diary_name, click = true)
	private LinearLayout llDiary;
	@BindView(id = R.id.et1, click = false)
	private EditText mEtFirstConetnt;
	@BindView(id = R.id.et2, click = false)
	private EditText mEtSecondConetnt;

	@BindView(id = R.id.rg_work_diary_add_day, click = false)
	private RadioGroup rgDay;
	@BindView(id = R.id.rg_work_diary_add_tomorrow, click = false)
	private RadioGroup rgTomorrow;

	@BindView(id = R.id.rb_day, click = false)
	private RadioButton rbDay;
	@BindView(id = R.id.rb_week, click = false)
	private RadioButton rbWeek;
	@BindView(id = R.id.rb_month, click = false)
	private RadioButton rbMonth;
	@BindView(id = R.id.rb_next_day, click = false)
	private RadioButton rbNextDay;
	@BindView(id = R.id.rb_next_week, click = false)
	private RadioButton rbNextWeek;
	@BindView(id = R.id.rb_next_month, click = false)
	private RadioButton rbNextMonth;

	int type = 1;
	/**
	 * Visibility scope sent with the entry: 1, 2 or 3, matching the three action sheet options; it
	 * starts at 3, which matches the label set in initIntentData.
	 */
	int receive_type = 3;
	String imageUrl = "";
	PicChooseAdapter picAdapter;
	private List<String> lists = new ArrayList<String>();
	private PicSelectUtil util;
	String receiver;

	/**
	 * Receives a picked picture from PicSelectUtil and adds it to the grid, with a fixed base
	 * prefixed to the path in msg.obj.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			picAdapter.adddata("http://www.diary-host.example" + msg.obj);
		}
	};

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.frag_work_diary_add, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.title = "新建日志";
		actionBarRes.backImageId = R.drawable.top_back;
		// The menu text becomes the send button, which runs onMenuClick and therefore addDiary.
		actionBarRes.menuText = "发送";
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		addDiary();
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		int id = v.getId();
		// Only the visibility row is bound with click enabled, so this is the one id that reaches
		// this method.
		if (id == R.id.ll_work_diary_name) {
			showPicActionSheet();
		}
	}

	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		picAdapter = new PicChooseAdapter(getActivity(), lists, 3, new PicChooseAdapter.OnPicClick() {
			@Override
			public void onClick(View v) {
				// A new PicSelectUtil is built on each tap, so onActivityResult passes the result
				// to the most recent one.
				util = new PicSelectUtil(handler, actContext, WorkDiaryToAddFrag.this);
				util.handleSelectPicture();
			}
		});
		gridView.setAdapter(picAdapter);
		// 监听日志类型相关
		rgDay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_day) {
					// Checks the same period in both groups so the summary and plan periods always
					// agree. Re-checking a button that is already checked fires no change, so the
					// two listeners stop after one round.
					rbDay.setChecked(true);
					rbNextDay.setChecked(true);
					type = 1;
				} else if (checkedId == R.id.rb_week) {
					rbWeek.setChecked(true);
					rbNextWeek.setChecked(true);
					type = 2;
				} else if (checkedId == R.id.rb_month) {
					rbMonth.setChecked(true);
					rbNextMonth.setChecked(true);
					type = 3;
				}
			}
		});
		// 监听计划相关
		rgTomorrow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Mirror of the listener above: choosing a plan period also selects the matching
				// summary period and sets type.
				switch (checkedId) {
				case R.id.rb_next_day:
					rbDay.setChecked(true);
					rbNextDay.setChecked(true);
					type = 1;
					break;
				case R.id.rb_next_week:
					rbWeek.setChecked(true);
					rbNextWeek.setChecked(true);
					type = 2;
					break;
				case R.id.rb_next_month:
					rbMonth.setChecked(true);
					rbNextMonth.setChecked(true);
					type = 3;
					break;
				}
			}
		});
		mTvName.setText("全公司可见");

	}

	private void pushMessage(int data_id) {
		// Maps type 1, 2 and 3 to push type ids 1, 6 and 7; any other type would leave 0.
		int type_id = 0;
		switch (type) {
			case 1:
				type_id = 1;
				break;
			case 2:
				type_id = 6;
				break;
			case 3:
				type_id = 7;
				break;
		}
		PushApi.getInstance().pushMessage(actContext, type_id, data_id, new NetListener<String>() {
			@Override
			public void onSuccess(String result) {
				KJLoger.debug("推送成功");
			}

			@Override
			public void onFaild(String errormsg) {

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(Receiver_Event event) {
		receiver = event.getReceiverIds();
		mTvName.setText(event.getReceiverNames());
	}

	public void addDiary() {
		String firstConetnt = mEtFirstConetnt.getText().toString();
		String secondConetnt = mEtSecondConetnt.getText().toString();
		// Only the first text is required; the second may be empty.
		if (StringUtils.isEmpty(firstConetnt)) {
			ViewInject.toast("工作总结不能为空！");
			return;
		}
		// Pictures are sent as one string, so two entries a and b become "a|b".
		String image = StringUtils.converListToStr(picAdapter.getList(), "|");
		UtilApi.getInstance().webPublish(getActivity(), type, firstConetnt, secondConetnt, image, receive_type,
				new NetListener<String>() {
					@Override
					public void onSuccess(String result) {
						ToastUtil.showmToast(actContext, "发布日志成功");
						int data_id = 0;
						// A push is sent only if data_id parses from the response. The refresh
						// event and finish below still run when parsing fails.
						try {
							JSONObject jsonObject = new JSONObject(result);
							data_id = jsonObject.getInt("data_id");
							pushMessage(data_id);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Other screens listening for RefreshEvent reload; the activity then
						// closes.
						EventBus.getDefault().post(new RefreshEvent(1));
						actContext.finish();
					}

					@Override
					public void onFaild(String errormsg) {
						ToastUtil.showmToast(actContext, errormsg);
					}
				}, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		util.OnResult(requestCode, resultCode, data);
	}

	private void uploadimg(File file) {
		FileApi.getInstance().upload(this.getActivity(), file, new NetListener<String>() {
			@Override
			public void onSuccess(String result) {
				ViewInject.toast("上传成功");
			}

			@Override
			public void onFaild(String errormsg) {
				ViewInject.toast(errormsg);
			}
		}, true);
	}

	private void showPicActionSheet() {
		// The theme is set on the activity before the sheet is built, so the sheet is created with
		// that style.
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet
				.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("仅自己和领导可见", "所在部门可见", "全公司可见")
				.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) {
				// Index 0, 1 and 2 set receive_type to 1, 2 and 3 together with the matching
				// label; cancelling leaves the current choice in place.
				switch (index) {
					case 0:
						receive_type = 1;
						mTvName.setText("仅自己和领导可见");
						break;
					case 1:
						receive_type = 2;
						mTvName.setText("所在部门可见");
						break;
					case 2:
						receive_type = 3;
						mTvName.setText("全公司可见");
						break;
				}
			}

			@Override
			public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

			}
		}).show();
	}


}
