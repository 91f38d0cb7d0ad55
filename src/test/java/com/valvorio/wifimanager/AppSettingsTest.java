/*
 * Robolectric tests for the settings screen and for several app-wide parts: crash reporting,
 * analytics trackers, the home-screen widget, custom views and the wake-lock event path. Settings
 * tests reach PrefsActivity the way a user does, through settings(). That method launches
 * MainActivity once per test and keeps it in the main field, so later calls and pref() work
 * against the same screen and preferences. Toggle rows are checked two ways: by the resource id of
 * their right-hand drawable and by the boolean stored in the default shared preferences. The
 * wake-lock tests change a JVM-wide system property, and wakeLockLoggingOff resets it after each
 * test.
 */
package com.valvorio.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.stats.WakeLockEvent;
import com.google.android.gms.common.stats.f;
import com.google.android.gms.common.stats.k;
import com.valvorio.wifimanager.addons.CListView;
import com.valvorio.wifimanager.addons.QuickReturnListView;
import com.valvorio.wifimanager.addons.SpeedometerView;
import com.valvorio.wifimanager.widget.WidgetProvider;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/**
 * JUnit makes a new instance for each test, so main starts out null and the first settings() call
 * in a test launches the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * Shared by settings(), pref() and macLookup(). Tests that need the main screen without
     * Settings assign it directly from MainActivityTest.launch().
     */
    private MainActivity main;

    /** Starts the main screen (once), opens its side menu and taps Settings. */
    private ActivityController<PrefsActivity> settings() throws Exception {
        // Launching only once means a second settings() call opens a new PrefsActivity without
        // starting MainActivity again; the analytics test's start count depends on this.
        if (main == null) main = MainActivityTest.launch();
        ((ViewGroup) main.findViewById(R.id.maintitlebar)).getChildAt(0).performClick();
        // The menu item starts PrefsActivity through an intent, which Robolectric records instead
        // of running.
        main.findViewById(R.id.menu_settings).performClick();
        // Builds the activity from that recorded intent and takes it through create, start and
        // resume, so its views and click listeners exist on return.
        return Robolectric.buildActivity(PrefsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static int icon(TextView row) {
        // Index 2 of getCompoundDrawables is the right-hand drawable. The shadow reports the
        // resource it was created from, which is how the tests tell the two states of a toggle or
        // checkbox row apart.
        return shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    private boolean pref(String key) {
        // The default is false, so a key that was never written reads the same as false; tests
        // that must tell these apart read the preferences with a default of true instead.
        return PreferenceManager.getDefaultSharedPreferences(main).getBoolean(key, false);
    }

    /** Swipes to the Tools page, runs its MAC vendor lookup for HomeNet's BSSID and returns the result. */
    private String macLookup() throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Moves forward one page at a time up to index 5, settling after each move; if the pager
        // is already at 5 or beyond, the loop does nothing.
        for (int page = pager.getCurrentItem() + 1; page <= 5; page++) {
            pager.setCurrentItem(page);
            Radio.settle();
        }
        ((Spinner) main.findViewById(R.id.tools_spinner1)).setSelection(2);
        // Position 2 of the Tools spinner is the lookup used here; settling lets the page show
        // that tool's controls before text is typed into them.
        Radio.settle();
        ((EditText) main.findViewById(R.id.tl_editText2)).setText("50:C7:BF:11:22:33");
        main.findViewById(R.id.tl_button1).performClick();
        Radio.settle();
        // Returns the whole result text; callers only check whether a given vendor name appears in
        // it.
        return ((TextView) main.findViewById(R.id.tl_textView3)).getText().toString();
    }

    /**
     * Runs after every test, whether it passed or failed, so a logging level set by a wake-lock
     * test does not carry over into the next test.
     */
    @After
    public void wakeLockLoggingOff() throws Exception {
        wakeLockLogging(null);
    }

    /** Sets the wake-lock logging level (null: unset) and drops the level k has cached. */
    private static void wakeLockLogging(String level) throws Exception {
        // A null level removes the property altogether, which gives the unset state the last
        // wake-lock test relies on.
        if (level == null) System.clearProperty("wakelock.logging.level");
        else System.setProperty("wakelock.logging.level", level);
        Field cached = k.class.getDeclaredField("c");
        cached.setAccessible(true);
        // A null target is allowed because the field is static; setAccessible above is needed
        // because it is not public.
        cached.set(null, null);
    }

    @Test
    public void crashReportsAskTheUserBeforeTheyGoOverHttpsToThisMachine() throws Exception {
        // TimeGraphActivity is started with no extras. The assertions below show that ACRA wrote a
        // crash report while the activity itself stayed open.
        assertFalse(Robolectric.buildActivity(TimeGraphActivity.class).setup().get().isFinishing());
        // Settling gives ACRA time to write its report file and build its dialog before the logs
        // are read.
        Radio.settle();
        assertTrue(ShadowLog.getLogsForTag("ACRA").stream().anyMatch(l -> l.msg.startsWith("Writing crash report file")));
        // In DIALOG mode ACRA asks first: a dialog is created for the report, and no "Sending
        // file" log appears because nobody has agreed to send it yet.
        assertEquals(ReportingInteractionMode.DIALOG, ACRA.getConfig().mode());
        assertTrue(ShadowLog.getLogsForTag("ACRA").stream().anyMatch(l -> l.msg.startsWith("Creating Dialog for")));
        assertFalse(ShadowLog.getLogsForTag("ACRA").stream().anyMatch(l -> l.msg.startsWith("Sending file")));
        // The form URI must use https, and its host must resolve to a loopback address, so in
        // these tests a report can only go to this machine.
        Uri uri = Uri.parse(ACRA.getConfig().formUri());
        assertEquals("https", uri.getScheme());
        assertTrue(InetAddress.getByName(uri.getHost()).isLoopbackAddress());
    }

    @Test
    public void oneTrackerPerType() {
        AppWifiManager app = (AppWifiManager) RuntimeEnvironment.getApplication();
        // Two calls for APP_TRACKER return the identical object, so the tracker is created once
        // and then reused.
        assertSame(app.getTracker(TrackerType.APP_TRACKER), app.getTracker(TrackerType.APP_TRACKER));
        // The app and ecommerce trackers are checked by the XML config resource they were built
        // from, and the global tracker by its tracking id.
        assertEquals(R.xml.app_tracker, app.getTracker(TrackerType.APP_TRACKER).getConfigResId());
        assertEquals("UA-XXXXXXXX-X", app.getTracker(TrackerType.GLOBAL_TRACKER).getTrackingId());
        assertEquals(R.xml.ecommerce_tracker, app.getTracker(TrackerType.ECOMMERCE_TRACKER).getConfigResId());
    }

    @Test
    public void analyticsToggleStopsScreenReportsAndOptsOut() throws Exception {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // Clears any earlier opt-out, so the counts below measure reporting while it is switched
        // on.
        ga.setAppOptOut(false);
        int starts = ga.getStartCount();
        ActivityController<PrefsActivity> prefs = settings();
        // The first settings() call starts both MainActivity and PrefsActivity, which together
        // raise the start count by two.
        assertEquals(starts + 2, ga.getStartCount());
        TextView row = prefs.get().findViewById(R.id.textView_6);
        // textView_6 is the analytics row, and it starts out on.
        assertEquals(R.drawable.toggle_btn_on, icon(row));
        row.performClick();
        assertEquals(R.drawable.toggle_btn_off, icon(row));
        // Reading with a default of true makes assertFalse prove that the key was written as
        // false, not just missing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("analytics", true));
        // With analytics off, stopping this PrefsActivity and opening a new one changes neither
        // counter, so screens no longer report stops or starts.
        int stops = ga.getStopCount();
        prefs.pause().stop();
        settings();
        assertEquals(stops, ga.getStopCount());
        assertEquals(starts + 2, ga.getStartCount());
        // Switching the row off also opts the whole app out in GoogleAnalytics.
        assertTrue(ga.getAppOptOut());
        // The row of the earlier, stopped PrefsActivity still responds, and clicking it writes the
        // preference back to true.
        row.performClick();
        assertEquals(R.drawable.toggle_btn_on, icon(row));
        assertTrue(pref("analytics"));
    }

    @Test
    public void vibrationAndManufacturerTogglesDecideWhatAToolResultDoes() throws Exception {
        PrefsActivity prefs = settings().get();
        // textView_1 is the vibration row and textView_11 the manufacturer row. Each one shows
        // either checkbox_1 or checkbox_2, and each click swaps them.
        TextView vibration = prefs.findViewById(R.id.textView_1), vendor = prefs.findViewById(R.id.textView_11);
        assertEquals(R.drawable.checkbox_1, icon(vibration));
        assertEquals(R.drawable.checkbox_2, icon(vendor));
        vibration.performClick();
        vendor.performClick();
        assertEquals(R.drawable.checkbox_2, icon(vibration));
        assertEquals(R.drawable.checkbox_1, icon(vendor));
        assertTrue(pref("enable_vibration"));
        // As in the analytics test, a default of true makes this false reading prove that a value
        // was written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("disable_manufacturer", true));
        AppGlobals.vendorMap = null; // the table is loaded once a process: as after a restart
        // With the rows in this state, the lookup result lacks the vendor name, and vibration, now
        // on, runs for 100 ms when the result arrives.
        assertFalse(macLookup().contains("TP-Link"));
        assertEquals(100, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        vibration.performClick();
        vendor.performClick();
        assertEquals(R.drawable.checkbox_1, icon(vibration));
        assertEquals(R.drawable.checkbox_2, icon(vendor));
        assertFalse(pref("enable_vibration"));
        assertTrue(pref("disable_manufacturer"));
        // Resetting clears the 100 ms recorded above, so the 0 below shows that the second lookup
        // did not vibrate at all.
        ShadowVibrator.reset();
        AppGlobals.vendorMap = null;
        // Swapping both rows back reverses both effects: the vendor name now appears, and no
        // vibration is recorded.
        assertTrue(macLookup().contains("TP-Link"));
        assertEquals(0, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void disclaimerClosesWithOkAndBack() throws Exception {
        PrefsActivity prefs = settings().get();
        // Two rounds: the first closes the dialog with its button2, the second with a Back key
        // press sent as a down event followed by an up event.
        for (int i = 0; i < 2; i++) {
            prefs.findViewById(R.id.textView_61).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's message view holds exactly the disclaimer string resource.
            assertEquals(prefs.getString(R.string.disclaimermessage), ((TextView) dialog.findViewById(R.id.dMessage)).getText().toString());
            if (i == 0) dialog.findViewById(R.id.button2).performClick();
            else {
                // Both events are needed because a dialog acts on Back only when the key goes up
                // after a down it has tracked.
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            // Idling the main looper runs the dismissal work posted by the click or key before
            // isShowing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // The dialog takes the Back press, so PrefsActivity stays open after either round.
            assertFalse(prefs.isFinishing());
        }
    }

    @Test
    public void infoDebugSwitchAndLeavingSettings() throws Exception {
        PrefsActivity prefs = settings().get();
        TextView info = prefs.findViewById(R.id.textView_7);
        // Tapping the info row opens a dialog whose text includes the app name.
        info.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(MainActivityTest.text(dialog.getWindow().getDecorView()).contains(prefs.getString(R.string.app_name)));
        // button2 dismisses the dialog at once, with no looper idle needed, and leaves debug mode
        // off.
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(pref("appdebug"));
        // A long press on the same row turns the appdebug preference on and confirms it with a
        // toast.
        info.performLongClick();
        assertEquals("Debug Enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(pref("appdebug"));
        // Leaving with Back finishes the activity and sets tr_from_left_to_right_2 as the enter
        // animation of the pending transition.
        prefs.onBackPressed();
        assertTrue(prefs.isFinishing());
        assertEquals(R.anim.tr_from_left_to_right_2, shadowOf(prefs).getPendingTransitionEnterAnimationResourceId());
        // A second PrefsActivity tests the other way out: the first child of the title text's
        // parent finishes it with the same animation.
        PrefsActivity again = settings().get();
        ((ViewGroup) again.findViewById(R.id.titletext).getParent()).getChildAt(0).performClick();
        assertTrue(again.isFinishing());
        assertEquals(R.anim.tr_from_left_to_right_2, shadowOf(again).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void widgetFollowsTheListPageAndItsButtonsAct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // With views recreated on every update, getViewFor returns a new view each time the
        // provider pushes one; assertNotSame then proves that launching MainActivity updated the
        // widget.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        int id = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget_layout);
        View before = shadowOf(widgets).getViewFor(id);
        main = MainActivityTest.launch();
        View widget = shadowOf(widgets).getViewFor(id);
        assertNotSame(before, widget);
        // Once the main screen has run, imageView3 has widget_btn_2 as its background.
        assertEquals(R.drawable.widget_btn_2, shadowOf(widget.findViewById(R.id.imageView3).getBackground()).getCreatedFromResId());
        // Clearing earlier broadcasts makes the next check count only what the imageView2 click
        // sends.
        shadowOf(app).clearBroadcastIntents();
        widget.findViewById(R.id.imageView2).performClick();
        Radio.settle();
        // The imageView2 click leads to a scan-results-available broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(i.getAction())));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        widget.findViewById(R.id.imageView3).performClick();
        Radio.settle();
        // After the imageView3 click, Wi-Fi reads as disabled.
        assertFalse(wifi.isWifiEnabled());
        widget.findViewById(R.id.wdget_layout1).performClick();
        // Tapping the widget's body starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customViewsUseTheFontAndSurviveThrowingTouches() throws Exception {
        main = MainActivityTest.launch();
        TextView title = (TextView) ((ViewGroup) main.findViewById(R.id.maintitlebar)).getChildAt(1);
        // Child 1 of the title bar is the title text, and its typeface is loaded from the bundled
        // font asset named here.
        assertEquals("fonts/Exo2_Regular.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        // Each view below gets this listener, which throws; the view must absorb the exception
        // instead of letting it escape dispatchTouchEvent.
        View.OnTouchListener throwing = (v, e) -> { throw new IllegalStateException("touch"); };
        for (View view : new View[] {main.findViewById(R.id.list1), main.findViewById(R.id.spinner1),
                new CListView(main, Robolectric.buildAttributeSet().build()),
                new QuickReturnListView(main, Robolectric.buildAttributeSet().build())}) {
            // A single ACTION_DOWN event at (1,1) is dispatched twice: first to the throwing
            // listener, then to one that consumes it.
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
            view.setOnTouchListener(throwing);
            // False means the exception was caught inside the view and the touch was reported as
            // not handled; the view's class name is the failure message.
            assertFalse(view.getClass().getName(), view.dispatchTouchEvent(down));
            view.setOnTouchListener((v, e) -> true);
            // True shows that touch dispatch works normally again once the throwing listener is
            // replaced.
            assertTrue(view.getClass().getName(), view.dispatchTouchEvent(down));
        }
    }

    @Test
    public void quickReturnListComputesItsScrollFromTheRowOffsets() {
        Context c = RuntimeEnvironment.getApplication();
        QuickReturnListView list = new QuickReturnListView(c, Robolectric.buildAttributeSet().build());
        String[] rows = new String[30];
        Arrays.fill(rows, "row");
        // Thirty identical rows with the platform's simple row layout, so every row has the same
        // height.
        list.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, rows));
        // A list that is not attached to a window gets no layout pass by itself, so the test
        // measures it and lays it out at exactly 400 by 600 pixels.
        Runnable layout = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 400, 600);
        };
        layout.run();
        list.setSelection(5);
        // setSelection takes effect only at the next layout, which is why layout runs a second
        // time.
        layout.run();
        // One row step is a row's height plus the divider below it.
        int row = list.getChildAt(0).getHeight() + list.getDividerHeight();
        assertEquals(5, list.getFirstVisiblePosition());
        // The computed scroll adds up the steps above the first visible row; with row 5 first and
        // a 49-pixel step it would be 245.
        assertEquals(5 * row, list.getComputedScrollY());
        // The list height counts 30 rows but only 29 dividers, because no divider follows the last
        // row.
        assertEquals(30 * row - list.getDividerHeight(), list.getListHeight());
    }

    @Test
    public void speedometerNeedleStaysInRangeAndLabelsComeFromTheFormatter() {
        Context c = RuntimeEnvironment.getApplication();
        // The meter is inflated from the connection-details layout, so it has the attributes that
        // layout gives it.
        SpeedometerView meter = LayoutInflater.from(c).inflate(R.layout.activity_connection_details, null).findViewById(R.id.speedometer);
        // setSpeed clamps its input: 150 reads back as 100, the top of the range here, and -5
        // reads back as 0.
        meter.setSpeed(150);
        assertEquals(100, meter.getSpeed(), 0);
        meter.setSpeed(-5);
        assertEquals(0, meter.getSpeed(), 0);
        meter.animateSpeed(40, 300, 0);
        // Advancing the main looper by 400 ms lets the animation run out, and it ends on its
        // target of 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(40, meter.getSpeed(), 0);
        // An animation target of 500 also ends at 100, so animated speeds are clamped as well.
        meter.animateSpeed(500, 300, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(100, meter.getSpeed(), 0);
        // The converter receives the speed and the maximum, and here it only puts L in front of
        // the speed, so the drawn text shows which speeds were labelled.
        meter.setLabelConverter((speed, max) -> "L" + (int) speed);
        // Laying out at 400 by 220 gives the view a size to draw into.
        meter.layout(0, 0, 400, 220);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 220, Bitmap.Config.ARGB_8888));
        meter.draw(canvas);
        StringBuilder labels = new StringBuilder();
        // The canvas shadow records every drawText call in order, and joining their texts gives
        // the labels.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) labels.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(' ');
        // Six labels, one every 20 from 0 to 100, each made by the converter.
        assertEquals("L0 L20 L40 L60 L80 L100 ", labels.toString());
    }

    @Test
    public void wakeLockEventReachesTheStatsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logging is switched on, since the second wake-lock test shows that nothing is sent
        // without it.
        wakeLockLogging("1");
        k.a().a(app, "key1", 7, "lock", null, 1, null);
        // The event goes out as a started service whose component is f.a, with the event attached
        // as a parcelable extra.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(f.a, sent.getComponent());
        WakeLockEvent event = sent.getParcelableExtra("com.google.android.gms.common.stats.EXTRA_LOG_EVENT");
        // The event keeps the type, key and lock name that were passed in the call.
        assertEquals(7, event.getEventType());
        assertEquals("key1", event.getEventKey());
        assertEquals("lock", event.getWakeLockName());
        // A second call with the same key but type 9 starts no service.
        k.a().a(app, "key1", 9, "lock", null, 1, null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void wakeLockEventWithoutKeyOrLoggingStartsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        wakeLockLogging("1");
        // With logging on, an empty key starts nothing and logs a message under the
        // WakeLockTracker tag instead.
        k.a().a(app, "", 7, "lock", null, 1, null);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(ShadowLog.getLogsForTag("WakeLockTracker").get(0).msg.startsWith("missing wakeLock key."));
        // With the property removed, even a call that has a key starts nothing.
        wakeLockLogging(null);
        k.a().a(app, "key1", 7, "lock", null, 1, null);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
