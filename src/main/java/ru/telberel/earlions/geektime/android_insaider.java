/*
 * Scrapes a jsoup-parsed news page. json_size counts the article elements inside div#container,
 * and json_start fills slot m of four parallel arrays from the m-th article. json_open turns an
 * article page into an HTML string, removing selected parts and putting a stylesheet link in
 * front. Callers read the public fields after each call.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class android_insaider extends url{

   public String json_open;
     private String json_img = "a i img[src]";
     private String json_title = "h2";
    private String json_href = "h2 a[href]";
    private String json_catig = "div.prop";
    private String json = "div.article-body";

    public int size_m;

    /**
     * The arrays have 25 slots, so json_start with m of 25 or more throws, even though size_m can
     * be larger.
     */
    public String[] title = new String[25];
    public  String[] imgscr = new String[25];
    public  String[] href = new String[25];
    public  String[] data = new String[25];
    @Override
    void json_size(Document doc){ size_m=doc.select("div#container").select("article").size(); }

    @Override
    void json_start (Document doc, int m){

        Elements test_img = doc.select("div#container").select("article").eq(m).select(json_img);
        Elements test_title = doc.select("div#container").select("article").eq(m).select(json_title).select("a").eq(0);
        Elements test_href = doc.select("div#container").select("article").eq(m).select(json_href);
        Elements test_user = doc.select("div#container").select("article").eq(m).select(json_catig+" a.author-name");
        Elements test_data = doc.select("div#container").select("article").eq(m).select(json_catig+" time");

        title[m] = test_title.text();
        href[m] = test_href.attr("href");

        // The src value gets a scheme prefix; an article without a matching image still gets the
        // bare prefix.
        imgscr[m] = "https://"+test_img.attr("src");

        // Time text, then the author name, joined by a space.
        data[m] = test_data.text()+" "+test_user.text();

    }

    @Override
    void json_open (Document doc, int m, int k)
    {
        Elements test = doc.select(json);
        // The removals change the live document, so they must run before toString; the first
        // paragraph of the body goes first.
        test.select("p").eq(0).remove();
        test.select("img.lazy").remove();
        test.select("code-block").remove();
        test.select("h1").remove();
        test.select("div.prop").remove();

        json_open = test.toString();

        // Protocol-relative attribute values starting "//s" become https.
        json_open = json_open.replace("\"//s",("\"https://s"));

        json_open = json_open.replace("amp-img","img");
        // The stylesheet name joins m and k as digits: m 1 and k 3 give andrinsid13.css, and so do
        // m 13 and k 0.
        json_open = "<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid"+m+k+".css\" />"+json_open;

    }
}
