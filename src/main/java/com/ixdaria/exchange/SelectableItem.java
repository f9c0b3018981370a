/*
 * An abstract list item that supplies its own text, plain and selected colours, and tooltip.
 * toString returns the display text, so generic renderers show it.
 */
package com.ixdaria.exchange;

import java.awt.Color;

public abstract class SelectableItem {
    public abstract String getDisplayText();

    public abstract Color getSelectedColor();

    public abstract Color getColor();

    public abstract String getTooltip();

    public String toString() {
        return getDisplayText();
    }
}
