/*
 * Shows an 85%-width consent dialog that bounces in from the top. Taps on its agree, disagree,
 * agreement and policy views are forwarded to a single FisrstListener. The dialog takes no action
 * of its own on any tap, so dismissing it or opening documents is left to the listener.
 */
package com.velrovio.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.velrovio.R;

public class FirstDialog extends BaseDialog<FirstDialog> {

	private TextView mAgree;
	private TextView mDisAgree;
	private TextView mAgreement;
	private TextView mPolicy;
	/**
	 * Public, and also settable through setFisrstListener. It is read at click time, so it may be
	 * set after onCreateView, but it must be set before the user taps.
	 */
	public FisrstListener fisrstlistener;

	public FirstDialog(Context context) {
		super(context);
	}

	@Override
	public View onCreateView() {
		// The width is 85% of the screen width, e.g. 918 px on a 1080 px screen.
		widthScale(0.85f);
		showAnim(new BounceTopEnter());
		View inflate = View.inflate(mContext, R.layout.dialog_first, null);
		mAgree = inflate.findViewById(R.id.agree);
		mDisAgree = inflate.findViewById(R.id.disagree);
		mAgreement = inflate.findViewById(R.id.agreement);
		mPolicy = inflate.findViewById(R.id.policy);
		mAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog stays open here; the listener decides whether to dismiss it.
				fisrstlistener.onAgree();

			}
		});
		mDisAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				fisrstlistener.onDisAgree();

			}
		});
		mAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				fisrstlistener.onAgreement();

			}
		});
		mPolicy.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				fisrstlistener.onPolicy();

			}
		});
		return inflate;
	}

	public interface FisrstListener {
		void onAgree();// 同意
		void onDisAgree();// 不同意
		void onAgreement();// 用户协议
		void onPolicy();// 隐私政策
	}

	public void setFisrstListener(FisrstListener listener) {

		this.fisrstlistener = listener;
	}

	@Override
	public void setUiBeforShow() {
		
	}
}
