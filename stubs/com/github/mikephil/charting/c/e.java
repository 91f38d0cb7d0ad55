// Stand-in for the MPAndroidChart legend form (not served by any registry).
package com.github.mikephil.charting.c;

public enum e {
    CIRCLE
}
