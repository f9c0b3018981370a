/*
 * Posts a map of parameters to a URL as a UTF-8 form body. On HTTP 200 it returns the response
 * body stream, which the caller must close.
 */
package com.ixdaria.obs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches a report page of this server: the parameters are posted form-encoded.
 */
public class ReportHttpClient
{
  public InputStream openStream(String url, HashMap parameters) throws IOException
  {
    StringBuffer body = new StringBuffer();
    for (Iterator it = parameters.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry) it.next();
      if (body.length() > 0)
        body.append('&');
      // Keys and values are both URL-encoded; a null value is sent as the text "null".
      body.append(URLEncoder.encode(e.getKey().toString(), "UTF-8")).append('=')
          .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
    }
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    conn.setConnectTimeout(30000);
    // Connecting may take 30 s, and each read may wait 10 × 60 × 1000 ms, which is ten minutes.
    conn.setReadTimeout(10 * 60 * 1000);
    conn.setDoOutput(true);
    conn.setRequestMethod("POST");
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    OutputStream out = conn.getOutputStream();
    try
    {
      out.write(body.toString().getBytes("UTF-8"));
    }
    finally
    {
      out.close();
    }
    // Any status other than 200 disconnects and throws an IOException naming the status and the
    // URL.
    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
    {
      conn.disconnect();
      throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
    }
    return conn.getInputStream();
  }
}
