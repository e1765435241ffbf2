/*
 * Parses one portal's listing and article pages with jsoup selectors. json_start reads item m's
 * title and link, makes its site-relative image absolute, and uses the author block text as its
 * date line. json_open serializes the full-text block with upload paths made absolute. json_size
 * counts title links.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class micro extends url {

    private String json_img = "div.news img[src]";
    private String json_title = "div.news h2 a[href]";
    private String json_href = "div.news h2 a[href]";
    private String json_categori = "div.news_author";
    private String json = "div.full_text";

    public String[] title = new String[32];
    public String[] imgscr = new String[32];
    public String[] href = new String[32];
    public String[] data = new String[32];
    public String json_open;
    public int size_m;

    //json
    @Override
    public void json_start(Document document, int m) {
        // Each selection is narrowed to the m-th match. A missing match yields empty strings, so
        // imgscr then holds only the fixed prefix.
        Elements elements_img = document.select(json_img).eq(m);
        Elements elements_title = document.select(json_title).eq(m);
        Elements elements_href = document.select(json_href).eq(m);
        Elements elements_categori = document.select(json_categori).eq(m);

        title[m] = elements_title.text();
        href[m] = elements_href.attr("href");
        imgscr[m] = "http://microsoftportal.net" + elements_img.attr("src");
        data[m] = elements_categori.text();

    }

//open

    @Override
    void json_open(Document document, int m, int site) {

        Elements elements = document.select(json);
        //false
        elements.select("div a").eq(0).remove();
        json_open = elements.toString();
        // Root-relative upload paths are rewritten as absolute ones.
        json_open = json_open.replace("/uploads/", "http://microsoftportal.net/uploads/");
        json_open = "<div class=\"container\" itemscope=\"\" itemtype=\"http://schema.org/Article\">"+json_open+"</div>";
        // The stylesheet name joins m and site as text, e.g. m 0 and site 5 give andrinsid05.css.
        json_open = "<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid" + m+site + ".css\" />" + json_open;
    }

    //size
    @Override
    void json_size(Document document) {
        Elements elements = document.select(json_title);
        size_m = elements.size();
    }
}
