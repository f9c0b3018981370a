package com.ixdaria.exchange;

/**
 * Told when the shortcuts of a ShortcutPanel have been applied to its store: the panel is redrawn.
 */
public class ShortcutChangeListener
{
    public void shortcutChanged(ShortcutPanel panel)
    {
        panel.repaint();
    }
}
