// Stand-in for the MPAndroidChart base of the line and bar charts (not served by any registry):
// holds the axes the app styles; the styling is not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BarLineChartBase<T> extends Chart<T> {

    private com.github.mikephil.charting.c.j xAxis = new com.github.mikephil.charting.c.j();
    private com.github.mikephil.charting.c.l axisLeft = new com.github.mikephil.charting.c.l();
    private com.github.mikephil.charting.c.l axisRight = new com.github.mikephil.charting.c.l();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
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
}
