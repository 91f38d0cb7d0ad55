// Stand-in for the MPAndroidChart line data set (not served by any registry): keeps its entries,
// label and colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class n extends DataSet<Entry> {

    private int color;
    private int fillColor;

    public n(List<Entry> entries, String label) {
        super(entries, label);
    }

    // The line width and the four switches are not drawn by this stand-in.
    public void b(float width) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    public void d(boolean enabled) {
    }

    // line colour
    public void d(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    // fill colour
    public void h(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }
}
