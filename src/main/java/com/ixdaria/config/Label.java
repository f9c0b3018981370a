package com.ixdaria.config;

/**
 * This class represents a value label.
 */
public class Label {

    private String text;

    /**
     * Return the text of this Label.
     */
    public String getText() {
        // Null until text is assigned; no initializer sets it.
        return text;
    }
}
