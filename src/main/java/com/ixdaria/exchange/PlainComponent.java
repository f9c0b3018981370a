package com.ixdaria.exchange;

import javax.swing.JLabel;

/**
 * A plain one-line text display (file names and paths in the progress dialogs).
 */
public class PlainComponent
    extends JLabel {

    public PlainComponent() {
        super("");
    }

    /**
     * @param alignment the horizontal alignment of the text (a SwingConstants value)
     */
    public PlainComponent(int alignment) {
        super("", alignment);
    }
}
