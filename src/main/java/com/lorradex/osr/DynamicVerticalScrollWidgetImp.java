/*
 * Cycles a stack of child views through one slot, like a vertical ticker. On attach, each child is
 * centred vertically and all but the first are hidden. A self-rescheduling runnable then slides
 * the current child out and the next one in. currentIndex and reverse carry position and direction
 * between runs, and the animators are kept so release can stop them along with the pending
 * runnable.
 */
package com.lorradex.osr;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.lorradex.cp.ScrollAnnotation;
import com.lorradex.lh.DynamicWidgetConfig;

/**
 * Dynamic Vertical Scroll Widget Implementation
 * 
 */
@ScrollAnnotation(values = {0, 1, 38, 2415})
public class DynamicVerticalScrollWidgetImp extends DynamicBaseWidgetImp implements DynamicWidgetListener {
    public int currentIndex = 0;      // 滚动数组中的index
    public ObjectAnimator advanceScroll, inAnimator;


    // Set when the non-looping sequence reaches its end; while set, each step goes back one child,
    // which enters from above, and it is cleared only once currentIndex is back at 0.
    public boolean reverse = false;
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            animateNextChild();
        }
    };

    public DynamicVerticalScrollWidgetImp(Context context, DynamicRootView dynamicRootView, DynamicWidgetConfig config) {
        super(context, dynamicRootView, config);
    }


    private void animateNextChild() {
        View currentChild = getChildAt(currentIndex);

        if (currentIndex == 0) {
            reverse = false;
        }
        View anotherChild;
        // A child counts as last when no child follows it, or when the following child, cast to
        // ViewGroup, is empty; the short-circuit avoids reading past the end.
        boolean isLast = currentIndex + 1 >= getChildCount() || ((ViewGroup) getChildAt(currentIndex + 1)).getChildCount() <= 0;
        // When the first child is last and there is nothing to go back to, or when looping would
        // only bring it in again, it stays shown and the cycle ends.
        if (currentIndex == 0 && isLast && (!AppSettings.getInstance().getConfig().isLoopScrollEnabled() || getChildCount() <= 2)) {
            return;
        }
        if (!AppSettings.getInstance().getConfig().isLoopScrollEnabled() && (isLast || reverse)) {
            reverse = true;
            // 说明是从最后一个返回到第一个
            anotherChild = getChildAt(currentIndex - 1);
            advanceScroll = ObjectAnimator.ofFloat(currentChild, "translationY", 0, (widgetHeight + getChildAt(currentIndex).getHeight()) / 2);

        } else {
            // In looping mode an empty next child is skipped: with three children, child 2 empty
            // and currentIndex 1, child (1 + 2) % 3 = 0 comes in, and the increment here plus the
            // modulo below leave currentIndex at 0. After the last child nothing is skipped: the
            // modulo alone wraps to child 0.
            isLast &= currentIndex + 1 < getChildCount();
            anotherChild = isLast ? getChildAt((currentIndex + 2) % getChildCount()) : getChildAt((currentIndex + 1) % getChildCount());
            // For a child centred by onAttachedToWindow, this shift puts it just outside: widget
            // 100, child 40 gives top 30, shift 70, so it ends at -40 to 0.
            advanceScroll = ObjectAnimator.ofFloat(currentChild, "translationY", 0, -(widgetHeight + getChildAt(currentIndex).getHeight()) / 2);

            if (isLast) {
                currentIndex++;
            }
        }


        advanceScroll.setInterpolator(new LinearInterpolator());
        advanceScroll.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only after sliding out, so it stays drawn during the whole move.
                currentChild.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if (reverse) {
            inAnimator = ObjectAnimator.ofFloat(anotherChild, "translationY", -(widgetHeight + anotherChild.getHeight()) / 2, 0);

        } else {
            inAnimator = ObjectAnimator.ofFloat(anotherChild, "translationY", (widgetHeight + anotherChild.getHeight()) / 2, 0);

        }
        inAnimator.setInterpolator(new LinearInterpolator());
        inAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                anotherChild.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        advanceScroll.setDuration(500);
        inAnimator.setDuration(500);

        advanceScroll.start();
        inAnimator.start();

        if (reverse) {
            currentIndex--;
        } else {
            // Pre-increment then modulo wraps from the last child back to 0.
            currentIndex = (++currentIndex) % getChildCount();
        }

        // The 3000 ms delay counts from the start of the 500 ms animations, so each child rests
        // 2500 ms, matching the first pause.
        postDelayed(scrollRunnable, 3000L);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
            // Centres the child by its layout-param height; the cast requires FrameLayout
            // parameters.
            layoutParams.topMargin = (widgetHeight - layoutParams.height) / 2;
            childView.setLayoutParams(layoutParams);
            if (i != 0) {
                childView.setVisibility(GONE);
            }
        }
        postDelayed(scrollRunnable, 2500L);
    }

    @Override
    public void release() {
        // Removing the runnable stops the chain from starting new animations.
        removeCallbacks(scrollRunnable);
        if (null != advanceScroll) {
            advanceScroll.removeAllUpdateListeners();
            advanceScroll.cancel();
        }
        if (null != inAnimator) {
            inAnimator.removeAllUpdateListeners();
            inAnimator.cancel();
        }
        super.release();
    }
}
