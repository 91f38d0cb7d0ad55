// Stand-in for the MPAndroidChart x-axis position (not served by any registry).
package com.github.mikephil.charting.c;

public enum k {
    BOTTOM
}
