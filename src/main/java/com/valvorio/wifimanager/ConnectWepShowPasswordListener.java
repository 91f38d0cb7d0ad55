/*
 * Switches the password field of ConnectWPAWEPActivity between visible and masked input as the
 * show-password box changes.
 */
package com.valvorio.wifimanager;

import android.text.InputType;
import android.widget.CompoundButton;

class ConnectWepShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
		
		final ConnectWPAWEPActivity activity;
	
		ConnectWepShowPasswordListener(ConnectWPAWEPActivity a) {
			activity = a;
		}
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				// Plain text class without the password variation shows the typed characters.
				activity.passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				// With TYPE_TEXT_VARIATION_PASSWORD added, the characters are masked again.
				activity.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			
		}
		
	}
