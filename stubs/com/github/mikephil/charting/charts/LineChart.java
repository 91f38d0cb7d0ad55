// Stand-in for the MPAndroidChart line chart (not served by any registry): keeps what it is handed,
// draws a plain outline and one line per data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class LineChart extends View {

    private com.github.mikephil.charting.data.m data;
    private com.github.mikephil.charting.h.e listener;
    private String description;
    private com.github.mikephil.charting.c.j xAxis = new com.github.mikephil.charting.c.j();
    private com.github.mikephil.charting.c.l axisLeft = new com.github.mikephil.charting.c.l();
    private com.github.mikephil.charting.c.l axisRight = new com.github.mikephil.charting.c.l();
    private com.github.mikephil.charting.c.c legend = new com.github.mikephil.charting.c.c();
    private Paint paint = new Paint();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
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

    public void setData(com.github.mikephil.charting.data.m data) {
        this.data = data;
        invalidate();
    }

    public com.github.mikephil.charting.data.m getData() {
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

    public com.github.mikephil.charting.c.c getLegend() {
        return legend;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public String getDescription() {
        return description;
    }

    // the whole x range is always shown
    public void setVisibleXRangeMaximum(float range) {
    }

    public void a(float x, float y, com.github.mikephil.charting.c.m axis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF888888);
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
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
