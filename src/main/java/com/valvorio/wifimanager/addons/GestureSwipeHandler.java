package com.valvorio.wifimanager.addons;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings, taps and double taps into GestureActionListener calls, and rewrites the action of
 * events passed to handleTouch.
 */
public class GestureSwipeHandler extends GestureDetector.SimpleOnGestureListener {

	private int minSwipeDistance = 100;
	private int maxOffset = 350;
	private int minSwipeVelocity = 400;

	private int swipeMode = 2;// 0=>no swipe, 1=> end event, 2=> send single tap
                              // (if possible form event and then perform send)

	private boolean gesturesEnabled = true;

	// This flag is used only in mode 2
	private boolean tapPending = false;

	private Activity activity;
	private GestureDetector detector;
	private GestureActionListener listener;

	public GestureSwipeHandler(Activity activity, GestureActionListener listener) {
		this.activity = activity;
		this.detector = new GestureDetector(activity, this);
		this.listener = listener;
	}

	/**
	 * The event's action is changed in place, so only code that dispatches the event afterwards
	 * sees the effect.
	 */
	public void handleTouch(MotionEvent event) {
		try {
			if (gesturesEnabled) {
				boolean result = detector.onTouchEvent(event);

				if (swipeMode == 1) {
					// Set event to end
					event.setAction(MotionEvent.ACTION_CANCEL);

				} else if (swipeMode == 2) {

					// -13 is the marker that onSingleTapConfirmed sets before re-dispatching; here
					// it becomes ACTION_UP so views receive the tap.
					if (event.getAction() == -13) {
						// confirmed single tap
						event.setAction(MotionEvent.ACTION_UP);

					} else if (result == true) {
						// Set event to end
						event.setAction(MotionEvent.ACTION_CANCEL);

					} else if (tapPending == true) {
						// Set event tap down
						event.setAction(MotionEvent.ACTION_DOWN);
						// Cleared so that each recorded tap turns just one later event into
						// ACTION_DOWN.
						tapPending = false;
					}
				}
			}
		} catch (Exception ex) {
			// ignore exception
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		boolean result = false;

		try {
			float diffAbsY = Math.abs(e1.getY() - e2.getY());
			float diffAbsX = Math.abs(e1.getX() - e2.getX());

			// A fling that moves more than 350 px on either axis is ignored, so a swipe must stay
			// within a 350 px box.
			if (diffAbsY > maxOffset || diffAbsX > maxOffset) {
				// Too curvy
			} else {

				// Get absolute value.
				float velocityXAbs = Math.abs(velocityX);
				float velocityYAbs = Math.abs(velocityY);

				// Horizontal is checked first, so if dx is 200, dy is 150 and both are fast, only
				// 3 is reported.
				if (velocityXAbs > minSwipeVelocity && diffAbsX > minSwipeDistance) {
					// 3 for swipe left, 4 for swipe right
					if (e1.getX() > e2.getX()) {
						listener.onSwipe(3);
					} else {
						listener.onSwipe(4);
					}

					result = true;

				} else if (velocityYAbs > minSwipeVelocity && diffAbsY > minSwipeDistance) {
					// 1 for swipe up, 2 for swipe down
					if (e1.getY() > e2.getY()) {
						listener.onSwipe(1);
					} else {
						listener.onSwipe(2);
					}

					result = true;
				}
			}

		} catch (Exception ex) {
			// ignore exception
		}

		return result;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {

		// Mode 2, record that the event was single tap
		tapPending = true;
		// Allow tap to be sent to buttons
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// Notify listener about double tap
		listener.onDoubleTapped();
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		// Event handled
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {

		try {
			// Mode 2, this is toggle event
			if (swipeMode == 2) {
				// Marks the event for handleTouch, which turns it back into ACTION_UP.
				event.setAction(-13);
				activity.dispatchTouchEvent(event);
			}
		} catch (Exception ex) {
			// ignore exception
		}

		return false;
	}

}
