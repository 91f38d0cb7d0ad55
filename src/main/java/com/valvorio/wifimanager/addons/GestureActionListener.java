package com.valvorio.wifimanager.addons;

/**
 * Receives gestures from GestureSwipeHandler; onSwipe gets codes 1 to 4.
 */
public interface GestureActionListener {

	/*
	 * actionType - 1 for swipe up, 2 for swipe down, 3 for swipe back, 4 for
	 * swipe forward
	 */

	public void onSwipe(int actionType);

	public void onDoubleTapped();
}
