package com.ixdaria.obs;

/**
 * A message of a backup job, with its level ("info", "warn" or "err").
 */
public class JobMessage
{
    private final String level;

    private final String text;

    public JobMessage(String level, String text)
    {
        this.level = level;
        this.text = text;
    }

    public String getLevel()
    {
        return level;
    }

    public String getText()
    {
        return text;
    }
}
