// Stand-in for the MPAndroidChart axis side (not served by any registry).
package com.github.mikephil.charting.c;

public enum m {
    LEFT
}
