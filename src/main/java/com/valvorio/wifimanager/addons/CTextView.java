/*
 * TextView that applies one shared typeface, loaded from the app's assets, in every constructor,
 * so instances created from code or from layout XML use the same font.
 */
package com.valvorio.wifimanager.addons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvorio.wifimanager.AppGlobals;

public class CTextView extends TextView {

	public CTextView(Context context) {
		super(context);
		setFont(context);
	}

	public CTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFont(context);
	}

	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont(context);
	}

	private void setFont(Context context) {
		// The typeface is shared by all instances and loaded only once
		if (AppGlobals.typeface == null) {
			// The asset is read through the given context on first use and kept in
			// AppGlobals.typeface for later instances.
			AppGlobals.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Exo2_Regular.ttf");
		}
		// Called from each constructor after super, so this font replaces any typeface set through
		// XML attributes.
		setTypeface(AppGlobals.typeface);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
