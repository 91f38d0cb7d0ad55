// Stand-in for the MPAndroidChart view-port handler (not served by any registry).
package com.github.mikephil.charting.j;

public class g {
}
