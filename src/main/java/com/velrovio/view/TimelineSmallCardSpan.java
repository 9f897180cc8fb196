/*
 * Draws an inline, clickable card inside text: a background, an icon and a title that may be
 * shortened, all sized once in the constructor from dimension resources. getSize reserves the card
 * width plus extra and right padding and raises the line ascent to the card height; draw centres
 * the card vertically in the line and records its left and top, so getBounds and hitTest only
 * reflect a position after a draw. onPress and onRelease switch between normal and highlighted
 * backgrounds and invalidate the view, and performClick returns to normal before calling the
 * subclass's onAction.
 */
package com.velrovio.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.velrovio.R;

import java.lang.ref.WeakReference;

public abstract class TimelineSmallCardSpan extends ReplacementSpan {
	/**
	 * Set by initLayout; getBounds returns null while either is zero or less.
	 */
	private int width;
	private int height;
	/**
	 * Card corner in the coordinates draw receives, updated on every draw.
	 */
	private int left;
	private int top;
	private WeakReference viewRef;
	private Drawable[] backgrounds = new Drawable[2];
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// index into backgrounds: 0 normal, 1 highlighted
	private int state;
	private String text;
	protected Context context;
	protected Drawable icon;
	private int iconMarginLeft;
	protected int iconWidth;
	protected int iconHeight;
	private int titleMarginLeft;
	/**
	 * Span-local text position; draw translates the canvas to the card corner, so these need no
	 * offset.
	 */
	private int textX;
	private float textY;

	public TimelineSmallCardSpan(Context context, String text, Drawable icon) {
		// Holding the application context keeps the span from keeping an Activity alive.
		this.context = context.getApplicationContext();
		this.text = text;
		this.icon = icon;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initLayout();
	}

	private void drawContent(Canvas canvas) {
		backgrounds[state].draw(canvas);
		Drawable drawable = icon;
		// Centres the icon vertically, rounding up: height 40 and icon height 25 give ceil(7.5) =
		// 8.
		int top = (int) Math.ceil((height - iconHeight) / 2f);
		canvas.save();
		canvas.translate(iconMarginLeft, top);
		drawable.draw(canvas);
		canvas.restore();
		canvas.drawText(text, textX, textY, textPaint);
	}

	private void initLayout() {
		// A title longer than 7 characters keeps its first 6 plus "...": "Shipment" becomes
		// "Shipme..."; exactly 7 characters stay whole.
		if (text == null || TextUtils.isEmpty(text)) {
			text = "";
		}
		if(text != null && text.length()>7) 
		{
			text = text.substring(0, 6) + "...";
		}
		Resources resources = context.getResources();
		iconMarginLeft = resources.getDimensionPixelSize(R.dimen.timeline_small_card_icon_margin_left);
		iconWidth = resources.getDimensionPixelSize(R.dimen.timeline_small_card_icon_width);
		iconHeight = resources.getDimensionPixelSize(R.dimen.timeline_small_card_icon_height);
		int rightPadding = resources.getDimensionPixelSize(R.dimen.timeline_small_card_triangle_margin_right);
		int leftPadding = resources.getDimensionPixelSize(R.dimen.timeline_small_card_triangle_margin_left);
		titleMarginLeft = resources.getDimensionPixelSize(R.dimen.timeline_small_card_title_margin_left);
		int textSize = resources.getDimensionPixelSize(R.dimen.timeline_small_card_title_text_size);
		height = resources.getDimensionPixelSize(R.dimen.timeline_small_card_height);
		int textColor = resources.getColor(R.color.main_link_text_color);
		int minWidth = resources.getDimensionPixelSize(R.dimen.timeline_small_card_min_width);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		// Horizontal layout, left to right: left padding, icon margin, icon, title margin,
		// measured text, right padding.
		width = leftPadding + rightPadding + (int) textPaint.measureText(text, 0, text.length()) + iconMarginLeft + iconWidth + titleMarginLeft;
		// center the content when the card is stretched to its minimum width
		if(width < minWidth) {
			// Example: width 100 and minWidth 120 give delta 10, so the icon shifts right by 10
			// and the card becomes 120 wide.
			int delta = (minWidth - width) / 2;
			iconMarginLeft += delta;
			width = minWidth;
		}
		Drawable drawable = resources.getDrawable(R.drawable.timeline_card_small_button);
		drawable.setBounds(0, 0, width, height);
		backgrounds[0] = drawable;
		drawable = resources.getDrawable(R.drawable.timeline_card_small_button_highlighted);
		drawable.setBounds(0, 0, width, height);
		backgrounds[1] = drawable;
		if (icon == null) {
			icon = resources.getDrawable(R.drawable.timeline_card_small_placeholder);
		}
		icon.setBounds(0, 0, iconWidth, iconHeight);
		// Computed after the possible shift, so the title moves together with the icon.
		textX = iconMarginLeft + iconWidth + titleMarginLeft;
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float textHeight = fontMetrics.bottom - (fontMetrics.top + fontMetrics.ascent) / 2;
		float delta = height - textHeight;
		// Works out to (height + textHeight) / 2 - fontMetrics.bottom, placing the baseline so the
		// measured text block sits in the middle of the card.
		textY = height - delta / 2f - fontMetrics.bottom;
	}

	private void highlight(View view) {
		if(viewRef != null) {
			viewRef.clear();
		}
		state = 1;
		if (view != null) {
			view.invalidate();
		}
	}

	private void unhighlight(View view1) {
		if(viewRef != null) {
			 viewRef.clear();
		}
		state = 0;
		if (view1 != null) {
			view1.invalidate();
		}
	}

	/**
	 * Rect.intersect with a zero-size rectangle uses strict comparisons, so only points strictly
	 * inside the card count; i and j must be in the same space as left and top from draw.
	 */
	public boolean hitTest(int i, int j) {
		Rect rect = getBounds();
		if (rect != null)
			return rect.intersect(i, j, i, j);
		else
			return false;
	}

	/**
	 * Gap after the card, added only in getSize and read from resources on each call.
	 */
	protected int getRightPadding() {
		return context.getResources().getDimensionPixelSize(R.dimen.timeline_small_card_padding_right);
	}

	/**
	 * Resets to the normal background before onAction runs, so the action sees the card unpressed.
	 */
	public void performClick(View view) {
		unhighlight(view);
		onAction(view);
	}

	public abstract void onAction(View view);

	public Rect getBounds() {
		Rect rect = null;
		if (width > 0 && height > 0) {
			rect = new Rect();
			rect.left = left;
			rect.top = top;
			rect.right = rect.left + width;
			rect.bottom = rect.top + height;
		}
		return rect;
	}

	public void onPress(View view) {
		highlight(view);
	}

	public void onRelease(View view) {
		unhighlight(view);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		canvas.save();
		int h = bottom - top;
		int lineTop = top + (h - height) / 2;
		// getExtraWidth shifts the card right here and is added to getSize too, so the reserved
		// space matches.
		left = (int) x + getExtraWidth();
		this.top = lineTop;
		canvas.translate(left, lineTop);
		drawContent(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence charsequence, int start, int end,
			android.graphics.Paint.FontMetricsInt fm) {
		if (fm != null) {
			// Ascent of -height with zero descent makes the line at least as tall as the card
			// above the baseline; draw then centres within the final line height.
			fm.ascent = -height;
			fm.descent = 0;
			fm.top = fm.ascent;
			fm.bottom = 0;
		}
		return width + getExtraWidth() + getRightPadding();
	}

	/**
	 * Zero by default; a subclass can override it to reserve space before the card.
	 */
	protected int getExtraWidth() {
		return 0;
	}
}
