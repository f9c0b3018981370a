package com.ixdaria.exchange;

import javax.swing.JFileChooser;

/**
 * The file chooser behind PathChooserPanel2: it opens in the user's home folder.
 */
public class PathFileChooser
    extends JFileChooser {

    public PathFileChooser() {
        super(System.getProperty("user.home"));
    }
}
