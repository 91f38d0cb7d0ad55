// Stand-in for the MPAndroidChart pie chart (not served by any registry): keeps what it is handed,
// draws a plain outline and one slice per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Draws each entry as a slice from the top, clockwise, with a sweep equal to its share of the sum
 * and the set's colours cycled; nothing shows if the sum is not positive. Unlike the library, it
 * draws no hole, centre text, labels or legend, and animation is instant.
 */
public class PieChart extends Chart<com.github.mikephil.charting.data.PieData> {

    private String centerText;
    private com.github.mikephil.charting.c.c legend = new com.github.mikephil.charting.c.c();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public String getCenterText() {
        return centerText;
    }

    public com.github.mikephil.charting.c.c getLegend() {
        return legend;
    }

    // The look and motion settings below are not drawn by this stand-in.
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColorTransparent(boolean transparent) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setHoleRadius(float radius) {
    }

    public void setTransparentCircleRadius(float radius) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setCenterTextTypeface(Typeface tf) {
    }

    public void setCenterTextColor(int color) {
    }

    public void setCenterTextSize(float size) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    // highlights: none are drawn
    public void a(com.github.mikephil.charting.e.d[] highs) {
        invalidate();
    }

    // animation: drawn at once
    public void a(int millis, com.github.mikephil.charting.a.ag easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        List<Entry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float sum = 0f;
        for (Entry e : entries)
            sum += e.b();
        float size = Math.min(getWidth(), getHeight()) - 2, angle = -90f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size() && sum > 0; i++) {
            float sweep = 360f * entries.get(i).b() / sum;
            if (colors != null && !colors.isEmpty())
                paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(1, 1, size, size, angle, sweep, true, paint);
            angle += sweep;
        }
    }
}
