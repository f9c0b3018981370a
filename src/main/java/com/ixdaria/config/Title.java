package com.ixdaria.config;

/**
 * This class represents a title.
 */
public class Title {

    private String title;

    /**
     * Return the title.
     */
    public String getTitle() {
        // Null until a title is assigned.
        return title;
    }
}
