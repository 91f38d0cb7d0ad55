// Stand-in for the MPAndroidChart x axis (not served by any registry): its look is not drawn.
package com.github.mikephil.charting.c;

import android.graphics.Typeface;

public class j {

    // position
    public void a(k position) {
    }

    public void a(Typeface tf) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    // grid colour
    public void a(int color) {
    }

    // grid line width
    public void a(float width) {
    }

    // text colour
    public void b(int color) {
    }

    // space between labels
    public void c(int space) {
    }
}
