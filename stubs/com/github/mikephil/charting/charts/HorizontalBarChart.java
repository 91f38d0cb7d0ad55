// Stand-in for the MPAndroidChart horizontal bar chart (not served by any registry): keeps what it
// is handed, draws a plain outline and one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class HorizontalBarChart extends View {

    private com.github.mikephil.charting.data.a data;
    private com.github.mikephil.charting.h.e listener;
    private String description;
    private com.github.mikephil.charting.c.j xAxis = new com.github.mikephil.charting.c.j();
    private com.github.mikephil.charting.c.l axisLeft = new com.github.mikephil.charting.c.l();
    private com.github.mikephil.charting.c.l axisRight = new com.github.mikephil.charting.c.l();
    private Paint paint = new Paint();

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartValueSelectedListener(com.github.mikephil.charting.h.e l) {
        listener = l;
    }

    public com.github.mikephil.charting.h.e getOnChartValueSelectedListener() {
        return listener;
    }

    // Test hook: what a tap on the value e of data set dataSetIndex reports to the listener.
    public void selectValue(Entry e, int dataSetIndex) {
        if (listener != null)
            listener.a(e, dataSetIndex, null);
    }

    public void setData(com.github.mikephil.charting.data.a data) {
        this.data = data;
        invalidate();
    }

    public com.github.mikephil.charting.data.a getData() {
        return data;
    }

    // animation: drawn at once
    public void a(int millis) {
        invalidate();
    }

    public com.github.mikephil.charting.c.j getXAxis() {
        return xAxis;
    }

    public com.github.mikephil.charting.c.l getAxisLeft() {
        return axisLeft;
    }

    public com.github.mikephil.charting.c.l getAxisRight() {
        return axisRight;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public String getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF888888);
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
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
        for (int i = 0; i < entries.size(); i++)
            canvas.drawRect(0, i * h + 2, getWidth() * entries.get(i).b() / max, (i + 1) * h - 2, paint);
    }
}
