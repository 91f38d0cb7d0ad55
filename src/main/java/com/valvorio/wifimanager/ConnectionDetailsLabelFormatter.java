/*
 * Formats graph labels as whole numbers: the value is rounded and the maximum is ignored, for
 * example 42.6 gives "43".
 */
package com.valvorio.wifimanager;

import com.valvorio.wifimanager.addons.SpeedFormatter;

class ConnectionDetailsLabelFormatter implements SpeedFormatter {
		
		final ConnectionDetailsActivity activity;
	
		ConnectionDetailsLabelFormatter(ConnectionDetailsActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public String formatValue(double value, double maxValue) {
			
			return String.valueOf((int)(Math.round(value)));
		}
		 
		 
}
