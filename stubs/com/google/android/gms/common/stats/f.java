// Stand-in for the Play services stats constants (no jar is served): the stats service that takes
// wake-lock events, and the "off" logging level.
package com.google.android.gms.common.stats;

import android.content.ComponentName;

public class f {

    public static final ComponentName a = new ComponentName("com.google.android.gms", "com.google.android.gms.common.stats.GmsCoreStatsService");

    public static final int b = 0;
}
