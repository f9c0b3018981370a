/*
 * Orders user-like objects by a key built as name#domain and compared ignoring case. Each branch
 * accepts one pair of matching types: BackupUserItem, ListUserForm, AutoUpdateForm or
 * ChangeOwnershipItem. A mixed pair, or any other type, throws a RuntimeException.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class LoginNameComparator implements Comparator
{
    @Override
    public int compare(Object o1, Object o2)
    {
        Comparators.requireBothNonNull(o1, o2, "cmpLoginNameCI");
        // Both arguments must be the same one of the four types; a BackupUserItem against a
        // ListUserForm skips every branch and reaches the throw.
        if (o1 instanceof BackupUserItem && o2 instanceof BackupUserItem)
        {
            BackupUserItem s1 = (BackupUserItem) o1;
            BackupUserItem s2 = (BackupUserItem) o2;
            String n1 = s1.getName();
            String n2 = s2.getName();
            Comparators.requireBothNonNull(n1, n2, "ListUser.name");
            // String concatenation turns a null domain into the text "null". "ann#x" and "Ann#y"
            // differ only after the #, so the domain decides and the result is negative. Because
            // '#' sorts below letters and digits, a name that is a prefix of another comes first:
            // "al#z" before "alan#a".
            return (n1 + "#" + s1.getDomain()).compareToIgnoreCase(n2 + "#" + s2.getDomain());
        }
        else if (o1 instanceof ListUserForm && o2 instanceof ListUserForm)
        {
            ListUserForm s1 = (ListUserForm) o1;
            ListUserForm s2 = (ListUserForm) o2;
            String n1 = s1.getName();
            String n2 = s2.getName();
            Comparators.requireBothNonNull(n1, n2, "ListUserForm.name");
            return (n1 + "#" + s1.getDomain()).compareToIgnoreCase(n2 + "#" + s2.getDomain());
        }
        else if (o1 instanceof AutoUpdateForm && o2 instanceof AutoUpdateForm)
        {
            AutoUpdateForm s1 = (AutoUpdateForm) o1;
            AutoUpdateForm s2 = (AutoUpdateForm) o2;
            String n1 = s1.getName();
            String n2 = s2.getName();
            Comparators.requireBothNonNull(n1, n2, "AutoUpdateForm.name");
            return (n1 + "#" + s1.getDomain()).compareToIgnoreCase(n2 + "#" + s2.getDomain());
        }
        else if (o1 instanceof ChangeOwnershipItem && o2 instanceof ChangeOwnershipItem)
        {
            ChangeOwnershipItem s1 = (ChangeOwnershipItem) o1;
            ChangeOwnershipItem s2 = (ChangeOwnershipItem) o2;
            String n1 = s1.getName();
            String n2 = s2.getName();
            Comparators.requireBothNonNull(n1, n2, "EditChangeOwnershipForm.name");
            return (n1 + "#" + s1.getDomain()).compareToIgnoreCase(n2 + "#" + s2.getDomain());
        }
        else
            throw new RuntimeException("[cmpLoginNameCI] Type does not match");
    }
}
