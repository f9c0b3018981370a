/*
 * Supplies the theme color scheme, read from a product-keyed lookandfeel XML in the session's
 * directory and cached in a static field. get loads it on first use, load always re-reads the
 * file, and getOrCreate returns a default scheme without touching disk.
 */
package com.ixdaria.exchange;

import java.io.File;

public class LookAndFeelManager
{
  private static ThemeColorScheme cached = null;
  
  public LookAndFeelManager() {}
  
  public static ThemeColorScheme get() { if (cached != null) { return cached;
    }
    cached = load();
    return cached;
  }
  
  public static File getFile()
  {
    com.ixdaria.obc.core.ObcSession si = ServerContext.getServerInfo();
    if (si == null) return null;
    File dir = si.getFile();
    // Returns null when there is no session or its directory is missing, which load treats as no
    // file.
    if ((dir == null) || (!dir.exists())) return null;
    String filename = ServerContext.prefixWithProductKey("lookandfeel.xml");
    

    File f = null;
    // The free edition prefers "free.<name>" when that file exists; otherwise the plain file is
    // returned even if it is absent.
    if (com.ixdaria.obc.core.LicenseGuard.isFreeEdition()) {
      f = new File(dir, "free." + filename);
      if (!f.exists()) f = null;
    }
    if (f != null) { return f;
    }
    return new File(dir, filename);
  }
  
  public static ThemeColorScheme getOrCreate()
  {
    if (cached == null) {
      cached = new ThemeColorScheme();
    }
    return cached;
  }
  
  public static ThemeColorScheme load() {
    File file = getFile();
    // A missing file yields a default scheme that is not cached, so the next get call looks for
    // the file again.
    if ((file == null) || (!file.exists())) return new ThemeColorScheme();
    
    ThemeColorScheme cs = null;
    try {
      cs = new ThemeColorScheme(file);
    }
    catch (Exception ex) {
      // A file that fails to parse falls back to a default scheme, and that default is cached.
      System.out.println(ex.getMessage());
    }
    
    if (cs == null) cs = new ThemeColorScheme();
    cached = cs;
    return cs;
  }
}
