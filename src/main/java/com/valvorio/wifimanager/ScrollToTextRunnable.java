/*
 * Runnable that scrolls the given ScrollView vertically to the Y position of the textView6 view in
 * ConnectEAPActivity.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.widget.ScrollView;
import android.widget.TextView;

class ScrollToTextRunnable implements Runnable{
    final ConnectEAPActivity activity;
    final ScrollView scrollView;
    ScrollToTextRunnable(ConnectEAPActivity activity,ScrollView scrollView) {
        this.activity=activity;
        this.scrollView=scrollView;
    }
    @SuppressLint("NewApi")
    @Override
    public void run() {
        // View.getY exists only from Honeycomb (API 11), which is why there is a runtime check
        // behind the NewApi suppression. Older devices scroll to a fixed 100 pixels instead.
        if( android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
            int textY=(int) ((TextView)activity.findViewById(R.id.textView6)).getY();
            scrollView.scrollTo(0,textY);
        }else{
            scrollView.scrollTo(0,100);
        }
    }
}
