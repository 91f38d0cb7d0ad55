// Stand-in for the MPAndroidChart line chart (not served by any registry): keeps what it is handed,
// draws a plain outline and one line per data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Joins each set's consecutive entries by lines in the set's colour, spaced by x index and scaled
 * to the largest value or 1; unlike the library, it draws no axes, legend or fill.
 */
public class LineChart extends BarLineChartBase<com.github.mikephil.charting.data.m> {

    private com.github.mikephil.charting.c.c legend = new com.github.mikephil.charting.c.c();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public com.github.mikephil.charting.c.c getLegend() {
        return legend;
    }

    // the whole x range is always shown
    public void setVisibleXRangeMaximum(float range) {
    }

    public void a(float x, float y, com.github.mikephil.charting.c.m axis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        float max = 1f;
        for (com.github.mikephil.charting.data.n set : data.getDataSets())
            for (Entry e : set.getEntries())
                max = Math.max(max, e.b());
        float w = getWidth() / (float) Math.max(1, data.getXVals().size());
        float h = getHeight() / max;
        for (com.github.mikephil.charting.data.n set : data.getDataSets()) {
            paint.setColor(set.getColor());
            List<Entry> entries = set.getEntries();
            for (int i = 1; i < entries.size(); i++) {
                Entry p = entries.get(i - 1), q = entries.get(i);
                canvas.drawLine(p.f() * w, getHeight() - p.b() * h, q.f() * w, getHeight() - q.b() * h, paint);
            }
        }
    }
}
