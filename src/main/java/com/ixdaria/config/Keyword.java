package com.ixdaria.config;

/**
 * This class represents a keyword.
 */
public class Keyword {

    private String keyword;

    /**
     * Returns the keyword.
     */
    public String getKeyword() {
        // Null until a keyword is assigned.
        return keyword;
    }
}
