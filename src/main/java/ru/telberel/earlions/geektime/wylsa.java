/*
 * Parses one site's listing and article pages with jsoup, one card at a time. json_start takes the
 * m-th div.card and reads the first title, link, image figure and update time inside it. json_open
 * serializes the content block after removing embeds, figures and video wrappers. json_size counts
 * cards, which bounds m together with the arrays of ten.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class wylsa extends url {
    private String json_img = "div.cardWrapper figure";
    private String json_title = "div.cardTitle h3";
    private String json_href = "a[href]";
    private String json_categori = "p.postDate time.updated";
    private String json_categori2 = "div.b-news-list__holder p.evaluation__item a";
    private String json = "div.content__inner";

    public String[] title = new String[10];
    public String[] imgscr = new String[10];
    public String[] href = new String[10];
    public String[] data = new String[10];
    public String json_open;
    public int size_m;

    //json
    @Override
    void json_start(Document document, int m) {
        Elements elements_img;
        Elements elements_title;
        Elements elements_href;
        Elements elements_categori;

        {
            // Every lookup is scoped to one card, so title, link, image and date come from the
            // same item even when a card lacks one of them; eq(0) takes the first hit within the
            // card.
            Elements elements = document.select("div.card").eq(m);
            elements_img = elements.select(json_img).eq(0);
            elements_title = elements.select(json_title).eq(0);
            elements_href = elements.select(json_href).eq(0);
            elements_categori = elements.select(json_categori).eq(0);
        }


            title[m] = elements_title.text();
            href[m] = elements_href.attr("href");
            // the image URL sits in the figure's inline background-image style
            imgscr[m]=elements_img.toString();
            // Removing the exact opening text up to url( and the closing text from ) onward leaves
            // only the address. If the serialized figure differs in any character, the
            // replacements miss and the whole element text stays.
            imgscr[m]=this.imgscr[m].replace("<figure class=\"cardImg\" style=\"background-image: url(","");
            imgscr[m]=this.imgscr[m].replace(")\"></figure>","");
            // The date line is the text of the card's update-time element.
            data[m] = elements_categori.text();
        }

//open

    @Override
    void json_open(Document document, int m, int site) {

        Elements elements = document.select(json);

        //false
        elements.select("a.embeded-post").remove();
        elements.select("figure.figure-full").remove();
        elements.select("figure.figure-align").remove();
        elements.select("div.fve-video-wrapper").remove();
        json_open = elements.toString();
        json_open = "<div class=\"content\">"+json_open+"</div>";
        // m and site join as text in the stylesheet name, e.g. m 2 and site 6 give
        // andrinsid26.css.
        json_open = "<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid" + m+site + ".css\" />" + json_open;
    }

    //size
    @Override
    void json_size(Document document) {
        // Counts cards rather than titles, the same unit json_start indexes by.
        Elements elements = document.select("div.card");
        size_m = elements.size();
    }
}
