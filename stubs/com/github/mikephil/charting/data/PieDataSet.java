// Stand-in for the MPAndroidChart pie data set (not served by any registry): keeps its slices,
// label and colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    private List<Integer> colors;

    public PieDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    // slice space: not drawn by this stand-in
    public void b(float space) {
    }

    // selection shift: not drawn by this stand-in
    public void c(float shift) {
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }
}
