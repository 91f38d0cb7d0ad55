/*
 * Produces a screenshot of each page instead of asserting anything. It fixes the radio and a 4 GB
 * device with 1 GB free before launch, then visits the six pager pages in order. On each page it
 * sends a scan broadcast and lets delayed posts and background tasks finish before drawing the
 * whole window into a bitmap.
 */
package com.valvorio.wifimanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches MainActivity under Robolectric with the radio fed from
 * stubs/scan_results.txt and the device's memory set, goes through the six pages and writes a
 * PNG of each to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class Start {
    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Radio.feed(app);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB and 1L << 30 is 1 GiB, both in bytes.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // setup takes the activity through create, start and resume, so the pager exists; radio
        // and memory are set before it so the first screens already read them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        File dir = new File("target/screenshots");
        // Existing PNGs of the same name are overwritten on each run, since FileOutputStream
        // truncates.
        dir.mkdirs();
        for (int page = 0; page < 6; page++) {
            // false jumps without the smooth-scroll animation, so the page is current at once.
            pager.setCurrentItem(page, false);
            Radio.scanDone(activity);
            // Three rounds advance the main looper's clock 2.6 s each, 7.8 s in all, so delayed
            // posts come due, with a settle after each for the tasks they start.
            for (int tick = 0; tick < 3; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
                Radio.settle();
            }
            View root = activity.getWindow().getDecorView();
            // An exact 1080 by 2150 pixel measure and layout make the view match the bitmap size
            // below.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2150, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2150);
            Bitmap bitmap = Bitmap.createBitmap(1080, 2150, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(dir, "page-" + page + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("page " + page + ": " + file.getAbsolutePath());
        }
    }
}
