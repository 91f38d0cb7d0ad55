// Stand-in for the MPAndroidChart value-selected listener (not served by any registry).
package com.github.mikephil.charting.h;

import com.github.mikephil.charting.data.Entry;

public interface e {

    // a value was selected
    void a(Entry e, int dataSetIndex, com.github.mikephil.charting.e.d h);

    // the selection was cleared
    void h_();
}
