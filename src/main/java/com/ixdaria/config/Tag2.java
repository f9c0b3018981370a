package com.ixdaria.config;

/**
 * This class represents a value tag.
 */
public class Tag2 {

    private String value;

    /**
     * Return the value of this tag.
     */
    public String getValue() {
        // Null until a value is assigned; no initializer sets it.
        return value;
    }
}
