/*
 * Holds a backup user's contact, with an id, a name and a mail address, each starting as an empty
 * string. The two-argument constructor turns a null name or mail address into "", while the
 * setters store null as given.
 */
package com.ixdaria.obs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A contact of a backup user: the name and mail address reports go to.
 */
public class ContactInfo implements Serializable
{
    private String id = "";
    private String name = "";
    private String email = "";

    public ContactInfo()
    {
    }

    /**
     * The id stays empty here; only setId gives it a value.
     */
    public ContactInfo(String name, String email)
    {
        this.name = name == null ? "" : name;
        this.email = email == null ? "" : email;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }
}
