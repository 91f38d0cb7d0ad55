// Stand-in for the MPAndroidChart y-axis value formatter (not served by any registry).
package com.github.mikephil.charting.d;

public interface i {

    String a(float value, com.github.mikephil.charting.c.l yAxis);
}
