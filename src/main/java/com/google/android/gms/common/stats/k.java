/*
 * Gates wake-lock event logging on a cached level and, for a fixed set of event types, packs the
 * event details into a WakeLockEvent and sends it to a service through an Intent. Callers get the
 * shared instance from a() and then call either a(...) overload; the seven-argument form forwards
 * with a duration of 0. The level is read once, on the first check, and kept in a static field for
 * the life of the process.
 */
package com.google.android.gms.common.stats;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.b.wa;
import com.google.android.gms.b.wf;

import java.util.List;

public class k {

    private static String a = "WakeLockTracker";

    private static k b = new k();
    /**
     * Cached level: null until the first a(Context) call, and never read again after that.
     */
    private static Integer c;

    public static k a() {
        return b;
    }

    private static boolean a(Context context) {
        if(c == null) {
            c = Integer.valueOf(b());
        }

        // Logging is on for any level other than f.b.
        return c.intValue() != f.b;
    }

    // Reads the configured logging level, falling back to f.b when unavailable
    private static int b() {
        int level;
        try {
            // If wa.a() is false or the read throws SecurityException, the level becomes f.b,
            // which turns logging off.
            level = wa.a()?((Integer) e.a.c()).intValue():f.b;
        } catch (SecurityException ex) {
            level = f.b;
        }

        return level;
    }


    public void a(Context context, String key, int eventType, String name, String secondaryName, int type, List list) {
        this.a(context, key, eventType, name, secondaryName, type, list, 0L);
    }

    public void a(Context context, String key, int eventType, String name, String secondaryName, int type, List list, long duration) {
        if(a(context)) {
            // A null or empty key is logged as an error and the event is dropped.
            if(TextUtils.isEmpty(key)) {
                Log.e(a, "missing wakeLock key. " + key);
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                // Only event types 7, 8, 10 and 11 are sent; every other type is ignored without
                // any log.
                if(7 == eventType || 8 == eventType || 10 == eventType || 11 == eventType) {
                    WakeLockEvent event = new WakeLockEvent(currentTimeMillis, eventType, name, type, list, key, SystemClock.elapsedRealtime(), wf.a(context), secondaryName, context.getPackageName(), wf.b(context), duration);

                    try {
                        context.startService((new Intent()).setComponent(f.a).putExtra("com.google.android.gms.common.stats.EXTRA_LOG_EVENT", event));
                    } catch (Exception ex) {
                        // Any failure to start the service is logged and not rethrown, so tracking
                        // never breaks the caller.
                        Log.wtf(a, ex);
                    }
                }
            }
        }
    }
}
