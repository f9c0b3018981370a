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
        int h = 0;
        if (id != null) {
            for (int i = 0; i < id.length(); ) {
                int cp = id.codePointAt(i);
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
                i += Character.charCount(cp);
            }
        }
        return h;
    }
}
