package com.valvorio.wifimanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ConnectWepKeyTextWatcher implements TextWatcher {
		
		final ConnectWPAWEPActivity activity;
	
		ConnectWepKeyTextWatcher(ConnectWPAWEPActivity a) {
			activity = a;
		}
		
		/**
		 * Connect appears only once the key has a non-blank character. Null or whitespace-only
		 * text, for example "   ", shows cancelButton instead.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try { 
				if(s != null && s.toString().trim().length() >= 1) {
					activity.cancelButton.setVisibility(View.GONE);
					activity.connectButton.setVisibility(View.VISIBLE);
				} else {
					activity.cancelButton.setVisibility(View.VISIBLE);
					activity.connectButton.setVisibility(View.GONE);
				}
			} catch(Exception e) {}
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void afterTextChanged(Editable s) {}
	
}
