/*
 * Tests the vertical scroll widget's cycle. Exactly one child is visible at a time, and it must be
 * the widget's currentIndex. The widget advances on a timer. With looping it wraps back to the
 * first child; without it, it turns back from the last. Empty children are skipped, and release
 * stops the cycle. The loop flag lives in the AppSettings singleton, so each helper call sets it
 * before building a widget.
 */
package com.lorradex.osr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorradex.lh.DynamicWidgetConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollWidgetTest {
    private DynamicVerticalScrollWidgetImp widget;

    // Attaches a widget with the given children (false: an empty one) and returns the child shown
    // at the start and after each of the steps.
    private List<Integer> shown(boolean loop, int steps, boolean... filled) {
        // The singleton outlives the test, so the flag is set again on every call.
        AppSettings.getInstance().getConfig().setLoopScrollEnabled(loop);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicRootView root = new DynamicRootView(activity);
        activity.setContentView(root);
        widget = new DynamicVerticalScrollWidgetImp(activity, root, new DynamicWidgetConfig(100));
        for (boolean full : filled) {
            FrameLayout child = new FrameLayout(activity);
            if (full) {
                child.addView(new TextView(activity));
            }
            // Children are added before the widget is attached to the root, so the cycle starts
            // with all of them in place.
            widget.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 40));
        }
        root.addView(widget);
        List<Integer> shown = new ArrayList<>();
        shown.add(visible());
        for (int step = 0; step < steps; step++) {
            // The first advance is awaited 2600 ms after attachment and each later one 3000 ms.
            // The tests expect exactly one advance within each wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step == 0 ? 2600 : 3000));
            shown.add(visible());
        }
        return shown;
    }

    // The one visible child, which must also be currentIndex.
    private int visible() {
        // Fails if two children are visible. With none visible it returns -1, which must then
        // match currentIndex.
        int found = -1;
        for (int i = 0; i < widget.getChildCount(); i++) {
            if (widget.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals("one child shows", -1, found);
                found = i;
            }
        }
        assertEquals(widget.currentIndex, found);
        return found;
    }

    @Test
    public void loopingWrapsFromTheLastChildToTheFirst() {
        assertEquals(List.of(0, 1, 2, 0, 1), shown(true, 4, true, true, true));
    }

    @Test
    public void withoutLoopingTheLastChildTurnsTheWidgetBack() {
        // Without looping the last child turns the cycle back: 0, 1, 2, 1, 0, then forward again
        // to 1.
        assertEquals(List.of(0, 1, 2, 1, 0, 1), shown(false, 5, true, true, true));
    }

    @Test
    public void loopingSkipsAnEmptyChild() {
        // The empty third child is never shown, so looping goes from 1 straight back to 0.
        assertEquals(List.of(0, 1, 0, 1), shown(true, 3, true, true, false));
    }

    @Test
    public void aLoneChildStaysShown() {
        assertEquals(List.of(0, 0, 0), shown(false, 2, true));
        // A second child that is empty leaves a lone shown child, so index 0 stays even with
        // looping.
        assertEquals(List.of(0, 0, 0), shown(true, 2, true, false));
    }

    @Test
    public void releaseStopsTheCycle() {
        // After one step child 1 shows; 9000 ms after release, time for three more steps, it must
        // still be 1.
        shown(true, 1, true, true, true);
        widget.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(1, visible());
    }
}
