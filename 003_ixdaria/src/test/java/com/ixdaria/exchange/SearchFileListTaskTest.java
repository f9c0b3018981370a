package com.ixdaria.exchange;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * The search of a backup set is tested against the real server in RestoreFromServerTest
 * (browsesAndSearches); these helpers stay only while the wizard tests still call them.
 */
public class SearchFileListTaskTest
{
    static Map form(HttpExchange ex) throws java.io.IOException
    {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0)
            buf.write(b, 0, n);
        Map values = new HashMap();
        for (String pair : buf.toString("UTF8").split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF8"), URLDecoder.decode(pair.substring(eq + 1), "UTF8"));
        }
        values.put("Cookie", ex.getRequestHeaders().getFirst("Cookie"));
        return values;
    }

    static void gzipReply(HttpExchange ex, String body) throws java.io.IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        GZIPOutputStream z = new GZIPOutputStream(buf);
        z.write(body.getBytes("UTF8"));
        z.close();
        ex.sendResponseHeaders(200, buf.size());
        OutputStream out = ex.getResponseBody();
        out.write(buf.toByteArray());
        out.close();
    }
}
