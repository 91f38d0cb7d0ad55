// Stand-in for the MPAndroidChart data entry (not served by any registry): a value at an x index.
package com.github.mikephil.charting.data;

public class Entry {

    private float val;
    private int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    // the value
    public float b() {
        return val;
    }

    // the x index
    public int f() {
        return xIndex;
    }
}
