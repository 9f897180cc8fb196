/*
 * Shows an 85%-width dialog offering three actions: collect, print now and close for now. Each
 * action is forwarded to one OrderPrintListener, and the dialog does not dismiss itself on any of
 * them.
 */
package com.velrovio.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.velrovio.R;

public class OrderPrintDialog extends BaseDialog<OrderPrintDialog> {

	private TextView mCollect;
	private TextView mPrint;
	private TextView mClose;
	/**
	 * Read when a view is tapped, so it must be set before the user interacts with the dialog.
	 */
	public OrderPrintListener orderprintlistener;

	public OrderPrintDialog(Context context) {
		super(context);
	}

	@Override
	public View onCreateView() {
		widthScale(0.85f);
		showAnim(new BounceTopEnter());
		View inflate = View.inflate(mContext, R.layout.dialog_order_print, null);
		mCollect = inflate.findViewById(R.id.collect);
		mPrint = inflate.findViewById(R.id.print);
		mClose = inflate.findViewById(R.id.close);
		mCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				orderprintlistener.onCollect();

			}
		});
		mPrint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				orderprintlistener.onPrint();

			}
		});
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Even the close view only notifies the listener; dismissing the dialog is left to
				// the listener.
				orderprintlistener.onClose();

			}
		});
		return inflate;
	}

	public interface OrderPrintListener {
		void onCollect();// 开单封账
		void onPrint();// 立即打印
		void onClose();// 暂时关闭
	}

	public void setOrderPrintListener(OrderPrintListener listener) {

		this.orderprintlistener = listener;
	}

	@Override
	public void setUiBeforShow() {
		
	}
}
