package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

/**
 * Tree builder tied to its owning task, with its own rule for the latest backup version.
 */
class FileSetTreeBuilder extends AbstractFileSetTree {
  final DecryptFileSetTask owner;

  public FileSetTreeBuilder(DecryptFileSetTask owner, FileSetHandle session, String userId, String platform, String ownerInfo, String storeType, Writer out, List<String> fileNodes, List<String> folderNodes, SetFilter filter, boolean skipExisting, boolean overwrite, boolean useFullKeys, boolean IgnoreMailResource, boolean IsExchange, File path) {
      super(session, userId, platform, ownerInfo, storeType, out, fileNodes, folderNodes, filter, skipExisting, overwrite, useFullKeys, IgnoreMailResource, IsExchange, path, true, true);
      this.owner = owner;
  }

  /**
   * The method will return the String contains the latest version of the given user.
   * @return Latest version String other than "Current", "" if not found
   */
  @Override
  protected String findLatestVersion() {
      // Starting from "" means any listed version other than "Current" beats it. The result stays
      // "" when nothing else is listed.
      String latestVersion = "";
      try {
          Iterator vRuns = FileSetHandle.listVersions(null, session, userId).iterator();
          while (vRuns.hasNext()) {
              String version = (String)vRuns.next();
              // Numbered versions compare by value, so "10" ranks above "9".
              if (!"Current".equals(version) && compareVersions(version, latestVersion) > 0) {
                  latestVersion = version;
              }
          }
      } catch (IOException e) {
          //return the latest version found so far
      }
      return latestVersion;
  }

  private static int compareVersions(String a, String b) {
      try {
          return Long.compare(Long.parseLong(a), Long.parseLong(b));
      } catch (NumberFormatException e) {
          return a.compareTo(b);
      }
  }
}
