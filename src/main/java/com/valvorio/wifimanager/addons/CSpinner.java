/*
 * Spinner that catches any exception from touch dispatch, returning false for that event, and any
 * exception from measuring.
 */
package com.valvorio.wifimanager.addons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

public class CSpinner extends Spinner {

	public CSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CSpinner(Context context) {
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
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// If measuring throws, the exception is dropped and this method returns normally, so
		// layout goes on without an error reaching the caller.
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception ex) {
			// ignore exception
		}
	}

}
