// Stand-in for the MPAndroidChart value formatter (not served by any registry).
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.Entry;

public interface g {

    String a(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.j.g viewPortHandler);
}
