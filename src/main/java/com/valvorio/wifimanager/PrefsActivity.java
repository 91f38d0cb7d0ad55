/*
 * Settings screen. onCreate applies the app font to its labels and draws each toggle row's
 * drawable from the stored preference. It then hands each row, together with this activity, to a
 * listener that handles that row's clicks. There are three toggles: enable_vibration (off when
 * unset), disable_manufacturer (on when unset) and analytics (on when unset), plus a long-click
 * handler on the info text. The analytics preference drives both the Google Analytics opt-out here
 * and the activity start and stop reporting in onStart and onStop. Leaving by goBack or by Back
 * uses the same slide transition.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

@SuppressLint("NewApi")
public class PrefsActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prefs_activity);
        // Requests the app tracker from the AppWifiManager application. If the analytics
        // preference is false and the app is not yet opted out, it sets the opt-out. Any failure
        // here is ignored, so the screen still builds.
        try {
            //Track app open in analytics
            AppWifiManager appRef = (AppWifiManager) getApplication();
            appRef.getTracker(TrackerType.APP_TRACKER);
            if(!AppHelper.getBooleanPreference(this, "analytics",true) && !GoogleAnalytics.getInstance(this).getAppOptOut()) GoogleAnalytics.getInstance(this).setAppOptOut(true);
        } catch (Exception e) {}
        AppHelper.applyFont((TextView) findViewById(R.id.titletext),this);
        AppHelper.applyFont((TextView) findViewById(R.id.textView_61),this);
    //vibrate toggle button
        TextView tb=(TextView) findViewById(R.id.textView_1);
        AppHelper.applyFont(tb,this);
        // checkbox_2 shows a true preference and checkbox_1 a false one. The same TextView is then
        // handed to VibrationToggleListener along with this activity.
        if(AppHelper.getBooleanPreference(this, "enable_vibration", false)) tb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_2, 0);
        else tb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_1, 0);
        tb.setOnClickListener(new VibrationToggleListener(this,tb));
    //end vibrate toggle button
    //start disable manufacturer toggle button
        tb=(TextView) findViewById(R.id.textView_11);
        AppHelper.applyFont(tb,this);
        // The title and a smaller description line are joined as HTML with a line break between
        // them.
        tb.setText(Html.fromHtml(getString(R.string.manufactirer_lookup)+"<br><small>"+getString(R.string.for_better_perfomanse)+"</small>"));
        // Unlike vibration, an unset disable_manufacturer preference counts as true and shows
        // checkbox_2.
        if(AppHelper.getBooleanPreference(this, "disable_manufacturer", true)) tb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_2, 0);
        else tb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_1, 0);
        tb.setOnClickListener(new ManufacturerToggleListener(this,tb));
    //end disable manufacturer toggle button
    //start opt on/off statistics toggle button
        tb=(TextView) findViewById(R.id.textView_6);
        AppHelper.applyFont(tb,this);
        tb.setText(Html.fromHtml(getString(R.string.experience_program)+"<br><small>"+getString(R.string.experience_program_desc)+"</small>"));
        // The analytics row uses the toggle_btn_on and toggle_btn_off drawables instead of
        // checkboxes. An unset preference shows it as on.
        if(AppHelper.getBooleanPreference(this, "analytics",true)) tb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_btn_on, 0);
        else tb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_btn_off, 0);
        tb.setOnClickListener(new AnalyticsToggleListener(this,tb));
    //end opt on/off statistics toggle button
    //set up long click listener on the info text
        tb=(TextView) findViewById(R.id.textView_7);
        // textView_7 gets this long-click handler, and onClick below shows the info dialog for the
        // same id.
        tb.setOnLongClickListener(new DebugLongClickListener(this));
        AppHelper.applyFont(tb,this);
    }

    /**
     * Finishes with the same slide transition that onBackPressed uses.
     */
    public void goBack(View v) {
        finish();
        overridePendingTransition(R.anim.tr_from_left_to_right_2, R.anim.fade_out_500);
    }

    public void onClick(View v){
        try {
            // Only textView_61 (disclaimer message dialog, passing false) and textView_7 (info
            // dialog) are handled. Other ids are ignored, and failures while showing a dialog are
            // swallowed.
            switch(v.getId()){
            case R.id.textView_61:
                AppHelper.showMessageDialog(this, getString(R.string.disclaimermessage), false);
                break;
            case R.id.textView_7:
                AppHelper.showInfoDialog(this);
                break;
            }
        } catch (Exception e) {}
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The override comes after super.onBackPressed, which by default finishes the activity, so
        // it sets the closing animation.
        overridePendingTransition(R.anim.tr_from_left_to_right_2, R.anim.fade_out_500);
    }
    @Override
    protected void onStop() {
        super.onStop();
        if(AppHelper.getBooleanPreference(this, "analytics",true)) {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        if(AppHelper.getBooleanPreference(this, "analytics",true)) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
