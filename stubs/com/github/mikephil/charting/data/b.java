// Stand-in for the MPAndroidChart bar data set (not served by any registry): keeps its entries and
// label.
package com.github.mikephil.charting.data;

import java.util.List;

public class b extends DataSet<BarEntry> {

    public b(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
