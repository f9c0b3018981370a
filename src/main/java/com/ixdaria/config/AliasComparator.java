package com.ixdaria.config;

import java.util.Comparator;

/**
 * A comparator that is used to compare the alias of two user beans.
 */
final class AliasComparator
    implements Comparator
{
    /**
     * Compares each alias of two user beans.
     *
     * @param o1 the first object to compare.
     * @param o2 the second object to compare.
     *
     * @return <ul>
     *  <li> A negative comparison result when the alias inferred from the first bean argument is less than alias inferred
     *   from the second bean.</li>
     *  <li> Zero if the alias inferred from the first bean argument is equal to alias inferred from the second bean.</li>
     *  <li> A positive comparison result when the alias inferred from the first bean argument is greater than alias inferred
     *   from the second bean.</li>
     *  </ul>
     */
    public int compare(Object o1, Object o2)
    {
        String prefix = "[cmpAlias]";

        Comparators.requireBothNonNull(o1, o2, prefix);

        // Only UserBean2 pairs are accepted. Any other pair throws.
        if (o1 instanceof UserBean2 && o2 instanceof UserBean2)
        {
            UserBean2 u1 = (UserBean2)o1;
            UserBean2 u2 = (UserBean2)o2;
            // The alias is the primary key and ignores case. The name is used only to break ties
            // between equal aliases.
            int result = u1.getAlias().compareToIgnoreCase(u2.getAlias());
            if (result != 0)
            {
                return result;
            }
            String s1 = u1.getName();
            String s2 = u2.getName();
            Comparators.requireBothNonNull(s1, s2, "cmpAlias.name");

            return s1.compareToIgnoreCase(s2);
        }
        throw new RuntimeException(prefix + " o1 and o2 are not ShowUserForm.UserBean");
    }
}
