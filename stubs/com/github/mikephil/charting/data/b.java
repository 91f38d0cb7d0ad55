// Stand-in for the MPAndroidChart bar data set (not served by any registry): keeps its entries and
// label.
package com.github.mikephil.charting.data;

import java.util.List;

public class b {

    private List<? extends Entry> entries;
    private String label;

    public b(List<? extends Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<? extends Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }
}
