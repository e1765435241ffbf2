/*
 * Scrapes a news list made of div.b-news-list__holder blocks. json_size counts those blocks, and
 * json_start reads the m-th block into slot m of ten-slot arrays, making link and image paths
 * absolute against a fixed site root. json_open wraps the article body in a content div behind a
 * stylesheet link.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class dpa_life extends url{

    public String json_open;
    public int size_m;
    private String json_img = "img[src]";
    private String json_title = "p a";
    private String json_href = "p a";
    private String json_categori = "div.b-news-list__text-box time";
    private String json_categori2 = "div.b-news-list__holder p.evaluation__item a";
    private String json = "div.b-user-content";

    /**
     * Ten slots, so json_start with m of 10 or more throws, even though size_m can be larger.
     */
    public String[] title = new String[10];
    public  String[] imgscr = new String[10];
    public  String[] href = new String[10];
    public  String[] data = new String[10];

    @Override
    void json_size(Document doc){
       size_m =  doc.select("div.b-news-list__holder").size();
    }

    @Override
    void json_start (Document doc, int m){
        Elements test = doc.select("div.b-news-list__holder").eq(m);

        Elements test_img = test.select(json_img).eq(0);
        Elements test_title = test.select(json_title).eq(0);
        Elements test_href = test.select(json_href).eq(0);
        Elements test_data = test.select(json_categori).eq(0);
        // Unlike the other selections this keeps every matching link, so data ends with all their
        // texts, separated by spaces.
        Elements test_data2 = test.select(json_categori2);

        title[m] = test_title.text();
        // Relative hrefs and image paths become absolute by putting the site root in front.
        href[m] = "https://pdalife.info/"+test_href.attr("href");
        imgscr[m] = "https://pdalife.info/"+test_img.attr("src");

        data[m] = test_data.text()+" "+test_data2.text();
    }

    @Override
    void json_open (Document doc, int m, int k)
    {
       json_open = doc.select(json).toString();

        // Plain text replacement of each /uploads/ path with the absolute site path, so that
        // images load outside the site.
        json_open = json_open.replace("/uploads/",("https://pdalife.info/uploads/"));
        json_open = "<div class=\"content\">"+json_open+"</div>";
        json_open = "<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid"+m+k+".css\" />"+json_open;

    }
}
