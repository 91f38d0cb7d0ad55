// Stand-in for the MPAndroidChart easing option (not served by any registry).
package com.github.mikephil.charting.a;

public enum ag {
    EaseInOutQuad
}
