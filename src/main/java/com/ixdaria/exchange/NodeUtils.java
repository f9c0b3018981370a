/*
 * Static helpers over the current user profile's backup sets: lookup by name, a file and folder
 * status code, and filling in login details from the native bridge when a set needs
 * authentication.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;

public class NodeUtils
{
  private static boolean enabled = !ServerContext.isObmMode();
  
  public NodeUtils() {}
  
  public static boolean isTreeNode(BackupSetInfo node) { return node instanceof TreeBackupSet; }
  
  public static ArrayList getChildren(UserProfile node) {
    // A null profile gives a null list, which the lookups below treat as not found.
    return node != null ? node.getBackupSets() : null;
  }
  
  public static ArrayList getRootChildren() {
    UserProfile user = ProfileHandler.getUserProfile();
    
    return getChildren(user);
  }
  
  public static BackupSetInfo findNode(ArrayList list, String name) {
    int i = indexOfNode(list, name);
    
    if (i == -1) return null;
    return (BackupSetInfo)list.get(i);
  }
  
  public static BackupSetInfo findRootNode(String name) {
    return findNode(getRootChildren(), name);
  }
  
  /**
   * Linear scan that returns the first BackupSetInfo whose name equals name, skipping other entry
   * types; a null list or null name gives -1.
   */
  public static int indexOfNode(ArrayList list, String name) {
    if (list == null) return -1;
    if (name == null) { return -1;
    }
    for (int i = 0; i < list.size(); i++) {
      Object o = list.get(i);
      if (((o instanceof BackupSetInfo)) && 
        (name.equals(((BackupSetInfo)o).getName()))) {
        return i;
      }
    }
    
    return -1;
  }
  
  /**
   * Returns a two-bit code, file 2 and folder 1: a target matching both gives 3 and neither gives
   * 0. A null node or a null or empty target also gives 0.
   */
  public static int getStatus(BackupSetInfo node, String target) {
    if ((node == null) || (target == null) || ("".equals(target))) { return 0;
    }
    return combineFlags(node.containsFile(target), node.containsFolder(target));
  }
  
  private static int combineFlags(boolean file, boolean folder) {
    if (file) {
      if (folder) return 3;
      return 2;
    }
    
    if (folder) return 1;
    return 0;
  }
  
  /**
   * Acts only when the set requires authentication and its login name is null or blank; an
   * existing name is kept.
   */
  public static void fillDefaultLocation(BackupSetInfo node) {
    if ((node == null) || 
      (!node.isAuthRequired()) || ((node.getLoginName() != null) && (!"".equals(node.getLoginName().trim())))) {
      return;
    }
    
    fillCredentials(node);
  }
  
  /**
   * Copies the login name and domain reported by the native bridge and clears the password. If
   * either value is null or empty, or there is no bridge, the node is left unchanged.
   */
  public static void fillCredentials(BackupSetInfo node) {
    NativeBridge lm = AppFonts.getNativeBridge();
    if ((node == null) || (lm == null)) return;
    String loginName = lm.getLoginName();
    String loginDomain = lm.getLoginDomain();
    if ((loginName == null) || ("".equals(loginName)) || (loginDomain == null) || ("".equals(loginDomain))) { return;
    }
    node.setLoginName(loginName);
    node.setLoginDomain(loginDomain);
    node.setPassword("");
  }
}
