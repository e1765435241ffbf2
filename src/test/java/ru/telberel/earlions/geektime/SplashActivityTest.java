/*
 * Checks how SplashActivity routes: the first launch opens FragActivity at "FRAG_POS" 2, the about
 * screen, and a later launch opens MainActivity. launch() returns the intent the splash started,
 * and open() builds the activity that intent names, so a view from its layout can be checked.
 */
package ru.telberel.earlions.geektime;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchOpensAboutScreenAndLaterOnesTheMainScreen() throws Exception {
        Intent first = launch();
        assertEquals(FragActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(2, first.getIntExtra("FRAG_POS", 0));
        assertNotNull(open(first).findViewById(R.id.textViewabout));

        // This second launch runs in the same test, after the first, which is why the later-launch
        // path to MainActivity is expected.
        Intent later = launch();
        assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
        assertNotNull(open(later).findViewById(R.id.materialViewPager));
    }

    private static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the named class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }
}
