package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;

/**
 * The description of the next ad, as GetNextAdInfoRqt.obc sends it: one element whose attributes
 * give the ad's id (empty: no ad), its media type (swf or gif) and time, the scrolling text under
 * it with its alignment and scroll mode, the click target and how long it stays (seconds).
 */
public class AdInfo
{
    protected XmlNode node;

    public AdInfo(InputStream in) throws IOException
    {
        try
        {
            node = XmlParser.child(XmlParser.parse(in));
        }
        catch (XmlParseException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    private String get(String name)
    {
        String value = node.getAttribute(name);
        return value == null ? "" : value;
    }

    public String getId()
    {
        return get("ID");
    }

    public boolean isFlash()
    {
        return "swf".equalsIgnoreCase(get("TYPE"));
    }

    public boolean isGif()
    {
        return "gif".equalsIgnoreCase(get("TYPE"));
    }

    /**
     * The media file's time: a cached copy with this time is used again.
     */
    public long getLastModified()
    {
        try
        {
            return Long.parseLong(get("LAST_MODIFIED"));
        }
        catch (NumberFormatException e)
        {
            return 0L;
        }
    }

    public String getText()
    {
        return get("TEXT");
    }

    public String getClickTag()
    {
        return get("CLICK_TAG");
    }

    /**
     * The alignment of the text while it does not scroll (a SwingConstants value; left when absent).
     */
    public int getScrollMode()
    {
        try
        {
            return Integer.parseInt(get("ALIGN"));
        }
        catch (NumberFormatException e)
        {
            return 2;
        }
    }

    /**
     * How the text moves: "scroll-left", "scroll-right" or anything else for still text.
     */
    public String getTextColor()
    {
        return get("SCROLL");
    }

    public String getDelay()
    {
        return get("DELAY");
    }
}
