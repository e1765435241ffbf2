/*
 * Drives FragActivity opened with FRAG_POS 2 under Robolectric. It checks the screen's text and
 * fonts and its list of seven source rows, and that both its button and Back start MainActivity
 * and finish the screen. It checks that re-creation keeps a single CrimeListFragment and leaves
 * the stored settings untouched. It also checks that tapping source rows writes the counter_news_N
 * flags, which decide the tabs a new MainActivity builds. Every setting is read from the
 * mysettings shared preferences, and each test builds its own activities.
 */
package ru.telberel.earlions.geektime;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Before
    public void setUp() {
        // Registers Picasso's content provider before any activity is built, because Picasso takes
        // its context from that provider and the screens load pictures through it.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * setup() runs the full create, start and resume cycle, so the views are laid out before a
     * test looks them up; FRAG_POS 2 is the value every test here opens.
     */
    private static FragActivity about() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragActivity.class).putExtra("FRAG_POS", 2);
        return Robolectric.buildActivity(FragActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity takes the queued intent off the shadow, so a second call for the same
     * activity would find nothing; the class name must be MainActivity's, and the screen must be
     * finishing as well.
     */
    private static void assertOpensMainAndFinishes(FragActivity about) {
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutShowsTextInItsFontAndTheSourcesAndLeadsToTheMainScreen() {
        FragActivity about = about();
        TextView text = about.findViewById(R.id.textViewabout);
        assertTrue(text.getText().length() > 0);
        // A typeface other than Typeface.DEFAULT on both the text and the button is how the test
        // sees that the custom font was applied.
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        assertNotEquals(Typeface.DEFAULT, ((TextView) about.findViewById(R.id.button)).getTypeface());
        // Seven rows, which is why the third test waits for position 6, the last one, to be bound.
        assertEquals(7, ((RecyclerView) about.findViewById(R.id.settings_recycler_view)).getAdapter().getItemCount());

        about.findViewById(R.id.button).performClick();
        assertOpensMainAndFinishes(about);

        // The first instance is already finishing, so Back is checked on a fresh one and must take
        // the same path as the button.
        FragActivity again = about();
        again.onBackPressed();
        assertOpensMainAndFinishes(again);
    }

    @Test
    public void aboutKeepsTheStoredSettingsAndOneSourceListWhenRecreated() {
        // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously, so the values are
        // stored before the activity is built.
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0);
        settings.edit().putInt("counter", 2).putInt("font", 1).putInt("THEME", R.style.AppThemeBlack)
                .putBoolean("read", false).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragActivity.class).putExtra("FRAG_POS", 2);
        ActivityController<FragActivity> controller = Robolectric.buildActivity(FragActivity.class, intent).setup();
        // recreate tears the activity down and rebuilds it; the loop counts CrimeListFragment
        // instances in the framework FragmentManager, and exactly one shows that the rebuild did
        // not add a second list on top of the restored one.
        controller.recreate();
        int lists = 0;
        for (android.app.Fragment fragment : controller.get().getFragmentManager().getFragments()) {
            lists += fragment instanceof CrimeListFragment ? 1 : 0;
        }
        assertEquals(1, lists);

        // The values are read back after pause and must equal what was written before the screen
        // was built.
        controller.pause();
        assertEquals(2, settings.getInt("counter", 0));
        assertEquals(1, settings.getInt("font", 0));
        assertEquals(R.style.AppThemeBlack, settings.getInt("THEME", 0));
        assertFalse(settings.getBoolean("read", true));
    }

    @Test
    public void tappedSourcesAreStoredAndLeaveTheMainScreenTabs() throws Exception {
        FragActivity about = about();
        RecyclerView rows = about.findViewById(R.id.settings_recycler_view);
        // Rows are bound while the main looper runs, and until then
        // findViewHolderForAdapterPosition can return null, so the wait covers every position up
        // to 6.
        Idle.until(() -> rows.findViewHolderForAdapterPosition(6) != null);
        // Rows 1 and 4 are tapped once and row 5 twice; the checks below expect 1 and 4 off and 5
        // on, so each tap flips that row's flag, starting from on, and the second tap on 5 turns
        // it back on.
        for (int row : new int[] {1, 4, 5, 5}) {
            rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_sitt).performClick();
        }
        assertFalse(((RadioButton) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radioButton)).isChecked());
        assertTrue(((RadioButton) rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.radioButton)).isChecked());
        SharedPreferences settings = about.getSharedPreferences("mysettings", 0);
        assertFalse(settings.getBoolean("counter_news_1", true));
        assertFalse(settings.getBoolean("counter_news_4", true));
        assertTrue(settings.getBoolean("counter_news_5", false));

        // A new MainActivity reads the flags: with sources 1 and 4 off, six titles remain, the
        // five enabled sources in order and then the favourites tab; trim drops any padding around
        // the titles.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PagerAdapter tabs = main.mViewPager.getViewPager().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            titles.add(tabs.getPageTitle(i).toString().trim());
        }
        assertEquals(Arrays.asList("Rozetked", "KeDDr", "Hi-News", "MSPortal", "Wylsacom", "Избранное"), titles);
    }
}
