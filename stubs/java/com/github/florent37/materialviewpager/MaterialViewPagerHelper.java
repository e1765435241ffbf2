/*
 * Stand-in for the MaterialViewPager library's helper: the header of this stand-in stays above the
 * pager instead of scrolling with the lists, so a list needs no registration.
 */
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class MaterialViewPagerHelper {

    public static void registerRecyclerView(Context context, RecyclerView recyclerView) {
    }
}
