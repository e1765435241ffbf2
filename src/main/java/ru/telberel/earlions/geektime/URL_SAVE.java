/*
 * Plain record for one feed entry; the adapter shows name, times and img, and passes link, img,
 * position, name and times along on a tap.
 */
package ru.telberel.earlions.geektime;

public class URL_SAVE {
    String name;
    String img;
    String link;
    String times;

    int position;
    int check;

    public URL_SAVE(String name, String img, String link,String times,int position, int check){
        this.name = name;
        this.img = img;
        this.link = link;
        this.times = times;
        this.position = position;
        this.check = check;

    }
}
