// Stand-in for the MPAndroidChart percent formatter (not served by any registry): one decimal and
// " %", e.g. 25 gives "25.0 %".
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class f implements g {

    private DecimalFormat format;

    public f() {
        format = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String a(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.j.g viewPortHandler) {
        return format.format(value) + " %";
    }
}
