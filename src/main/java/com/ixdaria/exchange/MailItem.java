package com.ixdaria.exchange;

/**
 * A mail item whose details fillMessageProperties reads from the MAPI store.
 */
public interface MailItem
{
    public String getMessageClass();

    public String getSecurityDescriptorString();

    public String getPath();

    public String getSubject();

    public boolean isPublicFolder();

    public void setRecipient(String recipient);

    public void setOwner(String owner);

    public void setDataSize(String size);

    public void setStoredSize(String size);

    public void setFlags(String flags);

    public void setExtra(String extra);
}
