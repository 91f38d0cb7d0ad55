// Stand-in for the MPAndroidChart chart base (not served by any registry): keeps the data, the
// description and the tap listener it is handed, and draws a plain outline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

public abstract class Chart<T> extends View {

    protected T data;
    private com.github.mikephil.charting.h.e listener;
    private String description;
    protected Paint paint = new Paint();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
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

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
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
    }
}
