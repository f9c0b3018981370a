package com.ixdaria.config;

import java.util.Comparator;

/**
 * A comparator that is used to compare only the names of two beans.
 */
final class NameComparator
    implements Comparator
{
    /**
     * Compares two beans by their names.
     *
     * @param o1 the first object to compare.
     * @param o2 the second object to compare.
     *
     * @return <ul>
     *  <li> A negative comparison result when the name inferred from the first bean argument is less than name inferred
     *   from the second bean.</li>
     *  <li> A positive comparison result when the name inferred from the first bean argument is greater than name inferred
     *   from the second bean.</li>
     *  </ul>
     */
    public int compare(Object o1, Object o2)
    {
        String prefix = "[cmpName]";
        String s1 = null;
        String s2 = null;

        // The branches are tried in order, and the first type that both arguments share decides
        // which name is read.
        Comparators.requireBothNonNull(o1, o2, prefix);

        if (o1 instanceof ListedBean && o2 instanceof ListedBean)
        {
            s1 = ((ListedBean)o1).getName();
            s2 = ((ListedBean)o2).getName();

        } else if (o1 instanceof GroupBean && o2 instanceof GroupBean)
        {
            s1 = ((GroupBean)o1).getName();
            s2 = ((GroupBean)o2).getName();

        } else if (o1 instanceof HostBean && o2 instanceof HostBean)
        {
            s1 = ((HostBean)o1).getName();
            s2 = ((HostBean)o2).getName();

        } else if (o1 instanceof UserBean2 && o2 instanceof UserBean2)
        {
            s1 = ((UserBean2)o1).getName();
            s2 = ((UserBean2)o2).getName();

        } else if (o1 instanceof NamedBean && o2 instanceof NamedBean)
        {
            s1 = ((NamedBean)o1).getName();
            s2 = ((NamedBean)o2).getName();

        } else if (o1 instanceof EntryBean && o2 instanceof EntryBean)
        {
            s1 = ((EntryBean)o1).getName();
            s2 = ((EntryBean)o2).getName();

        } else if (o1 instanceof PlanBean && o2 instanceof PlanBean)
        {
            s1 = ((PlanBean)o1).getName();
            s2 = ((PlanBean)o2).getName();

        } else if (o1 instanceof SelectableBean && o2 instanceof SelectableBean)
        {
            s1 = ((SelectableBean)o1).getName();
            s2 = ((SelectableBean)o2).getName();

        } else if (o1 instanceof SortableEntry && o2 instanceof SortableEntry)
        {
            s1 = ((SortableEntry)o1).getName();
            s2 = ((SortableEntry)o2).getName();

            // If the names are equal ignoring case, the display names decide the order.
            // getDisplayName never returns null; it falls back to "--".
            if (s1 != null && s2 != null && s1.compareToIgnoreCase(s2) == 0)
            {
                s1 = ((SortableEntry)o1).getDisplayName();
                s2 = ((SortableEntry)o2).getDisplayName();
            }
        } else if (o1 instanceof TextBean && o2 instanceof TextBean)
        {
            s1 = ((TextBean)o1).getText();
            s2 = ((TextBean)o2).getText();
        } else
        {
            // Two objects of different bean types cannot be compared; such a pair throws rather
            // than ordering.
            throw new RuntimeException(prefix + " type mismatch");
        }

        Comparators.requireBothNonNull(s1, s2, "cmpName.name");
        // Ordering ignores case, so "Alpha" and "alpha" rank equal here.
        return s1.compareToIgnoreCase(s2);
    }
}
