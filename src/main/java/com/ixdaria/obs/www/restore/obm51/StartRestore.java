/*
 * Builds the gzip-compressed UTF-8 listing of backup entries that a restore client asks for.
 * execute authenticates the user, then either looks up each selected entry directly
 * (writeSelectedFiles, when no BJOB is given) or walks the backup set tree from the root as of
 * that job (writeTree and writeSubTree). During the walk, isIncluded and isUnderSelected decide
 * which entries to write and which folders to enter. A file with versions goes through
 * writeFileVersions, which gathers it and its older entries; writeChain reduces them to a linked
 * chain, and writeBkpFilesInfo writes that chain as pairs. Selections arrive as numbered
 * parameters S1, S2, … and deselections as D1, D2, …. Each one is a path followed by a timestamp,
 * then either "Current" or a second timestamp, then a one-character type. Errors are written as an
 * Err element between the start and end tags.
 */
package com.ixdaria.obs.www.restore.obm51;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.FileEntryWriter;
import com.ixdaria.afc.util.PathUtil;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserComparators;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StartRestore
  extends AbstractRestore
{
  /**
   * 7, the length of the "Current" version name at the end of a selection string.
   */
  private static final int currentLength = "Current".length();
  /**
   * 19, the width of each timestamp inside a selection string.
   */
  private static final int timestampLength = "yyyy-MM-dd-HH-mm-ss".length();
  /**
   * 17, the width of the compact timestamp form that includes milliseconds.
   */
  private static final int timestampMillisLength = "yyyyMMddHHmmssSSS".length();

/*
   *  For Struts
 */
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) throws Exception
  {
    UserManager userMgr = ServerContext.getUserManager();
    String strLoginName = request.getParameter("LOGIN");
    String strPwd = request.getParameter("PWD");
    String strBackupSetID = request.getParameter("BSET");
    String backupJobID = request.getParameter("BJOB"); // backup job ID
    String strRestoreID = request.getParameter("RJOB"); // restore ID
    String remoteAddr = Util.getRemoteAddr(request);

    java.util.List selected = null;
    java.util.List deselected = null;

    // Selections and deselections are read before the try block, so both lists are ready before
    // any output is written.
    selected = readParameterList(request, "S"); // Read the selected files/folders/backup sets
    deselected = readParameterList(request, "D"); // Read the deselected folders

    String baseDir;
    String userName;
    OutputStream os = null;
    Writer writer = null;
    GZIPOutputStream gos;

    // Resolved outside the try block so the error path can use it to find the user name for the
    // error log.
    baseDir = ServerContext.getAccessControl().resolveBaseDir(request.getServerName(), strLoginName);

    response.setContentType("application/octet-stream");
    try
    {
      try
      {
        // os and gos are the same gzip stream, and writer wraps it as UTF-8. The error path writes
        // raw bytes to os, so it must flush writer first to keep the order.
        os = gos = new GZIPOutputStream(response.getOutputStream());
        writer = new OutputStreamWriter(gos, "UTF8");
        // The start tag goes out before authentication, so even a login failure produces a
        // document with an Err element between the tags.
        writeStartTag(writer);

        UserRecord userProfile = userMgr.authenticate(strLoginName, strPwd, baseDir);

        if (backupJobID == null || "".equals(backupJobID))
        {
          // No backup job given: write the selected entries only
          writeSelectedFiles(userProfile, strBackupSetID, selected, writer);
        }
        else
        {
          // BJOB is passed as the "before" job, so the tree is listed as it stood at that job,
          // with deselections applied.
          writeTree(userProfile, strBackupSetID, backupJobID, selected, deselected, writer);
        }
        // The restore record is updated only when every entry was written without an exception.
        userMgr.updateRestoreInfo(userProfile, strRestoreID, remoteAddr, strBackupSetID);
      }
      catch (Exception e)
      {
        AccessControl ac = ServerContext.getAccessControl();
        userName = ac.getUserName(strLoginName, baseDir);
        ServerContext.getErrorLog().logError(e, userName, "");

        // what the writer holds (the start tag) goes out before the error
        writer.flush();
        // The error text is written straight to the gzip stream as bytes, after the flushed writer
        // content.
        os.write("<Err>".getBytes());
        String strErr = e.getMessage();

        if (strErr == null)
        {
          os.write(e.getClass().getName().getBytes());
        }
        else
        {
          os.write(escape(strErr).getBytes("UTF8"));
        }
        os.write("</Err>".getBytes());
      }
    }
    finally
    {
      // The end tag is written in finally so the document is closed on both the success and the
      // error path.
      writeEndTag(writer);

      if (writer != null)
      {
        // Closing the writer also closes the gzip stream under it, which finishes the compressed
        // data.
        writer.close();
      }

      if (os != null)
      {
        os.close();
      }
    }
    return null;
  }

  /**
   * Writes the selected and deselected entries of the backup set tree, starting from the root.
   */
  private void writeTree(UserProfile userProfile, String backupSetID, String before, List selected,
                           List deselected, Writer writer) throws IOException
  {
    writeSubTree(userProfile, backupSetID, before, "", selected, deselected, writer);
  }

  /**
   * Writes the entries under strParent and descends into folders depth first. A folder is written
   * only if it is itself included, but it is entered whenever it is included or lies above a
   * selection. A file is written only when it is included. For example, with selection "/a/b",
   * folder "/a" is entered but not written, and "/a/b" and everything below it are written.
   */
  private void writeSubTree(UserProfile userProfile, String backupSetID, String before,
                              String strParent, List selected, List deselected, Writer writer) throws
    IOException
  {
    boolean selectedEntry, intermediateEntry;
    Collection entries;
    BackupFileInfo bkpFileEntry;

    String baseDir = userProfile.getBaseDir();
    BackupFileIndex bfIndex = ServerContext.getBackupFileIndex();

    // Lists only the direct children of strParent as of the job in before. Recursion uses each
    // child's full path as the next parent.
    entries = bfIndex.listEntries(baseDir, backupSetID, before, strParent);

    for (Iterator itr = entries.iterator(); itr.hasNext(); )
    {
      bkpFileEntry = (BackupFileInfo) itr.next();

      // Both tests are made against the full selection and deselection lists for every entry, so
      // their cost grows with the number of selections.
      selectedEntry = isIncluded(bkpFileEntry, selected, deselected);
      intermediateEntry = isUnderSelected(bkpFileEntry, selected, deselected);

      if (selectedEntry
          || intermediateEntry)
      {
        String subEntry = bkpFileEntry.getFullPath();

        // Folders are always descended into here, even when only intermediate, so deeper
        // selections are still reached.
        if (bkpFileEntry.isDirectory())
        {
          if (selectedEntry)
          {
            FileEntryWriter.writeEntry(writer, backupSetID, bkpFileEntry);
          }
          writeSubTree(userProfile, backupSetID, before, subEntry, selected, deselected, writer);

        }
        else
        {
          // A file that is only intermediate writes nothing, because a file has no children that
          // could be selected.
          if (selectedEntry)
          {
            if (bkpFileEntry.hasVersions())
            {
              writeFileVersions(userProfile, backupSetID, bkpFileEntry, writer);
            }
            else
            {
              FileEntryWriter.writeEntry(writer, backupSetID, bkpFileEntry);
            }
          }
        }
      }
    }
  }

  /**
   * Used when no backup job is given: each selection string is split into path, job timestamp,
   * version name and type, and matched against the listing of that path's folder. Only the first
   * match for each selection is written, and a selection with no match writes nothing.
   */
  private void writeSelectedFiles(UserProfile userProfile, String backupSetID, List selected,
                               Writer writer) throws IOException
  {
    String baseDir;
    String type = "", parent = "", fileName = "", timeStamp = "";
    BackupFileIndex bfIndex;
    Collection entries;

    baseDir = userProfile.getBaseDir();
    bfIndex = ServerContext.getBackupFileIndex();
    Iterator fileItr = selected.iterator();
    while (fileItr.hasNext())
    {
      String fileAttributes = (String) fileItr.next();
      type = "";
      // The last character is the type. An empty string leaves the type empty and the path empty.
      if (fileAttributes.length() > 0)
      {
        // the last character is the entry type
        type = fileAttributes.substring(fileAttributes.length() - 1);
        fileAttributes = fileAttributes.substring(0, fileAttributes.length() - 1);
      }
      String fullPath = fileAttributes;
      parent = "";
      fileName = "";
      timeStamp = "";

      // Example: for a 40-character string ending in "CurrentF", the type is "F" and 39 characters
      // remain. parent is the first 39 − 7 − 19 = 13 characters, timeStamp is the next 19, and
      // fileName is "Current".
      if (fullPath.endsWith("Current"))
      {
/*
         *  Split the full path into path, timestamp and "Current"
 */
        if (fullPath.length() > currentLength + timestampLength)
        {
          parent = fullPath.substring(0, fullPath.length() - currentLength - timestampLength);
          fileName = "Current";
          timeStamp = fullPath.substring(parent.length(),
                                         fullPath.length() - currentLength);
        }
      }
      else
      {
/*
         *  Split the full path into path and two timestamps
 */
        if (fullPath.length() > timestampLength + timestampLength)
        {
          parent = fullPath.substring(0, fullPath.length() - timestampLength - timestampLength);
          fileName = fullPath.substring(fullPath.length() - timestampLength);
          timeStamp = fullPath.substring(parent.length(),
                                         fullPath.length() - timestampLength);
        }
      }

      // parent holds the entry's own full path, since it is compared with getFullPath below, so
      // its parent is the folder to list.
      entries = bfIndex.listAllEntries(userProfile.getBaseDir(), backupSetID, PathUtil.getParent(parent));

      // After sorting by FILE_ORDER, the first entry whose type, full path, job ID and version
      // name all match is written, and the loop stops there.
      Collections.sort((List) entries, UserComparators.FILE_ORDER);
      for (BackupFileInfo file : (Collection<BackupFileInfo>) entries)
      {
        if (file.getType().equals(type)
            && file.getFullPath().equals(parent)
            && timeStamp.equals(file.getJobId())
            && fileName.equals(file.getVersionName()))
        {
          if (file.hasVersions())
          {
            writeFileVersions(userProfile, backupSetID, file, writer);
          }
          else
          {
            FileEntryWriter.writeEntry(writer, backupSetID, file);
          }
          break;
        }
      }
    }
  }

  /*
    * Writes the entries needed to reconstruct the given file: the entry
    * itself followed by its older entries, down to a full copy.
   */
  protected void writeFileVersions(UserProfile userProfile, String backupSetID,
                                   BackupFileInfo bfi, Writer writer)
  {
    // The list always starts with the requested entry, and older entries are appended in the order
    // FILE_ORDER gives.
    ArrayList allVersions = new ArrayList(50);
    allVersions.add(bfi);

    String name = bfi.getFullPath();
    String startTime = bfi.getJobId();

    BackupFileIndex idx = ServerContext.getBackupFileIndex();
    // All versions recorded for this path in the backup set, fetched through its parent folder.
    Collection files = idx.findFile(userProfile.getBaseDir(), backupSetID, bfi.getParentPath(), name).getVersions();

    Collections.sort((List) files, UserComparators.FILE_ORDER);

    Iterator entries = files.iterator();
BackupFileInfo info;
    while (entries.hasNext())
    {
      info = (BackupFileInfo) entries.next();
      if (!name.equals(info.getFullPath()))
      {
        //names are not the same, skip.
        continue;
      }
      if (info.isDeleted())
      {
        continue; //deleted entry -> skip
      }
      // Only entries from jobs whose IDs compare lower as strings than the requested entry's job
      // are considered, so the entry itself and any later ones are skipped.
      if (startTime.compareTo(info.getJobId()) > 0)
      {
        // A "D" entry is added together with at most one full entry that shares its base job ID,
        // and the search stops. The inner loop's break means it never adds more than one.
        if ("D".equals(info.getType()))
        {
          allVersions.add(info);
          String strID = info.getBaseJobId();
          while ( (info = getBackupFileInfo(strID, name, files)) != null)
          {
            allVersions.add(info);
            break;
          }
          break;
        }
        else if (info.isFull())
        {
          // A full copy ends the search, since older entries are not needed to rebuild the file.
          allVersions.add(info);
          break;
        }
        else
        {
          // Any other entry is kept, and the search continues toward a full copy.
          allVersions.add(info);
        }
      }
    }

    writeChain(userProfile, backupSetID, writer, allVersions);
  }

  /**
   * Returns the first full entry for the same path whose base job ID equals ID, or null if there
   * is none.
   */
  private BackupFileInfo getBackupFileInfo(String ID, String name, Collection files)
  {
    BackupFileInfo info;
    Iterator thisEntry = files.iterator();
    while (thisEntry.hasNext())
    {
      info = (BackupFileInfo) thisEntry.next();
      if (!name.equals(info.getFullPath()))
      {
        //names are not the same, skip.
        continue;
      }
      if (!info.isFull())
      {
        continue; // not full copy? then skip.
      }

      if (ID.equals(info.getBaseJobId()))
      {
        return info;
      }
    }
    return null;
  }


  /*
    * Reduces the version entries to the chain that links the newest entry
    * to its full copy and writes it. An entry that does not fit into a
    * chain is written on its own.
   */
  private void writeChain(UserProfile userProfile, String backupSetID, Writer writer, ArrayList entries)
  {
    // Walks the entries in order. It stops at the first full entry, pairs a "D" entry with a full
    // entry, or adds an entry together with the next one when that next one is the job it is based
    // on. Example: A with base J2, B with job J2, then a full C gives the chain [A, B, C]. The
    // chain always holds at least one entry when it reaches writeBkpFilesInfo.
    ArrayList chain = new ArrayList(5);
    Iterator it = entries.iterator();
    while (it.hasNext())
    {
      BackupFileInfo bfi1 = (BackupFileInfo) it.next();
      if (bfi1.isFull())
      {
        //the full file ends the chain.
        chain.add(bfi1);
        break;
      }
      // findFirstFullEntry searches the whole list from its start, not only the entries after this
      // one.
      if ("D".equals(bfi1.getType()))
      {
        //this is a file deletion. we need the first entry which is a full record.
        BackupFileInfo bfi2 = findFirstFullEntry(entries);
        if (bfi2 == null)
        {
          writeSingleEntry(writer, bfi1);
          return;
        }
        //setup a full chain of <delete><full>
        chain.add(bfi1);
        chain.add(bfi2);
        break;
      }
      // An entry that is last in the list and is neither full nor "D" cannot reach a full copy, so
      // it is written by itself.
      if (!it.hasNext())
      {
        writeSingleEntry(writer, bfi1); //last entry without a full copy: write it by itself
        return;
      }
      // An entry with the same base job ID as the last chain entry is skipped and not added.
      if (!chain.isEmpty()
          && bfi1.getBaseJobId().equals(((BackupFileInfo) chain.get(chain.size() - 1)).getBaseJobId()))
      {
        //based on the same job as the last chain entry: not part of the chain.
        continue;
      }
      chain.add(bfi1);
      // The next entry is taken here as well, so each pass of the loop can use up two entries.
      BackupFileInfo bfi2 = (BackupFileInfo) it.next();
      // When the next entry is the job this one is based on, both are kept as linked links of the
      // chain.
      if (bfi2.getJobId().equals(bfi1.getBaseJobId()))
      {
        //Two entries contiguous and related to one another.
        chain.add(bfi2);
        continue;
      }
      else if (bfi2.getBaseJobId().equals(bfi1.getBaseJobId()))
      {
        //both entries are based on the same job, go on.
        continue;
      }
      else
      {
        //unrelated entry: write the entry by itself.
        writeSingleEntry(writer, bfi1);
        // On an unrelated pair, whatever chain was built so far is dropped and only bfi1 is
        // written.
        return;
      }
    }
    //put the full chain together.
    writeBkpFilesInfo(userProfile, backupSetID, writer, chain);
  }

  /**
   * Writes the chain in the default format, with useNewFormat false.
   */
  public static void writeBkpFilesInfo(UserProfile userProfile, String backupSetID, Writer writer,
                                       ArrayList bfis)
  {
    writeBkpFilesInfo(userProfile, backupSetID, writer, bfis, false);
  }

  /**
   * Writes each entry paired with the one after it. The last entry is paired with a copy of the
   * first, renamed "Dummy", typed "F", with ID "Dummy" and size 0. For example, [A, B, C] gives
   * (A,B), (B,C), (C,Dummy), and a single entry gives (A,Dummy). bfis must not be empty, since
   * get(0) is read first.
   */
  public static void writeBkpFilesInfo(UserProfile userProfile, String backupSetID, Writer writer,
                                       ArrayList bfis, boolean useNewFormat)
  {
    BackupFileInfo bfi2;
    //create an entry to complete the chain.
    BackupFileInfo bfiFinal = new BackupFileInfo( (BackupFileInfo) bfis.get(0)); //make a copy
    bfiFinal.changeName("Dummy");
    bfiFinal.setType("F"); //don't want a directory
    bfiFinal.setId("Dummy"); //don't want a real ID
    bfiFinal.setSize(0L);

    for (int i = 0, total = bfis.size(); i < total; i++)
    {
      BackupFileInfo bfi1 = (BackupFileInfo) bfis.get(i);

      bfi2 = getNext(bfis, i);

      if (bfi2 == null)
      {
        //finish off the chain and exit.
        FileEntryWriter.writeChainEntry(writer, backupSetID, bfi1, bfiFinal, useNewFormat);
        break;
      }

      FileEntryWriter.writeChainEntry(writer, backupSetID, bfi1, bfi2, useNewFormat);
    }
  }

  /**
   * Returns the entry after index i, or null when i is the last index.
   */
  public static BackupFileInfo getNext(ArrayList bfis, int i)
  {
    BackupFileInfo bfi2 = null;
    if (bfis.size() > i + 1)
    {
      bfi2 = (BackupFileInfo) bfis.get(i + 1);
    }
    return bfi2;
  }

  /**
   * Returns the first full entry in list order, or null when none is full.
   */
  private BackupFileInfo findFirstFullEntry(ArrayList entries)
  {
    Iterator it = entries.iterator();
    while (it.hasNext())
    {
      BackupFileInfo bfi = (BackupFileInfo) it.next();
      if (bfi.isFull())
      {
        return bfi;
      }
    }
    return null;
  }


  /**
   * Read the parameters for the list of file/folder/backup set to be selected.
   * Element #1 starts from parameter name like S1.
   * @param request
   * @param paramName
   * @return A list of strings
   */
  private java.util.List readParameterList(HttpServletRequest request, String paramName)
  {
    String strUTF8 = "UTF8";
    String strISO8859_1 = "ISO8859-1";
    String strParam;
    String charEncoding = request.getCharacterEncoding();
    boolean updateCurrent = false;

    if (charEncoding != null
        && (charEncoding.equalsIgnoreCase(strUTF8) || charEncoding.equalsIgnoreCase("utf-8")))
    {
      updateCurrent = true;
    }

    java.util.List retList = new ArrayList(32);
    int counter = 1;

    while ( (strParam = request.getParameter(paramName + Integer.toString(counter))) != null)
    {
      // Each value is re-decoded from ISO-8859-1 bytes to UTF-8, as for the path in a single-file
      // restore. If that fails, the value is kept as received.
      if (!updateCurrent)
      {
        try
        {
          strParam = new String(strParam.getBytes(strISO8859_1), strUTF8);
        }
        catch (Exception e)
        {
        }
      }

      retList.add(strParam);
      ++counter;
    }
    return retList;
  }

  /**
   * Decides whether an entry falls under a selection. The entry's path, or one of its ancestors,
   * must equal a selected path once that path is stripped of its type, version and timestamp. The
   * longest matching selected path wins, and a deselected path overrides it only when it is
   * longer. For example, with S "/a" and D "/a/b", "/a/b/c" is excluded and "/a/c" is included.
   */
  private boolean isIncluded(BackupFileInfo bkpFileEntry, List selected, List excluded)
  {
    boolean ret = false;
    String path = bkpFileEntry.getFullPath();
    String matchedPrefix = "";

    for (int j = 0, sizeSelected = selected.size(); j < sizeSelected; j++)
    {
      String prefix = (String) selected.get(j);
      String type = "";
      if (prefix.length() > 0)
      {
        type = prefix.substring(prefix.length() - 1);
        prefix = prefix.substring(0, prefix.length() - 1);
      }
      // Example: "/a/b" plus a 19-character timestamp plus "CurrentF" loses "F", then "Current",
      // then the timestamp, leaving "/a/b".
      if (prefix.endsWith("Current"))
      {
        prefix = prefix.substring(0, prefix.length() - currentLength);
      }
      else if (prefix.length() >= timestampLength)
      {
        prefix = prefix.substring(0, prefix.length() - timestampLength);
      }

      // This second cut removes the job timestamp that follows the path.
      if (prefix.length() >= timestampLength)
      {
        prefix = prefix.substring(0, prefix.length() - timestampLength);
      }

      if ("".equals(prefix))
      {
        //Root selected: everything is included.
        return true;
      }

      // A match counts only when the path or one of its parents equals the prefix, so "/ab" is not
      // matched by "/a".
      if (path.startsWith(prefix))
      {
        if (path.length() < prefix.length())
        {
          //Necessary to exclude the strange case
          //where the path starts with the prefix but
          //is not complete.
          continue;
        }
        else if (matchedPrefix.length() < prefix.length())
        {
          //Walk up the parents of the path looking for the prefix.
          String strMatch = path;
          // The walk stops when PathUtil.getParent returns null.
          while (strMatch != null)
          {
            if (strMatch.equals(prefix))
            {
              matchedPrefix = prefix;
              ret = true;
              break;
            }

            strMatch = PathUtil.getParent(strMatch);
          }
        }
      }
    }

    // Deselections are checked after all selections, so a longer deselected match replaces the
    // selected result.
    for (int j = 0, sizeExclude = excluded.size(); j < sizeExclude; j++)
    {
      String prefix = (String) excluded.get(j);
      String type = "";
      if (prefix.length() > 0)
      {
        type = prefix.substring(prefix.length() - 1);
        prefix = prefix.substring(0, prefix.length() - 1);
      }
      if (prefix.endsWith("Current"))
      {
        prefix = prefix.substring(0, prefix.length() - currentLength);
      }
      else if (prefix.length() > timestampLength)
      {
        prefix = prefix.substring(0, prefix.length() - timestampLength);
      }

      if (prefix.length() > timestampLength)
      {
        prefix = prefix.substring(0, prefix.length() - timestampLength);
      }

      // Only a deselected prefix longer than the best match so far can flip the result to false.
      if (path.startsWith(prefix))
      {
        if (path.length() < prefix.length())
        {
          //Necessary to exclude the strange case
          //where the path starts with the prefix but
          //is not complete.
          continue;
        }
        else if (matchedPrefix.length() < prefix.length())
        {
          //A longer deselected prefix overrides the selection.
          String strMatch = path;
          while (strMatch != null)
          {
            if (strMatch.equals(prefix))
            {
              matchedPrefix = prefix;
              ret = false;
              break;
            }

            strMatch = PathUtil.getParent(strMatch);
          }
        }
      }
    }
    return ret;
  }

  /**
   * Returns true when the entry is a proper ancestor of a selected or deselected path, so
   * writeSubTree enters it without writing it. A root selection returns false, because isIncluded
   * already covers every entry in that case.
   */
  private boolean isUnderSelected(BackupFileInfo bkpFileEntry, List selected, List excluded)
  {
    String path = bkpFileEntry.getFullPath();

    // Selection strings are stripped of their type, version and timestamps the same way as in
    // isIncluded.
    for (int j = 0, sizeSelected = selected.size(); j < sizeSelected; j++)
    {
      String prefix = (String) selected.get(j);
      String type = "";
      if (prefix.length() > 0)
      {
        type = prefix.substring(prefix.length() - 1);
        prefix = prefix.substring(0, prefix.length() - 1);
      }
      if (prefix.endsWith("Current"))
      {
        prefix = prefix.substring(0, prefix.length() - currentLength);
      }
      else if (prefix.length() >= timestampLength)
      {
        prefix = prefix.substring(0, prefix.length() - timestampLength);
      }

      if (prefix.length() >= timestampLength)
      {
        prefix = prefix.substring(0, prefix.length() - timestampLength);
      }

      if ("".equals(prefix))
      {
        //Root selected: the entry is included itself.
        return false;
      }

      // Here the roles are reversed: the selected path must start with this entry's path and be
      // strictly longer than it.
      if (prefix.startsWith(path))
      {
        if (prefix.length() <= path.length())
        {
          //Only entries above the selected path count.
          continue;
        }
        else
        {
          //Walk up the parents of the selected path looking for this entry.
          String strMatch = prefix;

          while (strMatch != null)
          {
            if (strMatch.equals(path))
            {
              return true;
            }

            strMatch = PathUtil.getParent(strMatch);
          }
        }
      }
    }

    // Ancestors of deselected paths also count, so the walk still enters those folders.
    for (int j = 0, sizeExclude = excluded.size(); j < sizeExclude; j++)
    {
      String prefix = (String) excluded.get(j);
      String type = "";
      if (prefix.length() > 0)
      {
        type = prefix.substring(prefix.length() - 1);
        prefix = prefix.substring(0, prefix.length() - 1);
      }
      if (prefix.endsWith("Current"))
      {
        prefix = prefix.substring(0, prefix.length() - currentLength);
      }
      else if (prefix.length() > timestampLength)
      {
        prefix = prefix.substring(0, prefix.length() - timestampLength);
      }

      if (prefix.length() > timestampLength)
      {
        prefix = prefix.substring(0, prefix.length() - timestampLength);
      }

      if (prefix.startsWith(path))
      {
        if (prefix.length() <= path.length())
        {
          //Only entries above the deselected path count.
          continue;
        }
        else
        {
          //Walk up the parents of the deselected path looking for this entry.
          String strMatch = prefix;

          while (strMatch != null)
          {
            if (strMatch.equals(path))
            {
              return true;
            }

            strMatch = PathUtil.getParent(strMatch);
          }
        }
      }
    }

    // An entry that lies above no selection and no deselection is not entered as an intermediate
    // folder.
    return false;
  }
}
