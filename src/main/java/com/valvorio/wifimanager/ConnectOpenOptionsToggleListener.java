/*
 * Shows or hides the advanced options block of ConnectOpenActivity when its check box is toggled.
 * Checking it anchors the block below the box with an indent, fades it in and sets up the proxy
 * and IP spinners.
 */
package com.valvorio.wifimanager;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

class ConnectOpenOptionsToggleListener implements CompoundButton.OnCheckedChangeListener {
		
		final ConnectOpenActivity activity;
		
		ConnectOpenOptionsToggleListener(ConnectOpenActivity a) {
			activity = a;
		}
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		  	    // The block sits directly under the advanced check box, found by that box's view
		  	    // id.
		  	    lp.addRule(RelativeLayout.BELOW, activity.advancedCheckBox.getId());
		  	    // 15 dp in pixels for this screen, for example about 23 px at density 1.5, becomes
		  	    // the left margin only.
		  	    int extraMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
		  	  	lp.setMargins(extraMargin, 0, 0, 0);
		  	    activity.advOptionsLayout.setLayoutParams(lp);
		  	    activity.advOptionsLayout.setVisibility(View.VISIBLE);
		  	    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_2);
			    activity.advOptionsLayout.startAnimation(animation);
			    
			    // Both spinners are set up on every check, so they are prepared each time the
			    // block appears.
			    activity.setupProxySpinner();
			    activity.setupIpSpinner();
			} else {
				// INVISIBLE keeps the block's space reserved, unlike GONE.
				activity.advOptionsLayout.setVisibility(View.INVISIBLE);
			}
		}
		
	}
