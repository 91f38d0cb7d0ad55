/*
 * Formats axis values negated as whole numbers with grouping, e.g. 40 becomes "-40", to match the
 * bars' dBm sign.
 */
package com.valvorio.wifimanager;

import java.text.DecimalFormat;

class NegativeAxisFormatter implements com.github.mikephil.charting.d.i {
    private DecimalFormat format;

    public NegativeAxisFormatter() {
        format = new DecimalFormat("###,###,##0");
    }

    @Override
    public String a(float value, com.github.mikephil.charting.c.l yAxis) {
        return "" + format.format(value * -1);
    }
}
