/*
 * Parses one site's listing and article pages with jsoup CSS selectors. json_start fills item m of
 * four arrays from a listing, choosing its image selector from page. json_open turns an article
 * into an HTML fragment, using url to pick the content block. json_size counts listing titles. The
 * caller sets page and url before the matching call.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class keddr_url extends url {


    private String json_img = "a.thumblink";
    private String json_title = "h2.indextitle a[title]";
    private String json_href = "h2.indextitle a[href]";
    private String json_time = "div.articleinner";
    String jsoup = "div.mainbody";

    public String[] title = new String[20];
    public String[] imgscr = new String[20];
    public String[] href = new String[20];
    public String[] data = new String[20];
    public String json_open;
    String url;
    public int size_m;
    int page;
    String elem;

    //json
    @Override
    void json_start(Document document, int m) {
        // Pages from 2 on take the picture from src, page 1 from data-original.
        if (page >= 2) {
            // The selector field is rewritten on every call, so a later call with a lower page
            // restores the first-page form.
            elem = "src";
            json_img = "div.thumbnailarea a img[src]";
        } else {
            elem = "data-original";
            json_img = "a.thumblink";
        }

        // eq(m) narrows each selection to the m-th match; with no match, the later attr and text
        // calls give empty strings instead of failing. The category is read from the first
        // matching link, not the m-th.
        Elements elements_img = document.select(json_img).eq(m);
        Elements elements_title = document.select(json_title).eq(m);
        Elements elements_href = document.select(json_href).eq(m);
        Elements elements_time = document.select(json_time + " span.date").eq(m);
        Elements elements_categori = document.select(json_time + " noindex a[title]");

        // A non-empty title loses its first eight characters; one shorter than eight makes
        // substring throw.
        title[m] = elements_title.attr("title");
        href[m] = elements_href.attr("href");
        data[m] = elements_time.text();
        //дата
        if (title[m].length() != 0)
            title[m] = title[m].substring(8);
        // Keeps characters 1 to 9 of the date text and turns slashes into dots, e.g. " 12/05/19
        // ab" becomes "12.05.19 " before the category title is appended. Text shorter than ten
        // characters makes substring throw.
        if (data[m].length() != 0) {
            data[m] = data[m].substring(1, 10);
            data[m] = data[m].replace("/", ".");
            data[m] = data[m] + " " + elements_categori.attr("title");
        }

        // Runs even when the date is empty, and strips this fixed word wherever it appears.
        data[m] = data[m].replace("Записи", "");

        //img
        Elements elements2 = elements_img.select("img");

        // elem is the attribute chosen above for the current page.
        imgscr[m] = elements2.attr(elem);

    }

//open

    @Override
    void json_open(Document document, int m,int site) {
        Elements elements;
        String open = "div.blogcontent";
        // The tenth character of url selects the alternate content block, so url must be non-null
        // here.
        if (url.charAt(9) == 'a') open = "div.post-content";
        elements = document.select(open);

        // Author box, left column and embedded video are dropped before serializing.
        elements.select("ul.authorinfo").remove();
        elements.select("div.leftblogcontent").remove();
        elements.select("div.wp-video").remove();

        json_open = elements.toString();
        // Removes a fixed 728px inline width from the serialized HTML.
        json_open = json_open.replace("width: 728px;", "");
        json_open = "<div class=\"sitecontainer container\">" + json_open + "</div>";
        // m and site are concatenated as text, not added: m 1 and site 2 give andrinsid12.css.
        json_open = "<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid" + m+site + ".css\" />" + json_open;
    }

    //size
    @Override
    void json_size(Document document) {
        Elements elements = document.select(json_title);
        size_m = elements.size();
    }
}
