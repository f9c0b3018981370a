/*
 * Turns XML replies from the server into OkReply or ErrorReply objects, or extracts an error
 * reason from text. Neither method throws on bad input. parse prints the exception message and
 * returns a generic ErrorReply, and parseErrorReason returns an empty string.
 */
package com.ixdaria.exchange;

import java.io.InputStream;
import java.io.StringReader;

public abstract class ReplyParser
{

    public static ReplyParser parse(InputStream in)
    {
        XmlParser xp = new XmlParser();
        try
        {
            XmlNode root = xp.child(xp.parse(in));
            xp.expect(root, "Reply");

            XmlNode node = xp.child(root);
            // A first child named anything other than OK or ERROR falls through to the generic
            // error.
            if ("OK".equals(xp.nameOf(node)))
                return new OkReply();
            else if ("ERROR".equals(xp.nameOf(node)))
            {
                // The error message is the text of the ERROR element's first child.
                node = xp.child(node);
                return new ErrorReply(node.getText());
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }

        return new ErrorReply("[Reply.parse] Unknown error");
    }

    public static String parseErrorReason(String text)
    {
        StringReader data = new StringReader(text);
        XmlParser xp = new XmlParser();
        XmlNode node;
        try
        {
            node = xp.child(xp.parse(data));
            xp.expect(node, "ROOT");

            node = xp.child(node);
            xp.expect(node, "ERROR");

            // Reads the REASON child of the ERROR element, which must be the first child of ROOT.
            return node.getChildText("REASON");
        }
        catch(Exception e){}

        return "";
    }
}
