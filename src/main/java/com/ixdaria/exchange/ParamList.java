/*
 * Collects named fields for a request body and writes them as header, then the fields in insertion
 * order, then trailer; header and trailer start empty. Setting a name that exists replaces the
 * value of the first field with that name and keeps its position. addParam always appends, so
 * duplicates can occur, and reads only see the earliest one. Values are stored as UTF-8 bytes and
 * read back as text, and numbers are parsed from decimal text. getLength matches what write
 * produces, and getBytes and writeWithTag nest the whole list as one field's value.
 */
package com.ixdaria.exchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * The body of a client-protocol request: named fields in the order they were added (see
 * ParamField), between an optional header and trailer. Numbers travel as decimal text.
 */
public class ParamList
{
    protected byte[] header = new byte[0];
    protected byte[] trailer = new byte[0];
    protected Vector fields = new Vector();

    public ParamList()
    {
    }

    /**
     * A linear scan that returns the earliest field with that name, or null. Null entries are
     * skipped.
     */
    protected ParamField find(String name)
    {
        for (Iterator i = fields.iterator(); i.hasNext();)
        {
            ParamField f = (ParamField) i.next();
            if (f != null && f.getName().equals(name))
                return f;
        }
        return null;
    }

    public void addParam(String name, String value)
    {
        addParam(name, ParamField.utf8(value));
    }

    public void addParam(String name, byte[] value)
    {
        // Appends even when the name is already present, and find still returns the earlier field.
        fields.add(new ParamField(name, value));
    }

    /**
     * Replaces the field's value, or adds the field.
     */
    public void setParam(String name, String value)
    {
        putBytes(name, ParamField.utf8(value));
    }

    public void putBytes(String name, byte[] value)
    {
        // Replacing in place keeps the field at its position in the written order.
        ParamField f = find(name);
        if (f == null)
            addParam(name, value);
        else
            f.setValue(value);
    }

    public void putString(String name, String value)
    {
        setParam(name, value);
    }

    public void putLong(String name, long value)
    {
        setParam(name, Long.toString(value));
    }

    public void setParameter(String name, String value)
    {
        setParam(name, value);
    }

    /**
     * The field's value as text, or null when there is no such field.
     */
    public String getString(String name)
    {
        ParamField f = find(name);
        try
        {
            return f == null ? null : new String(f.getValue(), "UTF8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            return new String(f.getValue());
        }
    }

    public String getParameter(String name)
    {
        return getString(name);
    }

    public long getLong(String name)
    {
        String s = getString(name);
        try
        {
            // A missing field and non-numeric text both read as 0, so 0 cannot be told apart from
            // absence. Surrounding spaces are trimmed, so " 42 " gives 42.
            return s == null ? 0L : Long.parseLong(s.trim());
        }
        catch (NumberFormatException e)
        {
            return 0L;
        }
    }

    public int getHeaderSize()
    {
        return header.length;
    }

    /**
     * Bytes write() produces.
     */
    public int getLength()
    {
        // Mirrors write: header and trailer plus the framed length of each non-null field.
        int len = header.length + trailer.length;
        for (Iterator i = fields.iterator(); i.hasNext();)
        {
            ParamField f = (ParamField) i.next();
            if (f != null)
                len += f.getLength();
        }
        return len;
    }

    public int write(OutputStream out) throws IOException
    {
        out.write(header);
        int len = header.length;
        for (Iterator i = fields.iterator(); i.hasNext();)
        {
            ParamField f = (ParamField) i.next();
            if (f != null)
                len += f.write(out);
        }
        out.write(trailer);
        return len + trailer.length;
    }

    public void writeParams(OutputStream out) throws IOException
    {
        write(out);
    }

    /**
     * Writes the whole list as the value of one field named tag.
     */
    public int writeWithTag(String tag, OutputStream out) throws IOException
    {
        // The list is serialized first so the outer field knows its value length. With a 3-letter
        // tag the result is getLength() + 13 bytes.
        return new ParamField(tag, getBytes()).write(out);
    }

    public byte[] getBytes()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            // A ByteArrayOutputStream does not throw IOException when written to, so the empty
            // catch loses nothing.
            write(out);
        }
        catch (IOException e)
        {
        }
        return out.toByteArray();
    }

    public void clear()
    {
        // Only the fields are removed; header and trailer stay as they are.
        fields.clear();
    }

    public void reset()
    {
        clear();
    }
}
