/*
 * Scrapes a feed of article.post elements. json_size counts h2 links across the whole page, and
 * json_start fills slot k of twenty-slot arrays from the k-th post, using a fixed default image
 * when the post has none. json_open wraps the post text in a content div behind a stylesheet link.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class habr extends url{
    public String json_open;
    private String json_img = "div.post__text img[src]";
    private String json_title = "h2 a";
    private String json_href = "h2 a[href]";
    private String json_categori = "span.user-info__nickname";
    private String json_categori2 = "span.post__time";
    private String json = "div.post__text";

    public int size_m;
    /**
     * Twenty slots, so k of 20 or more throws; size_m counts h2 links page-wide and can differ
     * from the number of posts.
     */
    public String[] title = new String[20];
    public  String[] imgscr = new String[20];
    public  String[] href = new String[20];
    public  String[] data = new String[20];
    int m = 0;

    @Override
    void json_size(Document doc){
        size_m = doc.select(json_title).size();

    }

    @Override
    public void json_start (Document doc, int k){
        Elements test = doc.select("article.post").eq(k);

        // Only the first image inside the post text is used.
        Elements test_img = test.select(json_img).eq(0);
        Elements test_title = test.select(json_title).eq(0);
        Elements test_href = test.select(json_href).eq(0);
        Elements test_data = test.select(json_categori).eq(0);
        Elements test_data2 = test.select(json_categori2).eq(0);

        title[k] = test_title.text();
        href[k] = test_href.attr("href");

        imgscr[k] = test_img.attr("src");
        // fall back to a default logo when the post has no picture
        if("".equals(imgscr[k]))
            imgscr[k] = "https://api.pixonic.com/uploads/ckeditor/pictures/245/content_2880x1440-HABR-LOGO_BW_jpg.jpg";

        // Author nickname, a space, then the post time.
        data[k] = test_data.text()+" "+test_data2.text();

    }

    @Override
    void json_open (Document doc, int m, int k)
    {
        Elements test = doc.select(json);

        json_open = test.toString();

        json_open = "<div class=\"content\">"+json_open+"</div>";
        // The stylesheet name joins m and k as digits; for example m 0 and k 5 give
        // andrinsid05.css.
        json_open = "<link rel=\"stylesheet\" type=\"text/css\" href=\"andrinsid"+m+k+".css\" />"+json_open;

    }
}
