/*
 * Holds a fast-mode flag and a description, with value equality and copying. Only the description
 * can change after construction.
 */
package com.ixdaria.exchange;

public class FastBackupOption
{
    private boolean fastMode;
    private String description;

    public FastBackupOption()
    {
        this(false, "");
    }

    public FastBackupOption(boolean fastMode, String description)
    {
        this.fastMode = fastMode;
        this.description = description;
    }

    public boolean isFastMode()
    {
        return fastMode;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Returns a fixed label that does not depend on either field.
     */
    public String toString()
    {
        return "Fast Backup";
    }

    /**
     * Two options are equal when both the flag and the description text match.
     */
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof FastBackupOption))
        {
            return false;
        }

        FastBackupOption theOtherFBO = (FastBackupOption)o;

        return fastMode == theOtherFBO.isFastMode() && description.equals(theOtherFBO.getDescription());
    }

    /**
     * The copy shares the description String, which is immutable.
     */
    public Object clone()
    {
        return new FastBackupOption(fastMode, description);
    }
}
