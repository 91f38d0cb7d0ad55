/*
 * Shows or hides the advanced options block of ConnectEAPActivity when the advanced check box is
 * toggled. Checking it places the block below the box, fades it in and prepares the proxy and IP
 * spinners.
 */
package com.valvorio.wifimanager;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

class ConnectEapOptionsToggleListener implements CompoundButton.OnCheckedChangeListener {
		
		final ConnectEAPActivity activity;
	
		ConnectEapOptionsToggleListener(ConnectEAPActivity a) {
			activity = a;
		}
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		  	    // The block is anchored directly under the advanced check box, using that box's
		  	    // view id.
		  	    lp.addRule(RelativeLayout.BELOW, activity.advancedCheckBox.getId());
		  	    // 15 dp is converted to pixels for the current screen, for example 30 px at
		  	    // density 2.0, and used as the left indent.
		  	    int extraMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
		  	  	lp.setMargins(extraMargin, 0, 0, 0);
		  	    activity.advOptionsLayout.setLayoutParams(lp);
		  	    activity.advOptionsLayout.setVisibility(View.VISIBLE);
		  	    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_2);
			    activity.advOptionsLayout.startAnimation(animation);
			    
			    // The proxy and IP spinners are set up again on every check, not only the first
			    // time the block is shown.
			    activity.setupProxySpinner();
			    activity.setupIpSpinner();
			} else {
				// INVISIBLE hides the block but keeps its space in the layout.
				activity.advOptionsLayout.setVisibility(View.INVISIBLE);
			}
		}
		
	}
