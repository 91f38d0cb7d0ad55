/*
 * Covers the system-information page (index 4) and the network tools page (index 5) of
 * MainActivity. Every test reaches its page through page, which also fixes the memory the device
 * reports. Tool tests choose a tool with pick and drive it with run or dns, which poll the panel's
 * busy flag before reading the result view. Text is read through shown, so the app's non-breaking
 * spaces compare as plain spaces in the expected strings.
 */
package com.valvorio.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** Starts the app with 2 GB of RAM, 512 MB free, and swipes page by page to page n. */
    static MainActivity page(int n) throws Exception {
        MainActivity a = MainActivityTest.launch();
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 2048L << 20 is 2 GiB and 512L << 20 is 512 MiB, which the page-four test expects as 75%
        // used and 25% free.
        mem.totalMem = 2048L << 20;
        mem.availMem = 512L << 20;
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        // Every page from 1 up to n becomes current in turn, as successive swipes would; n of 0
        // stays on the first page.
        for (int i = 1; i <= n; i++) ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(i);
        Radio.settle();
        // Only the system page waits longer: up to ten extra settles, stopping as soon as its
        // loading flag clears.
        for (int i = 0; i < 10 && n == 4 && a.sysInfoPanel.loading; i++) Radio.settle();
        return a;
    }

    static String shown(MainActivity a, int id) {
        // Non-breaking spaces become plain spaces so expected strings can be written with ordinary
        // spaces.
        return ((TextView) a.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    static void pick(MainActivity a, int tool) throws Exception {
        ((Spinner) a.findViewById(R.id.tools_spinner1)).setSelection(tool);
        Radio.settle();
    }

    /** Types the host, taps Run and gives what the result view shows. */
    static String run(MainActivity a, String host) throws Exception {
        ((EditText) a.findViewById(R.id.tl_editText2)).setText(host);
        a.findViewById(R.id.tl_button1).performClick();
        // Waits at most 15 settles, about 15 seconds, and reads the result view even if the tool
        // is still busy by then.
        for (int i = 0; i < 15 && a.toolsPanel.busy; i++) Radio.settle();
        return shown(a, R.id.tl_textView3);
    }

    static String dns(MainActivity a, String type, String host) throws Exception {
        Spinner types = (Spinner) a.findViewById(R.id.tools_spinner2);
        // The type's index in this list is taken as the spinner position, so A is 0 and TXT is 4;
        // the list must keep the spinner's order, which the picker test checks for TXT.
        types.setSelection(Arrays.asList("A", "AAAA", "MX", "NS", "TXT").indexOf(type));
        return run(a, host);
    }

    @Test
    public void pageFourShowsTheReportAndThePies() throws Exception {
        MainActivity a = page(4);
        String general = shown(a, R.id.textView3);
        for (String s : new String[] {"Device:   Robolectric", "Android:   Vanilla Ice Cream, API level 35", "Build number:", "Kernel:   Linux"})
            assertTrue(general, general.contains(s));
        // Up time may read one day or several days, followed by hours, minutes and seconds of two
        // digits each.
        assertTrue(general, general.matches("(?s).*Up time:   \\d+ days?, \\d\\d:\\d\\d:\\d\\d.*"));
        assertTrue(shown(a, R.id.textView4).contains("Network type:"));
        assertTrue(shown(a, R.id.textView5).contains("Width:   320 pixels"));
        assertTrue(shown(a, R.id.textView6), shown(a, R.id.textView6).matches("(?s)CPU.*Processors:   [1-9].*Maximum: \\d+ MHz\n"));
        PieChart ram = (PieChart) a.findViewById(R.id.sys_chart1);
        assertEquals(View.VISIBLE, ram.getVisibility());
        // Total and free are rounded to whole units, 2 GB and 512 MB, in the chart's centre text.
        assertEquals("RAM\nTotal: 2 GB\nFree: 512 MB", ram.getCenterText());
        assertEquals(Arrays.asList("Used", "Free"), ram.getData().getXVals());
        List<Entry> slices = ram.getData().getDataSet().getEntries();
        // Used is (2048 - 512) / 2048 = 75% and free is 512 / 2048 = 25%.
        assertEquals(75f, slices.get(0).b(), 0.01f);
        assertEquals(25f, slices.get(1).b(), 0.01f);
        PieChart storage = (PieChart) a.findViewById(R.id.sys_chart2);
        File data = a.getFilesDir();
        assertTrue(storage.getCenterText(), storage.getCenterText().matches("Storage\nTotal: [1-9][\\d,.]* [KMGT]?B\nFree: [\\d,.]+ [KMGT]?B"));
        slices = storage.getData().getDataSet().getEntries();
        // The free slice follows the host disk under the files directory, so it is compared with
        // usable over total space within one point instead of a fixed value.
        assertEquals(100f * data.getUsableSpace() / data.getTotalSpace(), slices.get(1).b(), 1f);
        // Whatever the disk holds, the two slices must add up to the whole.
        assertEquals(100f, slices.get(0).b() + slices.get(1).b(), 0.01f);
    }

    @Test
    public void signalChangeAddsTheDbmLine() throws Exception {
        MainActivity a = page(4);
        // A GSM cell reporting RSSI -73 becomes the new signal strength, and the page is expected
        // to append it in dBm right after the network type.
        shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Arrays.asList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())).build());
        assertTrue(shown(a, R.id.textView4), shown(a, R.id.textView4).endsWith("Network type:   Unknown\nSignal strength:   -73 dBm\n"));
    }

    @Test
    public void toolPickerShowsEachToolsFieldsAndRunShowsTheResult() throws Exception {
        MainActivity a = page(5);
        View count = a.findViewById(R.id.tl_editText1), types = a.findViewById(R.id.tools_spinner2), host = a.findViewById(R.id.tl_editText2);
        // After launch tool 0 is selected, with both the Host and Count labels shown.
        assertEquals("Host: ", shown(a, R.id.tl_textView2));
        assertEquals("Count: ", shown(a, R.id.tl_textView1));
        assertEquals(View.VISIBLE, count.getVisibility());
        // Tool 1 swaps the count field for the record-type spinner; tool 2 hides that spinner and
        // relabels the host field for a MAC address.
        pick(a, 1);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals("TXT", ((Spinner) types).getAdapter().getItem(4));
        pick(a, 2);
        assertEquals(View.GONE, types.getVisibility());
        assertEquals("MAC: ", shown(a, R.id.tl_textView2));
        pick(a, 3);
        // Tool 3 hides the host field but keeps its space, and tool 0 brings both fields back.
        assertEquals(View.INVISIBLE, host.getVisibility());
        pick(a, 0);
        assertEquals(View.VISIBLE, host.getVisibility());
        assertEquals(View.VISIBLE, count.getVisibility());
        // Vibration is switched on so the finished run can be checked for its 100 ms buzz.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("enable_vibration", true).commit();
        ((EditText) count).setText("2");
        ((EditText) host).setText("127.0.0.1");
        a.findViewById(R.id.tl_button1).performClick();
        Object task = a.toolsPanel.lookupTask;
        // A second tap while the first lookup is still running must not replace the running task.
        a.findViewById(R.id.tl_button1).performClick();
        assertSame(task, a.toolsPanel.lookupTask);
        for (int i = 0; i < 15 && a.toolsPanel.busy; i++) Radio.settle();
        TextView result = (TextView) a.findViewById(R.id.tl_textView3);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(100, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void pingShowsItsOutputUnderResult() throws Exception {
        MainActivity a = page(5);
        ((EditText) a.findViewById(R.id.tl_editText1)).setText("1");
        String out = run(a, "127.0.0.1");
        // Ping output follows a Result heading and a blank line, and the count of 1 limits it to
        // one packet.
        assertTrue(out, out.startsWith("Result:\n\nPING 127.0.0.1 "));
        assertTrue(out, out.contains("1 packets transmitted, 1 received"));
    }

    @Test
    public void dnsLookupGivesDigSectionsFromTheLocalServer() throws Exception {
        MainActivity a = page(5);
        pick(a, 1);
        String out = dns(a, "A", "wifi.test");
        assertTrue(out, out.startsWith(";; QUESTION SECTION:\n;wifi.test.  IN  A\n\n;; ANSWER SECTION:\nwifi.test   3600   IN   A   192.0.2.10\n"));
        assertTrue(out, out.contains(";; AUTHORITY SECTION:\nwifi.test   3600   IN   NS   ns1.wifi.test.\n\n;; ADDITIONAL SECTION:\nns1.wifi.test.   3600   IN   A   192.0.2.53\n"));
        assertTrue(out, out.endsWith(";; STATUS: successful, ANSWER: 1,   AUTHORITY: 1,   ADDITIONAL: 1\n;; SERVER: 127.0.0.1#53"));
        // Each record type is asked in turn on the same page; MX and NS answers also list the
        // address of the named host in the additional section.
        assertTrue(dns(a, "AAAA", "wifi.test").contains("wifi.test   3600   IN   AAAA   2001:db8:0:0:0:0:0:10"));
        out = dns(a, "MX", "wifi.test");
        assertTrue(out, out.contains("IN   MX   mail.wifi.test.\n") && out.contains("mail.wifi.test.   3600   IN   A   192.0.2.25"));
        out = dns(a, "NS", "wifi.test");
        assertTrue(out, out.contains("wifi.test   3600   IN   NS   ns1.wifi.test.\n") && out.contains("ns1.wifi.test.   3600   IN   A   192.0.2.53"));
        out = dns(a, "TXT", "wifi.test");
        assertTrue(out, out.contains("wifi.test   3600   IN   TXT   \"v=spf1 -all\""));
        // A name missing from the zone gives no answer, the zone's SOA record in the authority
        // section and a host-not-found status.
        out = dns(a, "A", "nope.wifi.test");
        assertTrue(out, out.contains(";; AUTHORITY SECTION:\nwifi.test   3600   IN   SOA   ns1.wifi.test.   admin.wifi.test.   2026121601"));
        assertTrue(out, out.contains(";; STATUS: host not found, ANSWER: 0,"));
    }

    @Test
    public void macLookupGivesTheVendorAndExternalIpTheServicesAnswer() throws Exception {
        MainActivity a = page(5);
        pick(a, 2);
        // Dashes and lower case are accepted in the MAC; tool 3 needs no host and reports the
        // address the service sees.
        assertEquals("Manufacturer:\n\nTP-Link Technologies", run(a, "50-c7-bf-11-22-33"));
        pick(a, 3);
        assertEquals("External IP address:\n\n127.0.0.1", run(a, ""));
    }

    @Test
    public void emptyHostShortOrUnknownMacAndNoConnection() throws Exception {
        MainActivity a = page(5);
        ((EditText) a.findViewById(R.id.tl_editText1)).setText("1");
        String out = run(a, "");
        // An empty host still runs ping, whose output then starts with its own error line.
        assertTrue(out, out.startsWith("Result:\n\nping: "));
        pick(a, 2);
        // A two-byte MAC and a full MAC whose prefix has no vendor both give Unknown.
        assertEquals("Result:\n\nUnknown", run(a, "50:C7"));
        assertEquals("Result:\n\nUnknown", run(a, "12:34:56:78:9A:BC"));
        // With no active network the MAC lookup still answers, while ping below only shows a toast
        // and leaves the result view hidden.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("Manufacturer:\n\nTP-Link Technologies", run(a, "50:C7:BF:00:00:01"));
        pick(a, 0);
        run(a, "127.0.0.1");
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.tl_textView3).getVisibility());
    }
}
