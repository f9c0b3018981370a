package com.ixdaria.exchange;

/**
 * The path shown by a PathChooserPanel2.
 */
public class PathTextField
    extends StyledTextField {

    public PathTextField() {
        super();
    }
}
