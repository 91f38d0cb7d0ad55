package com.valvorio.wifimanager;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * Switches the password field of ConnectEAPActivity between visible and masked text as the
 * show-password box changes.
 */
class ConnectEapShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
		
		final ConnectEAPActivity activity;
	
		ConnectEapShowPasswordListener(ConnectEAPActivity a) {
			activity = a;
		}
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				// Plain text class without the password variation shows the characters as typed.
				activity.passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				// Adding the password variation masks the characters again.
				activity.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
		
	}
