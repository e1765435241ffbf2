/*
 * Scrapes a feed page, treating the m-th image container, title, link and category across the
 * whole document as one entry. json_start fills slot m of ten-slot arrays from them. json_open
 * removes selected elements from the entry body and puts an inline style in front that scales
 * images to the view width. json_size has an empty body, so this class keeps no count.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class droider_url extends url{
 public String json_open;
 private String json_img = "div.feed__container";
 private String json_title = "a.post-link strong.post-link__title";
 private String json_href = "a.post-link";
 private String json_categori = "span.category a";
 private String json = "div.entry";

    public String[] title = new String[10];
    public  String[] imgscr = new String[10];
    public  String[] href = new String[10];
    public  String[] data = new String[10];
    int m;


    @Override
    void json_size(Document doc){
    }


    @Override
    void json_start (Document doc, int m){
        Elements test_img = doc.select(json_img).eq(m);

        Elements test_title = doc.select(json_title).eq(m);

        Elements test_href = doc.select(json_href).eq(m);
        Elements test_data = doc.select(json_categori).eq(m);
        // Takes the second matching image in the container, not the first.
        Elements test_img_link = test_img.select("span.post-link__picture img[src]").
                eq(1);

        imgscr[m] = test_img_link.attr("src");

        // The title keeps its HTML markup, since toString is used rather than text.
        title[m] = test_title.toString();
        href[m] = test_href.attr("href");

        data[m] = test_data.text();

    }

    @Override
    void json_open (Document doc, int m, int k)
    {
        Elements test = doc.select(json);

        // The removals run in order on the live tree, and each selection is made after the one
        // before it, so an element removed earlier is no longer counted.
        Elements test2 = test.select("p").eq(1);
        test2.remove();
        test2 = test.select("div").eq(2);
        test2.remove();
        test2 = test.select("h4").eq(0);
        test2.remove();

        json_open = test.toString();
        // The rule lets images shrink to the width available while keeping their aspect ratio.
        json_open =  ("<style>" +
                ".entry img {\n" +
                "\tmax-width: 100%;\n" +
                "\theight: auto !important; \n"+
                "}}"+"</style>"+json_open);

    }
}
