/*
 * Robolectric tests of the main screen: each test starts from launch(), drives the activity with
 * clicks, page changes, back presses and synthetic touch strokes, then checks views, started
 * intents, dialogs and which receivers listen for scan-results broadcasts.
 * MainActivity.overlayLayout and AppGlobals.pageIndex are static, so freshProcess resets them
 * before every test to keep one test's overlay or page from leaking into the next. Helpers that
 * click or touch call idle() afterwards so work posted to the main looper has run before anything
 * is asserted.
 */
package com.valvorio.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvorio.wifimanager.addons.GestureActionListener;
import com.valvorio.wifimanager.addons.GestureSwipeHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** All text a view shows, its children's included, one piece a line. */
    static String text(View view) {
        // Walks the tree depth-first: a TextView adds its text plus a newline, and a ViewGroup
        // adds its children's text in child order, so labels nested inside layouts are still
        // found; other views add nothing.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** The text of every group row the list shows, in order. */
    static String rows(ExpandableListView list) {
        StringBuilder out = new StringBuilder();
        // Each group view is built straight from the adapter with no convertView, so rows are read
        // even if the list has not laid them out; child rows are never included.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            out.append(text(list.getExpandableListAdapter().getGroupView(i, false, null, list)));
        return out.toString();
    }

    static MainActivity launch() throws Exception {
        // The order is feed, build and set up, then scanDone, so every test begins with an
        // activity that has been through one completed scan.
        Radio.feed(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Radio.scanDone(activity);
        return activity;
    }

    @Test
    public void pageZeroListsTheRadiosNetworks() throws Exception {
        MainActivity activity = launch();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list1);
        // Five groups, one per network Radio.feed supplies.
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        String shown = rows(list);
        // Only HomeNet's position is fixed; the other names and the vendor, level and channel
        // strings only need to appear in some row.
        assertTrue(shown, shown.startsWith("HomeNet\n"));
        for (String s : new String[] {"CafeOpen", "OldWep", "Office", "HomeNet5G", "TP-Link Technologies", "-80 dBm", "CH 36, 5180 MHz"})
            assertTrue(s, shown.contains(s));
    }

    @Before
    public void freshProcess() {
        // Static fields outlive one activity, so a picker left open by an earlier test would
        // otherwise still be referenced here.
        MainActivity.overlayLayout = null;
        AppGlobals.pageIndex = 0;
    }

    private static void idle() {
        // Runs every task already due on the main looper; without it, work a click posts would not
        // have happened when the next assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the title bar's button n: 0 menu, 2 page picker. */
    private static void titleButton(MainActivity a, int n) {
        ((ViewGroup) a.findViewById(R.id.maintitlebar)).getChildAt(n).performClick();
        idle();
    }

    private static boolean menuShown(MainActivity a) {
        // findViewById also finds hidden views, so this relies on the side menu being removed from
        // the hierarchy when it closes, not just hidden.
        return a.findViewById(R.id.menu_settings) != null;
    }

    /** Opens the side menu, taps its item and returns what the app started; the menu is gone after. */
    private static Intent menuItem(MainActivity a, int id) {
        // The menu is opened first because its items are only in the hierarchy while it is shown.
        titleButton(a, 0);
        a.findViewById(id).performClick();
        idle();
        assertFalse(menuShown(a));
        // getNextStartedActivity consumes the intent it returns, so successive calls each see only
        // their own item's intent, and null when the item started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /** One touch stroke at event time t: down at (x0, y0), a move halfway, up at (x1, y1) after ms. */
    private static void stroke(MainActivity a, long t, long ms, float x0, float y0, float x1, float y1) {
        // All three events share down time t; with ms = 40 the move lands at t + 20 at the
        // midpoint and the up at t + 40.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + ms / 2, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private static String scanReceivers() {
        StringBuilder out = new StringBuilder();
        // Each receiver's simple class name is followed by a space, which is why the names
        // searched for in switchingPages end in one; no receivers gives the empty string.
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)))
            out.append(r.getClass().getSimpleName()).append(' ');
        return out.toString();
    }

    /** Presses back and checks that the cache was emptied. */
    private static void back(MainActivity a) throws Exception {
        // A file placed in the cache directory just before back is pressed shows whether back
        // empties the cache.
        File junk = new File(a.getCacheDir(), "junk");
        assertTrue(junk.createNewFile());
        a.onBackPressed();
        idle();
        // Polls up to 100 times 10 ms, about one second, so the test tolerates the file being
        // removed after onBackPressed returns; if it is still there after that, the next assertion
        // fails.
        for (int i = 0; i < 100 && junk.exists(); i++) Thread.sleep(10);
        assertFalse(junk.exists());
    }

    @Test
    public void launchShowsTitleBarSixPagesAndTheTenthLaunchPrompt() throws Exception {
        MainActivity a = launch();
        assertTrue(text(a.findViewById(R.id.maintitlebar)).contains("Wi-Fi Manager"));
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        // The gap between pages must equal the _dimen1 dimension in pixels.
        assertEquals(a.getResources().getDimensionPixelSize(R.dimen._dimen1), pager.getPageMargin());
        // The first launch shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // With the stored count at 9, the second activity built is the tenth launch, which must
        // show the share prompt.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("launch_count", 9).commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(text(prompt.getWindow().getDecorView()).contains("Share it"));
        // The prompt's first button both closes it and opens a share chooser.
        prompt.findViewById(R.id.button1).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void switchingPagesStartsTheShownPageAndStopsTheOthers() throws Exception {
        MainActivity a = launch();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        String[] receivers = {"WifiGraphScanReceiver ", "WifiChartScanReceiver ", "NetworksGraphScanReceiver "};
        // For pages 1 to 3, only the shown page's receiver may be registered: on page 2, for
        // example, WifiChartScanReceiver must be present and the graph and networks receivers
        // absent.
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page);
            assertEquals(page, AppGlobals.pageIndex);
            for (int other = 1; other <= 3; other++)
                assertEquals(page + ":" + scanReceivers(), page == other, scanReceivers().contains(receivers[other - 1]));
        }
        // Page 4 leaves no scan receiver and starts the system info panel loading; moving on to
        // page 5 stops that loading and starts the tools panel's lookup task.
        pager.setCurrentItem(4);
        assertTrue(a.sysInfoPanel.loading);
        assertEquals("", scanReceivers());
        pager.setCurrentItem(5);
        assertEquals(5, AppGlobals.pageIndex);
        assertFalse(a.sysInfoPanel.loading);
        assertNotNull(a.toolsPanel.lookupTask);
        Radio.settle();
    }

    @Test
    public void sideMenuOpensBelowTheTitleBarAndClosesEveryWay() throws Exception {
        MainActivity a = launch();
        titleButton(a, 0);
        View padding = a.findViewById(R.id.right_padding_menu);
        // The menu's container must sit exactly one title bar height down, so it opens below the
        // bar rather than over it.
        int top = ((RelativeLayout.LayoutParams) ((View) padding.getParent()).getLayoutParams()).topMargin;
        assertEquals(a.findViewById(R.id.maintitlebar).getHeight(), top);
        assertTrue(top > 0);
        // Five ways to close are checked in turn: tapping the padding beside the menu,
        // OnClickHideMenu, tapping the menu button again, a left swipe over the padding, and back.
        padding.performClick();
        assertFalse(menuShown(a));
        titleButton(a, 0);
        a.OnClickHideMenu(null);
        assertFalse(menuShown(a));
        titleButton(a, 0);
        titleButton(a, 0);
        assertFalse(menuShown(a));
        titleButton(a, 0);
        padding = a.findViewById(R.id.right_padding_menu);
        int[] at = new int[2];
        padding.getLocationInWindow(at);
        // The swipe starts 10 px inside the padding's right edge at its vertical middle and
        // travels 250 px left in 40 ms.
        float x = at[0] + padding.getWidth() - 10, y = at[1] + padding.getHeight() / 2;
        stroke(a, SystemClock.uptimeMillis(), 40, x, y, x - 250, y);
        assertFalse(menuShown(a));
        titleButton(a, 0);
        back(a);
        assertFalse(menuShown(a));
        // Closing the menu with back must not finish the activity.
        assertFalse(a.isFinishing());
    }

    @Test
    public void sideMenuItemsStartTheirScreensAndTheInfoDialog() throws Exception {
        MainActivity a = launch();
        Intent settings = menuItem(a, R.id.menu_settings);
        assertEquals(PrefsActivity.class.getName(), settings.getComponent().getClassName());
        Intent rate = menuItem(a, R.id.menu_five_star);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.valvorio.wifimanager", rate.getDataString());
        // The rating intent carries FLAG_ACTIVITY_NO_HISTORY.
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        Intent share = menuItem(a, R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real ACTION_SEND intent, whose text and subject are checked next.
        share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.valvorio.wifimanager", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Wi-Fi Manager", share.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent mail = menuItem(a, R.id.menu_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@wifimanager.example", mail.getDataString());
        // About starts no activity; it shows a dialog, which the second button dismisses.
        assertNull(menuItem(a, R.id.menu_about));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertTrue(text(about.getWindow().getDecorView()).contains("Version: 1.0"));
        about.findViewById(R.id.button2).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void pagePickerShowsSixEntriesAndClosesOnEntryBackgroundOrBack() throws Exception {
        MainActivity a = launch();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        titleButton(a, 2);
        RelativeLayout overlay = MainActivity.overlayLayout;
        // The picker overlay is attached to the main_activity layout, and its first child holds
        // one entry per page.
        assertEquals(a.findViewById(R.id.main_activity), overlay.getParent());
        ViewGroup entries = (ViewGroup) overlay.getChildAt(0);
        assertEquals(6, entries.getChildCount());
        // Tapping entry 4 moves the pager to page 4, updates pageIndex, starts that page's
        // loading, detaches the overlay and clears the static reference.
        entries.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(4, AppGlobals.pageIndex);
        assertTrue(a.sysInfoPanel.loading);
        assertNull(overlay.getParent());
        assertNull(MainActivity.overlayLayout);
        titleButton(a, 0);
        // The side menu's list item also opens the picker and closes the menu.
        a.findViewById(R.id.menu_list).performClick();
        assertFalse(menuShown(a));
        overlay = MainActivity.overlayLayout;
        // Tapping the overlay's background closes it without changing the page.
        overlay.performClick();
        assertNull(overlay.getParent());
        assertEquals(4, pager.getCurrentItem());
        titleButton(a, 2);
        overlay = MainActivity.overlayLayout;
        back(a);
        assertNull(overlay.getParent());
        assertFalse(a.isFinishing());
        Radio.settle();
    }

    @Test
    public void backClosesTheMenuThenTheOverlayThenLeaves() throws Exception {
        MainActivity a = launch();
        titleButton(a, 2);
        // With both the picker and the side menu open, back must close the menu first, then the
        // picker, and only the third press finishes the activity.
        titleButton(a, 0);
        back(a);
        assertFalse(menuShown(a));
        assertNotNull(MainActivity.overlayLayout.getParent());
        back(a);
        assertNull(MainActivity.overlayLayout);
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWithADetachedOverlayOnlyDropsItsReference() throws Exception {
        MainActivity a = launch();
        titleButton(a, 2);
        ((ViewGroup) MainActivity.overlayLayout.getParent()).removeView(MainActivity.overlayLayout);
        // That press is still consumed: it only clears the reference and leaves the activity
        // running.
        back(a);
        assertNull(MainActivity.overlayLayout);
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void optionsMenuInflatesAndConsumesSettings() throws Exception {
        MainActivity a = launch();
        // RoboMenu gives a menu to inflate into without a real action bar.
        Menu menu = new RoboMenu(a);
        assertTrue(a.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
        // clickMenuItem returns true when the activity reports the item as handled.
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_settings));
    }

    @Test
    public void flingsDoubleTapsAndTapsGoWhereTheyShould() throws Exception {
        MainActivity a = launch();
        final List<Integer> got = new ArrayList<>();
        // touchTracker is private, so reflection swaps in a GestureSwipeHandler whose listener
        // records each swipe type and records a double tap as 0.
        Field tracker = MainActivity.class.getDeclaredField("touchTracker");
        tracker.setAccessible(true);
        tracker.set(a, new GestureSwipeHandler(a, new GestureActionListener() {
            public void onSwipe(int type) { got.add(type); }
            public void onDoubleTapped() { got.add(0); }
        }));
        long t = SystemClock.uptimeMillis();
        // Strokes start at least a second apart so none combine. A 200 px move left in 40 ms must
        // give 3, right 4, up 1 and down 2.
        stroke(a, t, 40, 250, 300, 50, 300);
        stroke(a, t + 1000, 40, 50, 300, 250, 300);
        stroke(a, t + 2000, 40, 150, 400, 150, 200);
        stroke(a, t + 3000, 40, 150, 200, 150, 400);
        // The same left move spread over 1000 ms must record nothing.
        stroke(a, t + 4000, 1000, 250, 300, 50, 300);
        // Two motionless taps 100 ms apart must count as one double tap, giving the final 0.
        stroke(a, t + 6000, 40, 150, 300, 150, 300);
        stroke(a, t + 6100, 40, 150, 300, 150, 300);
        assertEquals(Arrays.asList(3, 4, 1, 2, 0), got);
        View menuButton = ((ViewGroup) a.findViewById(R.id.maintitlebar)).getChildAt(0);
        int[] at = new int[2];
        menuButton.getLocationInWindow(at);
        // A plain tap on the menu button, sent through the activity, must still reach the button
        // and open the menu.
        stroke(a, t + 8000, 40, at[0] + 5, at[1] + 5, at[0] + 5, at[1] + 5);
        assertTrue(menuShown(a));
    }
}
