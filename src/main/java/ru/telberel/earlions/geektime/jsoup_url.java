/*
 * Dispatches jsoup parsing of site pages to one parser object per site, chosen by an integer
 * index. The url array's order fixes the indices 0 to 6 that the switches use, and case 21 also
 * routes to droider in the open and size paths. jsoup_start_viewpager fills item m of the four
 * shared arrays from the chosen parser's own arrays. jsoup_start_viewopen returns the article HTML
 * that parser builds, and jsoup_size_viewopen leaves the parser's item count in size_m. Each
 * parser keeps its own fields between calls, so keddr and hi_news rely on page, and keddr on url,
 * being assigned just before use, which these methods do.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;

public class jsoup_url {

    /**
     * The trailing comment on each entry is the switchs value whose case handles that site in the
     * methods below.
     */
    String[] url = {"https://rozetked.me/news?page=", //0
            "https://habr.com/ru/news/page", //1
            "https://keddr.com/category/novosti1/page/", //2
            "http://hi-news.ru/page/", //3
            "https://androidinsider.ru/novosti/page/",//4
            "http://microsoftportal.net/page/",//5
            "https://wylsa.com/category/news/page/"  //6
    };
    String[] url_open = {"Rozetked", "KeDDr", "Hi-News","Android Insider","Microsoft Portal","Wylsacom","Habr/Новости"};
    public int size_suit = 6;

    //json_start
    public String[] imgScr = new String[31];
    public String[] textTitle = new String[31];
    public String[] textLink = new String[31];
    public String[] data = new String[31];
    /**
     * Item count copied from the chosen parser by jsoup_size_viewopen.
     */
    public int size_m;

    //json_start  обьект
    telberel_url telberel = new telberel_url();
    droider_url droider = new droider_url();
    keddr_url keddr = new keddr_url();
    pda_url pda = new pda_url();
    micro MS=new micro();
    hi_news_url hi_news = new hi_news_url();
    android_insaider android_ins = new android_insaider();
    dpa_life dpa_life=new dpa_life();
    wylsa wylsa=new wylsa();
    habr habr=new habr();



    /**
     * Parses item m of a listing document with the parser picked by switchs, then copies that
     * parser's title, image, link and date for m into the shared arrays at the same index. n is
     * the page number and is passed only to the two parsers that read page. A switchs value
     * outside 0 to 6 changes nothing.
     */
    public void jsoup_start_viewpager(Document document, int switchs, int m, int n) {
        switch (switchs) {
            case 0:
                telberel.json_start(document, m);
                textTitle[m] = telberel.title[m];
                imgScr[m] = telberel.imgscr[m];
                textLink[m] = telberel.href[m];
                data[m] = telberel.data[m];
                break;
            case 1:
                habr.json_start(document,m);
                textTitle[m] = habr.title[m];
                imgScr[m] = habr.imgscr[m];
                textLink[m] = habr.href[m];
                data[m] = habr.data[m];
                break;
            case 2:
                // keddr picks its image selector and attribute from page, so page has to be set
                // before json_start.
                keddr.page=n;
                keddr.json_start(document,m);
                textTitle[m] =keddr.title[m];
                imgScr[m] = keddr.imgscr[m];
                textLink[m] = keddr.href[m];
                data[m] = keddr.data[m];
                break;
            case 3:
                hi_news.page=n;
                hi_news.json_start(document, m);
                textTitle[m] = hi_news.title[m];
                imgScr[m] = hi_news.imgscr[m];
                textLink[m] = hi_news.href[m];
                data[m] = hi_news.data[m];
                break;
            case 4:
                android_ins.json_start(document, m);
                textTitle[m] = android_ins.title[m];
                imgScr[m] = android_ins.imgscr[m];
                textLink[m] = android_ins.href[m];
                data[m] = android_ins.data[m];
                break;
            case 5:
                MS.json_start(document, m);
                textTitle[m] = MS.title[m];
                imgScr[m] = MS.imgscr[m];
                textLink[m] = MS.href[m];
                data[m] = MS.data[m];
                break;
            case 6:
                wylsa.json_start(document, m);
                textTitle[m] = wylsa.title[m];
                imgScr[m] = wylsa.imgscr[m];
                textLink[m] = wylsa.href[m];
                data[m] = wylsa.data[m];
                break;
        }
    }

    //json_open
    public String jsoup_start_viewopen(Document document,String url,int switchs,int m,int n) {
        String str = null;
        switch (switchs) {
            case 21:
                droider.json_open(document,m,n);
                str = droider.json_open;
                break;
            case 0:
                telberel.json_open(document,m,n);
                str = telberel.json_open;
                break;
            case 1:
                habr.json_open(document,m,n);
                str = habr.json_open;
                break;
            case 2:
                // keddr chooses its content selector from this url, so it is assigned before
                // json_open.
                keddr.url=url;
                keddr.json_open(document,m,n);
                str = keddr.json_open;
                break;
            case 3:
                hi_news.json_open(document,m,n);
                str = hi_news.json_open;
                break;
            case 4:
                android_ins.json_open(document,m,n);
                str = android_ins.json_open;
                break;
            case 5:
                MS.json_open(document,m,n);
                str=MS.json_open;
                break;
            case 6:
                wylsa.json_open(document,m,n);
                str=wylsa.json_open;
                break;

        }
        return str;
    }

    /**
     * Counts the items the chosen parser finds in the document and stores the count in size_m; the
     * returned str is left null.
     */
    public String jsoup_size_viewopen(Document document,int switchs){
        String str=null;
        switch (switchs){
            case 0:
                telberel.json_size(document);
                size_m=telberel.size_m;
                break;
            case 1:
                habr.json_size(document);
                size_m=habr.size_m;
                break;
            case 2:
                keddr.json_size(document);
                size_m=keddr.size_m;
                break;
            case 3:
                hi_news.json_size(document);
                size_m=hi_news.size_m;
                break;
            case 4:
                android_ins.json_size(document);
                size_m=android_ins.size_m;
                break;
            case 5:
                MS.json_size(document);
                size_m=MS.size_m;
                break;
            case 21:
                droider.json_size(document);
                size_m=telberel.size_m;
                break;
            case 6:
                wylsa.json_size(document);
                size_m=wylsa.size_m;
                break;
        }
        return str;
    }

}
