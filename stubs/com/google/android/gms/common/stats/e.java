// Stand-in for the Play services wake-lock logging setting (no jar is served): the level comes from
// the system property wakelock.logging.level, off (f.b) by default.
package com.google.android.gms.common.stats;

public class e {

    public static final e a = new e();

    // the logging level
    public Integer c() {
        return Integer.getInteger("wakelock.logging.level", f.b);
    }
}
