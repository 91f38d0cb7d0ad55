package com.valvorio.wifimanager;

import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Process-wide statics shared across screens. pageIndex holds the last main page number passed to
 * MainPageChangeListener.
 */
public class AppGlobals {
	public static int pageIndex = 0;
	public static int interstitialsShown = 3;
	public static Typeface typeface = null;
	/**
	 * Filled once by AppHelper.loadVendorMap, on first use by whichever screen looks up a vendor.
	 * Keys are six-character upper-case BSSID prefixes.
	 */
	protected static HashMap vendorMap = null;
}
