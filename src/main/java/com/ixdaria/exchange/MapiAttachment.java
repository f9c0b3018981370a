/*
 * Writes the attachment's property list as a count followed by each MapiProperty's own encoding,
 * and reads it back the same way. Both directions pass a running position through each property
 * and return the index after the last byte.
 */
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
        int position = NumberIo.writeCount(properties.size(), buffer, offset, true);
        for (int j = 0; j < properties.size(); j++)
            position = ((MapiProperty) properties.get(j)).write(buffer, position, length);
        return position;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        // Read expects the count to take exactly 4 bytes; for example, a count at offset 0 leaves
        // the first property starting at 4.
        int count = NumberIo.readCount(buffer, offset, true);
        int position = offset + 4;
        // The list is replaced rather than extended, so a second read drops the properties of the
        // first.
        properties = new ArrayList(count);
        for (int j = 0; j < count; j++)
        {
            MapiProperty property = new MapiProperty();
            position = property.parse(buffer, position, length);
            properties.add(property);
        }
        return position;
    }
}
