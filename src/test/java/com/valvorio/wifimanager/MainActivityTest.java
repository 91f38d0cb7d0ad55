package com.valvorio.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** All text a view shows, its children's included, one piece a line. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** The text of every group row the list shows, in order. */
    static String rows(ExpandableListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            out.append(text(list.getExpandableListAdapter().getGroupView(i, false, null, list)));
        return out.toString();
    }

    static MainActivity launch() throws Exception {
        Radio.feed(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Radio.scanDone(activity);
        return activity;
    }

    @Test
    public void pageZeroListsTheRadiosNetworks() throws Exception {
        MainActivity activity = launch();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list1);
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        String shown = rows(list);
        assertTrue(shown, shown.startsWith("HomeNet\n"));
        for (String s : new String[] {"CafeOpen", "OldWep", "Office", "HomeNet5G", "TP-Link Technologies", "-80 dBm", "CH 36, 5180 MHz"})
            assertTrue(s, shown.contains(s));
    }
}
