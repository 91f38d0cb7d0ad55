/*
 * ListView that, on every layout, measures all adapter rows to record each row's top offset and
 * the total content height, then uses those offsets to report how far the list has scrolled in
 * pixels. getComputedScrollY depends on layoutChildren having filled rowOffsets.
 */
package com.valvorio.wifimanager.addons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class QuickReturnListView extends ListView {

    private int[] rowOffsets;
    private int listHeight;
    private boolean returnEnabled = false;

    public QuickReturnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getListHeight() {
        return listHeight;
    }

    public int getComputedScrollY() {
        int pos, nScrollY, nItemY;
        try {
            pos = getFirstVisiblePosition();

            View view = getChildAt(0);
            nItemY = view.getTop();
            // Example: if the first visible row is position 3 with offset 500 and its view top is
            // -40, the scroll is 500 - (-40) = 540.
            nScrollY = rowOffsets[pos] - nItemY;
        } catch (Exception ex) {
            // If lookup fails, such as pos past the array's end or no child view, the last row's
            // offset is used, and 0 if that fails too.
            try {
                nScrollY = rowOffsets[rowOffsets.length - 1];
            } catch (Exception ex2) {
                nScrollY = 0;
            }
        }

        return nScrollY;
    }

    /**
     * Each layout stores every row's offset from the list's top, dividers included, and the
     * list's whole height.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        try {
            rowOffsets = new int[getAdapter().getCount()];
            listHeight = 0;
            for (int i = 0; i < rowOffsets.length; i++) {
                // Each row is built fresh with no convertView and measured at the list width with
                // unbounded height, independent of which rows are on screen.
                View row = getAdapter().getView(i, null, this);
                row.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (i > 0)
                    listHeight += getDividerHeight();
                rowOffsets[i] = listHeight;
                listHeight += row.getMeasuredHeight();
            }
        } catch (Exception ex) {
            // no adapter yet
        }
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
