/*
 * Sends the parameters as a URL-encoded UTF-8 form body in a POST and returns the reply stream,
 * which the caller must read and close.
 */
package com.ixdaria.obs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts a form to a URL and returns the reply (the host's registration service).
 */
public class HttpRequester
{
    public InputStream post(String url, Map params) throws IOException
    {
        StringBuffer body = new StringBuffer();
        // Keys and values go through String.valueOf, so a null becomes the text "null"; pairs
        // follow the map's iteration order.
        for (Iterator i = params.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            // An ampersand goes only between pairs, so the body never starts or ends with one.
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body must be fully written and the stream closed before getInputStream is called to
        // read the reply.
        OutputStream out = c.getOutputStream();
        try
        {
            out.write(body.toString().getBytes("UTF-8"));
        }
        finally
        {
            out.close();
        }
        // For an error status of 400 or above, HttpURLConnection throws an IOException here
        // instead of returning a stream.
        return c.getInputStream();
    }
}
