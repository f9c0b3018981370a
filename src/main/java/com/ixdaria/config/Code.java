package com.ixdaria.config;

/**
 * This class represents a code.
 */
public class Code {

    private String code;

    /**
     * Returns the code.
     */
    public String getCode() {
        // Null until a code is assigned.
        return code;
    }
}
