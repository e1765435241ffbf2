/*
 * Wraps a blocking Jsoup GET of the given URL, with a 3000 ms timeout, in an Observable. Each
 * subscription runs the request on the subscribing thread and emits the parsed Document, or emits
 * the IOException as an error.
 */
package ru.telberel.earlions.geektime;

import io.reactivex.Observable;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class RepositoryImpl implements IRepository {

    @Override
    public Observable<Document> getArticles(String url) {
        return Observable.create(emitter -> {
            try {
                Document doc = Jsoup.connect(url)
                        .data("query", "Java")
                        .userAgent("Mozilla, Chrome/43.0.2357.65 Mobile")
                        .cookie("auth", "token")
                        .timeout(3000)
                        .maxBodySize(0)// нет ограничений
                        .get();
                emitter.onNext(doc);
            } catch (IOException e) {
                emitter.onError(e);
            } finally {
                // Also runs after onError, but the create emitter ignores it once terminated.
                emitter.onComplete();
            }
        });
    }
}
