/*
 * Loads product-keyed background images once and resolves icons from the classpath, preferring a
 * "free."-prefixed variant in the free edition. load is guarded by loadTime, so images are read at
 * most once per run, and getGeneralBG triggers that load lazily. Image lookups pass through
 * getImage, getIcon and loadIcon in turn.
 */
package com.ixdaria.exchange;

import java.awt.Image;

import javax.swing.ImageIcon;

public class BackgroundImages
{
  private static long loadTime = -1L;
  
  private static Image generalBG = null;
  private static Image backupCtrlBG = null;
  private static Image restoreCtrlBG = null;
  private static Image mainCtrlBG = null;
  
  public BackgroundImages() {}
  
  public static void load() {
    // -1 means not yet loaded; after the first call loadTime holds a timestamp, so later calls
    // return at once even when no images were found.
    if (loadTime != -1L) { return;
    }
    
    generalBG = null;
    backupCtrlBG = null;
    restoreCtrlBG = null;
    mainCtrlBG = null;
    

    // Images load only for an active account; otherwise all four stay null and getGeneralBG
    // returns null.
    if (com.ixdaria.obc.core.LicenseGuard.isAccountActive()) {
      generalBG = getImage("/" + ServerContext.prefixWithProductKey("generalBG.png"));
      backupCtrlBG = getImage("/" + ServerContext.prefixWithProductKey("backupCtrlBG.png"));
      restoreCtrlBG = getImage("/" + ServerContext.prefixWithProductKey("restoreCtrlBG.png"));
      mainCtrlBG = getImage("/" + ServerContext.prefixWithProductKey("mainCtrlBG.png"));
    }
    
    loadTime = System.currentTimeMillis();
  }
  
  public static ImageIcon getIcon(String path) {
    if ((path == null) || ("".equals(path))) { return null;
    }
    
    ImageIcon icon = null;
    

    // Inserts "free." before the last path segment, e.g. "/img/a.png" becomes "/img/free.a.png"
    // and "a.png" becomes "free.a.png"; if that resource is absent, the plain path is used.
    if (com.ixdaria.obc.core.LicenseGuard.isFreeEdition()) {
      String freePath = "";
      int p = path.lastIndexOf("/");
      if (p == -1) {
        freePath = "free." + path;
      } else {
        freePath = path.substring(0, p + 1) + "free." + path.substring(p + 1);
      }
      icon = loadIcon(freePath);
    }
    
    if (icon != null) { return icon;
    }
    return loadIcon(path);
  }
  
  private static ImageIcon loadIcon(String path)
  {
    try {
      // Any exception here, including one from a missing resource, is swallowed and null is
      // returned.
      return new ImageIcon(BackgroundImages.class.getResource(path));
    } catch (Exception ex) {}
    return null;
  }
  
  public static Image getImage(String path)
  {
    ImageIcon icon = getIcon(path);
    return icon != null ? icon.getImage() : null;
  }
  


  public static Image getGeneralBG()
  {
    load();
    return generalBG;
  }
  
  public static long getLoadTime() { return loadTime; }
}
