/*
 * Immutable pairing of a title and a drawable, set once in the constructor and read back through
 * the two getters.
 */
package ru.telberel.earlions.geektime;

import android.graphics.drawable.Drawable;

public class Crime {
    private String mTitle;
    private Drawable mDrawable;


    public Crime(String title, Drawable drawable) {
        mDrawable = drawable;
        mTitle = title;
    }

    public String getmTitle() {
        return mTitle;
    }

    public Drawable getmDrawable() {
        return mDrawable;
    }
}
