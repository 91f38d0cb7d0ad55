// Stand-in for the MPAndroidChart line data (not served by any registry): keeps its x values and
// data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class m extends ChartData<n> {

    public m(List<String> xVals, List<n> dataSets) {
        super(xVals, dataSets);
    }
}
