/*
 * Text watcher for the password field of ConnectEAPActivity. All three callbacks have empty
 * bodies, so typing in the field triggers nothing here.
 */
package com.valvorio.wifimanager;

import android.text.Editable;
import android.text.TextWatcher;

class ConnectEapPasswordTextWatcher implements TextWatcher {
		
		final ConnectEAPActivity activity;
	
		ConnectEapPasswordTextWatcher(ConnectEAPActivity a) {
			activity = a;
		}
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void afterTextChanged(Editable s) {}
}
