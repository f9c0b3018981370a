package com.ixdaria.exchange;

/**
 * Supplies a display name and description, plus a five-string comparison.
 */
public interface ItemSource
{

    public String getDisplayName();


    public String getDescription();


    public int compareRecords(String filter, String nameExtractorClassName, String str2, String obmNamespace, String language);

    /**
     * The login prompt's names for the three members above (PasswordDialog: title, hint, options,
     * name and password labels; 0 when abandoned).
     */
    public default int promptLogin(String title, String hint, String options, String nameLabel, String passwordLabel)
    {
        return compareRecords(title, hint, options, nameLabel, passwordLabel);
    }

    public default String getUsername()
    {
        return getDisplayName();
    }

    public default String getPassword()
    {
        return getDescription();
    }

}
