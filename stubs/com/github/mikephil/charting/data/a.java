// Stand-in for the MPAndroidChart bar data (not served by any registry): keeps its x values, data
// sets and value formatter.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class a extends ChartData<b> {

    private com.github.mikephil.charting.d.g formatter;

    public a(List<String> xVals, List<b> dataSets) {
        super(xVals, dataSets);
    }

    // the number of y values over all data sets
    public int n() {
        int count = 0;
        for (b set : getDataSets())
            count += set.getEntries().size();
        return count;
    }

    // value text size: values are not drawn by this stand-in
    public void a(float size) {
    }

    public void a(com.github.mikephil.charting.d.g f) {
        formatter = f;
    }

    public com.github.mikephil.charting.d.g getValueFormatter() {
        return formatter;
    }

    public void a(Typeface tf) {
    }
}
