/*
 * Stand-in for the MaterialViewPager library, which no registry serves: a small working
 * replacement with only the members that the app calls. The views that the layout declares inside
 * it become its header, under a toolbar; the tab strip and the pager follow below.
 */
package com.github.florent37.materialviewpager;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;

public class MaterialViewPager extends LinearLayout {

    private final FrameLayout header;
    private final Toolbar toolbar;
    private final PagerSlidingTabStrip pagerTitleStrip;
    private final ViewPager viewPager;
    private int color = Color.WHITE;

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new FrameLayout(context);
        toolbar = new Toolbar(context);
        // The app tints the navigation icon, so the toolbar has one; it draws nothing.
        toolbar.setNavigationIcon(new ColorDrawable(Color.TRANSPARENT));
        pagerTitleStrip = new PagerSlidingTabStrip(context);
        viewPager = new ViewPager(context);
        // FragmentStatePagerAdapter adds its pages into the container by its id.
        viewPager.setId(ViewCompat.generateViewId());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            header.addView(child);
        }
        header.addView(toolbar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(pagerTitleStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setColor(color, 0);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerSlidingTabStrip getPagerTitleStrip() {
        return pagerTitleStrip;
    }

    /**
     * Fades the header and the tab strip from their colour to the given one over duration ms.
     */
    public void setColor(int color, int duration) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), this.color, color);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            header.setBackgroundColor(value);
            pagerTitleStrip.setBackgroundColor(value);
        });
        animator.start();
        this.color = color;
    }
}
