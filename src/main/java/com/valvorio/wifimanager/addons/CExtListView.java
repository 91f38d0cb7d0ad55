/*
 * ExpandableListView whose touch dispatch swallows any exception thrown while the event is
 * handled.
 */
package com.valvorio.wifimanager.addons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

public class CExtListView extends ExpandableListView {

	public CExtListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CExtListView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.dispatchTouchEvent(ev);
		} catch (Exception ex) {
			// ignore exception
		}
		// When dispatch throws, false is returned, so the event is reported as not consumed.
		return result;
	}
}
