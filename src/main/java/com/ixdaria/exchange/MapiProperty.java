package com.ixdaria.exchange;

import java.io.IOException;
import java.util.ArrayList;

/**
 * <pre>
 *  MAPI property
 * 
 *  File Format Version 1
 *   
 *  Contents 
 *  ==========
 *  #     Data type  Length     Description of content 
 *  ===   =========  ======     ========================================  
 *  1     Long       8          property id 
 *  2     String     -          property name 
 *  3     String     -          property Value 
 *  4     Int        4          no. entries 
 *  5*    String     -          string value
 *  6     Long       8          property flags 
 * 
 *  Size: 6 Entries
 * </pre>
 */
public class MapiProperty
{
    /**
     * Field order here differs from the serialized order, which is id, name, value, entry count,
     * entries, then flags.
     */
    private long    lPropertyId    = 0; // long int: property id
    private String  sPropertyName  = ""; // String: property name
    private long    lFlags         = 0; // long int: property flags
    private ArrayList alEntryValue = new ArrayList(); // String: string entries
    private String  sPropertyValue = ""; // String: property value

    /**
     * Read property entries
     * 
     * @return ArrayList
     */
    public ArrayList getEntries()
    {
        return alEntryValue;
    }

    /**
     * Read property name
     * 
     * @return String
     */
    public String getPropertyName()
    {
        return sPropertyName;
    }

    /**
     * <pre>
     *  Write MAPIProperty
     * 
     *  File Format Version 1
     * 
     *  Contents 
     *  ==========
     *  #     Data type  Length     Description of content 
     *  ===   =========  ======     ======================================  
     *  1     Long       8          property id 
     *  2     String     -          property name 
     *  3     String     -          property value 
     *  4     Int        4          no. entries 
     *  5*    String     -          string values
     *  6     Long       8          property flags 
     * 
     *  Size: 6 Entries
     * </pre>
     * 
     * @param abBuffer byte[]
     * @param iOffset int
     * @param iLength int
     * @return int
     */
    public int write(byte[] abBuffer, int iOffset, int iLength)
    {
        // Write PropertyId
        int iNext = NumberIo.writeLong(lPropertyId, abBuffer, iOffset, true);
        try
        {
            // Write PropertyName
            iNext = StringUtil.writeString(sPropertyName, "UTF8", abBuffer, iNext, true);

            // Write PropertyValue
            iNext = StringUtil.writeString(sPropertyValue, "UTF8", abBuffer, iNext, true);

            // Write no. of entries
            iNext = NumberIo.writeInt(alEntryValue.size(), abBuffer, iNext, true);

            // Write entries
            for (int i = 0; i < alEntryValue.size(); i++)
            {
                // Every entry must be a String, or the cast throws ClassCastException.
                iNext = StringUtil.writeString((String) alEntryValue.get(i), "UTF8", abBuffer, iNext, true);
            }

            // Writes property flags
            iNext = NumberIo.writeLong(lFlags, abBuffer, iNext, true);

            // Returns the offset just past the flags. iLength is not consulted, so the caller must
            // size abBuffer for the whole record.
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            throw new RuntimeException("[MAPIProperty.write] UnsupportedEncodingException=" + e.getMessage());
        }
        return iNext;
    }

    /**
     * <pre>
     *  Read MAPIProperty
     * 
     *  File Format Version 1
     * 
     *  Contents 
     *  ==========
     *  #     Data type  Length     Description of content 
     *  ===   =========  ======     ======================================
     *  1     Long       8          property id 
     *  2     String     -          property name 
     *  3     String     -          property value 
     *  4     Int        4          no. entries 
     *  5*    String     -          string values
     *  6     Long       8          property flags 
     * 
     *  Size: 6 Entries
     * </pre>
     * 
     * @param abBuffer byte[]
     * @param iOffset int
     * @param iLength int
     * @return int
     * @throws IOException
     */
    public int parse(byte[] abBuffer, int iOffset, int iLength)
        throws IOException
    {
   
        StringBuffer sbStr = new StringBuffer(1024);
        String str;

        int iIndex = iOffset;

        // Read property id
        lPropertyId = NumberIo.readLong(abBuffer, iIndex, true);
        // The id is 8 bytes and readLong returns the value rather than an offset, so the index is
        // advanced by hand.
        iIndex += 8;

        // Read property name
        int iNext = StringUtil.readString(abBuffer, iIndex, true, "UTF8", sbStr);
        sPropertyName = sbStr.toString();

        // Read property value
        iNext = StringUtil.readString(abBuffer, iNext, true, "UTF8", sbStr);
        sPropertyValue = sbStr.toString();

        // Read entry size
        int iSize = NumberIo.readInt(abBuffer, iNext, true);
        // The count is 4 bytes. Zero gives an empty list, and a negative count makes the ArrayList
        // constructor throw IllegalArgumentException.
        iNext = iNext + 4;

        // Read string array
        alEntryValue = new ArrayList(iSize);

        for (int i = 0; i < iSize; i++)
        {
            // Both branches make the same call, so every entry is read the same way.
            iNext = i==0 ?
                    StringUtil.readString(abBuffer, iNext, true, "UTF8", sbStr): StringUtil.readString(abBuffer, iNext, true, "UTF8", sbStr);
            
            str = sbStr.toString();
            alEntryValue.add(str);
        }

        // Read flags
        lFlags = NumberIo.readLong(abBuffer, iNext, true);
        iNext = iNext + 8;

        // Bounds are checked only after all fields are read. With offset 10 and length 30 the
        // limit is 40, so ending at 41 throws.
        if (iNext > iLength+iOffset) throw new IOException("[MAPIProperty.parse] iIdx=" + iNext + " > iLength+iOffset=" + (iLength+iOffset));
        
        return iNext;
    }
}
