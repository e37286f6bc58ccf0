// Local stand-in for the unserved Google Drive Android API: one condition of a query.
package com.google.android.gms.drive.query;

/**
 * A field that must equal a value; made by Filters.
 */
public final class Filter {

    final SearchableField field;
    final String value;

    Filter(SearchableField field, String value) {
        this.field = field;
        this.value = value;
    }
}
