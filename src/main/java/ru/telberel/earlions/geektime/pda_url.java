/*
 * Parses one site's listing and article pages with jsoup. json_start finds the m-th article.post
 * block, offset by one when more than 30 are present, and reads the title, link, image and a
 * date-plus-author line from inside it. json_open serializes the content block, falling back to
 * the first paragraph of div.container. json_size counts title links. pop is scratch state used
 * only while reformatting a date.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class pda_url extends url {

    private String json_img = "img[src]";
    private String json_title = "h2.list-post-title a[href]";
    private String json_href = "h2.list-post-title a[title]";
    private String json_categori = "div.p-description";
    private String json = "div.content";

    public String[] title = new String[32];
    public String[] imgscr = new String[32];
    public String[] href = new String[32];
    public String[] data = new String[32];
    public String json_open;
    public int size_m;
    private char pop;

    //json
    @Override
    public void json_start(Document document, int m) {
        Elements elements_categori ;
        Elements elements;
        Elements elements_img ;
        Elements elements_title ;
        Elements elements_href;
        Elements ps;

        int num=0;
        // With more than 30 posts the first is skipped: for 31 posts, m 0 reads post index 1.
        if (document.select("article.post").size()>30) num++;
        elements=document.select("article.post").eq(m+num);
        elements_img = elements.select(json_img);
        elements_title = elements.select(json_title);
        elements_href = elements.select(json_href);
        elements_categori = elements.select(json_categori);
        ps=elements.select(json_categori +" span.autor a");


        title[m] = elements_title.attr("title");
        // The link gets an http: prefix and the image an https: prefix, each placed before the raw
        // attribute value.
        href[m] = "http:"+elements_href.attr("href");

        data[m] = elements_categori.text();
//форматирование даты

        if (data[m].length() != 0) {

            // Uses the first eight characters of the description; fewer than eight makes substring
            // throw.
            data[m] = elements_categori.text().substring(0, 8);

            // Character 5 tells the two day widths apart, and the year gains a leading 20.
            // "02.05.19" has a dot there, giving "02.05." + "20" + "19" = "02.05.2019". "2.05.19 "
            // does not, giving "2.05." + "20" + "19 ".
            pop = data[m].charAt(5);

            if (pop!='.')
        /*2.05.19*/data[m] = data[m].substring(0, 5) + "20" + data[m].substring(5, 8);
            else
              /*02.05.19*/  data[m] = data[m].substring(0, 6) + "20" + data[m].substring(6, 8);
            // The author is appended.
            data[m]=data[m]+" "+ps.text();
        }
        imgscr[m] = "https:" + elements_img.attr("src");

    }

//open

    @Override
    void json_open(Document document, int m,int site) {

        Elements elements=document.select(json);
        // If div.content has no match, only the first paragraph of div.container is kept.
        if (document.select(json).size()==0)
        {
             elements=document.select("div.container").select("p").eq(0);
        }

        //false
        elements.select("iframe").remove();
        elements.select("link").remove();
        elements.select("span").remove();

        json_open = elements.toString();
        // Protocol-relative links to one host get an explicit http: scheme.
        json_open = json_open.replace("//s.4pda.to/", "http://s.4pda.to/");
        json_open ="<div class=\"container\" itemscope=\"\" itemtype=\"http://schema.org/Article\">"+json_open+"</div>";
        json_open = "<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid" + m+site + ".css\" />" + json_open;
    }

    //size
    @Override
    void json_size(Document document) {
        Elements elements = document.select(json_title);
        size_m = elements.size();
    }
}
