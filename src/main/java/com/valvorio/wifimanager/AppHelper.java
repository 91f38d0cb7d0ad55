/*
 * Screens call these static helpers directly. The only shared state is AppGlobals (the cached font
 * and the vendor map) and MainActivity.overlayLayout, which showChoiceMenu sets and
 * onChoiceSelected clears. Every dialog starts in buildDialog, which sets the content layout and
 * fonts the title, the message and two buttons; callers then relabel or hide button1 and button2
 * and attach listeners before calling show. Most UI entry points catch every exception, so a
 * failure leaves the screen as it was instead of crashing. In the page picker, entry i,
 * listeners[i] and pager page i all refer to the same page.
 */
package com.valvorio.wifimanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static helpers shared by the screens: preferences, font, dialogs, the page-picker overlay,
 * system info and network checks. Every preference lives in the default shared preferences.
 */
public final class AppHelper {

    /**
     * Private so the class is only used through its static methods.
     */
    private AppHelper() {
    }

    /**
     * Reads the default shared preferences file and returns def when the key is absent; a key
     * stored with another type throws ClassCastException.
     */
    static boolean getBooleanPreference(Context c, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(key, def);
    }

    static void setBooleanPreference(Context c, String key, boolean v) {
        // apply makes the value visible to later reads in this process at once and writes it to
        // disk asynchronously.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(key, v).apply();
    }

