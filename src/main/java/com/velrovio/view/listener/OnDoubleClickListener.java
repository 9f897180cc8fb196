/*
 * Turns touch-down events into single or double click callbacks. The first down posts a message
 * delayed 200 ms; a second down before it fires cancels it and calls onDoubleClick, otherwise the
 * message calls onClick. Both paths reset count to zero.
 */
package com.velrovio.view.listener;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnDoubleClickListener implements View.OnTouchListener {

	private volatile int count = 0;
	private final int HANDLER_ON_CLICK = 1;// 点击事件
	private Handler handler;

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			count++;
			if (count == 1) {
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == HANDLER_ON_CLICK
								&& OnDoubleClickListener.this.count == 1) {
							count = 0;
							onClick(v);
						}
					}
				};
				Message message = Message.obtain(handler);
				message.what = HANDLER_ON_CLICK;
				handler.sendMessageDelayed(message, 200);
				return false;
			} else if (count == 2) {
				handler.removeMessages(HANDLER_ON_CLICK);
				count = 0;
				onDoubleClick(v);
				// Only the second down is consumed; the first returns false so the view still
				// handles it normally.
				return true;
			}
		}
		return false;
	}

	public abstract void onClick(View v);

	public abstract void onDoubleClick(View v);

}
