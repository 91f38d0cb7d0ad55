// Stand-in for the MPAndroidChart legend (not served by any registry): its look is not drawn.
package com.github.mikephil.charting.c;

import android.graphics.Typeface;

public class c {

    public void a(Typeface tf) {
    }

    // form
    public void a(e form) {
    }

    public void a(boolean enabled) {
    }

    // text size
    public void a(float size) {
    }

    // text colour
    public void b(int color) {
    }
}
