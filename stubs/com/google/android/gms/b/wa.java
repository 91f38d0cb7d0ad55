// Stand-in for a Play services platform check (no jar is served): whether the platform level has
// the wake-lock stats (API 18 and up).
package com.google.android.gms.b;

import android.os.Build;

public class wa {

    public static boolean a() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
