// Stand-in for the MPAndroidChart horizontal bar chart (not served by any registry): keeps what it
// is handed, draws a plain outline and one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each entry as one bar, top down, scaled to the largest value or 1; unlike the library, it
 * draws no axes, labels or values.
 */
public class HorizontalBarChart extends BarLineChartBase<com.github.mikephil.charting.data.a> {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        List<Entry> entries = new ArrayList<>();
        float max = 1f;
        for (com.github.mikephil.charting.data.b set : data.getDataSets())
            for (Entry e : set.getEntries()) {
                entries.add(e);
                max = Math.max(max, e.b());
            }
        float h = getHeight() / (float) Math.max(1, entries.size());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF33B5E5);
        for (int i = 0; i < entries.size(); i++)
            canvas.drawRect(0, i * h + 2, getWidth() * entries.get(i).b() / max, (i + 1) * h - 2, paint);
    }
}
