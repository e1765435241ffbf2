/*
 * Stand-in for the MaterialViewPager library's list decoration: the header of this stand-in stays
 * above the pager, so the lists need no room left for it and the items keep their own offsets.
 */
package com.github.florent37.materialviewpager.header;

import android.support.v7.widget.RecyclerView;

public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {
}
