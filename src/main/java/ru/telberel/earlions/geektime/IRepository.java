/*
 * Declares an Observable source of parsed jsoup Documents for an article URL.
 */
package ru.telberel.earlions.geektime;

import io.reactivex.Observable;

import org.jsoup.nodes.Document;

public interface IRepository {

    Observable<Document> getArticles(String url);
}
