/*
 * Runs a home-screen widget whose two buttons send broadcasts back to this same receiver and whose
 * body opens MainActivity. onUpdate attaches the three PendingIntents to the widget views. A
 * button tap then arrives in onReceive, which either starts a Wi-Fi scan or switches Wi-Fi to the
 * opposite of its current state. updateWidget lets other code push a ready RemoteViews to every
 * placed instance.
 */
package com.valvorio.wifimanager.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

import com.valvorio.wifimanager.MainActivity;
import com.valvorio.wifimanager.R;

/**
 * Home-screen widget: the first button runs one Wi-Fi scan, the second switches Wi-Fi on or off
 * and the body opens the app.
 */
public class WidgetProvider extends AppWidgetProvider {
    /**
     * These action strings are matched in onReceive, and setClass in the builders makes the
     * intents explicit, so they reach only this provider.
     */
    static final String ACTION_SCAN = "com.valvorio.wifimanager.widget.SCAN";
    static final String ACTION_TOGGLE_WIFI = "com.valvorio.wifimanager.widget.TOGGLE_WIFI";
    /**
     * FLAG_UPDATE_CURRENT reuses the existing PendingIntent for the same request and refreshes its
     * intent instead of creating another one.
     */
    private static final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

    /**
     * Each builder uses its own request code (0, 1, 2), so the three PendingIntents stay distinct.
     */
    public static PendingIntent buildFirstButtonIntent(Context c) {
        return PendingIntent.getBroadcast(c, 0, new Intent(ACTION_SCAN).setClass(c, WidgetProvider.class), FLAGS);
    }

    public static PendingIntent buildSecondButtonIntent(Context c) {
        return PendingIntent.getBroadcast(c, 1, new Intent(ACTION_TOGGLE_WIFI).setClass(c, WidgetProvider.class), FLAGS);
    }

    public static PendingIntent buildLayoutIntent(Context c) {
        return PendingIntent.getActivity(c, 2, new Intent(c, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), FLAGS);
    }

    /** Pushes the views to every instance of the widget. */
    public static void updateWidget(Context c, RemoteViews v) {
        AppWidgetManager manager = AppWidgetManager.getInstance(c);
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(c, WidgetProvider.class)), v);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        views.setOnClickPendingIntent(R.id.imageView2, buildFirstButtonIntent(context));
        views.setOnClickPendingIntent(R.id.imageView3, buildSecondButtonIntent(context));
        views.setOnClickPendingIntent(R.id.wdget_layout1, buildLayoutIntent(context));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the standard widget broadcasts, such as update, into calls like
        // onUpdate; the custom actions are checked after it.
        super.onReceive(context, intent);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (ACTION_SCAN.equals(intent.getAction())) {
            wifiManager.startScan();
        } else if (ACTION_TOGGLE_WIFI.equals(intent.getAction())) {
            // Reads the current state and asks for its opposite, so each tap flips Wi-Fi once.
            wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
        }
    }
}
