/*
 * Covers favourites, with Favourites as pager position 7 of MainActivity. Starring an article in
 * FullscreenActivity2 stores it through DBHelper, and the Favourites list then shows it. Opened
 * from there, the stored copy shows with the stylesheet for the settings stored at that moment,
 * and unstarring removes it. Other tests check that a star holds when no copy could be fetched,
 * and that a row left after deletions is listed. The last test calls DBHelper's lookup, read,
 * update and delete methods directly. A star's state is read from the resource id its drawable was
 * created from.
 */
package ru.telberel.earlions.geektime;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.squareup.picasso.PicassoProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Title passed as the name extra and expected back in the Favourites list.
     */
    private static final String TITLE = "Вышел компилятор Kestrel 2.0 с инкрементальной сборкой";

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static int star(FullscreenActivity2 article) {
        // Robolectric records which resource a drawable came from, and comparing that id with the
        // star drawables tells the icons apart.
        return shadowOf(((ImageButton) article.findViewById(R.id.stars)).getDrawable()).getCreatedFromResId();
    }

    private static ShadowWebView web(FullscreenActivity2 article) {
        return shadowOf((WebView) article.findViewById(R.id.webView));
    }

    /**
     * Every article here uses the same picture, position 1, title and date; only the URL differs
     * between tests.
     */
    private static Intent article(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity2.class)
                .putExtra("URL", url).putExtra("IMG", "https://habr.com/images/1.png")
                .putExtra("position", 1).putExtra("name", TITLE).putExtra("date", "17.12.2026");
    }

    /** Shows the Favourites page, once the pager has made all eight, and gives its list. */
    private static RecyclerView favourites(MainActivity main) throws InterruptedException {
        main.mViewPager.getViewPager().setCurrentItem(7);
        // Idle.page throws when no fragment matches, so the pager must have created all eight
        // before the lookup.
        Idle.until(() -> main.getSupportFragmentManager().getFragments().size() == 8);
        return Idle.page(main, 7).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void starredArticleShowsInFavouritesOpensFromItsCopyAndIsRemoved() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.mViewPager.getViewPager();
        RecyclerView list = favourites(main);
        List<URL_SAVE> saved = ((TestRecyclerViewAdapter) list.getAdapter()).items;
        // With nothing stored, the list's first entry is null.
        assertNull(saved.get(0));
        pager.setCurrentItem(6);

        FullscreenActivity2 article = Robolectric.buildActivity(FullscreenActivity2.class,
                article("https://habr.com/ru/news/1.html")).setup().get();
        // The star is pressed only after the parsed HTML has loaded.
        Idle.until(() -> web(article).getLastLoadDataWithBaseURL() != null);
        article.findViewById(R.id.stars).performClick();
        // Right after starring, the icon is ic_action_stars_full_dr; a copy opened from Favourites
        // shows ic_action_stars_full, and an unstarred one shows ic_action_stars.
        assertEquals(R.drawable.ic_action_stars_full_dr, star(article));

        // The Favourites page that the pager kept reloads when it is shown again.
        pager.setCurrentItem(7);
        // saved is the adapter's own list, so it shows the reload without the adapter being
        // fetched again.
        assertEquals(TITLE, saved.get(0).name);

        // The saved copy opens with the stylesheet of the font and theme stored now.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putInt("counter", 1)
                .putInt("font", 2).putInt("THEME", R.style.AppThemeBlack).commit();
        // The row must be bound as a PersonViewHolder before it can be clicked; the click queues
        // an intent on the main activity, and the copy's screen is built from it.
        Idle.until(() -> list.findViewHolderForAdapterPosition(0) instanceof TestRecyclerViewAdapter.PersonViewHolder);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FullscreenActivity2 copy = Robolectric.buildActivity(FullscreenActivity2.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The HTML is read right after setup, with no wait.
        String html = web(copy).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid21.css\" />"));
        // The article was shown under andrinsid00.css, with no settings stored, when it was
        // starred; the copy must carry only the stylesheet of the settings stored since then.
        assertFalse(html.contains("andrinsid00.css"));
        assertTrue(html.contains("Kestrel 2.0 пересобирает только изменённые модули"));
        assertEquals(R.drawable.ic_action_stars_full, star(copy));

        copy.findViewById(R.id.stars).performClick();
        assertEquals(R.drawable.ic_action_stars, star(copy));
        // Unsaved, the reader mode fetches the article again instead of reading the deleted copy.
        Object shown = web(copy).getLastLoadDataWithBaseURL();
        copy.findViewById(R.id.open).performClick();
        copy.findViewById(R.id.open).performClick();
        Idle.until(() -> web(copy).getLastLoadDataWithBaseURL() != shown);
        // Leaving page 7 and showing it again reloads the list, which is now empty again.
        pager.setCurrentItem(6);
        pager.setCurrentItem(7);
        assertNull(saved.get(0));
    }

    @Test
    public void articleStarredWithoutAFetchedCopyOpensAgain() throws Exception {
        // The stand-in has no such article, so the fetch fails and no copy is stored with the star.
        Intent intent = article("https://habr.com/ru/news/9.html");
        // The star is pressed at once, without waiting for HTML; a second screen built from the
        // same intent must still show the starred icon.
        Robolectric.buildActivity(FullscreenActivity2.class, intent).setup().get().findViewById(R.id.stars).performClick();
        FullscreenActivity2 again = Robolectric.buildActivity(FullscreenActivity2.class, intent).setup().get();
        assertEquals(R.drawable.ic_action_stars_full_dr, star(again));
    }

    @Test
    public void aRowLeftAfterDeletionsShowsInFavourites() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // In a fresh database the five rows get ids 1 to 5, so deleting ids 1 to 4 leaves only the
        // fifth, and the list must find a row whose id is not 1.
        for (int id = 1; id <= 5; id++) {
            db.insertContact("https://habr.com/ru/news/1.html", "Kestrel " + id, "https://habr.com/images/1.png", 1, "<p>1</p>");
        }
        for (int id = 1; id <= 4; id++) {
            db.deleteContact(id);
        }
        RecyclerView list = favourites(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("Kestrel 5", ((TestRecyclerViewAdapter) list.getAdapter()).items.get(0).name);
    }

    @Test
    public void dbHelperFindsByTitleReadsByIdAndDeletes() {
        // Robolectric gives each test fresh app storage, so the two rows below get ids 1 and 2.
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertContact("https://habr.com/ru/news/1.html", "Kestrel 2.0", "https://habr.com/images/1.png", 1, "<p>1</p>");
        db.insertContact("https://wylsa.com/news/1.html", "Orion 15 Pro", "https://wylsa.com/images/1.png", 6, "<p>2</p>");

        // getIdByTitle: the id of the title's row, matched by LIKE (ASCII case ignored), 0 for none.
        assertEquals(2, db.getIdByTitle("orion 15 pro"));
        assertEquals(0, db.getIdByTitle("Orion 16"));

        // getData: the row with that id, or no row.
        Cursor row = db.getData(2);
        assertTrue(row.moveToFirst());
        assertEquals("https://wylsa.com/news/1.html", row.getString(row.getColumnIndex("url")));
        assertEquals(6, row.getInt(row.getColumnIndex("position")));
        assertEquals("<p>2</p>", row.getString(row.getColumnIndex("content")));
        row.close();
        // Id 3 was never inserted, so the cursor comes back empty rather than null.
        Cursor none = db.getData(3);
        assertEquals(0, none.getCount());
        none.close();

        // updateContact: the row's fields, its content with them.
        db.updateContact(2, "https://wylsa.com/news/3.html", "Zenit Book X", "https://wylsa.com/images/1.png", 6, "<p>3</p>");
        row = db.getData(2);
        assertTrue(row.moveToFirst());
        assertEquals("<p>3</p>", row.getString(row.getColumnIndex("content")));
        row.close();

        // deleteContact: how many rows went, and the row is gone.
        assertEquals(1, (int) db.deleteContact(1));
        // A second delete of the same id removes nothing and returns 0.
        assertEquals(0, (int) db.deleteContact(1));
        assertEquals(0, db.getIdByTitle("Kestrel 2.0"));
        // Only row 2 is left, so getcount gives 1.
        assertEquals(1, db.getcount());
    }
}
