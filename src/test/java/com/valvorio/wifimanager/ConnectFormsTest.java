/*
 * Robolectric tests for the connect forms that MainActivity opens when a network row on its first
 * page is long-pressed: a WPA/WEP key form, an enterprise (EAP) form and an open-network form.
 * open() finds the row, triggers the long press and builds whichever form the recorded intent
 * names, keeping that intent in started. connect() clicks Connect, hands the form's result back to
 * MainActivity and returns the network the WifiManager shadow then holds and has enabled. This
 * lets each test check the fields of that WifiConfiguration. The last test opens forms without
 * extras and collects the crash reports ACRA sends for them.
 */
package com.valvorio.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.StaticIpConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectFormsTest {

    /**
     * Launched by the first open() call in a test and reused after that, so a second form is
     * opened from the same main screen.
     */
    private MainActivity main;
    private WifiManager wifi;
    /**
     * The intent that started the current form; it is needed to hand the form's result back to
     * MainActivity.
     */
    private Intent started;

    /** Long-presses the SSID's row on page 0 and starts the form the app asks for. */
    private <T extends Activity> T open(String ssid, Class<T> form) throws Exception {
        if (main == null) main = MainActivityTest.launch();
        wifi = (WifiManager) main.getSystemService(WifiManager.class);
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list1);
        // Matching the SSID followed by a newline keeps "HomeNet" from matching a "HomeNet5G" row.
        // The long-click listener is called directly with a group view the adapter builds.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            if (MainActivityTest.text(row).startsWith(ssid + "\n"))
                list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
        }
        // peek leaves the recorded intent in place; it is read here only to learn which form the
        // app chose.
        started = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(form.getName(), started.getComponent().getClassName());
        // The form is built from that same intent, so it gets whatever extras MainActivity put
        // into it.
        return Robolectric.buildActivity(form, started).setup().get();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Idling runs the work the new selection posts, such as showing or hiding sections, before
        // the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void fillStaticIp(Activity a) {
        // Position 1 of spinner2 reveals the static IP section. The five fields then get an
        // address, a gateway, a prefix length of 24 and two DNS servers.
        pick(a, R.id.spinner2, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.staic_ip).getVisibility());
        String[] v = {"192.168.1.50", "192.168.1.1", "24", "192.0.2.53", "192.0.2.54"};
        int[] ids = {R.id.editText31, R.id.editText32, R.id.editText33, R.id.editText34, R.id.editText35};
        for (int i = 0; i < ids.length; i++) type(a, ids[i], v[i]);
    }

    private static void assertStaticIp(WifiConfiguration c) {
        StaticIpConfiguration ip = c.getIpConfiguration().getStaticIpConfiguration();
        assertEquals("192.168.1.50/24", ip.getIpAddress().toString());
        assertEquals("192.168.1.1", ip.getGateway().getHostAddress());
        // Each DNS entry prints with a leading slash because an InetAddress made from a literal
        // has no host name.
        assertEquals("[/192.0.2.53, /192.0.2.54]", ip.getDnsServers().toString());
    }

    /** Clicks Connect and hands the form's result to MainActivity as Android does. */
    private WifiConfiguration connect(Activity form) throws Exception {
        // Counted first, so the check below proves exactly one network was added.
        int before = wifi.getConfiguredNetworks().size();
        form.findViewById(R.id.button3).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Radio.settle();
        assertEquals(before + 1, wifi.getConfiguredNetworks().size());
        // The shadow records the last network that was enabled, and its id selects the
        // configuration to return.
        int id = shadowOf(wifi).getLastEnabledNetwork().first;
        assertTrue(shadowOf(wifi).isNetworkEnabled(id));
        for (WifiConfiguration c : wifi.getConfiguredNetworks())
            if (c.networkId == id) return c;
        // Reached only if the enabled id is not in the configured list.
        throw new AssertionError("no network " + id);
    }

    @Test
    public void wpaFormAddsNetworkWithKeyProxyAndStaticIp() throws Exception {
        ConnectWPAWEPActivity form = open("HomeNet5G", ConnectWPAWEPActivity.class);
        String shown = MainActivityTest.text(form.getWindow().getDecorView());
        // The form shows the SSID along with its signal and security descriptions.
        assertTrue(shown, shown.contains("HomeNet5G") && shown.contains(": Strong") && shown.contains(": WPA2-PSK"));
        View connect = form.findViewById(R.id.button3);
        // Connect stays hidden until a key has been typed.
        assertEquals(View.GONE, connect.getVisibility());
        type(form, R.id.editText1, "secret123");
        assertEquals(View.VISIBLE, connect.getVisibility());
        // checkBox2 opens the advanced options, and position 1 of spinner1 shows the proxy fields.
        form.findViewById(R.id.checkBox2).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.adv_options).getVisibility());
        pick(form, R.id.spinner1, 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.proxy).getVisibility());
        type(form, R.id.editText21, "proxy.wifi.test");
        type(form, R.id.editText22, "8080");
        type(form, R.id.editText23, "a.local,b.local");
        fillStaticIp(form);

        WifiConfiguration c = connect(form);
        // The SSID and key come back in double quotes, the form WifiConfiguration uses for text
        // values.
        assertEquals("\"HomeNet5G\"", c.SSID);
        assertEquals("\"secret123\"", c.preSharedKey);
        assertEquals("proxy.wifi.test", c.getHttpProxy().getHost());
        assertEquals(8080, c.getHttpProxy().getPort());
        // The comma-separated entry becomes an exclusion list with two names.
        assertEquals("a.local,b.local", String.join(",", c.getHttpProxy().getExclusionList()));
        assertStaticIp(c);
    }

    @Test
    public void wepFormQuotesTextKeyShowsPasswordAndTakesNonNumericPort() throws Exception {
        ConnectWPAWEPActivity form = open("OldWep", ConnectWPAWEPActivity.class);
        EditText key = (EditText) form.findViewById(R.id.editText1);
        // checkBox1 switches the key field between plain text and password input, and a second
        // click switches it back.
        form.findViewById(R.id.checkBox1).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, key.getInputType());
        form.findViewById(R.id.checkBox1).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, key.getInputType());
        type(form, R.id.editText1, "abcde");
        form.findViewById(R.id.checkBox2).performClick();
        pick(form, R.id.spinner1, 1);
        type(form, R.id.editText21, "proxy.wifi.test");
        // A non-numeric port does not stop the form; the proxy ends up with port 0.
        type(form, R.id.editText22, "abc");
        type(form, R.id.editText23, "");

        WifiConfiguration c = connect(form);
        assertEquals("\"OldWep\"", c.SSID);
        // A text WEP key is stored in quotes in slot 0.
        assertEquals("\"abcde\"", c.wepKeys[0]);
        assertEquals(0, c.getHttpProxy().getPort());
    }

    @Test
    public void eapFormConfiguresEnterpriseNetwork() throws Exception {
        ConnectEAPActivity form = open("Office", ConnectEAPActivity.class);
        type(form, R.id.editText1, "alice");
        type(form, R.id.editText2, "anon");
        type(form, R.id.editText3, "pw");
        // Position 2 of spinner11 gives TTLS and position 2 of spinner12 gives MSCHAP, as the
        // checks below show.
        pick(form, R.id.spinner11, 2);
        pick(form, R.id.spinner12, 2);
        form.findViewById(R.id.checkBox1).performClick();
        // checkBox1 makes the password field readable.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) form.findViewById(R.id.editText3)).getInputType());

        WifiConfiguration c = connect(form);
        assertEquals("\"Office\"", c.SSID);
        assertEquals("alice", c.enterpriseConfig.getIdentity());
        assertEquals("anon", c.enterpriseConfig.getAnonymousIdentity());
        assertEquals("pw", c.enterpriseConfig.getPassword());
        assertEquals(WifiEnterpriseConfig.Eap.TTLS, c.enterpriseConfig.getEapMethod());
        // The enterprise network uses WPA_EAP key management.
        assertTrue(c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP));
        assertEquals(WifiEnterpriseConfig.Phase2.MSCHAP, c.enterpriseConfig.getPhase2Method());
    }

    @Test
    public void openFormAddsOpenNetworkWithStaticIp() throws Exception {
        ConnectOpenActivity form = open("CafeOpen", ConnectOpenActivity.class);
        String shown = MainActivityTest.text(form.getWindow().getDecorView());
        // The open network's signal shows as Very good and its security as None.
        assertTrue(shown, shown.contains(": Very good") && shown.contains(": None"));
        form.findViewById(R.id.checkBox2).performClick();
        fillStaticIp(form);

        WifiConfiguration c = connect(form);
        assertEquals("\"CafeOpen\"", c.SSID);
        // The open network is saved with no key management.
        assertTrue(c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertStaticIp(c);
    }

    /** Asserts the form closed with no result and hands that on to MainActivity as Android does. */
    private void closedEmpty(Activity form) {
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertNull(shadowOf(form).getResultIntent());
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void cancelByButtonOrBackReturnsNothing() throws Exception {
        ConnectWPAWEPActivity wpa = open("OldWep", ConnectWPAWEPActivity.class);
        int before = wifi.getConfiguredNetworks().size();
        // button1 cancels the form even after a key has been typed.
        type(wpa, R.id.editText1, "abcde");
        wpa.findViewById(R.id.button1).performClick();
        closedEmpty(wpa);
        ConnectEAPActivity eap = open("Office", ConnectEAPActivity.class);
        // The Back key cancels in the same way.
        eap.onBackPressed();
        closedEmpty(eap);
        // Neither cancel adds or enables a network.
        assertEquals(before, wifi.getConfiguredNetworks().size());
        assertNull(shadowOf(wifi).getLastEnabledNetwork());
    }

    /**
     * reported() polls this list while reports may still be arriving; as a copy-on-write list, its
     * toString always sees whole adds.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();

    /** Waits for ACRA to send a report whose stack trace passes through the given method. */
    private void reported(String at) throws Exception {
        // Settles up to ten times and stops early once any collected trace names the method; on
        // failure the assert message shows every trace.
        for (int i = 0; i < 10 && !reports.toString().contains(at); i++) Radio.settle();
        assertTrue(reports.toString(), reports.toString().contains(at));
    }

    @Test
    public void triesWhitespaceKeyAndMissingExtras() throws Exception {
        ConnectWPAWEPActivity wpa = open("HomeNet5G", ConnectWPAWEPActivity.class);
        // A key made only of spaces and a tab counts as empty: Connect stays hidden while button2
        // stays visible.
        type(wpa, R.id.editText1, "  \t ");
        assertEquals(View.GONE, wpa.findViewById(R.id.button3).getVisibility());
        assertEquals(View.VISIBLE, wpa.findViewById(R.id.button2).getVisibility());

        ACRA.getConfig().setMode(ReportingInteractionMode.SILENT); // stands for a user who agrees to send each report
        // The sender keeps only each report's stack trace, which reported() searches for method
        // names.
        ACRA.getErrorReporter().setReportSender(report -> reports.add(report.getProperty(ReportField.STACK_TRACE)));
        // Built without an intent, so the form has no extras, and the expected report comes from
        // its onCreate.
        wpa = Robolectric.buildActivity(ConnectWPAWEPActivity.class).setup().get();
        reported("ConnectWPAWEPActivity.onCreate");
        ConnectEAPActivity eap = Robolectric.buildActivity(ConnectEAPActivity.class).setup().get();
        reported("ConnectEAPActivity.onCreate");
        // On the EAP form, Connect without extras fails in onClickBtn3, and that failure is
        // reported too.
        eap.findViewById(R.id.button3).performClick();
        reported("ConnectEAPActivity.onClickBtn3");
        // Restores the default senders and the DIALOG mode that the crash-report test expects.
        ACRA.getErrorReporter().setDefaultReportSenders();
        ACRA.getConfig().setMode(ReportingInteractionMode.DIALOG);
        // The failed Connect leaves the EAP form open.
        assertFalse(eap.isFinishing());
        // Even after those errors, button1 still closes each form.
        for (Activity form : new Activity[] {wpa, eap}) {
            form.findViewById(R.id.button1).performClick();
            assertTrue(form.isFinishing());
        }
    }
}
