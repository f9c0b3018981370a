package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

/**
 * Reads the list of entries a startRestore reply streams; reset() drops what was read so that
 * the request can be sent again.
 */
public interface RestoreListHandler
{
    public void parse(InputStream in) throws SAXException, IOException;

    public void reset();
}
