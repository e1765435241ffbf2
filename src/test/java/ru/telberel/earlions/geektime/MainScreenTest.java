/*
 * Checks MainActivity under Robolectric: its pager of eight pages with Favourites last, and the
 * logo, FAB icon and title strip text colour for the page shown and the stored theme. It also
 * covers the FAB opening settings, the FAB sliding with list scrolls, and the pager leaving out
 * sources that are turned off in preferences. Settings are written straight into mysettings before
 * each activity is built, because the values in effect are the ones present at creation. drag
 * sends touch events so that a list scrolls as it would under a finger.
 */
package ru.telberel.earlions.geektime;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void store(String key, int value) {
        // commit writes at once, so the next activity built sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putInt(key, value).commit();
    }

    /** Waits for the logo swap, then checks the logo, the FAB's icon and the tab text colour. */
    private static void assertLook(MainActivity main, int logo, int fabIcon, int tabText) {
        // idleFor advances the main looper's clock, so posted and delayed work due within 500 ms
        // runs before the drawables are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(logo, shadowOf(((ImageView) main.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
        assertEquals(fabIcon, shadowOf(((ImageView) main.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId());
        assertEquals(tabText, main.mViewPager.getPagerTitleStrip().getTextColor());
    }

    @Test
    public void eachPageSetsItsLookAndTheFabOpensSettings() {
        MainActivity main = main();
        ViewPager pager = main.mViewPager.getViewPager();
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals("Избранное", pager.getAdapter().getPageTitle(7).toString().trim());
        // Page 0 with no settings stored shows the light look.
        assertLook(main, R.drawable.telberel, R.drawable.ic_menu, Color.BLACK);
        pager.setCurrentItem(7);
        assertLook(main, R.drawable.star, R.drawable.ic_menu, Color.BLACK);

        // The FAB starts FragActivity with FRAG_POS 1, while the screen opened with 2 is the one
        // the other tests use, and main finishes as it starts it.
        main.findViewById(R.id.fab).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(FragActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("FRAG_POS", 0));
        assertTrue(main.isFinishing());
    }

    /**
     * One gesture from fromY to toY in 10-pixel steps at x 50, each event 10 ms after the last.
     * The loop stops only on equality, so toY minus fromY must be a multiple of 10. For example,
     * 200 to 20 sends 17 moves, 190 down to 30, and then the up event at 20.
     */
    private static void drag(View view, int fromY, int toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        int step = fromY < toY ? 10 : -10;
        for (int y = fromY + step; y != toY; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 50, toY, 0));
        // A second of looper time lets the FAB's slide finish before its translation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void fabSlidesAwayWhenAListScrollsDownAndBackWhenItScrollsUp() throws Exception {
        MainActivity main = main();
        RecyclerView list = Idle.page(main, 0).getView().findViewById(R.id.recyclerView);
        // Three cards must be laid out first, so that there is something to drag.
        Idle.until(() -> list.getChildCount() == 3);
        View fab = main.findViewById(R.id.fab);
        // Dragging upward scrolls the list down, which must push the FAB below its place; dragging
        // back brings its translation to 0.
        drag(list, 200, 20);
        assertTrue(fab.getTranslationY() > 0);
        drag(list, 20, 200);
        assertEquals(0, fab.getTranslationY(), 0);
    }

    private static void turnOff(int... sources) {
        for (int i : sources) {
            RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit()
                    .putBoolean("counter_news_" + i, false).commit();
        }
    }

    @Test
    public void contentPagerKeepsEnabledSourcesInOrderThenFavourites() {
        // With sources 0, 2 and 3 off, five pages remain: cont_pager maps page index to source,
        // here 1, 4, 5 and 6 and then 7 for Favourites.
        turnOff(0, 2, 3);
        MainActivity main = main();
        assertEquals(5, main.size_pager);
        assertEquals(1, main.cont_pager[0]);
        assertEquals(7, main.cont_pager[4]);
        // Page index 0 now holds the fragment for source 1.
        assertEquals(1, Idle.page(main, 1).pos);

        // The flags from the first build stay stored, so turning off 1, 4, 5 and 6 leaves every
        // source off and only Favourites.
        turnOff(1, 4, 5, 6);
        main = main();
        assertEquals(1, main.size_pager);
        assertEquals(7, main.cont_pager[0]);
    }

    @Test
    public void storedThemeCountsOnceSettingsWereSavedAndOnlyAppThemeOrNoneIsLight() {
        // A theme alone, before settings were ever saved ("counter"), is not read.
        store("THEME", R.style.AppThemeBlack);
        assertLook(main(), R.drawable.telberel, R.drawable.ic_menu, Color.BLACK);

        store("counter", 1);
        // Once counter is stored, the dark theme gives the telberel_dr logo, the ic_menu_darck
        // icon and white tab text.
        assertLook(main(), R.drawable.telberel_dr, R.drawable.ic_menu_darck, Color.WHITE);
        Intent about = new Intent(RuntimeEnvironment.getApplication(), FragActivity.class).putExtra("FRAG_POS", 2);
        FragActivity dark = Robolectric.buildActivity(FragActivity.class, about).setup().get();
        RecyclerView rows = dark.findViewById(R.id.settings_recycler_view);
        // The about screen's source cards take the #292929 background under the same theme.
        assertEquals(Color.parseColor("#292929"), ((CardView) rows.getChildAt(0)).getCardBackgroundColor().getDefaultColor());

        // The about screen saves 0 when it is left, which stays light.
        store("THEME", 0);
        assertLook(main(), R.drawable.telberel, R.drawable.ic_menu, Color.BLACK);
    }
}
