/*
 * The scroll widget's example: under Robolectric it puts a DynamicVerticalScrollWidgetImp, 100 px
 * high, with its children (40 px FrameLayouts, each holding a TextView), into an activity through
 * a DynamicRootView, then moves the main looper's clock on step by step and prints which child
 * shows after each step. Its argument is "loop|noloop,children,steps[,emptyChild]"; emptyChild is
 * the index of a child left without a view. After the steps it releases the widget and shows
 * that nothing moves any more.
 */
package com.lanteto.pintu.start;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorradex.lh.DynamicWidgetConfig;
import com.lorradex.osr.AppSettings;
import com.lorradex.osr.DynamicRootView;
import com.lorradex.osr.DynamicVerticalScrollWidgetImp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrollWidget {
    public static void main(String[] args) {
        System.setProperty("widget.args", args.length > 0 ? args[0] : "loop,3,4");
        org.junit.runner.Result run = JUnitCore.runClasses(ScrollWidget.class);
        run.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    private static String shown(DynamicVerticalScrollWidgetImp widget) {
        List<Integer> visible = new ArrayList<>();
        for (int i = 0; i < widget.getChildCount(); i++) {
            if (widget.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible.add(i);
            }
        }
        return "showing " + visible + ", currentIndex " + widget.currentIndex;
    }

    @Test
    public void run() {
        String[] input = (System.getProperty("widget.args") + ",-1").split(",");
        AppSettings.getInstance().getConfig().setLoopScrollEnabled(input[0].equals("loop"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicRootView root = new DynamicRootView(activity);
        activity.setContentView(root);
        DynamicVerticalScrollWidgetImp widget = new DynamicVerticalScrollWidgetImp(activity, root, new DynamicWidgetConfig(100));
        for (int i = 0; i < Integer.parseInt(input[1]); i++) {
            FrameLayout child = new FrameLayout(activity);
            if (i != Integer.parseInt(input[3])) {
                TextView text = new TextView(activity);
                text.setText("child " + i);
                child.addView(text);
            }
            widget.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 40));
        }
        root.addView(widget);
        System.out.println("attached: " + shown(widget));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        System.out.println("step 1 (2600 ms): " + shown(widget));
        for (int step = 2; step <= Integer.parseInt(input[2]); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            System.out.println("step " + step + " (+3000 ms): " + shown(widget));
        }
        widget.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        System.out.println("released, 6000 ms later: " + shown(widget));
    }
}
