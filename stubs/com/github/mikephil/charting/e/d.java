// Stand-in for the MPAndroidChart highlight (not served by any registry): nothing is highlighted.
package com.github.mikephil.charting.e;

public class d {
}
