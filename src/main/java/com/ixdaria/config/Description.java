package com.ixdaria.config;

/**
 * This class represents a description.
 */
public class Description {

    private String description;

    /**
     * Returns the description.
     */
    public String getDescription() {
        // Null until a description is assigned.
        return description;
    }
}
