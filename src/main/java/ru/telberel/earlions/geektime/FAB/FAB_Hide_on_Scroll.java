/*
 * Hides a floating action button when nested content scrolls down and brings it back when it
 * scrolls up, by attaching to it as a CoordinatorLayout behavior that reacts to vertical nested
 * scroll events.
 */
package ru.telberel.earlions.geektime.FAB;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class FAB_Hide_on_Scroll extends FloatingActionButton.Behavior {

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) constructor to create the behavior from
     * a layout attribute.
     */
    public FAB_Hide_on_Scroll(Context context, AttributeSet attrs){

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Equality means a scroll reporting both axes is rejected, and then onNestedScroll is not
        // called for it.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;

    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A positive consumed dy means the content moved toward its end; zero leaves the button as
        // it is.
        if(dyConsumed > 0){
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)child.getLayoutParams();

            // Slide the button below the bottom edge, including its margin
            int fab_bottomMargin = layoutParams.bottomMargin;
            // For a 56 px button with a 16 px margin, this moves it down by 72 px.
            child.animate().translationY(child.getHeight() + fab_bottomMargin).setInterpolator(new LinearInterpolator()).start();

        } else if(dyConsumed < 0){
            // Translation 0 returns the button to its laid-out position.
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
    }
}
