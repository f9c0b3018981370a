package com.ixdaria.exchange;

/**
 * Told by a vSphere container about what happens while it restores, and asked when it needs a
 * choice.
 */
public interface RestoreListener
{
    public void onRestoreEvent(RestoreEvent event);

    public void onRestoreError(RestoreEvent event);

    /**
     * Returns "overwrite", "rename", "skip", the chosen value of a choice, or null.
     */
    public String resolveChoice(RestoreEvent event);

    public void showMessage(String message, int progress);
}
