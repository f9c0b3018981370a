package com.ixdaria.config;

/**
 * This class represents an identifier.
 */
public class Identifier {

    private String id;

    /**
     * Return the id.
     */
    public String getId() {
        return id;
    }

    /**
     * Equality depends entirely on backupSetNameComparator, including how it handles null or other
     * types.
     */
    public boolean equals(Object o) {
        return (Comparators.backupSetNameComparator.compare(this, o) == 0);
    }

    /**
     * Agrees with equals: built from the id ignoring case.
     */
    public int hashCode() {
        return StringUtil.hashIgnoreCase(id);
    }
}
