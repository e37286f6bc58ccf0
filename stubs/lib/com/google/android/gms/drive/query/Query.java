// Local stand-in for the unserved Google Drive Android API: a file search, all filters together.
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters a file's metadata must all pass; made by its Builder.
 */
public final class Query {

    private final List<Filter> filters;

    private Query(List<Filter> filters) {
        this.filters = filters;
    }

    /** Whether a file with this title passes every filter (read by the stand-in's DriveApi.query). */
    public boolean matches(String title) {
        for (Filter filter : filters) {
            if (filter.field == SearchableField.TITLE && !filter.value.equals(title))
                return false;
        }
        return true;
    }

    public static final class Builder {
        private final List<Filter> filters = new ArrayList<>();

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Query build() {
            return new Query(new ArrayList<>(filters));
        }
    }
}
