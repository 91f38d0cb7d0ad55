/*
 * Collects device, network, display, CPU, memory and storage details for a SysInfoFragment in
 * three steps. onPreExecute, on the calling thread, marks the fragment as loading, grabs the
 * TelephonyManager and swaps in a fresh signal listener. doInBackground waits a second and fills
 * the fragment's four HTML strings and this task's RAM and storage numbers. onPostExecute hands
 * the task to a SysInfoUiUpdater on the UI thread. Most steps swallow their own failures, so a
 * missing file or value blanks one field instead of stopping the load.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;

import com.valvorio.wifimanager.addons.ShellCommand;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
class SysInfoLoader extends AsyncTask<Void, Void, Void> {
    final SysInfoFragment owner;
    // Filled at the end of collectInfo; each load uses a new task, so they stay 0 if an earlier
    // step throws.
    long totalRam, freeRam, totalStorage, freeStorage;
    // Obtained in onPreExecute and reused by collectInfo for the IMEI, operator and network type
    // lookups.
    TelephonyManager telephony;

    SysInfoLoader(SysInfoFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        owner.loading = true;
        // owner.activity must already be set, or this throws outside any try and the exception
        // reaches the startLoad caller before any background work starts.
        telephony = ((TelephonyManager) owner.activity.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            // Each load registers a new listener in place of the previous load's one. A failed
            // registration is swallowed and only loses the signal strength line.
            if (owner.signalListener != null)
                telephony.listen(owner.signalListener, PhoneStateListener.LISTEN_NONE);
            owner.signalListener = new SignalStrengthListener(owner);
            telephony.listen(owner.signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception ignored) {
        }
    }

    protected void showResults(Void result) {
        // Skips the UI update when the activity is gone or closing, so no views are touched on a
        // dying screen.
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        // Called from onPostExecute on the UI thread, so runOnUiThread runs the updater at once
        // rather than queueing it.
        owner.activity.runOnUiThread(new SysInfoUiUpdater(this));
    }

    protected Void collectInfo(Void... arg) {
        try {
            // Delays collection by one second before reading anything; an interruption just ends
            // the wait early.
            Thread.sleep(1000);
        } catch (Exception ignored) {
        }
        try {
            String uptime = "";
            try {
                // The first field of /proc/uptime is seconds since boot, possibly with a fraction,
                // cast to int. If the file is empty or unparsable, uptime stays an empty string.
                int uptimeSeconds = (int) AppHelper.parseNumber(AppHelper.readLines(owner.activity, "/proc/uptime").get(0).split(" ")[0]);
                // Each unit is its total minus the next larger unit's total: 90061 s gives 1 day,
                // 25-24 = 1 h, 1501-1500 = 1 min, 90061-90060 = 1 s, shown as "1 day, 01:01:01".
                long days = TimeUnit.SECONDS.toDays(uptimeSeconds);
                long hours = TimeUnit.SECONDS.toHours(uptimeSeconds) - (days * 24);
                long minutes = TimeUnit.SECONDS.toMinutes(uptimeSeconds) - (TimeUnit.SECONDS.toHours(uptimeSeconds) * 60);
                long seconds = TimeUnit.SECONDS.toSeconds(uptimeSeconds) - (TimeUnit.SECONDS.toMinutes(uptimeSeconds) * 60);
                // The plural string is used only above one day, so zero days also takes the
                // singular.
                if (days > 1)
                    uptime = days + " " + owner.activity.getString(R.string.days);
                else
                    uptime = days + " " + owner.activity.getString(R.string.day);
                uptime = uptime + ", " + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            } catch (Exception ignored) {
            }
            // An exception here, such as from getDeviceId, jumps to the outer catch and skips all
            // later steps of this load, so the fragment keeps its previous strings.
            owner.generalInfo = "<b><big>" + owner.activity.getString(R.string.general) + "</big></b><br>" + "<br>" +
                    "<b>IMEI:</b> " + "&nbsp;&nbsp;" + telephony.getDeviceId() + "<br>" +
                    "<b>" + owner.activity.getString(R.string.device) + ":</b> " + "&nbsp;&nbsp;" + AppHelper.formatInfo(Build.DEVICE) + "<br>" +
                    "<b>" + owner.activity.getString(R.string.model) + ":</b> " + "&nbsp;&nbsp;" + Build.MODEL + "<br>" +
                    "<b>" + owner.activity.getString(R.string.product) + ":</b> " + "&nbsp;&nbsp;" + AppHelper.formatInfo(Build.PRODUCT) + "<br>" +
                    "<b>" + owner.activity.getString(R.string.manufacturer) + ":</b> " + "&nbsp;&nbsp;" + AppHelper.formatInfo(Build.MANUFACTURER) + "<br>" +
                    "<b>Android:</b> " + "&nbsp;&nbsp;" + AppHelper.getAndroidVersionName() + ", API level " + Build.VERSION.SDK_INT + "<br>" +
                    "<b>Android " + owner.activity.getString(R.string.version) + ":</b> " + "&nbsp;&nbsp;" + AppHelper.formatInfo(Build.VERSION.RELEASE) + "<br>" +
                    "<b>" + owner.activity.getString(R.string.build_number) + ":</b> " + "&nbsp;&nbsp;" + Build.DISPLAY + "<br>" +
                    "<b>" + owner.activity.getString(R.string.up_time) + ":</b> " + "&nbsp;&nbsp;" + uptime + "<br>";
            try {
                // Appends the first output line of "uname -a" run through sh; if the command fails
                // or prints nothing, the kernel line is left out.
                owner.generalInfo = owner.generalInfo + "<b>Kernel:</b> " + "&nbsp;&nbsp;" + ShellCommand.run(new String[]{"sh", "-c", "uname -a"}).get(0) + "<br>";
            } catch (Exception ignored) {
            }
            // Shows the disabled label unless the reflection helper reports mobile data as on.
            String mobileDataStatus = owner.activity.getString(R.string.disabled);
            boolean mobileDataEnabled = WifiReflectionUtils.isMobileDataEnabled(owner.activity);
            if (mobileDataEnabled)
                mobileDataStatus = owner.activity.getString(R.string.enabled);
            owner.networkInfo = "<b><big>" + owner.activity.getString(R.string.network) + "</big></b><br>" + "<br>" +
                    "<b>" + owner.activity.getString(R.string.network_operator) + ":</b> " + "&nbsp;&nbsp;" + telephony.getNetworkOperatorName() + " / " + telephony.getSimOperatorName() + "<br>" +
                    "<b>" + owner.activity.getString(R.string.mobile_data) + ":</b> " + "&nbsp;&nbsp;" + mobileDataStatus + "<br>" +
                    "<b>" + owner.activity.getString(R.string.network_type) + ":</b> " + "&nbsp;&nbsp;" + WifiReflectionUtils.getNetworkTypeName(telephony) + "<br>";

            DisplayMetrics displayMetrics = owner.activity.getResources().getDisplayMetrics();
            owner.displayInfo = "<b><big>" + owner.activity.getString(R.string.display) + "</big></b><br>" + "<br>" +
                    "<b>" + owner.activity.getString(R.string.width) + ":</b> &nbsp;&nbsp;" + displayMetrics.widthPixels + " " + owner.activity.getString(R.string.pixels) + "<br>" +
                    "<b>" + owner.activity.getString(R.string.height) + ":</b> &nbsp;&nbsp;" + displayMetrics.heightPixels + " " + owner.activity.getString(R.string.pixels) + "<br>";

            String processor = "", bogo = "", features = "", hardware = "", revision = "", serial = "";
            // Read outside the inner try, so a failure here goes to the outer catch and skips the
            // CPU section and the RAM and storage reads.
            ArrayList<String> output = AppHelper.readLines(owner.activity, "/proc/cpuinfo");
            try {
                int proc_number = 0;
                for (String line : output) {
                    // Processor count is the number of "bogomips" lines, matched
                    // case-insensitively; for the other fields only the first matching line
                    // counts. Four cores each listing "BogoMIPS : 38.40" give proc_number 4 and
                    // bogo " 38.40".
                    if (line.toLowerCase(Locale.US).startsWith("bogomips"))
                        proc_number++;
                    // split(":")[1] keeps the text between the first and second colon, leading
                    // space included; a matching line without a colon throws and drops the whole
                    // CPU section for this load.
                    if (processor.contentEquals("") && line.toLowerCase(Locale.US).startsWith("model"))
                        processor = line.split(":")[1];
                    if (bogo.contentEquals("") && line.toLowerCase(Locale.US).startsWith("bogomips"))
                        bogo = line.split(":")[1];
                    if (features.contentEquals("") && line.toLowerCase(Locale.US).startsWith("features"))
                        features = line.split(":")[1];
                    if (hardware.contentEquals("") && line.toLowerCase(Locale.US).startsWith("hardware"))
                        hardware = line.split(":")[1];
                    if (revision.contentEquals("") && line.toLowerCase(Locale.US).startsWith("revision"))
                        revision = line.split(":")[1];
                    if (serial.contentEquals("") && line.toLowerCase(Locale.US).startsWith("serial"))
                        serial = line.split(":")[1];
                }
                // Without a "model" line, fall back to a leading "processor" line
                String model = processor.contentEquals("") && output.size() > 0
                        && output.get(0).toLowerCase(Locale.US).startsWith("processor")
                        ? output.get(0).split(":")[1] : processor;
                // The lines are not used again once the fields are extracted.
                output.clear();
                int cur = 0, min = 0, max = 0;
                try {
                    // All three frequencies come from cpu0 only and are in kHz. If any file read
                    // fails all three stay 0; a parse failure keeps the values parsed before it.
                    String cur_freq = AppHelper.readLines(owner.activity, "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq").get(0);
                    String min_freq = AppHelper.readLines(owner.activity, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq").get(0);
                    String max_freq = AppHelper.readLines(owner.activity, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").get(0);
                    cur = AppHelper.parseInt(cur_freq);
                    min = AppHelper.parseInt(min_freq);
                    max = AppHelper.parseInt(max_freq);
                } catch (Exception ignored) {
                }
                // Dividing kHz by 1000 gives whole MHz: 1500000 shows as 1500 MHz, and a failed
                // read shows 0 MHz.
                owner.cpuInfo = "<b><big>CPU" + "</big></b><br>" + "<br>" +
                        "<b>" + owner.activity.getString(R.string.processor_number) + ":</b> " + "&nbsp;&nbsp;" + proc_number + "<br>" +
                        "<b>" + owner.activity.getString(R.string.model) + ":</b> " + "&nbsp;&nbsp;" + model + "<br>" +
                        "<b>" + owner.activity.getString(R.string.features) + ":</b> &nbsp;&nbsp;" + features + "<br>" +
                        "<b>" + owner.activity.getString(R.string.hardware) + ":</b> &nbsp;&nbsp;" + hardware + "<br>" +
                        "<b>" + owner.activity.getString(R.string.revision) + ":</b> &nbsp;&nbsp;" + revision + "<br>" +
                        "<b>" + owner.activity.getString(R.string.serial) + ":</b> &nbsp;&nbsp;" + serial + "<br>" +
                        "<b> " + owner.activity.getString(R.string.frequency) + ":</b>" + "<br>" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + owner.activity.getString(R.string.current) + ": " + (cur / 1000) + " MHz" + "<br>" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + owner.activity.getString(R.string.minimum) + ": " + (min / 1000) + " MHz" + "<br>" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + owner.activity.getString(R.string.maximum) + ": " + (max / 1000) + " MHz" + "<br>";
            } catch (Exception e) {
            }
            // Read last, so any uncaught failure above leaves these at 0.
            totalRam = AppHelper.getTotalRam(owner.activity);
            freeRam = AppHelper.getFreeRam(owner.activity);
            totalStorage = AppHelper.getTotalStorage(owner.activity);
            freeStorage = AppHelper.getFreeStorage(owner.activity);
        } catch (Exception e) {
            // errorCount is shared with SysInfoUiUpdater, so at most two reports are sent across
            // all loads and UI updates; later failures are silent.
            if (owner.errorCount++ < 2)
                ACRA.getErrorReporter().handleException(e);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // Runs on a background thread; collectInfo fills the owner's fields from here, and the UI
        // updater reads them later.
        return collectInfo(arg0);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread only when the task was not cancelled; after cancelLoad, AsyncTask
        // calls onCancelled instead, so no UI update happens.
        showResults(result);
    }
}
