/*
 * Formats a float as a grouped whole number after subtracting 100: 35.6 gives "-64" and 1234 gives
 * "1,134".
 */
package com.valvorio.wifimanager;

import java.text.DecimalFormat;

public class IntegerValueFormatter implements com.github.mikephil.charting.d.i {

    private DecimalFormat decimalFormat;

    public IntegerValueFormatter() {
        decimalFormat = new DecimalFormat("###,###,##0");
    }

    // Shifts the value down by 100 before formatting
    @Override
    public String a(float value, com.github.mikephil.charting.c.l yAxis) {
        return "" + decimalFormat.format(value-100);
    }
}
