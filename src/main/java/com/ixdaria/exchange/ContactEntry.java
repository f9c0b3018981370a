/*
 * Holds one contact's name and email address, read back through two getters.
 */
package com.ixdaria.exchange;

/**
 * A contact of the user's profile.
 */
public class ContactEntry
{
    private String name;
    private String email;

    public ContactEntry(String name, String email)
    {
        // A null name or email becomes an empty string, so the getters never return null.
        this.name = name == null ? "" : name;
        this.email = email == null ? "" : email;
    }

    public String getName()
    {
        return name;
    }

    public String getEmail()
    {
        return email;
    }
}
