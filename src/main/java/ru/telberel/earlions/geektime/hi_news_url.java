/*
 * Scrapes a list page. json_size counts title links, and json_start fills slot k of 25-slot arrays
 * from the k-th image, title, link and info block. json_open keeps only the div.text part of the
 * content area, turns protocol-relative asset paths into https and puts a stylesheet link in
 * front.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class hi_news_url extends url{
 public String json_open;
    private String json_img = "div.cover img[src]";
    private String json_title = "div.item h2 a[href]";
    private String json_href = "div.item h2 a";
    private String json_catig = "div.info";
    private String json = "div[id*=content]";

    public int size_m;

    public String[] title = new String[25];
    public  String[] imgscr = new String[25];
    public  String[] href = new String[25];
    public  String[] data = new String[25];

    @Override
    void json_size(Document doc){
        size_m =  doc.select(json_title).size();
    }

    /**
     * page is never changed in this class, so with its start value 0 json_start always reads info
     * block k+1; m is overwritten on every call.
     */
    int page = 0, m;
    @Override
    void json_start (Document doc, int k){
        // before page 2 the info blocks are shifted by one
        if(page >= 2)
            m = 0;
        else
            m  = 1;

        Elements test_img = doc.select(json_img).eq(k);

        Elements test_title = doc.select(json_title).eq(k);
        Elements test_href = doc.select(json_href).eq(k);
        // Worked case: page 0 and k 3 read info block 4, while page 2 or later would read block 3.
        Elements test_data = doc.select(json_catig).eq(k+m);
        Elements test_user = test_data.select("a");
        Elements test_link = test_href.select("a").eq(0);
        // These removals change the live document, so a later call on the same doc finds the info
        // blocks already stripped. test_user was selected beforehand, so its text is still
        // available.
        test_data.select("a[href]").remove();
        test_data.select("span").remove();

        title[k] = test_title.text();
        href[k] = test_link.attr("href");

        // Putting https: in front turns a protocol-relative src such as //host/pic.jpg into a full
        // URL.
        imgscr[k] = "https:"+test_img.attr("src");

        // What is left of the info block is its own text, taken as HTML, with the commas dropped
        // and the author name added after a space.
        data[k] = test_data.html();
        data[k] = data[k].replace(",","");
        data[k] = data[k]+" "+test_user.text();


    }

    @Override
    void json_open (Document doc, int m, int k)
    {
        Elements test = doc.select(json);
        test = test.select("div.text");
        json_open = test.toString();
        // Rewrites protocol-relative links to the site's static host so that they use https.
        json_open = json_open.replace("//s.hi-news.ru/",("https://s.hi-news.ru/"));
        json_open = "<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid"+m+k+".css\" />"+json_open;

    }


}
