package com.ixdaria.config;

/**
 * An entry that has a name and display name.
 */
public class SortableEntry
{
    private String name;
    private String displayName;
    private boolean selected;

    /**
     * Obtains the name of the entry.
     *
     * @return the name.
     */
    public String getName()
    {
        // NameComparator compares this value ignoring case and falls back to the display name on a
        // tie.
        return name;
    }

    /**
     * Sets the selection status of the related entry.
     *
     * @param flag <code>true</code> to indicate that entry must be selected; <code>false</code> otherwise.
     */
    public void setSelected(boolean flag)
    {
        this.selected = flag;
    }

    /**
     * Obtains the display name of the entry for GUI purpose.
     *
     * @return the display name if it is not <code>null</code> or <code>empty string</code>; "<code>--</code>" string
     *  otherwise.
     */
    public String getDisplayName()
    {
        if (displayName == null || displayName.length() == 0)
        {
            // The "--" placeholder means callers, including NameComparator's tie-break, never
            // receive null.
            return "--";
        }
        return displayName;
    }

    /**
     * Tells whether the specified object is equal to this entry according to the name comparator.
     *
     * @param o2 the object to be compared.
     *
     * @return <code>true</code> if the comparator ranks both equal; <code>false</code> otherwise.
     *
     * @see NameComparator#compare
     */
    public boolean equals(Object o2)
    {
        // Equality ignores case in the name and the display name. An argument that is not a
        // SortableEntry makes the comparator throw instead of returning false.
        return AccessUtil.nameComparator.compare(this, o2) == 0;
    }

    /**
     * Obtains a hash code that agrees with {@link #equals(Object)}, built from the name ignoring case.
     *
     * @return the hash code.
     */
    public int hashCode()
    {
        return StringUtil.hashIgnoreCase(name);
    }
}
