// Local stand-in for the unserved Firebase App Indexing library: builders of index entries.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

/**
 * Starts the builder of a note entry.
 */
public final class Indexables {

    private Indexables() {
    }

    public static NoteDigitalDocumentBuilder noteDigitalDocumentBuilder() {
        return new NoteDigitalDocumentBuilder();
    }

    /** Builds a note: name, text and URL. */
    public static final class NoteDigitalDocumentBuilder {
        private String name;
        private String text;
        private String url;

        NoteDigitalDocumentBuilder() {
        }

        public NoteDigitalDocumentBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public NoteDigitalDocumentBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public NoteDigitalDocumentBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Indexable build() {
            // Nulls pass here; the Firebase builder requires a name and a URL.
            return new Indexable(name, text, url);
        }
    }
}
