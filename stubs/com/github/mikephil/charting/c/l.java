// Stand-in for the MPAndroidChart y axis (not served by any registry): keeps its value formatter;
// its look is not drawn.
package com.github.mikephil.charting.c;

import android.graphics.Typeface;

public class l {

    private com.github.mikephil.charting.d.i formatter;

    public void a(Typeface tf) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    // axis maximum
    public void b(float max) {
    }

    public void a(com.github.mikephil.charting.d.i f) {
        formatter = f;
    }

    public com.github.mikephil.charting.d.i getValueFormatter() {
        return formatter;
    }
}
