/*
 * Robolectric tests for the two chart pages of MainActivity: a line chart that draws each SSID as
 * a peaked shape, and a horizontal bar chart with one bar per SSID. page() feeds a fixed set of
 * scan results through Radio, adds a weaker duplicate of the first one and opens the main screen
 * on the requested page. It keeps the controller and the WifiManager in fields for the helpers.
 * level() edits the fed results so a later scan shows new values, and lines() and bars() turn
 * chart data into sorted strings to compare. The expected strings show each line height as 100
 * plus the dBm level (-67 dBm is drawn as 33), while bar labels show the dBm level itself.
 */
package com.valvorio.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.n;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelChartsTest {

    /**
     * Kept so assertRescansOnReturn can pause, stop, restart and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set by page(); level() and the empty-band test work on its scan results.
     */
    private WifiManager wifi;

    private MainActivity page(int n) throws Exception {
        wifi = Radio.feed(RuntimeEnvironment.getApplication());
        List<ScanResult> all = new ArrayList<>(wifi.getScanResults());
        // The copy has the first result's SSID but a weaker level of -85 dBm. Whichever result was
        // copied, the expected chart strings still list each SSID once, at its original, stronger
        // level.
        ScanResult weak = new ScanResult(all.get(0));
        weak.level = -85;
        all.add(weak);
        // The list goes back into the WifiManager shadow, so MainActivity sees the duplicate from
        // its first scan on.
        shadowOf(wifi).setScanResults(all);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(n);
        // Page 1 is the channel line chart and page 2 the signal bar chart; settling lets the
        // first scan and chart update finish before the test looks.
        Radio.settle();
        return controller.get();
    }

    private void level(String ssid, int level) {
        // Changes every result with that SSID, the weak copy too when it shares the SSID; the
        // charts show the change only after the app scans again.
        for (ScanResult r : wifi.getScanResults())
            if (r.SSID.equals(ssid)) r.level = level;
    }

    private void click(MainActivity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Settling after each click lets any rescan started by the click finish.
        Radio.settle();
    }

    private static String lines(LineChart chart) {
        // A TreeSet sorts the per-set strings, so the result does not depend on the order of the
        // data sets.
        TreeSet<String> out = new TreeSet<>();
        for (n set : chart.getData().getDataSets()) {
            String s = set.getLabel();
            // Each data set becomes its label followed by each entry written as two numbers joined
            // by a colon, the second cut to an int, for example "HomeNet 5:0 6:52 7:0".
            for (Entry e : set.getEntries()) s += " " + e.f() + ":" + (int) e.b();
            out.add(s);
        }
        return out.toString();
    }

    private static String bars(HorizontalBarChart chart) {
        TreeSet<String> out = new TreeSet<>();
        // Each bar becomes the x label at the index its f() gives, plus its value as the chart's
        // own formatter shows it, for example "HomeNet=-48".
        for (Entry e : chart.getData().getDataSets().get(0).getEntries())
            out.add(chart.getData().getXVals().get(e.f()) + "=" + chart.getData().getValueFormatter().a(e.b(), e, 0, null));
        return out.toString();
    }

    private static Entry bar(HorizontalBarChart chart, int value) {
        // Returns the first bar whose value equals the given number, or null if none does;
        // Office's bar, for example, holds 71 and shows as -71.
        for (Entry e : chart.getData().getDataSets().get(0).getEntries())
            if (e.b() == value) return e;
        return null;
    }

    private static void assertTabs(MainActivity a, int tab2g, int tab5g, boolean on5g) {
        int sel = R.drawable.radio_button_selected, off = R.drawable.radio_button_deselected;
        // Index 0 is the left drawable; exactly one of the two band tabs must show
        // radio_button_selected.
        assertEquals(on5g ? off : sel, shadowOf(((TextView) a.findViewById(tab2g)).getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(on5g ? sel : off, shadowOf(((TextView) a.findViewById(tab5g)).getCompoundDrawables()[0]).getCreatedFromResId());
    }

    private void assertRescansOnReturn(MainActivity a, TextView label, String ssid) throws Exception {
        // Tapping the Selected label opens TimeGraphActivity for that SSID and hides the label.
        label.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(TimeGraphActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ssid, started.getStringExtra("ssid"));
        assertEquals(View.INVISIBLE, label.getVisibility());
        // HomeNet changes to -40 dBm while the activity is stopped, so after the restart the
        // caller can check that coming back rescanned; the line chart then peaks HomeNet at 60.
        controller.pause().stop();
        level("HomeNet", -40);
        controller.restart().resume();
        Radio.settle();
    }

    @Test
    public void channelGraphDrawsOneTrianglePerSsidInDbm() throws Exception {
        MainActivity a = page(1);
        LineChart chart = (LineChart) a.findViewById(R.id.chart1);
        // A "Please wait" toast appears when the page opens.
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
        // Three SSIDs, each drawn as zero, peak, zero. HomeNet at -48 dBm peaks at 52, and the
        // weak duplicate from page() does not appear.
        assertEquals("[CafeOpen 0:0 1:33 2:0, HomeNet 5:0 6:52 7:0, OldWep 10:0 11:20 12:0]", lines(chart));
        // The 2.4 GHz view has 13 x values.
        assertEquals(13, chart.getData().getXVals().size());
        String[] colors = a.getResources().getStringArray(R.array.colors);
        // The first data set takes its color from entry 1 of the colors array, which is stored
        // without the leading #.
        assertEquals(Color.parseColor("#" + colors[1]), chart.getData().getDataSets().get(0).getColor());
        // The axis formatter turns a stored height back into dBm, so 52 shows as -48.
        assertEquals("-48", chart.getAxisLeft().getValueFormatter().a(52, null));
        assertEquals("Signal strength (dBm)", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.frequency).getVisibility());
        // Once data is drawn, the loading bar is hidden and the chart and frequency views are
        // visible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.cg_barloading).getVisibility());
    }

    @Test
    public void channelBandTabsSwapAndRescan() throws Exception {
        MainActivity a = page(1);
        LineChart chart = (LineChart) a.findViewById(R.id.chart1);
        // Selecting the 5 GHz tab redraws the chart with only the 5 GHz SSIDs and 154 x values.
        click(a, R.id.chgr_textView4);
        assertTabs(a, R.id.chgr_textView3, R.id.chgr_textView4, true);
        assertEquals("[HomeNet5G 148:0 149:42 150:0, Office 35:0 36:29 37:0]", lines(chart));
        assertEquals(154, chart.getData().getXVals().size());
        // CafeOpen moves to -60 before switching back, and it then peaks at 40, so the tab switch
        // scanned again instead of reusing the old data.
        level("CafeOpen", -60);
        click(a, R.id.chgr_textView3);
        assertTabs(a, R.id.chgr_textView3, R.id.chgr_textView4, false);
        assertTrue(lines(chart), lines(chart).contains("CafeOpen 0:0 1:40 2:0"));
    }

    /**
     * Shared by both pages: page picks the chart, now is the scan-now control, toggle and button
     * are the auto-scan control and its ToggleButton, and at60 and at50 are the strings expected
     * at -60 and -50 dBm.
     */
    private void assertScanNowAndAutoScan(int page, int now, int toggle, int button, String at60, String at50) throws Exception {
        MainActivity a = page(page);
        // shown reads the chosen page's chart afresh on every call, so it always reflects the
        // latest data.
        Supplier<String> shown = page == 1 ? () -> lines((LineChart) a.findViewById(R.id.chart1))
                : () -> bars((HorizontalBarChart) a.findViewById(R.id.barchart1));
        level("CafeOpen", -60);
        // Scan now picks up the new -60 level straight away.
        click(a, now);
        assertTrue(shown.get(), shown.get().contains(at60));
        // Clicking the toggle area turns auto-scan on.
        click(a, toggle);
        assertTrue(((ToggleButton) a.findViewById(button)).isChecked());
        level("CafeOpen", -50);
        // After 10 seconds of looper time, the -50 level shows without any click, so auto-scan ran
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Radio.settle();
        assertTrue(shown.get(), shown.get().contains(at50));
        // With auto-scan off again, 10 more seconds leave the chart at -50, even though the level
        // is now -70.
        click(a, toggle);
        level("CafeOpen", -70);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Radio.settle();
        assertTrue(shown.get(), shown.get().contains(at50));
    }

    @Test
    public void channelScanNowAndAutoScan() throws Exception {
        assertScanNowAndAutoScan(1, R.id.cglayout1, R.id.cglayout2, R.id.cgToggleButton1, "CafeOpen 0:0 1:40 2:0", "CafeOpen 0:0 1:50 2:0");
    }

    @Test
    public void channelTapSelectsAndOpensTimeGraph() throws Exception {
        MainActivity a = page(1);
        LineChart chart = (LineChart) a.findViewById(R.id.chart1);
        TextView label = (TextView) a.findViewById(R.id.textView2);
        // The test selects the middle entry of CafeOpen's set, which is its peak.
        for (n set : chart.getData().getDataSets())
            if (set.getLabel().equals("CafeOpen")) chart.selectValue(set.getEntries().get(1), 0);
        assertEquals(View.VISIBLE, label.getVisibility());
        // The label puts two non-breaking spaces between the prefix and the SSID.
        assertEquals("Selected: \u00a0\u00a0CafeOpen", label.getText().toString());
        assertRescansOnReturn(a, label, "CafeOpen");
        // After the return, HomeNet's new level of -40 dBm shows as a peak of 60.
        assertTrue(lines(chart), lines(chart).contains("HomeNet 5:0 6:60 7:0"));
    }

    @Test
    public void signalBarChartShowsOneBarPerSsidInDbm() throws Exception {
        MainActivity a = page(2);
        HorizontalBarChart chart = (HorizontalBarChart) a.findViewById(R.id.barchart1);
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
        // One bar per SSID, labelled in dBm; as on the line chart, the weak duplicate is not
        // shown.
        assertEquals("[CafeOpen=-67, HomeNet=-48, OldWep=-80]", bars(chart));
        assertEquals("Signal strength (dBm)", chart.getData().getDataSets().get(0).getLabel());
        // The right-axis formatter shows a bar value of 67 as -67.
        assertEquals("-67", chart.getAxisRight().getValueFormatter().a(67, null));
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bar_frequency).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.cgbar_barloading).getVisibility());
    }

    @Test
    public void signalBandRadiosSwapAndRescan() throws Exception {
        MainActivity a = page(2);
        HorizontalBarChart chart = (HorizontalBarChart) a.findViewById(R.id.barchart1);
        click(a, R.id.chgr_bar_textView4);
        assertTabs(a, R.id.chgr_bar_textView3, R.id.chgr_bar_textView4, true);
        // Only the 5 GHz SSIDs remain.
        assertEquals("[HomeNet5G=-58, Office=-71]", bars(chart));
        level("CafeOpen", -60);
        click(a, R.id.chgr_bar_textView3);
        assertTabs(a, R.id.chgr_bar_textView3, R.id.chgr_bar_textView4, false);
        // Back on 2.4 GHz, a fresh scan shows CafeOpen's new -60, while the others keep their
        // levels.
        assertEquals("[CafeOpen=-60, HomeNet=-48, OldWep=-80]", bars(chart));
    }

    @Test
    public void signalScanNowAndAutoScan() throws Exception {
        assertScanNowAndAutoScan(2, R.id.cgbar_layout1, R.id.cgbar_layout2, R.id.cgbarToggleButton1, "CafeOpen=-60", "CafeOpen=-50");
    }

    @Test
    public void signalTapAfterBandFilterSelectsThatBarAndOpensTimeGraph() throws Exception {
        MainActivity a = page(2);
        HorizontalBarChart chart = (HorizontalBarChart) a.findViewById(R.id.barchart1);
        TextView label = (TextView) a.findViewById(R.id.barTextView2);
        click(a, R.id.chgr_bar_textView4);
        // After the 5 GHz filter, the bar holding 71 belongs to Office, so the selection is read
        // from the filtered data.
        chart.selectValue(bar(chart, 71), 0);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Selected: \u00a0\u00a0Office", label.getText().toString());
        assertRescansOnReturn(a, label, "Office");
        // The 5 GHz filter is still in place after the return, so HomeNet5G is listed.
        assertTrue(bars(chart), bars(chart).contains("HomeNet5G=-58"));
    }

    @Test
    public void emptyBandAndBaselineTapShowNothing() throws Exception {
        MainActivity a = page(1);
        LineChart chart = (LineChart) a.findViewById(R.id.chart1);
        // Entry 0 of a set is a baseline point at zero, and selecting it leaves the Selected label
        // gone.
        chart.selectValue(chart.getData().getDataSets().get(0).getEntries().get(0), 0);
        assertEquals(View.GONE, a.findViewById(R.id.textView2).getVisibility());
        // Keeping only the first three results, the 2.4 GHz ones, leaves the 5 GHz band empty.
        List<ScanResult> only2g = new ArrayList<>(wifi.getScanResults().subList(0, 3));
        shadowOf(wifi).setScanResults(only2g);
        click(a, R.id.chgr_textView4);
        // An empty band gives a line chart with no data sets and no x values.
        assertEquals("[]", lines(chart));
        assertEquals(0, chart.getData().getXVals().size());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        Radio.settle();
        click(a, R.id.chgr_bar_textView4);
        // On the bar page, an empty band hides the chart instead.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.barchart1).getVisibility());
    }
}
