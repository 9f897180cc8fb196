/*
 * Splits its height into equal rows, one per entry of LETTERS, and draws each letter centred in
 * its row, with the chosen one in blue. dispatchTouchEvent maps the touch Y to a row. While the
 * finger is down, each change of row is reported to the listener and its letter is shown in the
 * dialog TextView. Lifting or cancelling clears the choice and hides the dialog. mChoose is the
 * state that touch handling and drawing share.
 */
package com.velrovio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Column of letters beside a contact list. Touching a letter reports it and shows it large in the
 * TextView given to setTextView; "~" is the group of names without a letter.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "~"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * -1 means no letter is chosen; otherwise it holds an index from 0 to LETTERS.length - 1.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint();

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xff2b8cf5 : Color.GRAY);
            float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
            // The baseline sits a quarter row above the bottom edge of the row.
            canvas.drawText(LETTERS[i], x, rowHeight * (i + 1) - rowHeight / 4, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Scales Y to a row: with 27 letters on a 540 px view, y = 100 gives 100 / 540 * 27 = 5,
        // the letter F. A finger dragged well above or below the view gives an index outside the
        // array, which the check below skips.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) mTextDialog.setVisibility(INVISIBLE);
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) mListener.onTouchingLetterChanged(LETTERS[index]);
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // Returning true here keeps the whole gesture in this view, without going through
        // onTouchEvent.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
