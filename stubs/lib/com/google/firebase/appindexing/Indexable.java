// Local stand-in for the unserved Firebase App Indexing library: one entry of the on-device index.
package com.google.firebase.appindexing;

/**
 * An indexed document: its name, text and URL (the URL names it in the index). Made by
 * builders.Indexables.
 */
public final class Indexable {

    public final String name;
    public final String text;
    public final String url;

    /** Used by the builders (another package); the app makes entries through them. */
    public Indexable(String name, String text, String url) {
        this.name = name;
        this.text = text;
        this.url = url;
    }
}
