// Local stand-in for the unserved Google Drive Android API: makes query conditions.
package com.google.android.gms.drive.query;

/**
 * Conditions for Query.Builder.addFilter.
 */
public final class Filters {

    private Filters() {
    }

    /** Files whose field equals the value. */
    public static Filter eq(SearchableField field, String value) {
        return new Filter(field, value);
    }
}
