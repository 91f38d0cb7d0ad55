package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.widget.ScrollView;
import android.widget.TextView;

class ScrollToTextRunnable implements Runnable{
    final ConnectEAPActivity activity;
    final ScrollView scrollView;
    ScrollToTextRunnable(ConnectEAPActivity act,ScrollView scroll) {
        activity=act;
        scrollView=scroll;
    }
    @SuppressLint("NewApi")
    @Override
    public void run() {
        // View.getY exists from API 11. Older devices scroll to a fixed offset of 100 pixels
        // instead.
        if( android.os.Build.VERSION.SDK_INT>=11){
            int l=(int) ((TextView)activity.findViewById(R.id.textView6)).getY();
            scrollView.scrollTo(0,l);
        }else{
            scrollView.scrollTo(0,100);
        }
    }
}