    static String getStringPreference(Context c, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, def);
    }

    static void setStringPreference(Context c, String key, String v) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, v).apply();
    }

    /**
     * All removals share one editor and a single apply, so they are committed together; an empty
     * array commits no change.
     */
    static void removePreferences(Context c, String[] keys) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        for (String key : keys) editor.remove(key);
        editor.apply();
    }

    static Typeface getTypeface(Context c) {
        // The font is loaded on the first call and cached in AppGlobals.typeface, so later calls
        // reuse the same Typeface whatever Context they pass.
        if (AppGlobals.typeface == null) {
            AppGlobals.typeface = Typeface.createFromAsset(c.getAssets(), "fonts/Exo2_Regular.ttf");
        }
        return AppGlobals.typeface;
    }

    /** Null views and font failures are ignored. */
    static void applyFont(TextView v, Context c) {
        try {
            v.setTypeface(getTypeface(c));
        } catch (Exception e) { }
    }

    /**
     * Launch-time work: the analytics tracker (opted out when "analytics" is off) and a launch
     * counter that shows the share prompt on every 10th launch.
     */
    static void checkAppLaunch(Activity a) {
        // Each of the two blocks has its own catch, so an analytics failure does not stop the
        // launch counter from being updated.
        try {
            ((AppWifiManager) a.getApplication()).getTracker(TrackerType.APP_TRACKER);
            // The default is true, so opt-out happens only after false has been stored.
            if (!getBooleanPreference(a, "analytics", true)) GoogleAnalytics.getInstance(a).setAppOptOut(true);
        } catch (Exception e) { }
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
            // The count is read, incremented and written back on every call, so the first launch
            // stores 1.
            int launches = prefs.getInt("launch_count", 0) + 1;
            prefs.edit().putInt("launch_count", launches).apply();
            // Launches 10, 20, 30 and so on show the prompt; for example launch 25 gives 25 % 10 =
            // 5, so no dialog appears.
            if (launches % 10 == 0) {
                Dialog dialog = buildDialog(a, a.getString(R.string.app_name), "Enjoying the app? Share it with your friends.");
                Button share = (Button) dialog.findViewById(R.id.button1);
                share.setText("Share");
                share.setOnClickListener(new ShareAppClickListener(a, dialog));
                Button later = (Button) dialog.findViewById(R.id.button2);
                later.setText("Later");
                later.setOnClickListener(new DismissDialogClickListener(dialog));
                dialog.findViewById(R.id.imageView1).setOnClickListener(new HideDialogClickListener(dialog));
                dialog.show();
            }
        } catch (Exception e) { }
    }

    /**
     * Lays the page picker over the main screen: one entry per pager page, the current one
     * highlighted. A tap on the background closes it without switching.
     */
    static void showChoiceMenu(Activity a, int currentPage, ViewPager pager) {
        try {
            // Removes an overlay left attached by an earlier call, so at most one picker is on
            // screen.
            if (MainActivity.overlayLayout != null && MainActivity.overlayLayout.getParent() != null) {
                ((ViewManager) MainActivity.overlayLayout.getParent()).removeView(MainActivity.overlayLayout);
            }
            final RelativeLayout overlay = new RelativeLayout(a);
            // ARGB black with alpha 0xCC (about 80% opacity), which dims the screen beneath.
            overlay.setBackgroundColor(0xCC000000);
            overlay.setOnClickListener(new LayoutSwitchClickListener(overlay, a));
            // Index i names pager page i and pairs with listeners[i]; the loop indexes listeners
            // by the names index, so both arrays must stay the same length and order.
            final String[] names = {"Wi-Fi list", a.getString(R.string.channel), a.getString(R.string.signal_strength),
                    "Network graphs", a.getString(R.string.device), "Tools"};
            final View.OnClickListener[] listeners = {new PageZeroClickListener(pager, overlay, a),
                    new PageOneClickListener(pager, overlay, a), new PageTwoClickListener(pager, overlay, a),
                    new PageThreeClickListener(pager, overlay, a), new PageFourClickListener(pager, overlay, a),
                    new PageFiveClickListener(pager, overlay, a)};
            final LinearLayout list = new LinearLayout(a);
            list.setOrientation(LinearLayout.VERTICAL);
            // 12 dp converted to pixels; for example density 2.0 gives 24 px vertical and 48 px
            // horizontal padding per entry.
            final int pad = (int) (12 * a.getResources().getDisplayMetrics().density);
            for (int i = 0; i < names.length; i++) {
                TextView entry = new TextView(a);
                entry.setText(names[i]);
                entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // A currentPage outside 0 to 5 leaves every entry white and unselected.
                entry.setTextColor(i == currentPage ? 0xFF33B5E5 : Color.WHITE);
                entry.setSelected(i == currentPage);
                entry.setPadding(2 * pad, pad, 2 * pad, pad);
                entry.setOnClickListener(listeners[i]);
                applyFont(entry, a);
                list.addView(entry);
            }
            // The list wraps its content and is centred, so a tap outside it lands on the
            // overlay's own click listener.
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            listParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            overlay.addView(list, listParams);
            ((RelativeLayout) a.findViewById(R.id.main_activity)).addView(overlay,
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Recorded so the next showChoiceMenu call, onChoiceSelected and the back handling can
            // find and remove this overlay.
            MainActivity.overlayLayout = overlay;
        } catch (Exception e) { }
    }

    /** Switches the pager (when given) and closes the overlay as MainActivity.onBackPressed does. */
    static void onChoiceSelected(ViewPager pager, RelativeLayout layout, Activity a, int choice) {
        try {
            // A null pager means the call only closes the overlay.
            if (pager != null) pager.setCurrentItem(choice);
            // The parent is null when the overlay was already removed, so a repeat call only
            // clears the static field.
            if (layout.getParent() != null) {
                layout.startAnimation(AnimationUtils.loadAnimation(a, R.anim.fade_out_250));
                ((ViewManager) layout.getParent()).removeView(layout);
            }
        } catch (Exception e) { }
        // Placed outside the try, so the reference is cleared even when switching or removal
        // throws.
        MainActivity.overlayLayout = null;
    }

    /** A dialog on the dialog_reconnect layout with its title and message set. */
    private static Dialog buildDialog(Activity a, String title, CharSequence message) {
        final Dialog dialog = new Dialog(a);
        try {
            // This must run before setContentView; a failure is ignored so the dialog is still
            // built.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) { }
        dialog.setContentView(R.layout.dialog_reconnect);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transp_backgr);
        ((TextView) dialog.findViewById(R.id.textView1)).setText(title);
        ((TextView) dialog.findViewById(R.id.dMessage)).setText(message);
        // applyFont ignores a null view, so a layout without one of these ids does not stop the
        // build.
        applyFont((TextView) dialog.findViewById(R.id.textView1), a);
        applyFont((TextView) dialog.findViewById(R.id.dMessage), a);
        applyFont((TextView) dialog.findViewById(R.id.button1), a);
        applyFont((TextView) dialog.findViewById(R.id.button2), a);
        return dialog;
    }

    static void showInfoDialog(Activity a) {
        try {
            // Stays empty when the package lookup fails, so the message shows the label with no
            // version after it.
            String version = "";
            try {
                version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
            } catch (Exception e) { }
            Dialog dialog = buildDialog(a, a.getString(R.string.app_name),
                    Html.fromHtml("<b>" + a.getString(R.string.version) + ":</b> " + version));
            // The single-button form hides button1 and reuses button2 as OK.
            dialog.findViewById(R.id.button1).setVisibility(View.GONE);
            Button close = (Button) dialog.findViewById(R.id.button2);
            close.setText(android.R.string.ok);
            close.setOnClickListener(new CloseDialogClickListener(dialog));
            dialog.findViewById(R.id.imageView1).setOnClickListener(new CloseDialogClickListener(dialog));
            dialog.show();
        } catch (Exception e) { }
    }

    static void showMessageDialog(Activity a, String message, boolean finishOnClose) {
        try {
            Dialog dialog = buildDialog(a, a.getString(R.string.app_name), message);
            dialog.findViewById(R.id.button1).setVisibility(View.GONE);
            Button ok = (Button) dialog.findViewById(R.id.button2);
            ok.setText(android.R.string.ok);
            // The OK button, the close image and the key listener all receive the same
            // finishOnClose flag.
            ok.setOnClickListener(new FinishOrDismissClickListener(finishOnClose, a, dialog));
            dialog.findViewById(R.id.imageView1).setOnClickListener(new FinishOrDismissClickListener(finishOnClose, a, dialog));
            dialog.setOnKeyListener(new BackKeyDismissListener(finishOnClose, a));
            dialog.show();
        } catch (Exception e) { }
    }

    static void shareText(Activity a, String text, String subject) {
        // The subject also titles the chooser; if no app can take the intent, the exception is
        // swallowed and nothing happens.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            a.startActivity(Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException e) { }
    }

    static void sendFeedbackEmail(Activity a) {
        // ACTION_SENDTO with a mailto Uri restricts handlers to email apps; the subject is the app
        // name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + a.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, a.getString(R.string.app_name));
        try {
            a.startActivity(intent);
        } catch (ActivityNotFoundException e) { }
    }

    /** Empties the cache directory on a background thread. */
    static void clearCache(Context c) {
        new BackgroundTaskThread("clearCache", c).start();
    }

    /**
     * Runs on the calling thread; any error is swallowed, and the cache directory itself is kept.
     */
    static void clearCacheDir(Context c) {
        try {
            deleteContents(c.getCacheDir());
        } catch (Exception e) { }
    }

    /**
     * Depth-first: a directory's children are deleted before the directory, because File.delete
     * fails on a non-empty directory.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, which ends that branch.
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteContents(f);
            // The result of delete is ignored, so entries that cannot be removed remain without
            // notice.
            f.delete();
        }
    }

    /** Every line of the file; a failed read throws. */
    static ArrayList<String> readLines(Context c, String path) throws IOException {
        ArrayList<String> lines = new ArrayList<String>();
        // The path is a file-system path; FileReader decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line;
            while ((line = reader.readLine()) != null) lines.add(line);
        } finally {
            // The finally block closes the reader even when a read throws, and the exception still
            // reaches the caller.
            reader.close();
        }
        return lines;
    }

    static double parseNumber(String s) {
        // trim allows surrounding whitespace; null throws NullPointerException and bad text throws
        // NumberFormatException, both to the caller.
        return Double.parseDouble(s.trim());
    }

    static int parseInt(String s) {
        return Integer.parseInt(s.trim());
    }

    static int safeParseInt(String s) {
        try {
            // Any failure, including null or "12.5", yields 0, so a 0 result cannot be told apart
            // from a real zero.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The text with its first letter upper-cased; "" for null. */
    static String formatInfo(String s) {
        if (s == null || s.length() == 0) return "";
        // Only the first character changes; for example "wlan0" becomes "Wlan0".
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    static String getAndroidVersionName() {
        final String[] names = {"", "Base", "Base", "Cupcake", "Donut", "Eclair", "Eclair", "Eclair", "Froyo",
                "Gingerbread", "Gingerbread", "Honeycomb", "Honeycomb", "Honeycomb", "Ice Cream Sandwich",
                "Ice Cream Sandwich", "Jelly Bean", "Jelly Bean", "Jelly Bean", "KitKat", "KitKat", "Lollipop",
                "Lollipop", "Marshmallow", "Nougat", "Nougat", "Oreo", "Oreo", "Pie", "Q", "R", "S", "S",
                "Tiramisu", "Upside Down Cake", "Vanilla Ice Cream"};
        // SDK_INT indexes the table directly, and any level past its last entry returns "Android".
        return Build.VERSION.SDK_INT < names.length ? names[Build.VERSION.SDK_INT] : "Android";
    }

    /** Total RAM in MB. */
    static long getTotalRam(Context c) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Integer division by 1,048,576 truncates; for example 3,221,225,472 bytes gives 3072.
        return info.totalMem / (1024 * 1024);
    }

    /** Available RAM in MB. */
    static long getFreeRam(Context c) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem / (1024 * 1024);
    }

    /** Size of the internal data storage in bytes. */
    static long getTotalStorage(Context c) {
        return c.getFilesDir().getTotalSpace();
    }

    /** Space of the internal data storage available to apps, in bytes. */
    static long getFreeStorage(Context c) {
        // Usable space counts only what this app can write, so it can be smaller than the free
        // space the file system reports.
        return c.getFilesDir().getUsableSpace();
    }

    /** A size in bytes in the largest unit (powers of 1024) that keeps the number >= 1, e.g. "1.5 GB". */
    static String formatSize(long bytes, String pattern) {
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        // For example 1,610,612,736 bytes is divided three times (1,572,864, then 1536, then 1.5)
        // and shown in GB; anything under 1024 stays in B, and TB is the cap, so larger values
        // stay above 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // pattern is a DecimalFormat pattern such as "#.#", which controls the decimal places
        // shown.
        return new DecimalFormat(pattern).format(value) + " " + units[unit];
    }

    static boolean isNetworkConnected(Context c) {
        NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * OUI to vendor name from the asset oui.txt ("AABBCC<TAB>Vendor" lines, '#' comments). Empty
     * when the lookup is switched off ("disable_manufacturer" false) or the table cannot be read.
     */
    static HashMap<String, String> loadVendorMap(Context c) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The default is true, so the table loads unless false has been stored.
        if (getBooleanPreference(c, "disable_manufacturer", true)) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(c.getAssets().open("oui.txt"), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // A line counts only when its tab sits at index 6, making the key exactly six
                    // characters; a later duplicate key overwrites the earlier vendor.
                    if (!line.startsWith("#") && line.indexOf('\t') == 6) map.put(line.substring(0, 6), line.substring(7).trim());
                }
                reader.close();
            } catch (Exception e) { }
        }
        // The map is published to AppGlobals even when empty, replacing any previous one.
        AppGlobals.vendorMap = map;
        return map;
    }

    /** Number of pieces text splits into around the literal delimiter (occurrences + 1). */
    static int countTokens(String text, String delimiter) {
        int count = 1;
        // Each search resumes after the previous match, so matches never overlap: ("a,,b", ",")
        // gives 3 and ("aaa", "aa") gives 2.
        for (int i = text.indexOf(delimiter); i != -1; i = text.indexOf(delimiter, i + delimiter.length())) count++;
        return count;
    }

    /** Vibrates only when the "enable_vibration" setting is on. */
    static void vibrate(int millis, Context c) {
        // The default is false, so nothing vibrates until the setting has been stored as true.
        if (getBooleanPreference(c, "enable_vibration", false)) {
            ((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
        }
    }

    /** Strips one pair of surrounding double quotes. */
    static String unquote(String s) {
        // Requiring length > 1 leaves a lone quote unchanged; for example "\"Home\"" becomes Home.
        if (s != null && s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) return s.substring(1, s.length() - 1);
        return s;
    }

    static AdRequest buildAdRequest() {
        // A default request with no extras or targeting set.
        return new AdRequest.Builder().build();
    }
}
