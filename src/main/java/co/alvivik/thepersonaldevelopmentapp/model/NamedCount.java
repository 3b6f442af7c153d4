/*
 * Pairs a name with a count and is Comparable, but every comparison returns 0, so a stable
 * Collections.sort leaves a list of them in its existing order.
 */
package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;

public class NamedCount implements Serializable, Comparable {
    private String name;
    private int count;

    public NamedCount(String categoryName, int count) {
        this.name = categoryName;
        this.count = count;
    }

    public int compareItems(NamedCount compItem) {
        // all items are treated as equal
        return 0;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public int compareTo(Object compareCountry) {
        return compareItems((NamedCount) compareCountry);
    }
}
