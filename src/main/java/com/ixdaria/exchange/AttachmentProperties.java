package com.ixdaria.exchange;

import java.util.ArrayList;

/**
 * The MAPI properties of one attachment, as the message restore lists them.
 */
public interface AttachmentProperties
{
    public ArrayList getProperties();
}
