/*
 * Formats bar values as negated whole numbers with grouping, undoing the Math.abs applied in
 * BarScanTask, so a bar of 72 shows "-72".
 */
package com.valvorio.wifimanager;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

class BarValueFormatter implements com.github.mikephil.charting.d.g {

    private DecimalFormat format;

    public BarValueFormatter() {
        format = new DecimalFormat("###,###,##0");
    }

    @Override
    public String a(float value, Entry entry, int dataSetIndex,
                    com.github.mikephil.charting.j.g viewPortHandler) {

        return "" + format.format(value * -1);
    }
}
