// Stand-in for the MPAndroidChart line data (not served by any registry): keeps its x values and
// data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class m {

    private List<String> xVals;
    private List<n> dataSets;

    public m(List<String> xVals, List<n> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<n> getDataSets() {
        return dataSets;
    }
}
