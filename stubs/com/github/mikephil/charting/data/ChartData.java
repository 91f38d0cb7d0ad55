// Stand-in for the MPAndroidChart data base of the line and bar charts (not served by any
// registry): keeps its x values and data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T> {

    private List<String> xVals;
    private List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }
}
