/*
 * Abstract contract each site parser implements: read listing item, build article HTML, count
 * items.
 */
package ru.telberel.earlions.geektime;

import org.jsoup.nodes.Document;

abstract class url {
    //json
    abstract void json_start(Document document, int m);
//open
    abstract void json_open(Document document,int m,int site);
    //size
    abstract void json_size(Document document);
}
