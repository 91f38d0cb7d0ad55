/*
 * Hosts the main screen: a ViewPager of panels fed by MainPagerAdapter, a side menu inflated on
 * demand, and the scan buttons of the panels. The public View handlers route clicks.
 * OnClickShowPrefs runs a side-menu item's action and then toggles the menu. OnClickMenuButton
 * forwards scan clicks to the panel fields. hideSideMenu, Back and a type-3 swipe remove the menu.
 * The menu counts as showing when sideMenu is non-null and has a parent. Back also clears the
 * static overlayLayout. Every touch goes to a GestureSwipeHandler after normal dispatch, and
 * activity start and stop reports to Google Analytics follow the analytics preference.
 */
package com.valvorio.wifimanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.valvorio.wifimanager.addons.GestureActionListener;
import com.valvorio.wifimanager.addons.GestureSwipeHandler;

public class MainActivity extends FragmentActivity implements GestureActionListener{

    /**
     * Set in onCreate and passed to AppHelper.showChoiceMenu together with AppGlobals.pageIndex.
     */
    private ViewPager pager;
    /**
     * The overlay layout
     */
    protected static RelativeLayout overlayLayout;
    /**
     * The panel fields are never assigned inside this class. While one is null, the matching
     * OnClickMenuButton case throws a NullPointerException that the catch swallows, so the click
     * does nothing.
     */
    WifiListFragment wifiListPanel;
    WifiGraphFragment channelGraphPanel;
    WifiChartFragment signalChartPanel;
    NetworksGraphFragment networkGraphsPanel;
    SysInfoFragment sysInfoPanel;
    ToolsFragment toolsPanel;
    /*The side menu*/
    private LinearLayout sideMenu;
    /**
     * Built in onCreate with this activity passed as both arguments. dispatchTouchEvent feeds it
     * every touch.
     */
    private GestureSwipeHandler touchTracker;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Created before the content can receive touches, because dispatchTouchEvent uses it
        // without a null check.
        touchTracker=new GestureSwipeHandler(this,this);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new MainPageChangeListener(this));    
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen._dimen1));
        AppHelper.checkAppLaunch(this);
    }
    /**
     * Handles all View onClick events for the main activity
     * @param view The view that generated the event
     */
    @SuppressWarnings("deprecation")
    public void OnClickShowPrefs(View view) {
        // A null view skips the item actions and only toggles the side menu below.
        if(view!=null){
            // An exception from any item action is swallowed, and control still reaches the toggle
            // below.
            try {
                switch(view.getId()){
                case R.id.menu_settings:
                    startActivity(new Intent(this, PrefsActivity.class));
                    overridePendingTransition(R.anim.tr_from_right_to_left_2, R.anim.fade_out_500);
                    ((ViewManager)sideMenu.getParent()).removeView(sideMenu);
                    sideMenu=null;
                    return;
                case R.id.menu_list:
                    // After this and the other breaks, control falls through to the toggle below,
                    // which hides the side menu if it is attached.
                    AppHelper.showChoiceMenu(this,AppGlobals.pageIndex,pager);
                    break;
                case R.id.menu_five_star:
                    final String packageName="com.valvorio.wifimanager";
                    // Opens the app's store page through a market: URI. NO_HISTORY keeps that
                    // activity out of the history stack, and CLEAR_WHEN_TASK_RESET clears it when
                    // the task is reset.
                    Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+packageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(intent);
                    break;
                case R.id.menu_about:
                    AppHelper.showInfoDialog(this);
                    break;
                case R.id.menu_share:
                    AppHelper.shareText(this,"http://play.google.com/store/apps/details?id=com.valvorio.wifimanager",getString(R.string.app_name));
                    break;
                case R.id.menu_feedback:
                    AppHelper.sendFeedbackEmail(this);
                    break;
                }
            } catch (Exception e) { }
        }
        try {
            RelativeLayout titlebar=(RelativeLayout) findViewById(R.id.maintitlebar);
            // If the menu is attached, this click hides it. Otherwise a new menu is inflated each
            // time rather than reusing an old one.
            if(sideMenu!=null && sideMenu.getParent()!=null){
                hideSideMenu();
            }else{
                sideMenu=(LinearLayout) View.inflate(this, R.layout.side_menu, null);
                try {
                    // Failures while setting up the items are swallowed, so the menu is still
                    // added and animated.
                    final TextView settingsItem=(TextView) sideMenu.findViewById(R.id.menu_settings);
                    final TextView shareItem=(TextView) sideMenu.findViewById(R.id.menu_share);
                    final TextView rateItem=(TextView) sideMenu.findViewById(R.id.menu_five_star);
                    final TextView feedbackItem=(TextView) sideMenu.findViewById(R.id.menu_feedback);
                    final TextView aboutItem=(TextView) sideMenu.findViewById(R.id.menu_about);
                    settingsItem.setSelected(true);
                    shareItem.setSelected(true);
                    rateItem.setSelected(true);
                    feedbackItem.setSelected(true);
                    aboutItem.setSelected(true);
                   
                    AppHelper.applyFont(settingsItem, this);
                    AppHelper.applyFont(shareItem, this);
                    AppHelper.applyFont(rateItem, this);
                    AppHelper.applyFont(feedbackItem, this);
                    AppHelper.applyFont(aboutItem, this);
                } catch (Exception e) {}
                final RelativeLayout mainLay=(RelativeLayout) findViewById(R.id.main_activity);
                final RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // A top margin equal to the title bar's measured height puts the full-size menu
                // just below the title bar. If the title bar has not been measured yet, that
                // height is 0 and the menu starts at the top.
                params.setMargins(0, titlebar.getMeasuredHeight(), 0, 0);
                mainLay.addView(sideMenu,params);
                final Animation pushRight=AnimationUtils.loadAnimation(this, R.anim.tr_from_left_to_right);
                sideMenu.startAnimation(pushRight);
                ((LinearLayout)findViewById(R.id.right_padding_menu)).setOnClickListener(new SideMenuHideClickListener(this));
            }
        } catch (Exception e) {}
    }
    /**
     * Sets up the choice menu for the active tab
     * @param view The view that generated the event
     */
    public void OnClickImageButton(View view){
        // Makes the same call as the menu_list case of OnClickShowPrefs, but does not toggle the
        // side menu.
        AppHelper.showChoiceMenu(this,AppGlobals.pageIndex,pager);
    }
    
    /**
     * Handles the refresh buttons for the app
     * @param view The view that was clicked.
     */
    public void OnClickMenuButton(View view){
        try {
            // layout1 and layout2 go to wifiListPanel, cgbar_layout1 and cgbar_layout2 to
            // signalChartPanel, cglayout1 and cglayout2 to channelGraphPanel, and nglayout1 and
            // nglayout2 to networkGraphsPanel. In each pair the first id calls the one-shot method
            // and the second the toggle method. Unknown ids do nothing.
            switch(view.getId()){
            
            case R.id.layout1:
                wifiListPanel.rescan();
                break;
            case R.id.layout2:
                wifiListPanel.toggleScanTimer();
                break;
            case R.id.cgbar_layout1:
                signalChartPanel.triggerScan();
                break;
            case R.id.cgbar_layout2:
                signalChartPanel.toggleScan();
                break;
            case R.id.cglayout1:
                channelGraphPanel.scanNow();
                break;
            case R.id.cglayout2:
                channelGraphPanel.toggleAutoScan();
                break;
            case R.id.nglayout1:
                networkGraphsPanel.requestScan();
                break;
            case R.id.nglayout2:
                networkGraphsPanel.toggleScanning();
                break;
            }
        } catch (Exception e) {}
    }
    /**
     * Starts the slide-out animation and removes the menu in the same call, then nulls the field.
     * On any exception the field is nulled as well, so the next OnClickShowPrefs inflates a new
     * menu. A sideMenu without a parent is left as it is.
     */
    final void hideSideMenu(){
        try {
            if(sideMenu!=null && sideMenu.getParent()!=null){
                final Animation pushLeft=AnimationUtils.loadAnimation(this, R.anim.tr_from_right_to_left);
                sideMenu.startAnimation(pushLeft);
                ((ViewManager)sideMenu.getParent()).removeView(sideMenu);
                sideMenu=null;
            }
        } catch (Exception e) {
            sideMenu=null;
        }
    }
    
    /**
     * Public View handler that only delegates to hideSideMenu.
     */
    public void OnClickHideMenu(View view){
        hideSideMenu();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5 with RESULT_OK reaches wifiListPanel; any other result is ignored. A
        // failure in connectFromIntent, including a null wifiListPanel, is swallowed.
        if(requestCode == 5 && resultCode == RESULT_OK) {
            try {
                wifiListPanel.connectFromIntent(data);
            } catch (Exception e) { }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Reporting is skipped when the analytics preference is false; an unset preference counts
        // as true. onStart makes the same check, so start and stop reports stay paired while the
        // preference does not change.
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
    public void onBackPressed() {
        // The cache is cleared on every Back press, before deciding what the press does.
        AppHelper.clearCache(this);
        try {
            // Back removes the side menu first, then the shared overlay, and only when neither is
            // present uses the default behaviour. For example, with both the menu and the overlay
            // showing, the first press removes the menu, the second the overlay, and the third
            // leaves the activity.
            if(sideMenu!=null && sideMenu.getParent()!=null){
                hideSideMenu();
            }else if(overlayLayout!=null){
                try {
                    if(overlayLayout!=null && overlayLayout.getParent()!=null){
                        final Animation fadeOut=AnimationUtils.loadAnimation(this, R.anim.fade_out_250);
                        overlayLayout.startAnimation(fadeOut);
                        ((ViewManager)overlayLayout.getParent()).removeView(overlayLayout);
                        overlayLayout=null;
                    }else{
                        // An overlay reference without a parent is simply dropped. This press is
                        // still consumed, and the activity stays open.
                        overlayLayout=null;
                    }
                } catch (Exception e) {
                    overlayLayout=null;
                }
            }else{
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any unexpected failure falls back to the default Back behaviour.
            super.onBackPressed();
        }
    }
 
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The settings item is consumed with no action; other items go to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Normal dispatch runs first so the child views still get the event, then the swipe
        // tracker sees the same event.
        super.dispatchTouchEvent(ev);
        touchTracker.handleTouch(ev);
        return false;
    }
    @Override
    public void onDoubleTapped() {
        
    }
    @Override
    public void onSwipe(int swipeType) {
        // Swipe types other than 3 fall through without any action, and a failure in hideSideMenu
        // is swallowed.
        switch(swipeType)
        {
            // swipe type 3 closes the side menu
            case 3:
                try {
                    hideSideMenu();
                } catch (Exception e) {}
                break;
        }
    }
}
