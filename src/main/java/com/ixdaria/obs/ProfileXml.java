/*
 * Saves a user profile to XML and loads it back by reflection. write walks the profile's
 * non-static, non-transient fields up to UserProfile and writeValue emits one v element per value,
 * recursing into collections, arrays and objects. read parses the file and readFields sets each
 * field whose name matches a child's n attribute, with readValue rebuilding the value from its t
 * and c attributes. Both sides rely on the t codes writeValue writes: s, d, list, arr, o, null and
 * the simple names Long, Integer, Boolean, Short and Double.
 */
package com.ixdaria.obs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The file form of a user profile (Profile.xml): every field of the profile and of the objects it
 * holds (backup sets, filters, schedules, contacts), one element per field:
 * &lt;v n="name" t="type"&gt;value&lt;/v&gt;. Types: s String, z boolean, i int, j long, d Date (ms),
 * L Long, I Integer, Z Boolean, list (the items as &lt;v&gt; children), arr (an array, c = the
 * item class), o (an object, c = its class, its fields as children), null.
 */
public class ProfileXml
{
    public static final String ROOT = "Profile";

    /**
     * Writes the profile to the file through "file.tmp", so a failed write keeps the old file.
     */
    public static void write(File file, UserProfile profile) throws IOException
    {
        // Creates the profile's folder if needed; the temp file sits beside the target so the
        // rename stays within one folder.
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        Writer w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), "UTF8"));
        try
        {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + ROOT + " class=\"" + profile.getClass().getName() + "\">\n");
            writeFields(w, profile, UserProfile.class, "  ");
            w.write("</" + ROOT + ">\n");
        }
        finally
        {
            // Closed in finally so the temp file is released even when a write fails; the
            // exception then skips the replace and the old profile stays.
            w.close();
        }
        // The old file is removed before renameTo, and a failed delete or rename is reported as
        // IOException with the temp file left in place.
        if (file.exists() && !file.delete())
            throw new IOException("Cannot replace " + file);
        if (!tmp.renameTo(file))
            throw new IOException("Cannot rename " + tmp + " to " + file);
    }

    /**
     * Reads the file into the profile's fields.
     */
    public static void read(File file, UserProfile profile)
    {
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // With DOCTYPE declarations refused, a file holding one fails to parse; every parser
            // error is rethrown below as IllegalStateException naming the file.
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = f.newDocumentBuilder().parse(file).getDocumentElement();
            readFields(root, profile);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    /** The fields of the class and its superclasses up to and including top */
    private static Collection fields(Class c, Class top)
    {
        ArrayList l = new ArrayList();
        // Walks from the object's own class towards Object, so subclass fields come first; a null
        // top never matches and the walk runs on to Object.
        for (; c != null && c != Object.class; c = c.getSuperclass())
        {
            Field[] f = c.getDeclaredFields();
            for (int i = 0; i < f.length; i++)
            {
                int m = f[i].getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m))
                {
                    f[i].setAccessible(true);
                    l.add(f[i]);
                }
            }
            if (c == top)
                break;
        }
        return l;
    }

    private static void writeFields(Writer w, Object o, Class top, String indent) throws IOException
    {
        for (Iterator i = fields(o.getClass(), top).iterator(); i.hasNext();)
        {
            Field f = (Field) i.next();
            try
            {
                writeValue(w, f.getName(), f.get(o), indent);
            }
            catch (IllegalAccessException e)
            {
                throw new IOException(e.getMessage(), e);
            }
        }
    }

    private static void writeValue(Writer w, String name, Object v, String indent) throws IOException
    {
        String n = name == null ? "" : " n=\"" + name + "\"";
        // Primitive fields arrive boxed from Field.get, so a long field holding 5 is written as <v
        // n="x" t="Long">5</v>; a Date is written as its milliseconds since the epoch.
        if (v == null)
            w.write(indent + "<v" + n + " t=\"null\"/>\n");
        else if (v instanceof String)
            w.write(indent + "<v" + n + " t=\"s\">" + escape((String) v) + "</v>\n");
        else if (v instanceof Long || v instanceof Integer || v instanceof Boolean || v instanceof Short || v instanceof Double)
            w.write(indent + "<v" + n + " t=\"" + v.getClass().getSimpleName() + "\">" + v + "</v>\n");
        else if (v instanceof Date)
            w.write(indent + "<v" + n + " t=\"d\">" + ((Date) v).getTime() + "</v>\n");
        else if (v instanceof Collection)
        {
            w.write(indent + "<v" + n + " t=\"list\">\n");
            for (Iterator i = ((Collection) v).iterator(); i.hasNext();)
                writeValue(w, null, i.next(), indent + "  ");
            w.write(indent + "</v>\n");
        }
        else if (v.getClass().isArray())
        {
            // c records the component class, e.g. int for an int[], so readValue can build the
            // array with the same item type.
            w.write(indent + "<v" + n + " t=\"arr\" c=\"" + v.getClass().getComponentType().getName() + "\">\n");
            for (int i = 0; i < Array.getLength(v); i++)
                writeValue(w, null, Array.get(v, i), indent + "  ");
            w.write(indent + "</v>\n");
        }
        else
        {
            w.write(indent + "<v" + n + " t=\"o\" c=\"" + v.getClass().getName() + "\">\n");
            writeFields(w, v, null, indent + "  ");
            w.write(indent + "</v>\n");
        }
    }

    private static void readFields(Element e, Object o) throws Exception
    {
        // Only a UserProfile stops at UserProfile, matching what write wrote; children with no
        // matching field are skipped, fields with no child keep their value, and final fields are
        // never set.
        Collection fields = fields(o.getClass(), o instanceof UserProfile ? UserProfile.class : null);
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
        {
            if (!(c instanceof Element))
                continue;
            String name = ((Element) c).getAttribute("n");
            for (Iterator i = fields.iterator(); i.hasNext();)
            {
                Field f = (Field) i.next();
                if (f.getName().equals(name) && !Modifier.isFinal(f.getModifiers()))
                {
                    f.set(o, readValue((Element) c, f.getType()));
                    break;
                }
            }
        }
    }

    private static Object readValue(Element e, Class type) throws Exception
    {
        String t = e.getAttribute("t");
        // Numbers are trimmed, strings are not, so a string keeps its spaces exactly as written.
        String text = e.getTextContent();
        if ("null".equals(t))
            return null;
        if ("s".equals(t))
            return text;
        if ("d".equals(t))
            return new Date(Long.parseLong(text.trim()));
        if ("Long".equals(t))
            return Long.valueOf(text.trim());
        if ("Integer".equals(t))
            return Integer.valueOf(text.trim());
        if ("Boolean".equals(t))
            return Boolean.valueOf(text.trim());
        if ("Short".equals(t))
            return Short.valueOf(text.trim());
        if ("Double".equals(t))
            return Double.valueOf(text.trim());
        ArrayList items = new ArrayList();
        if ("list".equals(t) || "arr".equals(t))
        {
            // List and array items are read with Object.class as the expected type, so a list
            // inside a list comes back as ArrayList.
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                if (c instanceof Element)
                    items.add(readValue((Element) c, Object.class));
        }
        // A field declared as ArrayList, List or Collection gets the ArrayList; any other declared
        // type, such as Vector, gets a Vector copy.
        if ("list".equals(t))
            return type.isAssignableFrom(ArrayList.class) ? items : new java.util.Vector(items);
        if ("arr".equals(t))
        {
            // classOf maps only boolean, int and long to primitive classes; every other name goes
            // to Class.forName.
            Class ct = classOf(e.getAttribute("c"));
            Object a = Array.newInstance(ct, items.size());
            for (int i = 0; i < items.size(); i++)
                Array.set(a, i, items.get(i));
            return a;
        }
        // Any other t, including o, builds the object through its no-argument constructor and
        // fills its fields recursively.
        Object o = classOf(e.getAttribute("c")).getDeclaredConstructor().newInstance();
        readFields(e, o);
        return o;
    }

    private static Class classOf(String name) throws ClassNotFoundException
    {
        if ("boolean".equals(name))
            return boolean.class;
        if ("int".equals(name))
            return int.class;
        if ("long".equals(name))
            return long.class;
        return Class.forName(name);
    }

    private static String escape(String s)
    {
        StringBuffer b = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // The carriage return goes out as a character reference because an XML parser turns a
            // literal one into a newline; other control characters except newline and tab are
            // dropped, so they do not survive a round trip.
            if (c == '<')
                b.append("&lt;");
            else if (c == '>')
                b.append("&gt;");
            else if (c == '&')
                b.append("&amp;");
            else if (c == '\r')
                b.append("&#xd;");
            else if (c < 0x20 && c != '\n' && c != '\t')
                continue; // not allowed in XML 1.0, even as a character reference
            else
                b.append(c);
        }
        return b.toString();
    }
}
