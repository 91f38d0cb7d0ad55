// Stand-in for the MPAndroidChart line data set (not served by any registry): keeps its entries,
// label and colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class n {

    private List<Entry> entries;
    private String label;
    private int color;
    private int fillColor;

    public n(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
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
