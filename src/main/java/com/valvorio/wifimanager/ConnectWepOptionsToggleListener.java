/*
 * Shows or hides the advanced options block of ConnectWPAWEPActivity when its check box is
 * toggled. Checking it lays the block out below the box, fades it in and sets up the proxy and IP
 * spinners.
 */
package com.valvorio.wifimanager;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

class ConnectWepOptionsToggleListener implements CompoundButton.OnCheckedChangeListener {
		
		final ConnectWPAWEPActivity activity;
	
		ConnectWepOptionsToggleListener(ConnectWPAWEPActivity a) {
			activity = a;
		}
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		  	    // The rule places the block right under the advanced check box by that box's view
		  	    // id.
		  	    lp.addRule(RelativeLayout.BELOW, activity.advancedCheckBox.getId());
		  	    // 15 dp is turned into pixels for the current density, for example 45 px at
		  	    // density 3.0, and used as the left margin.
		  	    int extraMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
		  	  	lp.setMargins(extraMargin, 0, 0, 0);
		  	    activity.advOptionsLayout.setLayoutParams(lp);
		  	    activity.advOptionsLayout.setVisibility(View.VISIBLE);
		  	    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_2);
			    activity.advOptionsLayout.startAnimation(animation);
			    
			    // The proxy and IP spinners are prepared again each time the block is shown.
			    activity.setupProxySpinner();
			    activity.setupIpSpinner();
			} else {
				// INVISIBLE hides the block while its space stays reserved in the layout.
				activity.advOptionsLayout.setVisibility(View.INVISIBLE);
			}
		}
		
	}
