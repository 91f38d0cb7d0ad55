// Stand-in for the MPAndroidChart pie data (not served by any registry): keeps its x values, data
// set and value formatter.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class PieData {

    private List<String> xVals;
    private PieDataSet dataSet;
    private com.github.mikephil.charting.d.g formatter;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(com.github.mikephil.charting.d.g f) {
        formatter = f;
    }

    public com.github.mikephil.charting.d.g getValueFormatter() {
        return formatter;
    }

    // value text size: values are not drawn by this stand-in
    public void a(float size) {
    }

    // value text colour: values are not drawn by this stand-in
    public void b(int color) {
    }

    public void setValueTypeface(Typeface tf) {
    }
}
