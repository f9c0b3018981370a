package com.ixdaria.config;

/**
 * This class represents an alias.
 */
public class Alias {

    private String alias;

    /**
     * Return the alias.
     */
    public String getAlias() {
        // Null until an alias is assigned.
        return alias;
    }
}
