// Stand-in for MPAndroidChart 2.x (not served by any registry): draws each data set as a polyline over its x labels; a tap selects the nearest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase {
    private LineData data;
    private float left, top, right, bottom, yMin, yMax;
    private int highlighted = -1;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    /** Redraws the chart; the duration is not animated. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected boolean hasData() {
        if (data == null) return false;
        for (ILineDataSet set : data.getDataSets()) if (!set.getEntries().isEmpty()) return true;
        return false;
    }

    private int xCount() {
        int n = data.getXVals() == null ? 0 : data.getXVals().length;
        for (ILineDataSet set : data.getDataSets())
            for (Entry e : set.getEntries()) n = Math.max(n, e.getXIndex() + 1);
        return Math.max(n, 1);
    }

    private float xPos(int index) {
        int n = xCount();
        return n == 1 ? (left + right) / 2 : left + (right - left) * index / (n - 1);
    }

    private float yPos(float val) {
        return bottom - (bottom - top) * (val - yMin) / (yMax - yMin);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float text = paint.getTextSize();
        // The y range runs exactly from the smallest to the largest value, while MPAndroidChart by
        // default leaves about a tenth of the range free above and below the data.
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets())
            for (Entry e : set.getEntries()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
            }
        if (axisLeft.getAxisMinValue() != null) yMin = axisLeft.getAxisMinValue();
        if (yMax <= yMin) yMax = yMin + 1;
        float labelWidth = 0;
        int labels = axisLeft.getLabelCount();
        for (int i = 0; i < labels; i++)
            labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getFormattedLabel(yMin + (yMax - yMin) * i / (labels - 1))));
        boolean legendAbove = legend.getPosition() == Legend.LegendPosition.ABOVE_CHART_LEFT;
        left = getPaddingLeft() + (axisLeft.isEnabled() ? labelWidth + 6 * density : 4 * density);
        right = getWidth() - getPaddingRight() - 12 * density;
        top = getPaddingTop() + text + (legendAbove ? text * 1.5f : 0);
        bottom = getHeight() - getPaddingBottom() - text * 2.5f - (legendAbove ? 0 : text * 1.5f);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < labels && axisLeft.isEnabled(); i++) {
            float v = yMin + (yMax - yMin) * i / (labels - 1);
            paint.setStrokeWidth(axisLeft.getGridLineWidth() * density);
            if (axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(left, yPos(v), right, yPos(v), paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(axisLeft.getFormattedLabel(v), left - 3 * density, yPos(v) + text / 3, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeWidth(density);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(left, top, left, bottom, paint);
        float axisY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(left, axisY, right, axisY, paint);

        String[] xVals = data.getXVals() == null ? new String[0] : data.getXVals();
        paint.setTextAlign(Paint.Align.CENTER);
        float next = -Float.MAX_VALUE;
        float space = paint.measureText("x") * xAxis.getSpaceBetweenLabels();
        for (int i = 0; i < xVals.length; i++) {
            float x = xPos(i);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, top, x, bottom, paint);
            float w = paint.measureText(xVals[i]);
            if (x - w / 2 < next) continue;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(xVals[i], x, axisY == bottom ? bottom + text * 1.2f : top - text * 0.3f, paint);
            paint.setStyle(Paint.Style.STROKE);
            next = x + w / 2 + space;
        }

        float legendX = getPaddingLeft() + 4 * density;
        float legendY = legendAbove ? getPaddingTop() + text : getHeight() - getPaddingBottom() - text * 0.5f;
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_INSIDE) {
            legendX = right - 80 * density;
            legendY = top + text;
        }
        for (ILineDataSet set : data.getDataSets()) {
            drawSet(canvas, set);
            float form = legend.getFormSize() * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(legendX, legendY - form, legendX + form, legendY, paint);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.LEFT);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, legendX + form + 3 * density, legendY, paint);
            legendX += form + 3 * density + paint.measureText(label) + legend.getXEntrySpace() * density;
        }
        if (highlighted >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(255, 187, 115));
            canvas.drawLine(xPos(highlighted), top, xPos(highlighted), bottom, paint);
        }
    }

    private void drawSet(Canvas canvas, ILineDataSet set) {
        Path line = new Path();
        boolean first = true;
        for (Entry e : set.getEntries()) {
            if (first) line.moveTo(xPos(e.getXIndex()), yPos(e.getVal()));
            else line.lineTo(xPos(e.getXIndex()), yPos(e.getVal()));
            first = false;
        }
        if (first) return;
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xPos(set.getEntries().get(set.getEntries().size() - 1).getXIndex()), bottom);
            fill.lineTo(xPos(set.getEntries().get(0).getXIndex()), bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);
        paint.setStrokeWidth(density);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : set.getEntries()) {
            float x = xPos(e.getXIndex()), y = yPos(e.getVal());
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
            paint.setColor(set.getCircleHoleColor());
            canvas.drawCircle(x, y, set.getCircleRadius() * density / 2, paint);
            if (set.isDrawValuesEnabled()) {
                paint.setColor(Color.BLACK);
                canvas.drawText(axisLeft.getFormattedLabel(e.getVal()), x, y - 6 * density, paint);
            }
        }
    }

    /**
     * Only a released touch counts here, so there is none of the dragging or pinch zoom that
     * MPAndroidChart enables by default; a tap highlights the entry nearest in x across every data
     * set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        performClick();
        Entry nearest = null;
        int setIndex = -1;
        if (hasData()) {
            float best = Float.MAX_VALUE;
            for (int s = 0; s < data.getDataSets().size(); s++)
                for (Entry e : data.getDataSets().get(s).getEntries()) {
                    float d = Math.abs(xPos(e.getXIndex()) - event.getX());
                    if (d < best) {
                        best = d;
                        nearest = e;
                        setIndex = s;
                    }
                }
        }
        highlighted = nearest == null ? -1 : nearest.getXIndex();
        invalidate();
        if (selectionListener != null) {
            if (nearest == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(nearest, setIndex, new Highlight(nearest.getXIndex(), setIndex));
        }
        return true;
    }
}
