/*
 * Parses the report servers setting once, under the lock, and returns the same list to every later
 * caller.
 */
package com.ixdaria.obs;

import java.util.ArrayList;

/**
 * The report servers of the settings ("report.servers": "scheme://host:port", comma separated),
 * read once when first asked for.
 */
public class ReportCache
{
  private ArrayList reports = null;

  public synchronized ArrayList getReports()
  {
    if (reports == null)
    {
      reports = new ArrayList();
      String[] items = AppContext.getServerConfig().get("report.servers").split(",");
      for (int i = 0; i < items.length; i++)
      {
        String s = items[i].trim();
        if (s.length() == 0)
          continue;
        int p = s.indexOf("://");
        String scheme = p == -1 ? "" : s.substring(0, p);
        String hostPort = p == -1 ? s : s.substring(p + 3);
        int c = hostPort.lastIndexOf(':');
        reports.add(new ReportServer(scheme, c == -1 ? hostPort : hostPort.substring(0, c),
                                     c == -1 ? "80" : hostPort.substring(c + 1), "HTTP"));
      }
    }
    return reports;
  }
}
