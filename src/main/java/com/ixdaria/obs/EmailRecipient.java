/*
 * Holds a mail address and its display name as a license entry.
 */
package com.ixdaria.obs;

/**
 * A mail address with its display name.
 */
public class EmailRecipient implements LicenseEntry
{
    private final String email;

    private final String name;

    public EmailRecipient(String email, String name)
    {
        this.email = email;
        this.name = name;
    }

    public String getEmail()
    {
        return email;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        // A null or empty name prints the bare address; otherwise name N and address A print as "N
        // <A>".
        return name == null || name.length() == 0 ? email : name + " <" + email + ">";
    }
}
