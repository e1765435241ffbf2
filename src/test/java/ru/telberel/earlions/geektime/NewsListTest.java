/*
 * Follows the news list on MainActivity's pages through each adapter's items list. It covers the
 * first load of three entries and card binding with and without a picture. It also covers the next
 * page added on scroll, the error entry put on top after a failed fetch, pull to refresh, and
 * listings whose links or cards have no title. Fetches finish on other threads, so each check
 * waits through Idle.until. items is the adapter's own list, so it changes as entries arrive.
 */
package ru.telberel.earlions.geektime;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void listLoadsPagesShowsTheErrorEntryAndRefreshes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerViewFragment page = Idle.page(main, 0);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        List<URL_SAVE> items = ((TestRecyclerViewAdapter) list.getAdapter()).items;

        // The wait needs a non-null first entry as well as the size, and a laid-out card before
        // its views are read.
        Idle.until(() -> items.size() == 3 && items.get(0) != null && list.getChildCount() > 0);
        assertEquals("Смартфон Nova X5 получил батарею на 6000 мА·ч",
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_card)).getText().toString());
        assertEquals("17.12.2026", items.get(0).times);
        TextView time = list.getChildAt(0).findViewById(R.id.textView);
        // With no theme stored, the time text uses the card_time colour.
        assertEquals(main.getResources().getColor(R.color.card_time), time.getCurrentTextColor());

        // A card bound again to an entry with no picture drops the one it showed.
        TestRecyclerViewAdapter.PersonViewHolder card =
                (TestRecyclerViewAdapter.PersonViewHolder) list.findViewHolderForAdapterPosition(0);
        // The picture loads asynchronously, and waiting for it first means the null check below
        // shows that one was removed.
        Idle.until(() -> card.iv.getDrawable() != null);
        URL_SAVE first = items.get(0);
        // Same entry with an empty picture address; binding it again must clear the ImageView, and
        // the original entry is put back afterwards so the later steps see unchanged data.
        items.set(0, new URL_SAVE(first.name, "", first.link, first.times, 0, 0));
        list.getAdapter().onBindViewHolder(card, 0);
        assertNull(card.iv.getDrawable());
        items.set(0, first);

        // Scrolling to the end appends page 2 behind page 1, in place of the loading row.
        list.scrollBy(0, 10000);
        Idle.until(() -> items.size() == 6 && items.get(3) != null);
        assertEquals("Складной смартфон Fold Z выдержал 300 тысяч сгибов", items.get(3).name);

        // The stand-in has no page 3: the failed fetch puts the error entry on top and tells the list.
        int[] notifiedSize = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifiedSize[0] = items.size();
            }
        });
        list.scrollBy(0, 10000);
        Idle.until(() -> "ERROR".equals(items.get(0).name));
        // The size recorded must equal the final one, so the change notice came after the error
        // entry was added.
        assertEquals(items.size(), notifiedSize[0]);

        // Pull to refresh starts again from page 1.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.mSwipeRefreshLayout)).onRefresh();
        Idle.until(() -> items.size() == 3 && items.get(0) != null);
        assertEquals("Смартфон Nova X5 получил батарею на 6000 мА·ч", items.get(0).name);
    }

    @Test
    public void listingsWithUntitledLinksShowTheOtherItems() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 5 is shown first so that its fragment exists and starts loading.
        main.mViewPager.getViewPager().setCurrentItem(5);
        RecyclerView list = Idle.page(main, 5).getView().findViewById(R.id.recyclerView);
        List<URL_SAVE> items = ((TestRecyclerViewAdapter) list.getAdapter()).items;

        // The stand-in's Microsoft Portal listing ends with a link that has no text.
        Idle.until(() -> items.size() == 2 && items.get(1) != null);
        // Only two cards are laid out, because the link without text gives no entry.
        Idle.until(() -> list.getChildCount() == 2);
        assertEquals("Игровая консоль Xeno Z подешевела на 10%",
                ((TextView) list.getChildAt(1).findViewById(R.id.txt_card)).getText().toString());
        list.scrollBy(0, 10000);
        // Scrolling to the end again must not add a card.
        Idle.until(() -> list.getChildCount() == 2);

        // The stand-in's Wylsacom listing has a card with no title between two news.
        main.mViewPager.getViewPager().setCurrentItem(6);
        List<URL_SAVE> wylsa = ((TestRecyclerViewAdapter) ((RecyclerView) Idle.page(main, 6).getView()
                .findViewById(R.id.recyclerView)).getAdapter()).items;
        Idle.until(() -> wylsa.size() == 2 && wylsa.get(1) != null);
        // The second entry is the news after the untitled card, so that card is skipped rather
        // than kept.
        assertEquals("Ноутбук Zenit Book X получил 16-ядерный процессор", wylsa.get(1).name);
    }
}
