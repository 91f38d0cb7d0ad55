/*
 * Opens TimeGraphActivity for the SSID selected on the connection details screen, sliding it in
 * from the right.
 */
package com.valvorio.wifimanager;

import android.content.Intent;
import android.view.View;

class ConnectionDetailsGraphClickListener implements View.OnClickListener {
		
		final ConnectionDetailsActivity activity;
	
		ConnectionDetailsGraphClickListener(ConnectionDetailsActivity activity) {
			super();
			this.activity = activity;
		}
		
		public void onClick(View arg0) {
			// Any failure, such as a spinner that does not exist yet, is swallowed and no screen
			// opens.
			try {
				Intent intent = new Intent(activity, TimeGraphActivity.class);
    			// The spinner position indexes ssidList directly, because ConnectionScanUpdater
    			// builds the spinner adapter on that same list.
    			String selectedSSID = activity.ssidList.get(activity.ssidSpinner.getSelectedItemPosition());
    			intent.putExtra("ssid", selectedSSID);
    			// Request code 5 identifies this screen's result when TimeGraphActivity returns.
    			activity.startActivityForResult(intent, 5);
    			activity.overridePendingTransition(R.anim.tr_from_right_to_left_2, R.anim.fade_out_500);
			} catch(Exception e) {}			
		} 
}
