/*
 * ListView that catches any exception thrown during touch dispatch and then reports that event as
 * not consumed by returning false.
 */
package com.valvorio.wifimanager.addons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CListView extends ListView {

	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.dispatchTouchEvent(ev);
		} catch (Exception ex) {
			// ignore exception
		}
		return result;
	}
}
