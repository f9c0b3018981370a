/*
 * Lists the items under a backup set path for the decrypt page, and builds the file information of
 * one item. A listing acquires a SearchFileListCmd from the shared service handle and runs
 * searchAll or search, depending on the action. Each returned FileItem is wrapped as NodeData, its
 * paths are rewritten, its item code and missing flag are set, and it is added to the caller's
 * list. getDecryptFileInfo acquires a command the same way and delegates to buildDecryptFileInfo,
 * which links each listed item to the one after it. Both paths release the command in a finally
 * block.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.FileUtil;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 *
 * This class is responsible for listing files in the decrypt page
 */
public class DecryptFileList
      implements BackupConstants
{

   private static final ObcRes res = ObcSession.getObcResources();

   private static LocalBackupDeleter cachedTree = null;

   private static String delimiter = "l\uFFFF";

   /**
    * Read once, when the class loads. When true, getDecryptFileInfo also writes each built file
    * info to an .ini file in the job's working directory.
    */
   private static final boolean debugEnabled =          // for debug getDecryptFileInfo()
      "true".equalsIgnoreCase( System.getProperty( "com.ixdaria.obc.core.action.DecryptListCmd.debug"));

   private static Comparator itemComparator = new BackupItemPathComparator();

   private static Comparator nameComparator = new FileNameComparator();

   public static final Comparator entryComparator = new FileEntryComparator();

   /**
    * Lists the decrypt files of a path, using "ALL" as the match string.
    */
   public static Collection listDecryptFiles(
         BackupSetInfo operation, String rawPath, String destinationPath,
         String platform, String filter,
         String action, String algoType)
         throws ListingException, IndexException, StorageException,
         UnsupportedEncodingException, InterruptedException
   {
      return listDecryptFilesWithOptions( operation, rawPath, destinationPath,
                                   platform, "ALL", filter,
                                   action, algoType);
   }


   public static Collection listDecryptFilesWithOptions( BackupSetInfo operation,
         String rawPath, String destinationPath, String platform,
         String regString, String filter, String action,
         String algoType) throws ListingException, IndexException, StorageException,
         UnsupportedEncodingException, InterruptedException
   {
      ArrayList fileItems = new ArrayList();
      // Page 0 with page size -1 gives a start position of 0 and no page limit, and no options
      // means default search criteria. The reported total is dropped; only the collected items are
      // returned.
      collectDecryptFiles( operation, fileItems, rawPath, destinationPath,
                           platform, 0, -1, regString, null, filter,
                           action, algoType);
      return fileItems;
   }


   /**
    * Adds the listed items to the collector and returns the total item
    * count reported for the listing.
    */
   public static int collectDecryptFiles( BackupSetInfo operation, List collector,
         String rawPath, String destinationPath, String platform, int currentPag,
         int pageSize, String regString, CollectOptions options, String filter,
         String action, String algoType )
         throws ListingException, IndexException, StorageException,
         UnsupportedEncodingException, InterruptedException
   {
      NodeData ifi;
      int totalItemNo = 0;
      int startPos;

      // Pages 0 and 1 both start at offset 0, and page n > 0 starts at (n-1)*pageSize. For
      // example, page 3 with page size 50 starts at 100. A negative page gives -1, which means no
      // paging, and a negative page size gives a start of 0.
      if( currentPag < 0)
      {
         startPos = -1; // no paging
      }
      else
      {
         int page_offset = currentPag;
         if( currentPag > 0)
         {
            page_offset--;
         }
         if( pageSize < 0)
         {
            startPos = 0;
         }
         else
         {
            startPos = page_offset * pageSize;
         }
      }

      SearchCriteria choice = null;
      // With options, the criteria carry the match pattern, type and target, the US locale and the
      // backup set type; without options, default criteria are used.
      if( options != null)
      {
         choice = new SearchCriteria( true,
                                               options.getMatchPattern(),
                                               options.getMatchType(),
                                               options.getMatchTarget(),
                                               Locale.US,
                                               operation.getBackupSetType());
      }
      else
         {
         choice = new SearchCriteria();
      }

      String bjson = "";
      ConnectionState handle = new ConnectionState();
      SearchFileListCmd serverCmd = null;
      // The command is keyed by the index file's parent directory, the set id and the destination
      // id. It is acquired before the try, so if acquire throws, release is not called.
      serverCmd = (SearchFileListCmd)ObcSession.serviceHandle.acquire(
         new File( operation.getIndexFile()).getParent(),
         operation.getBackupSetId(), operation.getDestinationId(), "rw", handle);
      try
      {
         String su;
         ItemStatus il;

         // The search runs under the destination path when one is given, otherwise under the raw
         // path. The same value is later used as the search root when paths are rebuilt.
         if( destinationPath != null && !"".equals( destinationPath))
         {
            su = destinationPath;
         }
         else
         {
            su = rawPath;
         }

         Collection c ;

         // Only the exact action "ALL" uses searchAll. Any other action, including null, uses
         // search.
         if( "ALL".equals( action))
         {
            il = serverCmd.searchAll( su,
                                             choice, startPos, pageSize,
                                             bjson, regString, "", platform, algoType);
            c  = il.getItems();
            totalItemNo = (int)il.getTotal();
         }
         else
         {
            il = serverCmd.search( platform, su,
                                             choice, startPos, pageSize, bjson, regString);
            c  = il.getItems();
            totalItemNo = (int)il.getTotal();
         }

         for( Iterator it = c.iterator(); it.hasNext();)
         {
            ifi = new NodeData( (FileItem)it.next());

            String itemPath = ifi.getPath();
            String itemName = "";

            // Paths that need encoding are replaced by the StringBytes encoding of their UTF-8
            // bytes.
            if( StringUtil.needsEncoding( itemPath))
            {
               itemPath = DecryptFileList.toEncodedPath( itemPath);
            }

            String separator = ifi.getSeparator( operation.getBackupSetType());
            // A null filter also takes this branch, because only the empty string is excluded.
            // Here the path becomes the search root plus the name, and the separator is added only
            // if the root lacks it. For example, root "C:\data", separator "\" and name "a.txt"
            // give "C:\data\a.txt". This replaces any encoded path from above, and the path as
            // returned is kept as the listed path.
            if( !"".equals( filter))
            {
               String oriPath = su;
               if( !su.endsWith( separator))
               {
                  oriPath = oriPath + separator;
               }
               itemPath = oriPath + ifi.getName();

               ifi.setListedPath( ifi.getPath());
            }
            ifi.setPath( itemPath);

            String displayName = ifi.getDisplayName();
            if( StringUtil.needsEncoding( displayName))
            {
               ifi.setDisplayName( displayName);
            }
            String displayPath = ifi.getDisplayPath();
            if( StringUtil.needsEncoding( displayPath))
            {
               ifi.setDisplayPath( displayPath);
            }
            String shortName = ifi.getShortName();
            if( StringUtil.needsEncoding( shortName))
            {
               ifi.setShortName( shortName);
            }

            // set the item code for application items
            if( ifi.isApplicationItem())
            {
               // The component-database test comes first, so an item that would also pass the
               // component or database test gets "CD". An application item that matches none of
               // the tests keeps its existing code.
               if( ifi.isComponentDatabase())
               {
                  ifi.setItemCode( "CD");
               }
               else if( ifi.isComponent())
               {
                  ifi.setItemCode( "C");
               }
               else if( ifi.isDatabase())
               {
                  ifi.setItemCode( "D");
               }
               else if( ifi.isInstance())
               {
                  ifi.setItemCode( "I");
               }
               else if( ifi.isMailFolder())
               {
                  ifi.setItemCode( "F");
               }
            }

            // The flag is set in both branches, so each listed item ends up with a value taken
            // from the command's contains check.
            if( !serverCmd.contains( ifi))
            {
               ifi.setMissing( true);
            }
            else
               {
               ifi.setMissing( false);
            }

            // map the listed path back onto the raw path
            if( destinationPath != null && !"".equals( destinationPath))
            {
               // The rewritten path replaces destinationPath with rawPath, and the searched path
               // is kept as the original path.
               String originalPath = ifi.getPath();
               ifi.setPath( StringUtil.replace( originalPath, destinationPath, rawPath, 1));
               ifi.setOriginalPath( originalPath);
            }

            collector.add( ifi);
         }
      }
      finally
      {
         ObcSession.serviceHandle.release( serverCmd);
      }
      // This is the total the server reported, which can be larger than the number of items added
      // when a page size limits the listing.
      return totalItemNo;
   }

   /**
    * A null path gives an empty string.
    */
   private static String toEncodedPath( String path)
      throws UnsupportedEncodingException
   {
      if( path == null)
      {
         return "";
      }
      return StringBytes.encode( path.getBytes( "UTF8"));
   }


   /**
    * Gathers the file information of an item.
    *
    * @param jobSpec Specification of the backup job
    * @param filePath File path to gather information about
    * @param jobName Backup job of the file
    * @param platform Platform passed to the file info lookup
    * @param listener Event broadcaster of the caller
    */
   public static RestoreFile getDecryptFileInfo(
         BackupServer jobSpec, String filePath, String jobName, String platform,
         EventBroadcaster listener)
         throws ObrException2, IOException, InterruptedException
   {
      // Fails with USER_INTERRUPTED before any command is acquired, so nothing needs releasing on
      // this path.
      if (DecryptSetTreeTask.isRetryable())
      {
         throw new ObrException2( "USER_INTERRUPTED");
      }

      RestoreFile fileInfo = null;
      SearchFileListCmd serverCmd = null;

      ConnectionState handle = new ConnectionState();
         serverCmd = (SearchFileListCmd)(ObcSession.serviceHandle.acquire(
         jobSpec.getIndexDir(), jobSpec.getBackupSetId(), jobSpec.getDestinationId(), "rw", handle));

      try
      {
         fileInfo = DecryptFileList.buildDecryptFileInfo(
            serverCmd, filePath, jobName, platform);

         // The dump file is named decryptFileInfo--<name>__<job>.ini. If that file exists, " (1)",
         // " (2)" and so on are tried until a free name is found. For example, a second dump for
         // a.txt in job J goes to "decryptFileInfo--a.txt__J (1).ini".
         if (debugEnabled) {
            File f = new File(filePath);
            System.out.println("----- DecryptListCmd.getDecryptFileInfo(): "+
                    f.getName() + "\t job:" + jobName);
            File fInfo = new File(jobSpec.getWorkingDir(),
                    "decryptFileInfo--" + f.getName() + "__" +
                    jobName + ".ini");
            int count =1;
            while (fInfo.exists()) {        // append number suffix to filename
                fInfo = new File(jobSpec.getWorkingDir(),
                    "decryptFileInfo--" + f.getName() + "__" +
                    jobName + " (" + count + ")" + ".ini");
                count++;
            }
            FileUtil.dumpItemInfo(fileInfo, fInfo.getAbsolutePath());
         }
      }
      finally
      {
         ObcSession.serviceHandle.release( serverCmd);
      }
      return fileInfo;
   }

   /**
    * Build search file item list to DecryptFileInfo object
    * @param serverCmd
    * @param filePath
    * @param jobName
    * @param platform
    * @return
    */
   public static RestoreFile buildDecryptFileInfo(
         SearchFileListCmd serverCmd, String filePath, String jobName, String platform)
   throws IOException
   {
      ArrayList getFileInfoCmdResult = new ArrayList();
      // listFileInfo fills the list. Only FileItem entries are kept, each wrapped as NodeData in
      // list order.
      serverCmd.listFileInfo( filePath, jobName, platform, getFileInfoCmdResult, null);

      ArrayList result = new ArrayList();
      for( int i=0; i<getFileInfoCmdResult.size(); i++)
      {
          Object obj = getFileInfoCmdResult.get( i);
          if( obj instanceof FileItem)
          {
              result.add( new NodeData( (FileItem) obj));
          }
      }

      RestoreFile fileInfo = new RestoreFile();
      fillNeighbours( result, fileInfo);
      return fileInfo;
   }


   public static void fillNeighbours(
      ArrayList allItems, RestoreFile fileInfo)
   {
       // fileInfo is filled from an item only while isLoaded reports false. Each item is added as
       // a child in list order, and an empty list leaves fileInfo unchanged.
       int size = allItems.size();
       for( int i=0; i<size; i++)
       {
          NodeData info = (NodeData)allItems.get( i);
          if(!fileInfo.isLoaded())
             fileInfo.setFromItem( info);

          NodeData nextItem =
              getNextItem( allItems, i);
          // Every item but the last receives, as its next-item values, the code, job name, path,
          // type and entry id of the item after it. The last item gets no next-item values.
          if( nextItem != null)
          {
              info.setNextItemCode( nextItem.getItemCode());
              info.setNextJobName( nextItem.getJobName());
              info.setNextPath( nextItem.getPath());
              info.setNextItemType( nextItem.getItemType());
              info.setNextEntryId( nextItem.getEntryId());
          }
          fileInfo.addChild( info);
      }
   }


   public static NodeData getNextItem(
       ArrayList itemList, int index)
   {
       // Returns the element after index, or null when index is the last position or beyond. For
       // example, with size 3, index 1 gives element 2 and index 2 gives null.
       int nextIndex = index + 1;
       if( itemList.size() > nextIndex)
       {
          return (NodeData)itemList.get( nextIndex);
       }
       return null;
   }

}
