package com.ixdaria.obs;

import com.ixdaria.obs.www.system.user.ListUserForm$UserBean;

import java.util.Comparator;

/**
 * Sort orders of the user list and of backup job ids.
 */
public class UserComparators
{
    /**
     * User list rows by login name, ignoring case.
     */
    public static final Comparator BY_NAME = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return ((ListUserForm$UserBean) o1).getLoginName().compareToIgnoreCase(((ListUserForm$UserBean) o2).getLoginName());
        }
    };

    /**
     * User list rows by alias, then by login name, ignoring case.
     */
    public static final Comparator BY_ALIAS = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            int result = ((ListUserForm$UserBean) o1).getAlias().compareToIgnoreCase(((ListUserForm$UserBean) o2).getAlias());
            return result != 0 ? result : BY_NAME.compare(o1, o2);
        }
    };

    /**
     * Backup job ids (yyyy-MM-dd-HH-mm-ss), oldest first.
     */
    public static final Comparator JOB_ID_ORDER = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return ((String) o1).compareTo((String) o2);
        }
    };

    /**
     * Backed-up entries (BackupFileInfo): folders first, then by name.
     */
    public static final Comparator FILE_ORDER = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            com.ixdaria.afc.bfs.BackupFileInfo a = (com.ixdaria.afc.bfs.BackupFileInfo) o1;
            com.ixdaria.afc.bfs.BackupFileInfo b = (com.ixdaria.afc.bfs.BackupFileInfo) o2;
            if (a.isDirectory() != b.isDirectory())
                return a.isDirectory() ? -1 : 1;
            return a.getName().compareTo(b.getName());
        }
    };

    /** The name the older listings give FILE_ORDER */
    public static final Comparator FILE_ENTRY_ORDER = FILE_ORDER;
}
