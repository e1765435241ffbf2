/*
 * Exercises FullscreenActivity2, the article screen, under Robolectric. It covers opening an
 * article from a card on the main list and the two modes picked from stored settings: parsed HTML
 * loaded with loadDataWithBaseURL, or the page itself loaded by URL. It also checks the open
 * button that switches between them, an article with an empty picture, and the share, panel and
 * link buttons. Last come the WebViewClient's answers for links. Fetches answer from other
 * threads, so every wait goes through Idle.until.
 */
package ru.telberel.earlions.geektime;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {

    /**
     * Address used by the tests built through open; the share and link checks expect it back
     * unchanged.
     */
    private static final String URL = "https://habr.com/ru/news/1.html";

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Every article built here has position 1 and the same title and date; img may be an empty
     * string, which the third test uses.
     */
    private static FullscreenActivity2 open(String url, String img) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity2.class)
                .putExtra("URL", url).putExtra("IMG", img).putExtra("position", 1)
                .putExtra("name", "Вышел компилятор Kestrel 2.0").putExtra("date", "17.12.2026");
        return Robolectric.buildActivity(FullscreenActivity2.class, intent).setup().get();
    }

    @Test
    public void cardOpensArticleInReaderModeAndOpenSwitchesToTheSite() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 0 fills its adapter list only after the fetch returns, so the test waits for three
        // entries, a non-null first one and a laid-out card before clicking.
        RecyclerView list = Idle.page(main, 0).getView().findViewById(R.id.recyclerView);
        List<URL_SAVE> items = ((TestRecyclerViewAdapter) list.getAdapter()).items;
        Idle.until(() -> items.size() == 3 && items.get(0) != null && list.getChildCount() > 0);
        list.getChildAt(0).performClick();

        // The click only queues an intent on the main activity; the article screen is built from
        // that same intent, so it gets exactly the extras the card set.
        Intent intent = shadowOf(main).getNextStartedActivity();
        FullscreenActivity2 article = Robolectric.buildActivity(FullscreenActivity2.class, intent).setup().get();
        assertEquals("Смартфон Nova X5 получил батарею на 6000 мА·ч",
                ((TextView) article.findViewById(R.id.textView8)).getText().toString());
        assertEquals("17.12.2026", ((TextView) article.findViewById(R.id.textView_date)).getText().toString());
        ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.webView));
        // Reader mode shows parsed HTML, and the wait ends once loadDataWithBaseURL has been
        // called. With nothing stored, the stylesheet is andrinsid00.css. Font 1 with the light
        // theme gives andrinsid10.css in ParsersTest, and font 2 with the dark theme gives
        // andrinsid21.css in the next test.
        Idle.until(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid00.css\" />"));
        assertTrue(html.contains("Nova X5 работает до трёх дней"));

        // From reader mode, open loads the article's own page; the address expected is the card's
        // link, not the URL constant.
        article.findViewById(R.id.open).performClick();
        assertEquals("https://rozetked.me/news/1.html", web.getLastLoadedUrl());
    }

    @Test
    public void storedLiveModeLoadsTheSiteAndOpenParsesWithStoredFontAndTheme() throws Exception {
        // counter 1 marks the settings as saved and read false selects the live page, while font 2
        // and the dark theme choose the stylesheet once open switches to the parsed copy.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putInt("counter", 1)
                .putInt("font", 2).putInt("THEME", R.style.AppThemeBlack).putBoolean("read", false).commit();
        FullscreenActivity2 article = open(URL, "https://habr.com/images/1.png");
        ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.webView));
        // In live mode the page is loaded straight by URL, before any parsed HTML exists.
        assertEquals(URL, web.getLastLoadedUrl());

        article.findViewById(R.id.open).performClick();
        Idle.until(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("href=\"andrinsid21.css\""));
    }

    @Test
    public void articleWithoutAPictureOpensAndShowsItsText() throws Exception {
        // An empty IMG must not stop the parse: the article text still reaches the WebView.
        FullscreenActivity2 article = open(URL, "");
        ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.webView));
        Idle.until(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Kestrel 2.0 пересобирает только изменённые модули"));
    }

    @Test
    public void shareTitleButtonPanelsAndLinks() throws Exception {
        FullscreenActivity2 article = open(URL, "https://habr.com/images/1.png");
        // Share wraps an inner intent in a chooser, and the article's URL travels as that inner
        // intent's EXTRA_TEXT.
        article.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(URL, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // imageButtonShare hides button_share and shows button_share_off, and imageButtonShare_off
        // shows button_share again.
        article.findViewById(R.id.imageButtonShare).performClick();
        assertEquals(View.INVISIBLE, article.findViewById(R.id.button_share).getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.button_share_off).getVisibility());
        article.findViewById(R.id.imageButtonShare_off).performClick();
        assertEquals(View.VISIBLE, article.findViewById(R.id.button_share).getVisibility());

        // imageButton hands the article's URL to another app with ACTION_VIEW.
        article.findViewById(R.id.imageButton).performClick();
        Intent site = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(URL, site.getDataString());

        // A picture link opens in the image view, and Back closes it before it leaves.
        WebView webView = article.findViewById(R.id.webView);
        // The client the screen installed is called directly, in place of a tap on a link inside
        // the page.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://habr.com/images/1.png"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.image_url).getVisibility());
        assertEquals(View.INVISIBLE, article.findViewById(R.id.scrollView_url).getVisibility());
        // Back is pressed twice: the first press only swaps the picture view back to the text, so
        // the screen must not finish until the second.
        article.onBackPressed();
        assertEquals(View.VISIBLE, article.findViewById(R.id.scrollView_url).getVisibility());
        assertFalse(article.isFinishing());
        article.onBackPressed();
        assertTrue(article.isFinishing());

        // Any other link goes to an outside app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://habr.com/ru/news/2.html"));
        // Returning true means the WebView does not load the link itself; a started intent carries
        // it instead.
        assertEquals("https://habr.com/ru/news/2.html", shadowOf(article).getNextStartedActivity().getDataString());
    }
}
