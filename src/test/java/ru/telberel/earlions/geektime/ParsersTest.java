/*
 * Runs jsoup_url's listing and article parsers on saved pages under stubs/sites, parsed from disk
 * with Jsoup and no Android involved. For a listing, jsoup_size_viewopen first sets size_m.
 * jsoup_start_viewpager is then called once per item index and fills the textTitle, textLink,
 * imgScr and data arrays, which the checks read at index 0. For an article, jsoup_start_viewopen
 * returns an HTML string that starts with the styling. One jsoup_url instance keeps this state
 * across calls within a test.
 */
package ru.telberel.earlions.geektime;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The listing and article parsers through jsoup_url, on the news sites' stand-in pages.
 */
public class ParsersTest {

    /**
     * JUnit makes a new test object for each test method, so parser state carries over between
     * calls within one test but never between tests.
     */
    private final jsoup_url js = new jsoup_url();

    private static Document page(String path) throws IOException {
        // The path is both the file under stubs/sites and, with an https scheme, the base URI used
        // to resolve relative addresses.
        return Jsoup.parse(new File("stubs/sites/" + path), "UTF-8", "https://" + path);
    }

    /** Parses a listing as the news list does and checks its first item. */
    private void assertFirstItem(int source, String listing, int pageNumber, String title, String link,
                                 String picture, String date) throws IOException {
        Document document = page(listing);
        // size_m must be set before the per-item calls; every listing used here has three items.
        js.jsoup_size_viewopen(document, source);
        assertEquals(3, js.size_m);
        // pageNumber is passed on each call, because the parsers treat page 1 and later pages
        // differently, as two of the tests below show.
        for (int m = 0; m < js.size_m; m++) {
            js.jsoup_start_viewpager(document, source, m, pageNumber);
        }
        assertEquals(title, js.textTitle[0]);
        assertEquals(link, js.textLink[0]);
        assertEquals(picture, js.imgScr[0]);
        assertEquals(date, js.data[0]);
    }

    /** Parses an article as the article screen does, with font 1 and the light theme. */
    private String article(int source, String path) throws IOException {
        // Font 1 and theme 0 give andrinsid10.css, the stylesheet the first article check expects.
        return js.jsoup_start_viewopen(page(path), "https://" + path, source, 1, 0);
    }

    @Test
    public void rozetkedPagesAndArticle() throws IOException {
        assertFirstItem(0, "rozetked.me/news-page1", 1, "Смартфон Nova X5 получил батарею на 6000 мА·ч",
                "https://rozetked.me/news/1.html", "https://rozetked.me/images/1.png", "17.12.2026");
        assertFirstItem(0, "rozetked.me/news-page2", 2, "Складной смартфон Fold Z выдержал 300 тысяч сгибов",
                "https://rozetked.me/news/4.html", "https://rozetked.me/images/1.png", "14.12.2026");
        String html = article(0, "rozetked.me/news/1.html");
        // The article HTML starts with the stylesheet link, and the picture address is not placed
        // behind the host a second time.
        assertTrue(html.startsWith("<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid10.css\" />"));
        assertTrue(html.contains("Nova X5 работает до трёх дней"));
        assertTrue(html.contains("src=\"https://rozetked.me/images/1.png\""));
        assertFalse(html.contains("rozetked.mehttps:"));
    }

    @Test
    public void habrJoinsAuthorAndTime() throws IOException {
        // The date field joins the author and the publication time into one string.
        assertFirstItem(1, "habr.com/ru/news/page1", 1, "Вышел компилятор Kestrel 2.0 с инкрементальной сборкой",
                "https://habr.com/ru/news/1.html", "https://habr.com/images/1.png", "bytecraft 17 декабря 2026 в 10:00");
        assertTrue(article(1, "habr.com/ru/news/1.html").contains("Kestrel 2.0 пересобирает только изменённые модули"));
    }

