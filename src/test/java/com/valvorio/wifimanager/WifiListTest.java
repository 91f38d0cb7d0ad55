/*
 * Drives the Wi-Fi list page of MainActivity against the stub radio. Before each test, feed loads
 * the scan file and DHCP DNS servers. Tests then change the radio with addAp, save or link, call
 * start to launch and scan, and act on rows through tap and longPress, which find the laid-out row
 * and return the dialog it opened. Row assertions go through group, which redraws a group view
 * from the adapter's current data. connect and send replay what the connect forms and the system
 * send back. New scan results reach the list only with the next scan broadcast or rescan.
 */
package com.valvorio.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.valvorio.wifimanager.MainActivityTest.rows;
import static com.valvorio.wifimanager.MainActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class WifiListTest {
    private WifiManager wifi;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ExpandableListView list;

    @Before
    public void feed() throws Exception {
        wifi = Radio.feed(RuntimeEnvironment.getApplication());
        DhcpInfo dhcp = new DhcpInfo();
        // These DHCP DNS servers are what the connected dialog is later expected to list on its
        // DNS line.
        dhcp.dns1 = 0x350200C0;
        dhcp.dns2 = 0x360200C0;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    private void start() throws Exception {
        // setup takes the activity through create, start and resume; the scan broadcast right
        // after fills the list from the fed results.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Radio.scanDone(activity);
        // The list reference is taken after the first scan, so each start call rebinds it to the
        // new activity.
        list = (ExpandableListView) activity.findViewById(R.id.list1);
    }

    /**
     * Appends to the current results instead of replacing them, at -75 dBm on 2437 MHz; the AP
     * appears only after the next scan broadcast or rescan.
     */
    private void addAp(String ssid, String bssid, String caps) {
        List<ScanResult> results = new ArrayList<>(wifi.getScanResults());
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = caps;
        r.level = -75;
        r.frequency = 2437;
        results.add(r);
        shadowOf(wifi).setScanResults(results);
    }

    /**
     * The network is saved with no key management set, and its dialog then reports it as open.
     */
    private void save(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        wifi.addNetwork(config);
    }

    /**
     * Returns the saved network id, or -1 when no saved configuration has that quoted SSID.
     */
    private int savedId(String ssid) {
        for (WifiConfiguration c : wifi.getConfiguredNetworks())
            if (c.SSID.equals("\"" + ssid + "\"")) return c.networkId;
        return -1;
    }

    /**
     * Only SSID and BSSID are set; link("", null) stands for having no link.
     */
    private void link(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private int groups() {
        return list.getExpandableListAdapter().getGroupCount();
    }

    /** The group row for an SSID as the adapter draws it now. */
    private View group(String ssid) {
        for (int i = 0; i < groups(); i++) {
            // convertView is null, so each call inflates a fresh row from the adapter's current
            // data, even for rows off screen.
            View v = list.getExpandableListAdapter().getGroupView(i, list.isGroupExpanded(i), null, list);
            if (((TextView) v.findViewById(R.id.textview1)).getText().toString().equals(ssid)) return v;
        }
        // A missing group gives null, which tests use with assertNull to check a network has left
        // the list.
        return null;
    }

    private String status(String ssid) {
        return ((TextView) group(ssid).findViewById(R.id.textview3)).getText().toString();
    }

    private int marker(String ssid) {
        return group(ssid).findViewById(R.id.textview4).getVisibility();
    }

    private int icon(String ssid) {
        return shadowOf(((ImageView) group(ssid).findViewById(R.id.imageView1)).getBackground()).getCreatedFromResId();
    }

    /** The row view the list has laid out for an SSID. */
    private View shown(String ssid) {
        // Idles first so a pending layout pass has run; throws when no laid-out child shows the
        // SSID.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.textview1)).getText().toString().equals(ssid))
                return list.getChildAt(i);
        throw new AssertionError(ssid + " not shown");
    }

    private Dialog tap(String ssid) {
        View v = shown(ssid);
        // The row goes through the list's item click, as a tap would, and the last dialog shown is
        // returned.
        list.performItemClick(v, list.getPositionForView(v), 0);
        return ShadowDialog.getLatestDialog();
    }

    private Dialog longPress(String ssid) {
        shown(ssid).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String says(Dialog d) {
        return MainActivityTest.text(d.getWindow().getDecorView());
    }

    private static void click(View v) throws Exception {
        v.performClick();
        Radio.settle();
    }

    private static void back(Dialog d) {
        // Only the key-up event is sent, and the assertion requires that it alone dismisses the
        // dialog.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(d.isShowing());
    }

    private Intent started() {
        // Each call takes the next activity started for a result off Robolectric's queue, so it
        // consumes that start.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Intent result(String ssid, String security, String... extras) {
        Intent result = new Intent().putExtra("ssid", ssid).putExtra("security", security);
        // Extras come as key and value pairs; an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) result.putExtra(extras[i], extras[i + 1]);
        return result;
    }

    /** Opens the network's connect form from its dialog and hands back what the form returns. */
    private void connect(String ssid, Intent result) throws Exception {
        // button2 on the network's dialog starts the connect form, and the form's result is
        // delivered as RESULT_OK to that request.
        tap(ssid).findViewById(R.id.button2).performClick();
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, result);
        Radio.settle();
    }

    private void send(Intent intent) throws Exception {
        activity.sendBroadcast(intent);
        Radio.settle();
    }

    private void netState(DetailedState state) throws Exception {
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(state, 1, 0, true, state == DetailedState.CONNECTED)));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private void idleFor(int seconds) throws Exception {
        // Advancing the main looper's clock brings delayed posts such as auto-refresh due, and
        // settle lets the work they start finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Radio.settle();
    }

    @Test
    public void scanListsOneGroupPerSsidAndPauseStopsIt() throws Exception {
        // FarAway is saved but absent from the scan, so it adds a sixth group to the five the scan
        // file gives.
        save("FarAway");
        start();
        assertEquals(6, groups());
        // The connected HomeNet sorts first and shows the marker, which CafeOpen does not.
        assertTrue(rows(list).startsWith("HomeNet\n"));
        assertEquals(View.VISIBLE, marker("HomeNet"));
        assertEquals(View.GONE, marker("CafeOpen"));
        // Signal icons follow strength: HomeNet is expected at wifi_5 and CafeOpen, at -67 dBm, at
        // wifi_3.
        assertEquals(R.drawable.wifi_5, icon("HomeNet"));
        assertEquals(R.drawable.wifi_3, icon("CafeOpen"));
        for (String s : new String[] {"Open", "00:09:5B:44:55:66", "CH 1, 2412 MHz", "Netgear", "-67 dBm"})
            assertTrue(s, text(group("CafeOpen")).contains(s));
        // A saved network out of range gets the not-in-range icon and no dBm value.
        assertEquals(R.drawable.wifi_not_in_range, icon("FarAway"));
        assertTrue(text(group("FarAway")).contains("Not in range") && !text(group("FarAway")).contains("dBm"));

        // While paused the scan broadcast must not rebuild the list, so the empty results still
        // leave six groups.
        controller.pause();
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
        Radio.scanDone(activity);
        assertEquals(6, groups());
    }

    @Test
    public void wifiOffPromptTurnsWifiOnAndScansOrShowsTheEnableButton() throws Exception {
        // Each pass relaunches with Wi-Fi off. button1 on the prompt turns Wi-Fi on, while button2
        // only closes it and the page's own enable button then does so.
        for (int id : new int[] {R.id.button1, R.id.button2}) {
            wifi.setWifiEnabled(false);
            start();
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(says(prompt).contains(string(R.string.ask_to_enable_wifi)));
            click(prompt.findViewById(id));
            assertFalse(prompt.isShowing());
            if (id == R.id.button2) click(activity.findViewById(R.id.button1));
            assertTrue(wifi.isWifiEnabled());
            assertEquals(string(R.string.please_wait), ShadowToast.getTextOfLatestToast());
            // Three seconds of looper time let the scan started after enabling return the five
            // groups.
            idleFor(3);
            assertEquals(5, groups());
        }
        wifi.setWifiEnabled(false);
        start();
        // Backing out of the prompt leaves Wi-Fi off and the page's enable button visible.
        back(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void refreshAndAutoRefreshRescan() throws Exception {
        start();
        addAp("Neighbour", "11:22:33:44:55:66", "[WPA2-PSK-CCMP]");
        // layout1 is the refresh control, and its click rescans and picks up the AP added after
        // launch.
        click(activity.findViewById(R.id.layout1));
        assertTrue(rows(list).contains("Neighbour"));

        ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.toggleButton1);
        // layout2 toggles auto-refresh. With it on, seven seconds of looper time bring in an AP
        // added later; with it off, they don't.
        click(activity.findViewById(R.id.layout2));
        assertTrue(toggle.isChecked());
        addAp("Later", "11:22:33:44:55:77", "[ESS]");
        idleFor(7);
        assertTrue(rows(list).contains("Later"));

        click(activity.findViewById(R.id.layout2));
        assertFalse(toggle.isChecked());
        addAp("Third", "11:22:33:44:55:88", "[ESS]");
        idleFor(7);
        assertFalse(rows(list).contains("Third"));
    }

    @Test
    public void filterAndSortSpinnersApplyOnTheNextScan() throws Exception {
        save("FarAway");
        start();
        Spinner filter = (Spinner) activity.findViewById(R.id.spinner1);
        // Filter position 2 is expected to leave three groups, among them the in-range HomeNet5G
        // and the out-of-range saved FarAway; the choice applies only once a scan broadcast
        // arrives.
        filter.setSelection(2);
        Radio.scanDone(activity);
        assertEquals(3, groups());
        assertTrue(text(group("HomeNet5G")).contains("-58 dBm"));
        assertTrue(text(group("FarAway")).contains("Not in range"));

        // Position 1 drops FarAway, the network not in range, leaving five groups.
        filter.setSelection(1);
        Radio.scanDone(activity);
        assertEquals(5, groups());
        assertNull(group("FarAway"));

        filter.setSelection(0);
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(1);
        Radio.scanDone(activity);
        String rows = rows(list);
        assertTrue(rows, rows.indexOf("CafeOpen") < rows.indexOf("HomeNet5G") && rows.indexOf("OldWep") < rows.indexOf("FarAway"));
    }

    @Test
    public void groupWithSeveralApsExpandsAndCollapses() throws Exception {
        // A second BSSID under the CafeOpen name joins its group, so there are still five groups
        // but CafeOpen has two children.
        addAp("CafeOpen", "00:09:5B:44:55:99", "[ESS]");
        start();
        assertEquals(5, groups());
        int pos = list.getPositionForView(shown("CafeOpen"));
        // Clicking a group with several APs expands it instead of opening a dialog and turns its
        // arrow up; a second click collapses it.
        list.performItemClick(shown("CafeOpen"), pos, 0);
        assertTrue(list.isGroupExpanded(pos));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(pos));
        assertEquals(R.drawable.exp_list_arrow_up,
                shadowOf(((ImageView) group("CafeOpen").findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        list.performItemClick(shown("CafeOpen"), pos, 0);
        assertFalse(list.isGroupExpanded(pos));

        addAp("OldWep", "00:0C:6E:77:88:AA", "[WEP][ESS]"); // the weakest AP repeats a name: it sorts last
        Radio.scanDone(activity);
        // The repeated name joins OldWep's group instead of adding one.
        assertEquals(5, groups());
    }

    @Test
    public void sortComparatorsHoldEqualEntriesEqual() {
        // Items with equal levels and equal connected flags must compare as 0.
        NetworkItem a = new NetworkItem(null), b = new NetworkItem(null);
        a.level = b.level = -60;
        assertEquals(0, WifiListFragment.levelComparator.compare(a, b));
        assertEquals(0, new ConnectedFirstComparator().compare(a, b));
        b.connected = true;
        // A connected item must sort before one that is not, giving 1 with it second and -1 with
        // it first.
        assertEquals(1, new ConnectedFirstComparator().compare(a, b));
        assertEquals(-1, new ConnectedFirstComparator().compare(b, a));
        NetworkEntry c = new NetworkEntry(null), d = new NetworkEntry(null);
        assertEquals(0, NetworksGraphFragment.connectedComparator.compare(c, d));
    }

    @Test
    public void connectedDialogShowsTheLinkAndOpensDetails() throws Exception {
        WifiInfo info = wifi.getConnectionInfo();
        // The fed link gets an IP address and is set again on the shadow so the dialog reads it;
        // the DNS servers come from feed.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.23"));
        shadowOf(wifi).setConnectionInfo(info);
        start();
        Dialog dialog = tap("HomeNet");
        for (String s : new String[] {"HomeNet", "192.0.2.23", "MAC: 50:C7:BF:11:22:33", "DNS: 192.0.2.53, 192.0.2.54", "72 Mbps"})
            assertTrue(s, says(dialog).contains(s));
        // imageView1 on the connected dialog closes it.
        dialog.findViewById(R.id.imageView1).performClick();
        assertFalse(dialog.isShowing());
        // A long press on the connected row opens a dialog that back dismisses.
        back(longPress("HomeNet"));
        // button1 on the connected dialog opens ConnectionDetailsActivity for HomeNet.
        tap("HomeNet").findViewById(R.id.button1).performClick();
        Intent details = started();
        assertEquals(ConnectionDetailsActivity.class.getName(), startedClass(details));
        assertEquals("HomeNet", details.getStringExtra("ssid"));
    }

    @Test
    public void disconnectRemembersTheNetworkForTheReconnectDialog() throws Exception {
        start();
        Dialog dialog = tap("HomeNet");
        // button3 disconnects and stores the network's name under ap_to_reconnect.
        click(dialog.findViewById(R.id.button3));
        assertFalse(dialog.isShowing());
        assertEquals("HomeNet", prefs().getString("ap_to_reconnect", ""));

        // With the link cleared and the list refreshed, HomeNet becomes an unlinked row and loses
        // its marker.
        link("", null);
        click(activity.findViewById(R.id.layout1));
        Radio.settle(); // the scan after a disconnect first waits 2.5 s for the link
        Radio.settle();
        assertEquals(View.GONE, marker("HomeNet"));
        dialog = tap("HomeNet");
        // The reconnect dialog names the vendor found from the BSSID.
        assertTrue(says(dialog).contains("Manufacturer: TP-Link Technologies"));
        // button2 reconnects: the saved id must be enabled and the link must name HomeNet again.
        click(dialog.findViewById(R.id.button2));
        assertTrue(shadowOf(wifi).isNetworkEnabled(savedId("HomeNet")));
        assertEquals("\"HomeNet\"", wifi.getConnectionInfo().getSSID());
        assertEquals(string(R.string.please_wait), ShadowToast.getTextOfLatestToast());

        // button1 forgets the network and clears ap_to_reconnect.
        click(tap("HomeNet").findViewById(R.id.button1));
        assertEquals(-1, savedId("HomeNet"));
        assertEquals("", prefs().getString("ap_to_reconnect", ""));
    }

    @Test
    public void forgetRemovesTheConnectedNetworkAndRescans() throws Exception {
        start();
        addAp("Neighbour", "11:22:33:44:55:66", "[WPA2-PSK-CCMP]");
        // On the connected dialog, button2 forgets the network, and the rescan that follows shows
        // the AP added after launch.
        click(tap("HomeNet").findViewById(R.id.button2));
        assertEquals(-1, savedId("HomeNet"));
        assertEquals(string(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(list).contains("Neighbour"));
    }

    @Test
    public void savedOutOfRangeNetworkIsRemovedFromItsDialog() throws Exception {
        save("FarAway");
        start();
        Dialog dialog = tap("FarAway");
        // Saved without key management, FarAway reports Open, and the close icon of the connected
        // dialog is gone.
        assertTrue(says(dialog).contains("Security: Open"));
        assertEquals(View.GONE, dialog.findViewById(R.id.imageView1).getVisibility());
        // button2 only closes this dialog, while button1 on a fresh one removes the network and
        // its group leaves the list.
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        back(longPress("FarAway"));
        click(tap("FarAway").findViewById(R.id.button1));
        assertEquals(-1, savedId("FarAway"));
        assertEquals(string(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        assertNull(group("FarAway"));
    }

    @Test
    public void savedInRangeNetworkConnectsOrIsRemoved() throws Exception {
        start();
        // HomeNet5G was saved by feed; button2 connects it and button1 removes it.
        int id = savedId("HomeNet5G");
        click(tap("HomeNet5G").findViewById(R.id.button2));
        assertTrue(shadowOf(wifi).isNetworkEnabled(id));
        assertEquals("\"HomeNet5G\"", wifi.getConnectionInfo().getSSID());
        click(tap("HomeNet5G").findViewById(R.id.button1));
        assertEquals(-1, savedId("HomeNet5G"));
    }

    @Test
    public void newNetworkOpensTheConnectFormForItsSecurity() throws Exception {
        start();
        // For CafeOpen button1 opens ConnectionDetailsActivity. For the other networks button2
        // opens the form for their security: WEP for OldWep, with its -80 dBm level passed along,
        // and the EAP form for Office.
        tap("CafeOpen").findViewById(R.id.button1).performClick();
        assertEquals(ConnectionDetailsActivity.class.getName(), startedClass(started()));
        tap("OldWep").findViewById(R.id.button2).performClick();
        Intent form = started();
        assertEquals(ConnectWPAWEPActivity.class.getName(), startedClass(form));
        assertEquals("WEP", form.getStringExtra("security"));
        assertEquals(-80, form.getIntExtra("signal_strength", 0));
        tap("Office").findViewById(R.id.button2).performClick();
        assertEquals(ConnectEAPActivity.class.getName(), startedClass(started()));
        // A long press on the open network starts the open-network form with its SSID and the
        // localized none string as security.
        longPress("CafeOpen");
        form = started();
        assertEquals(ConnectOpenActivity.class.getName(), startedClass(form));
        assertEquals("CafeOpen", form.getStringExtra("ssid"));
        assertEquals(string(R.string.none), form.getStringExtra("security"));
    }

    @Test
    public void connectFormResultAddsAndEnablesTheNetwork() throws Exception {
        addAp("Neighbour", "11:22:33:44:55:66", "[WPA2-PSK-CCMP]");
        start();
        // The WPA2 result must give a quoted pre-shared key, an enabled network and an HTTP proxy
        // built from the host and port extras.
        connect("Neighbour", result("Neighbour", "WPA2-PSK", "password", "secret123", "proxyHost", "proxy.wifi.test",
                "proxyBypass", "a.test,b.test").putExtra("proxyPort", 3128));
        WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(savedId("Neighbour"));
        assertEquals("\"secret123\"", config.preSharedKey);
        assertTrue(shadowOf(wifi).isNetworkEnabled(config.networkId));
        assertEquals("proxy.wifi.test", config.getHttpProxy().getHost());
        assertEquals(3128, config.getHttpProxy().getPort());

        // A 10-character WEP key is stored unquoted in the first key slot.
        connect("OldWep", result("OldWep", "WEP", "password", "0123456789"));
        assertEquals("0123456789", shadowOf(wifi).getWifiConfiguration(savedId("OldWep")).wepKeys[0]);

        // An open network with static addressing extras is saved with key management NONE and an
        // address with a /24 prefix.
        connect("CafeOpen", result("CafeOpen", "none", "ipIddress", "192.0.2.50", "gateway", "192.0.2.1", "netPrefix", "24",
                "dns1", "192.0.2.53", "dns2", "192.0.2.54"));
        config = shadowOf(wifi).getWifiConfiguration(savedId("CafeOpen"));
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(shadowOf(wifi).isNetworkEnabled(config.networkId));
        assertTrue(config.toString(), config.toString().contains("192.0.2.50/24"));
    }

    @Test
    public void connectionBroadcastsMoveTheRowStatusUntilConnected() throws Exception {
        // Vibration is on so the connected step can be checked for its 100 ms buzz.
        prefs().edit().putBoolean("enable_vibration", true).commit();
        start();
        connect("CafeOpen", result("CafeOpen", "none"));
        // Each network or supplicant state rewrites CafeOpen's status line, read back through a
        // freshly drawn row each time.
        netState(DetailedState.AUTHENTICATING);
        assertEquals(string(R.string.authenticating) + " ...", status("CafeOpen"));
        netState(DetailedState.OBTAINING_IPADDR);
        assertEquals(string(R.string.obtaining_ip_address) + " ...", status("CafeOpen"));
        Intent supplicant = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        send(supplicant.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.FOUR_WAY_HANDSHAKE));
        assertEquals(string(R.string.connecting) + " ...", status("CafeOpen"));
        // The same intent is sent again, and putExtra replaces the state, so this send carries
        // DISCONNECTED with the authentication error.
        send(supplicant.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.DISCONNECTED)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        assertEquals(string(R.string.error_auth), status("CafeOpen"));
        netState(DetailedState.FAILED);
        assertEquals(string(R.string.failed), status("CafeOpen"));

        // The link must name CafeOpen before CONNECTED arrives, so the list moves it to the top
        // with its marker.
        link("CafeOpen", "00:09:5B:44:55:66");
        netState(DetailedState.CONNECTED);
        assertEquals(string(R.string.successfully_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(rows(list).startsWith("CafeOpen\n"));
        assertEquals(View.VISIBLE, marker("CafeOpen"));
    }

    @Test
    public void disconnectWithNoPendingNetworkStillRefreshesTheLink() throws Exception {
        start();
        send(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)); // takes the one rescan
        // With no network pending, DISCONNECTED must still refresh the link info, so the HomeNet
        // dialog no longer shows the MAC it showed while linked.
        link("", null);
        netState(DetailedState.DISCONNECTED);
        assertFalse(says(tap("HomeNet")).contains("MAC: 50:C7:BF:11:22:33"));
    }

    @Test
    public void debugModeWritesEachScanToTheDebugFile() throws Exception {
        // With appdebug on, the first scan writes the access points and known networks to
        // ._wifi/WiFi_Debug.txt in external storage, and the loading bar ends hidden.
        prefs().edit().putBoolean("appdebug", true).commit();
        start();
        String dump = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "._wifi/WiFi_Debug.txt").toPath()));
        assertTrue(dump, dump.contains("00:0C:6E:77:88:99") && dump.contains("Known networks") && dump.contains("HomeNet5G"));
        assertEquals(View.GONE, activity.findViewById(R.id.barloading).getVisibility());
    }

    @Test
    public void shortKeyRemoveWithoutSavedIdAndEmptyScan() throws Exception {
        addAp("Neighbour", "11:22:33:44:55:66", "[WPA2-PSK-CCMP]");
        start();
        int saved = wifi.getConfiguredNetworks().size();
        shadowOf(wifi).setAddNetworkFailure(); // the radio refuses a WPA key under 8 characters
        connect("Neighbour", result("Neighbour", "WPA2-PSK", "password", "short"));
        // The refused add leaves the saved count unchanged and enables no network.
        assertEquals(saved, wifi.getConfiguredNetworks().size());
        assertNull(shadowOf(wifi).getLastEnabledNetwork());

        // ap_to_reconnect names CafeOpen, which is not saved, and the toast log is cleared before
        // the click.
        prefs().edit().putString("ap_to_reconnect", "CafeOpen").commit();
        addAp("Later", "11:22:33:44:55:77", "[ESS]");
        Dialog dialog = tap("CafeOpen");
        ShadowToast.reset();
        // button1 on CafeOpen's dialog must save nothing and show no toast, yet still rescan and
        // pick up Later.
        click(dialog.findViewById(R.id.button1));
        assertEquals(saved, wifi.getConfiguredNetworks().size());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(rows(list).contains("Later"));

        // Once nothing is saved and the scan is empty, the list must be hidden with INVISIBLE.
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) wifi.removeNetwork(c.networkId);
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
        Radio.scanDone(activity);
        assertEquals(View.INVISIBLE, list.getVisibility());
    }
}
