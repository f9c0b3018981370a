package com.ixdaria.exchange;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The MAPI properties of one attachment of a message: a count, then each property.
 */
public class MapiAttachment implements AttachmentProperties
{
    private ArrayList properties = new ArrayList();

    public ArrayList getProperties()
    {
        return properties;
    }

    public int write(byte[] buffer, int offset, int length)
    {
        int i = NumberIo.writeCount(properties.size(), buffer, offset, true);
        for (int j = 0; j < properties.size(); j++)
            i = ((MapiProperty) properties.get(j)).write(buffer, i, length);
        return i;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        int count = NumberIo.readCount(buffer, offset, true);
        int i = offset + 4;
        properties = new ArrayList(count);
        for (int j = 0; j < count; j++)
        {
            MapiProperty property = new MapiProperty();
            i = property.parse(buffer, i, length);
            properties.add(property);
        }
        return i;
    }
}