    @Test
    public void keddrCutsTitlePrefixAndRewritesDate() throws IOException {
        // Page 2 takes its pictures from src; page 1, read again after it, from data-original.
        assertFirstItem(2, "keddr.com/category/novosti1/page/2", 2, "Планшет Lumen Tab 11 получил стилус в комплекте",
                "https://keddr.com/news/4.html", "https://keddr.com/images/1.png", "14.12.26, Новости");
        assertFirstItem(2, "keddr.com/category/novosti1/page/1", 1, "Наушники SoundPod Pro получили активное шумоподавление",
                "https://keddr.com/news/1.html", "https://keddr.com/images/1.png", "17.12.26, Новости");
        String html = article(2, "keddr.com/news/1.html");
        // The site's container div is kept in the article HTML.
        assertTrue(html.contains("<div class=\"sitecontainer container\">"));
        assertTrue(html.contains("SoundPod Pro глушат до 40 дБ"));
    }

    @Test
    public void hiNewsReadsInfoAfterTheLeadingOneOnPageOne() throws IOException {
        // Source 3's first item on page 1 comes from the info block after the leading one; its
        // link is http while its picture is https.
        assertFirstItem(3, "hi-news.ru/page/1", 1, "Учёные создали аккумулятор, который заряжается за пять минут",
                "http://hi-news.ru/news/1.html", "https://hi-news.ru/images/1.png", "17.12.2026 Анна Лесная");
        assertTrue(article(3, "hi-news.ru/news/1.html").contains("литий-серный аккумулятор"));
    }

    @Test
    public void androidInsiderDropsTheFirstParagraphAndAmpImages() throws IOException {
        assertFirstItem(4, "androidinsider.ru/novosti/page/1", 1, "Лаунчер Nimbus вышел в бета-версии с новыми жестами",
                "https://androidinsider.ru/news/1.html", "https://androidinsider.ru/images/1.png", "17.12.2026 Илья Громов");
        // The first paragraph is dropped and no amp-img elements remain.
        String html = article(4, "androidinsider.ru/news/1.html");
        assertFalse(html.contains("Подпишитесь"));
        assertFalse(html.contains("amp-img"));
        assertTrue(html.contains("Бета-версия Nimbus"));
    }

    @Test
    public void msPortalDropsTheFirstLink() throws IOException {
        assertFirstItem(5, "microsoftportal.net/page/1", 1, "Тестовая сборка 27100 принесла новое меню «Пуск»",
                "http://microsoftportal.net/news/1.html", "http://microsoftportal.net/images/1.png", "17.12.2026, Сергей Лунин");
        // The first link is removed, so the anchor checked below must be gone.
        String html = article(5, "microsoftportal.net/news/1.html");
        assertFalse(html.contains(">Новости</a>"));
        assertTrue(html.contains("В сборке 27100 меню «Пуск»"));
    }

    @Test
    public void wylsaTakesThePictureFromTheFigureStyle() throws IOException {
        // The picture address is read from the figure's style attribute.
        assertFirstItem(6, "wylsa.com/category/news/page/1", 1, "Смартфон Orion 15 Pro показали на живых фото",
                "https://wylsa.com/news/1.html", "https://wylsa.com/images/1.png", "17.12.2026");
        assertTrue(article(6, "wylsa.com/news/1.html").contains("рамка из титана"));
    }

    @Test
    public void droiderArticleDropsAdShareAndReadAlso() throws IOException {
        // Source 21 is only used for an article here; its HTML starts with an inline style block
        // instead of a stylesheet link, and the ad, share and read-also parts are removed.
        String html = article(21, "droider.ru/news/1.html");
        assertTrue(html.startsWith("<style>"));
        assertTrue(html.contains("IP68") && html.contains("29 990 рублей") && html.contains("Продажи Kite 3"));
        assertFalse(html.contains("Реклама") || html.contains("Поделиться") || html.contains("Читайте также"));
    }
}
