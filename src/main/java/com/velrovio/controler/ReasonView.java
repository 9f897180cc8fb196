package com.velrovio.controler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velrovio.R;
import com.velrovio.util.StringUtils;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * Dialog asking for a rejection reason. The callback gets the text only when it is non-empty.
 */
public class ReasonView extends Dialog implements
		android.view.View.OnClickListener {

	private EditText etInfo;
	private Button btnCancel, btnOk;
	private String info;
	private clickInterface clcikinterface;

	public ReasonView(Context context, clickInterface clcikinterface) {
		super(context);
		this.clcikinterface = clcikinterface;
	}

	/**
	 * info pre-fills the field. With the two-argument constructor it stays null.
	 */
	public ReasonView(Context context, clickInterface clcikinterface,
			String info) {
		super(context);
		this.clcikinterface = clcikinterface;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_reason);

		btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
		btnOk = (Button) findViewById(R.id.btn_dialog_ok);
		etInfo = (EditText) findViewById(R.id.et_reason_info);

		etInfo.setText(info);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		setTitle("拒绝理由");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_cancel:
			dismiss();
			break;
		case R.id.btn_dialog_ok:
			// An empty reason shows a toast and keeps the dialog open so the user can type one.
			if (StringUtils.isEmpty(etInfo.getText().toString())) {
				ViewInject.toast("理由不能为空");
			} else {
				clcikinterface.doOk(etInfo.getText().toString());
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	public interface clickInterface {
		void doOk(String info);
	}

}
