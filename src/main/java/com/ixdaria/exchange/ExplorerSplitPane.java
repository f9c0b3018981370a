package com.ixdaria.exchange;

import javax.swing.JSplitPane;

/**
 * The split pane of the explorer and search panels: tree on the left, table on the right.
 */
public class ExplorerSplitPane extends JSplitPane
{
    public ExplorerSplitPane()
    {
        super(JSplitPane.HORIZONTAL_SPLIT);
        setBorder(null);
        setContinuousLayout(true);
    }
}
