/*
 * Robolectric tests of the signal graphs on pager page 3 and of the two screens reached from it,
 * ConnectionDetailsActivity and TimeGraphActivity. Each test prepares networks with Radio.feed,
 * builds an activity, and then delivers scan completions (scanUntil), settles pending work (await)
 * or advances the main looper clock (tick) until a condition holds. Each loop stops after ten
 * rounds, so a condition that never holds shows up as a failed assertion right after it rather
 * than a hang. Tests change what a scan returns through the WifiManager that Radio.feed gives
 * back. They read results from graph series, the speedometer and text views.
 */
package com.valvorio.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;
import com.valvorio.wifimanager.addons.SpeedometerView;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkGraphsTest {
    /**
     * Page 3 has five networks, one per graph here; graph6 is expected to stay gone.
     */
    static final int[] GRAPHS = {R.id.graph1, R.id.graph2, R.id.graph3, R.id.graph4, R.id.graph5};

    /**
     * Returns the controller rather than the activity so tests can drive lifecycle steps such as
     * pause, stop and restart.
     */
    private static ActivityController<MainActivity> pageThree() throws Exception {
        Radio.feed(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) c.get().findViewById(R.id.pager)).setCurrentItem(3);
        Radio.settle();
        return c;
    }

    private static Series series(Activity a, int id) {
        return ((GraphView) a.findViewById(id)).getSeries().get(0);
    }

    private static void await(BooleanSupplier done) throws Exception {
        // The loop does not fail on its own; callers follow it with an assertion on the same
        // condition.
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) Radio.settle();
    }

    private static void scanUntil(Activity a, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) Radio.scanDone(a);
    }

    private static void tick(long ms) throws Exception {
        // idleFor moves the main looper's clock forward by ms and runs every delayed task that
        // falls due, so timed auto-scans and gauge movement can be triggered without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Radio.settle();
    }

    private static void scanResults(WifiManager wifi, ScanResult extra, String dropSsid) {
        // Keeps the current results except those whose SSID equals dropSsid and appends extra. A
        // null dropSsid drops nothing, because equals(null) is false, and a null extra adds
        // nothing.
        List<ScanResult> results = new ArrayList<>();
        for (ScanResult r : wifi.getScanResults()) if (!r.SSID.equals(dropSsid)) results.add(r);
        if (extra != null) results.add(extra);
        shadowOf(wifi).setScanResults(results);
    }

    private static <T extends Activity> T open(Class<T> type, String ssid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With a null ssid the intent carries no ssid extra at all, which the no-extras test
        // relies on.
        if (ssid != null) intent.putExtra("ssid", ssid);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a) {
        return ((TextView) a.findViewById(R.id.textView1)).getText().toString();
    }

    private static double speed(Activity a) {
        return ((SpeedometerView) a.findViewById(R.id.speedometer)).getSpeed();
    }

    private static void select(Activity a, int spinnerId, String ssid) {
        Spinner spinner = (Spinner) a.findViewById(spinnerId);
        // Every matching entry is selected in turn, so the last match wins; with no match the
        // selection is left as it was.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).equals(ssid)) spinner.setSelection(i);
    }

    /** Clicks the title bar's Back button (0) or its icon (1). */
    private static void clickTitle(Activity a, int child) {
        // The title bar is found through its view showing "Back"; that view's parent holds the
        // Back button at child 0 and the icon at child 1.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, "Back", View.FIND_VIEWS_WITH_TEXT);
        ((ViewGroup) found.get(0).getParent()).getChildAt(child).performClick();
    }

    @Test
    public void pageThreeDrawsOneTitledGraphPerNetwork() throws Exception {
        MainActivity a = pageThree().get();
        // The loading bar turning invisible marks the first full draw of the graphs.
        scanUntil(a, () -> a.findViewById(R.id.tmgr_barloading).getVisibility() == View.INVISIBLE);
        List<String> titles = new ArrayList<>();
        for (int id : GRAPHS) {
            GraphView graph = (GraphView) a.findViewById(id);
            String title = graph.getGridLabelRenderer().getHorizontalAxisTitle();
            titles.add(title);
            // A title reads "SSID , level dBm"; the regex removes everything up to ", " and the "
            // dBm" suffix, so "HomeNet , -48 dBm" gives -48.
            int level = Integer.parseInt(title.replaceAll(".* , | dBm", ""));
            assertEquals(View.VISIBLE, graph.getVisibility());
            // Lowest and highest Y both equal the title level: each series is flat at that
            // network's strength, in a viewport from -100 to 0.
            assertEquals(level, graph.getSeries().get(0).getLowestValueY(), 0);
            assertEquals(level, graph.getSeries().get(0).getHighestValueY(), 0);
            assertEquals(-100, graph.getViewport().getMinY(false), 0);
            assertEquals(0, graph.getViewport().getMaxY(false), 0);
        }
        assertEquals(List.of("HomeNet , -48 dBm", "HomeNet5G , -58 dBm", "CafeOpen , -67 dBm", "Office , -71 dBm",
                "OldWep , -80 dBm"), titles); // the link first, then the strongest
        assertEquals(View.GONE, a.findViewById(R.id.graph6).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tmgr_barloading).getVisibility());
    }

    @Test
    public void scanNowAddsAPointAndTheToggleStopsAndRestartsAutoScan() throws Exception {
        MainActivity a = pageThree().get();
        scanUntil(a, () -> a.findViewById(R.id.tmgr_barloading).getVisibility() == View.INVISIBLE);
        Series s = series(a, R.id.graph1);
        // Tapping the first layout must add exactly one point, moving the newest X from x to x +
        // 1.
        double x = s.getHighestValueX();
        a.findViewById(R.id.nglayout1).performClick();
        await(() -> s.getHighestValueX() > x);
        assertEquals(x + 1, s.getHighestValueX(), 0);
        ToggleButton toggle = (ToggleButton) a.findViewById(R.id.ngToggleButton1);
        // The second layout toggles auto scan: while it is off, ten seconds of looper time add no
        // point, and once it is back on, 2.5 seconds later more points follow.
        a.findViewById(R.id.nglayout2).performClick();
        assertFalse(toggle.isChecked());
        tick(10000);
        assertEquals(x + 1, s.getHighestValueX(), 0);
        a.findViewById(R.id.nglayout2).performClick();
        assertTrue(toggle.isChecked());
        tick(2500);
        await(() -> s.getHighestValueX() > x + 1);
        assertTrue(s.getHighestValueX() > x + 1);
    }

    @Test
    public void tappingAGraphOpensItsDetailsAndScanningRestartsOnReturn() throws Exception {
        ActivityController<MainActivity> c = pageThree();
        MainActivity a = c.get();
        GraphView graph = (GraphView) a.findViewById(R.id.graph3);
        scanUntil(a, () -> graph.getVisibility() == View.VISIBLE);
        // Tapping a graph must open details for the SSID in that graph's title and turn auto scan
        // off.
        graph.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ConnectionDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(graph.getGridLabelRenderer().getHorizontalAxisTitle().split(" , ")[0], started.getStringExtra("ssid"));
        ToggleButton toggle = (ToggleButton) a.findViewById(R.id.ngToggleButton1);
        assertFalse(toggle.isChecked());
        // While paused and stopped, a delivered scan must add no point; restart and resume must
        // turn auto scan back on and resume plotting.
        c.pause().stop();
        double x = graph.getSeries().get(0).getHighestValueX();
        Radio.scanDone(a);
        assertEquals(x, graph.getSeries().get(0).getHighestValueX(), 0);
        c.restart().resume();
        await(() -> graph.getSeries().get(0).getHighestValueX() > x);
        assertTrue(toggle.isChecked());
        assertTrue(graph.getSeries().get(0).getHighestValueX() > x);
    }

    @Test
    public void detailsShowTheStrongestApOnGaugeGraphAndText() throws Exception {
        WifiManager wifi = Radio.feed(RuntimeEnvironment.getApplication());
        // A second, weaker HomeNet access point at -75 dBm is added, so the details must pick the
        // stronger one at -48 dBm with its own BSSID.
        ScanResult weaker = new ScanResult();
        weaker.SSID = "HomeNet";
        weaker.BSSID = "00:14:6C:01:02:03";
        weaker.capabilities = "[WPA2-PSK-CCMP][ESS]";
        weaker.level = -75;
        weaker.frequency = 2412;
        scanResults(wifi, weaker, null);
        WifiInfo info = wifi.getConnectionInfo();
        // The IP address and the DHCP values are set so the connection lines of the details text
        // can be checked.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = ip("192.168.1.1");
        dhcp.dns2 = ip("8.8.8.8");
        dhcp.serverAddress = ip("192.168.1.254");
        // 86400 seconds of lease is shown as "24 h".
        dhcp.leaseDuration = 86400;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectionDetailsActivity a = open(ConnectionDetailsActivity.class, "HomeNet");
        scanUntil(a, () -> text(a).contains("External IP"));
        String shown = text(a);
        for (String s : new String[] {"Network: HomeNet", "BSSID: 50:C7:BF:11:22:33", "Security: [WPA2-PSK-CCMP][ESS]",
                "Channel: 6", "Frequency: 2437 MHz", "Manufacturer: TP-Link Technologies", "Signal strength: -48 dBm",
                "Status: Connected", "IP address: 192.168.1.23", "DNS: 192.168.1.1, 8.8.8.8", "Link speed: 72 Mbps",
                "DHCP server: 192.168.1.254", "DHCP lease: 24 h", "External IP address: 127.0.0.1"})
            assertTrue(s + " in " + shown, shown.contains(s));
        // After 800 ms of looper time the gauge must read 52 for a -48 dBm signal.
        tick(800);
        assertEquals(52, speed(a), 0);
        Series s = series(a, R.id.graph);
        assertEquals(-48, s.getLowestValueY(), 0);
        assertEquals(-48, s.getHighestValueY(), 0);
        assertEquals(View.GONE, a.findViewById(R.id.cdit_barloading).getVisibility());
    }

    private static int ip(String ip) throws Exception {
        byte[] b = InetAddress.getByName(ip).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    @Test
    public void detailsSpinnerSwitchesToAnotherNetwork() throws Exception {
        Radio.feed(RuntimeEnvironment.getApplication());
        ConnectionDetailsActivity a = open(ConnectionDetailsActivity.class, "HomeNet");
        scanUntil(a, () -> speed(a) > 0);
        tick(800);
        assertEquals(52, speed(a), 0);
        // Waiting until no scan task is running keeps the network switch from overlapping a scan
        // that is still in progress.
        await(() -> !a.scanTaskRunning);
        select(a, R.id.conn_d_spinner1, "CafeOpen");
        scanUntil(a, () -> text(a).contains("CafeOpen"));
        String shown = text(a);
        // CafeOpen shows open security and -67 dBm; it is not the connected network, so no Status
        // line appears.
        assertTrue(shown, shown.contains("Security: Open") && shown.contains("Signal strength: -67 dBm") && !shown.contains("Status"));
        tick(800);
        // The gauge reads 33 at -67 dBm.
        assertEquals(33, speed(a), 0);
        Series s = series(a, R.id.graph);
        assertEquals(-67, s.getLowestValueY(), 0);
        assertEquals(-67, s.getHighestValueY(), 0);
    }

    @Test
    public void detailsGraphTapOpensTheTimeGraphOnceTheSpinnerIsBuilt() throws Exception {
        WifiManager wifi = Radio.feed(RuntimeEnvironment.getApplication());
        List<ScanResult> results = wifi.getScanResults();
        // With no scan results the spinner is not built yet, and tapping the graph must start
        // nothing.
        shadowOf(wifi).setScanResults(new ArrayList<>());
        ConnectionDetailsActivity a = open(ConnectionDetailsActivity.class, "Office");
        a.findViewById(R.id.graph).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Once the results are restored and the spinner is visible, the same tap opens the time
        // graph for the same SSID.
        shadowOf(wifi).setScanResults(results);
        scanUntil(a, () -> a.findViewById(R.id.conn_d_spinner1).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.graph).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(TimeGraphActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Office", started.getStringExtra("ssid"));
    }

    @Test
    public void detailsIconDoesNothingAndBackOrTheBackButtonLeaveWithoutAnAd() throws Exception {
        Radio.feed(RuntimeEnvironment.getApplication());
        // Leaving by either back path must not change the interstitial counter.
        int shown = AppGlobals.interstitialsShown;
        ConnectionDetailsActivity a = open(ConnectionDetailsActivity.class, "HomeNet");
        a.onBackPressed();
        assertTrue(a.isFinishing());
        ConnectionDetailsActivity b = open(ConnectionDetailsActivity.class, "HomeNet");
        // Tapping the icon keeps the activity open and starts nothing.
        clickTitle(b, 1);
        assertFalse(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
        clickTitle(b, 0);
        assertTrue(b.isFinishing());
        assertEquals(shown, AppGlobals.interstitialsShown);
    }

    @Test
    public void detailsWithoutSsidFinishAndAnSsidOutOfRangeKeepsItsLastValue() throws Exception {
        WifiManager wifi = Radio.feed(RuntimeEnvironment.getApplication());
        // An extras bundle without an ssid must make the activity finish during setup.
        Intent noSsid = new Intent(RuntimeEnvironment.getApplication(), ConnectionDetailsActivity.class).putExtras(new Bundle());
        assertTrue(Robolectric.buildActivity(ConnectionDetailsActivity.class, noSsid).setup().get().isFinishing());
        ConnectionDetailsActivity a = open(ConnectionDetailsActivity.class, "OldWep");
        scanUntil(a, () -> speed(a) > 0);
        Series s = series(a, R.id.graph);
        double x = s.getHighestValueX();
        // OldWep is removed from the results; after a later scan adds a point, the graph stays at
        // -80 and the gauge at 20.
        scanResults(wifi, null, "OldWep");
        scanUntil(a, () -> series(a, R.id.graph).getHighestValueX() > x);
        tick(800);
        assertEquals(-80, series(a, R.id.graph).getLowestValueY(), 0);
        assertEquals(-80, series(a, R.id.graph).getHighestValueY(), 0);
        assertEquals(20, speed(a), 0);
    }

    @Test
    public void timeGraphPlotsTheNetworkAndGoesBack() throws Exception {
        Radio.feed(RuntimeEnvironment.getApplication());
        TimeGraphActivity a = open(TimeGraphActivity.class, "Office");
        // Waits until the spinner is built and the series has at least one point.
        scanUntil(a, () -> a.findViewById(R.id.spinner1).getVisibility() == View.VISIBLE && !series(a, R.id.graph).isEmpty());
        GraphView graph = (GraphView) a.findViewById(R.id.graph);
        Series s = graph.getSeries().get(0);
        assertEquals(-71, s.getLowestValueY(), 0);
        assertEquals(-71, s.getHighestValueY(), 0);
        assertEquals("Signal strength (dBm)", graph.getGridLabelRenderer().getVerticalAxisTitle());
        Spinner spinner = (Spinner) a.findViewById(R.id.spinner1);
        // Five entries, one per network, with the requested SSID selected.
        assertEquals(5, spinner.getCount());
        assertEquals("Office", spinner.getSelectedItem());
        assertEquals(View.GONE, a.findViewById(R.id.tgr_barloading).getVisibility());
        clickTitle(a, 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void timeGraphSpinnerSwitchesNetworkAndClearsTheSeries() throws Exception {
        Radio.feed(RuntimeEnvironment.getApplication());
        TimeGraphActivity a = open(TimeGraphActivity.class, "Office");
        scanUntil(a, () -> a.findViewById(R.id.spinner1).getVisibility() == View.VISIBLE);
        await(() -> !a.scanRunning);
        select(a, R.id.spinner1, "HomeNet5G");
        // Waiting for -58 and then checking the lowest Y shows that Office's -71 points were
        // cleared when the selection changed.
        scanUntil(a, () -> series(a, R.id.graph).getHighestValueY() == -58);
        assertEquals(-58, series(a, R.id.graph).getLowestValueY(), 0);
        assertEquals("HomeNet5G", ((Spinner) a.findViewById(R.id.spinner1)).getSelectedItem());
    }

    @Test
    public void tappingATimeGraphPointToastsItsLevel() throws Exception {
        Radio.feed(RuntimeEnvironment.getApplication());
        TimeGraphActivity a = open(TimeGraphActivity.class, "CafeOpen");
        // Waits for more than two points, so the newest point sits apart from the oldest.
        scanUntil(a, () -> series(a, R.id.graph).getHighestValueX() > series(a, R.id.graph).getLowestValueX() + 1);
        GraphView graph = (GraphView) a.findViewById(R.id.graph);
        // The graph is drawn once onto an off-screen bitmap of its own size before its content
        // bounds are read to aim the tap.
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        // The tap aims at the newest point: the right edge of the content area, 67% of its height
        // down.
        float x = graph.getGraphContentLeft() + graph.getGraphContentWidth();
        float y = graph.getGraphContentTop() + graph.getGraphContentHeight() * 0.67f;
        // GraphView counts a tap only within 400 ms of wall time, which a slow first touch can pass.
        for (int i = 0; i < 3 && ShadowToast.getTextOfLatestToast() == null; i++) {
            long t = SystemClock.uptimeMillis();
            graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals("Signal strength: -67.0 (dBm)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeGraphWithoutExtrasReportsAndAnUnseenSsidIsAppended() throws Exception {
        Radio.feed(RuntimeEnvironment.getApplication());
        ShadowLog.clear();
        // With no ssid extra, a crash report is logged under the ACRA tag and nothing is plotted.
        TimeGraphActivity a = open(TimeGraphActivity.class, null);
        Radio.scanDone(a);
        assertTrue(ShadowLog.getLogsForTag("ACRA").stream().anyMatch(l -> l.msg.startsWith("Writing crash report file")));
        assertTrue(series(a, R.id.graph).isEmpty());
        // An SSID absent from every scan is appended as a sixth spinner entry, selected, and
        // plotted at -100.
        TimeGraphActivity b = open(TimeGraphActivity.class, "Gone");
        scanUntil(b, () -> b.findViewById(R.id.spinner1).getVisibility() == View.VISIBLE && !series(b, R.id.graph).isEmpty());
        Spinner spinner = (Spinner) b.findViewById(R.id.spinner1);
        assertEquals(6, spinner.getCount());
        assertEquals("Gone", spinner.getSelectedItem());
        assertEquals(-100, series(b, R.id.graph).getHighestValueY(), 0);
    }
}
