/*
 * Robolectric tests of the settings screen, which is FragActivity opened with "FRAG_POS" 1. Each
 * test builds that screen through settings(), changes its widgets, and then checks the
 * "mysettings" preferences or the intents the screen started. The first test checks that choices
 * reach storage and come back on the main screen's list, the second checks the dark-theme restart,
 * and the third checks the source-list fragment and the two social links.
 */
package ru.telberel.earlions.geektime;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.Switch;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The same preferences file the app reads; assertions on it follow controller.pause(), the
     * step after which the tests expect the choices to be stored.
     */
    private final SharedPreferences stored =
            RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0);

    @Before
    public void setUp() {
        // Robolectric does not install the manifest's providers, so Picasso's provider has to be
        // set up by hand before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static ActivityController<FragActivity> settings() {
        // setup() runs the screen through create, start and resume, so its widgets already show
        // the stored values.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragActivity.class).putExtra("FRAG_POS", 1);
        return Robolectric.buildActivity(FragActivity.class, intent).setup();
    }

    @Test
    public void choicesAreSavedOnLeavingAndReadBack() throws Exception {
        // commit() writes synchronously, so the screen sees counter 1 and read true when it is
        // created.
        stored.edit().putInt("counter", 1).putInt("THEME", R.style.AppTheme).putBoolean("read", true).commit();
        ActivityController<FragActivity> controller = settings();
        FragActivity screen = controller.get();
        Switch read = screen.findViewById(R.id.switch3);
        assertTrue(read.isChecked());
        ((Switch) screen.findViewById(R.id.switch1)).setChecked(true);
        read.setChecked(false);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2);
        // Runs the work still posted to the main looper, such as the spinner's selection callback,
        // before leaving the screen.
        shadowOf(Looper.getMainLooper()).idle();

        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        // Checking switch1 moves counter from 1 to 2, and spinner position 2 is stored as font 2.
        assertEquals(2, stored.getInt("counter", 0));
        assertFalse(stored.getBoolean("read", true));
        assertEquals(2, stored.getInt("font", 0));
        assertEquals(R.style.AppTheme, stored.getInt("THEME", 0));

        // Big cards ("counter" 2) on the main screen's lists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = Idle.page(main, 0).getView().findViewById(R.id.recyclerView);
        // The list fills after the page is shown, so the test waits for a child before it reads
        // the adapter.
        Idle.until(() -> list.getChildCount() > 0);
        assertEquals(2, ((TestRecyclerViewAdapter) list.getAdapter()).mCheck);
    }

    @Test
    public void darkThemeSwitchRestartsTheScreenInTheDarkTheme() {
        ActivityController<FragActivity> controller = settings();
        FragActivity screen = controller.get();
        ((Switch) screen.findViewById(R.id.switch2)).setChecked(true);
        // Checking switch2 starts the screen again at once, keeping "FRAG_POS" 1, and finishes
        // this instance.
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, restart.getIntExtra("FRAG_POS", 0));
        assertTrue(screen.isFinishing());
        controller.pause();
        assertEquals(R.style.AppThemeBlack, stored.getInt("THEME", 0));

        // Built from the captured intent, so the new screen reads the dark theme that was just
        // stored.
        FragActivity dark = Robolectric.buildActivity(FragActivity.class, restart).setup().get();
        Switch theme = dark.findViewById(R.id.switch2);
        assertTrue(theme.isChecked());
        assertEquals(Color.WHITE, theme.getCurrentTextColor());
    }

    @Test
    public void sourceListSwitchAndSocialButtons() {
        FragActivity screen = settings().get();
        Switch sources = screen.findViewById(R.id.switchres);
        sources.setChecked(true);
        // Lets the fragment transaction commit before the pager fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getFragmentManager().findFragmentById(R.id.imageviewPager_top));
        assertNotNull(screen.findViewById(R.id.settings_recycler_view));
        sources.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getFragmentManager().findFragmentById(R.id.imageviewPager_top));

        screen.findViewById(R.id.imageView3).performClick();
        Intent instagram = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("https://www.instagram.com/sample_account/", instagram.getDataString());
        screen.findViewById(R.id.imageView4).performClick();
        // Each getNextStartedActivity call takes the oldest pending intent, so this one sees only
        // the second click.
        assertEquals("https://vk.com/sample_account", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
