/*
 * Parses one news site's listing and article pages with jsoup. json_start reads item m's title,
 * link, image and author meta text into arrays of ten, so m must stay below 10. json_open
 * serializes the main content block with image paths made absolute. json_size counts title links.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class telberel_url extends url {


    private String json_img = "div.post_new div.post_new__main_box_image  img[src]";
    private String json_title = "div.post_new div.post_new-title a";
    private String json_href = "div.post_new div.post_new-title a[href]";
    private String json_categori = "div.post_new div.post_new-meta-author";
    private String json = "div.n_main__content";

    public String[] title = new String[10];
    public String[] imgscr = new String[10];
    public String[] href = new String[10];
    public String[] data = new String[10];
    public String json_open;
    public int size_m;
    /**
     * Offset added only to the image index. The parameter m in json_start shadows this field,
     * hence this.m. At 0, the image index equals the title index.
     */
    int m = 0;

    //json
    @Override
    public void json_start(Document document, int m) {
        Elements elements_img = document.select(json_img).eq(this.m + m);
        Elements elements_title = document.select(json_title).eq(m);
        Elements elements_href = document.select(json_href).eq(m);
        Elements elements_categori = document.select(json_categori).eq(m);

        title[m] = elements_title.text();
        href[m] = elements_href.attr("href");
        // A missing image leaves just the prefix, since attr on an empty selection gives an empty
        // string.
        imgscr[m] = "https://rozetked.me/" + elements_img.attr("src");
        data[m] = elements_categori.text();

    }

//open

    @Override
    void json_open(Document document, int m,int site) {

        Elements elements = document.select(json);

        //false
        elements.select("div.medium-insert-embeds").remove();

        json_open = elements.toString();
        // Only double-quoted attribute values starting with /images/ are made absolute; the
        // leading quote keeps other occurrences untouched.
        json_open = json_open.replace("\"/images/", "\"https://rozetked.me/images/");
        json_open = "<div class=\"content\">"+json_open+"</div>";
        // m and site join as text in the stylesheet name, e.g. m 3 and site 0 give
        // andrinsid30.css.
        json_open = "<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid" + m+site + ".css\" />" + json_open;
    }

    //size
    @Override
    void json_size(Document document) {
        Elements elements = document.select(json_title);
        size_m = elements.size();
    }
}
