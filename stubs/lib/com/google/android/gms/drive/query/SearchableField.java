// Local stand-in for the unserved Google Drive Android API: the metadata fields a query can test.
package com.google.android.gms.drive.query;

/**
 * A metadata field usable in Filters; the stand-in knows the title only.
 */
public final class SearchableField {

    public static final SearchableField TITLE = new SearchableField();

    private SearchableField() {
    }
}
