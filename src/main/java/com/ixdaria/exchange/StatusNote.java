package com.ixdaria.exchange;

/**
 * A status text kept for the restore run.
 */
public class StatusNote
{
    private String text;

    public StatusNote(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
