package ru.telberel.earlions.geektime;

/**
 * One list entry: title, image url, article link, time text and position, passed on to the detail
 * screen.
 */
public class URL_SAVE {
    String name;
    String url;
    String suit;
    String times;

    int position;
    int check;

    public URL_SAVE(String name, String url, String suit,String times,int position, int check){
        this.name = name;
        this.url = url;
        this.suit = suit;
        this.times = times;
        this.position = position;
        this.check = check;

    }
}
