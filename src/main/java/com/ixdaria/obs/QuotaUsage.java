/*
 * Builds the monthly license usage report, one UsageRecord of 23 named fields per user, into a
 * LicensePeriod, either read live from each user profile or replayed from a cached "linfo"
 * key-value store snapshot. reportUsage picks the source: the snapshot is used only when its store
 * file exists, its lock file is absent, and its marker record carries a timestamp in the current
 * year-month. refreshUsageSnapshot deletes the store files and rewrites them from a list of
 * already built LicensePeriods, starting with the marker record that holds the write time.
 * Snapshot writes, snapshot reads and the validity check run under one shared monitor.
 */
package com.ixdaria.obs;

import com.ixdaria.afc.util.DateFormatter;
import com.ixdaria.afc.util.PathUtil;
import com.ixdaria.afc.util.TextUtil;
import com.ixdaria.obs.www.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class QuotaUsage
{
   /**
    * Shared monitor for saveUsersToBdb, reportUsersFromBdb and isUsageSnapshotValid, so a report
    * never reads the store while it is half written; cleanUsageSnapshot and getLastUpdateFromBdb
    * do not take it themselves.
    */
   private static final Object lock = new Object();

   /**
    * Fills _period from live profiles: sets the encoded period, appends one record per user plus
    * one per extra DAG member, then sets the error text and the record count, even when the user
    * listing itself fails.
    */
   public static void reportQuotaUsage(LicensePeriod _period)
   {
      // get current year and month

      Calendar cal = Calendar.getInstance();
      String year = Integer.toString(cal.get(Calendar.YEAR));
      // Calendar months are zero-based, hence the +1, and the month is not zero-padded, so March
      // gives "3" and the period reads year-3 before encoding.
      String month = Integer.toString(cal.get(Calendar.MONTH) + 1);

      // encode year and month as period

      String period = year + "-" + month;
      period = StringCodec.encodeKey(period);

      String errors = "";

      UserManager userManager;
      int recordCount = 0;
      // The period is set before any user is read, so it is present even if the listing throws.
      _period.setPeriod(period);

      try
      {
         userManager = ServerContext.getInstance();

         Iterator iter = userManager.listUserNames(false).iterator();

         while (iter.hasNext())
         {
            UsageRecord usage = new UsageRecord();

            String name = (String) iter.next();

            UserProfile profile;
            try
            {
               profile = userManager.getUserProfile(name, "");
               
               // The record is added only after every field is filled; a profile that throws
               // inside fillUsageRecord leaves no partial record for this user.
               fillUsageRecord(usage, profile, name, period, false);
               _period.addRecord(usage);
               recordCount++;
               
               // A profile with getDagCount() of 3 yields the main record plus two extra records
               // whose names are built with "*DAG1" and "*DAG2"; a count of 0 or 1 adds none.
               String loginName = profile.getEffectiveLoginName();
               
               // one extra record for each additional DAG member
               for(int t = 1; t < profile.getDagCount(); t++)
               {
                  UsageRecord _usage = new UsageRecord();
                  fillUsageRecord(_usage, profile, Util.appendDAGSeparator(name, loginName, "*DAG" + t), period, true);
                  _period.addRecord(_usage);
                  recordCount++;
               }
            }
            catch (SkipUserException ex)
            {
            }
            catch (Exception ex1)
            {
               // Users raising SkipUserException are dropped silently; any other failure is
               // appended to errors and the loop goes on with the next user, so one bad profile
               // does not stop the report.
               String error = " System Error: - Retrieve Quota Used Size failed for user '" + name + "'. Error = '"
                  + ex1.getMessage() + "'.";
               // The main record may already be counted when a later DAG record fails, so
               // recordCount can include part of a user.
               errors += error;
            }
         }
      }
      catch (Exception ex4)
      {
         // Failure to get the context or the user list is only logged; records gathered before it
         // stay in _period and recordCount still reflects them.
         ServerContext.getLogger().log(" System Error: - Retrieve Quota Used Size failed.", ex4,
                                       "", "");
      }

      // add errors element

      if (TextUtil.needsEncoding(errors) == true)
      {
         // When TextUtil reports that the text needs encoding, it is stored as Base64 of its
         // platform-default-charset bytes; otherwise it is stored as is.
         _period.setError(Base64Codec.encode(errors.getBytes()));
      }
      else
      {
         _period.setError(errors);
      }

      // add record count element

      _period.setRecordCount(Integer.toString(recordCount));
   }

   /**
    * Appends the 23 fields in a fixed order that matches initUserRecord, so live, DAG and marker
    * records share one layout.
    */
   private static void fillUsageRecord(UsageRecord usage, UserProfile profile, String name, String period, boolean isDag)
   {
      
      // add name attribute
      usage.addField("name", name);

      // add type attribute

      usage.addField("type", profile.getType());

      // add dayUsed attribute

      try
      {
         // dayUsed is the number of entries the calculator returns for this profile and period,
         // not a sum of their values.
         ArrayList dayUsedArray = new DailyUsageCalculator().calculate(profile, period);
         usage.addField("dayUsed", Integer.toString(dayUsedArray.size()));
      }
      catch (Throwable t)
      {
         // Catching Throwable means even an Error from the calculator is reported as zero days
         // rather than failing the record.
         usage.addField("dayUsed", "0");
      }

      // DAG member records copy only name, type, dayUsed, RegistrationDate and ClientType from the
      // profile; sizes and quotas are "0" and only MSES is "Y". Ordinary records take flags as Y/N
      // and clamp negative data and retain sizes to 0.
      if(isDag)
      {
         usage.addField("dataSize", "0");
         usage.addField("retainSize", "0");
         
         usage.addField("MSES", "Y");
         usage.addField("SQLS", "N");
         usage.addField("ODBS", "N");
         usage.addField("MySQLDBS", "N");
         usage.addField("LOTUSDOMINO", "N");
         usage.addField("LOTUSNOTES", "N");
         usage.addField("DeltaBlock", "N");
         usage.addField("ShadowCopy", "N");
         
         // A missing creation date is replaced by the current date, so RegistrationDate is never
         // empty.
         Date date = profile.getCreationDate();
         if(date != null)
         {
            usage.addField("RegistrationDate", DateFormatter.format(date, "yyyy-MM-dd"));
         }
         else
         {
            usage.addField("RegistrationDate", DateFormatter.format(new Date(), "yyyy-MM-dd"));
         }
         
         usage.addField("ExchangeMailbox", "N");
         usage.addField("ExchangeMailboxQuota", "0");
         
         usage.addField("ClientType", profile.getClientType());
         
         usage.addField("obmJVMRoyalty", "N");
         
         usage.addField("DeltaMerge", "N");
         
         usage.addField("MsVm", "N");
         usage.addField("MsVmQuota", "0");
         usage.addField("VMware", "N");
         usage.addField("VMwareQuota", "0");
         
      }
      else
      {
         // add dataSize attribute

         usage.addField("dataSize", String.valueOf(profile.getDataSize() < 0 ? 0 : profile.getDataSize()));

         // add retainSize attribute

         usage.addField("retainSize", String.valueOf(profile.getRetainSize() < 0 ? 0 : profile.getRetainSize()));

         // add MSES attribute

         if (profile.isMsesEnabled() == true)
         {
            // Each boolean feature of the profile becomes "Y" or "N"; no other value is written
            // for these flags.
            usage.addField("MSES", "Y");
         }
         else
         {
            usage.addField("MSES", "N");
         }

         // add SQLS attribute

         if (profile.isSqlEnabled() == true)
         {
            usage.addField("SQLS", "Y");
         }
         else
         {
            usage.addField("SQLS", "N");
         }

         // add ODBS attribute

         if (profile.isOdbsEnabled() == true)
         {
            usage.addField("ODBS", "Y");
         }
         else
         {
            usage.addField("ODBS", "N");
         }

         // add MySQLDBS attribute

         if (profile.isMySqlDbEnabled() == true)
         {
            usage.addField("MySQLDBS", "Y");
         }
         else
         {
            usage.addField("MySQLDBS", "N");
         }

         // add LOTUSDOMINO attribute

         if (profile.isLotusDominoEnabled() == true)
         {
            usage.addField("LOTUSDOMINO", "Y");
         }
         else
         {
            usage.addField("LOTUSDOMINO", "N");
         }

         // add LOTUSNOTES attribute

         if (profile.isLotusNotesEnabled() == true)
         {
            usage.addField("LOTUSNOTES", "Y");
         }
         else
         {
            usage.addField("LOTUSNOTES", "N");
         }

         // add DeltaBlock attribute

         if (profile.isDeltaBlockEnabled() == true)
         {
            usage.addField("DeltaBlock", "Y");
         }
         else
         {
            usage.addField("DeltaBlock", "N");
         }

         // add ShadowCopy attribute

         if (profile.isShadowCopyEnabled() == true)
         {
            usage.addField("ShadowCopy", "Y");
         }
         else
         {
            usage.addField("ShadowCopy", "N");
         }

         // add RegistrationDate attribute

         Date date = profile.getCreationDate();

         // Same fallback as in the DAG branch: without a creation date, today's date is used in
         // yyyy-MM-dd form.
         if (date != null)
         {
            usage.addField("RegistrationDate", DateFormatter.format(date, "yyyy-MM-dd"));
         }
         else
         {
            usage.addField("RegistrationDate", DateFormatter.format(new Date(), "yyyy-MM-dd"));
         }

         // add ExchangeMailbox attribute

         if (profile.isExchangeMailboxEnabled() == true)
         {
            usage.addField("ExchangeMailbox", "Y");
         }
         else
         {
            usage.addField("ExchangeMailbox", "N");
         }

         // add ExchangeMailboxQuota attribute

         usage.addField("ExchangeMailboxQuota", Long.toString(profile.getExchangeMailboxQuota()));

         // add ClientType attribute

         usage.addField("ClientType", profile.getClientType());

         // add obmJVMRoyalty attribute

         if (profile.isObmJvmRoyaltyEnabled() == true)
         {
            usage.addField("obmJVMRoyalty", "Y");
         }
         else
         {
            usage.addField("obmJVMRoyalty", "N");
         }
         
         // add DeltaMerge attribute

         if (profile.isDeltaMergeEnabled() == true)
         {
            usage.addField("DeltaMerge", "Y");
         }
         else
         {
            usage.addField("DeltaMerge", "N");
         }

         // add MsVm attribute

         if (profile.isMsVmEnabled() == true)
         {
            usage.addField("MsVm", "Y");
         }
         else
         {
            usage.addField("MsVm", "N");
         }

         // add MsVmQuota attribute

         usage.addField("MsVmQuota", Long.toString(profile.getMsVmQuota()));
         
         // add VMware attribute

         if (profile.isVMwareEnabled() == true)
         {
            usage.addField("VMware", "Y");
         }
         else
         {
            usage.addField("VMware", "N");
         }

         // add VMwareQuota attribute

         usage.addField("VMwareQuota", Long.toString(profile.getVMwareQuota()));
      }
   }

   /**
    * Opens the "linfo" store in the usage directory with BdbKey keys and UsageRecord values; each
    * call opens a new handle that the caller must close, as every caller here does in a finally
    * block.
    */
   public static KeyValueStore openUsageBdb()
   {
      return new KeyValueStore(ServerContext.getEnvDir(), ServerContext.getUsageDir(),
                               "linfo", BdbKey.class, UsageRecord.class, false, true, "rw",
                               128, 16, (short) 32, 12, (byte) 7, 2, 1);
   }

   /**
    * Writes the snapshot: the marker record first, then each record of each LicensePeriod in the
    * list, keyed by its "name" field.
    */
   public static void saveUsersToBdb(LinkedList _usageList)
   {
      synchronized (lock)
      {
         KeyValueStore linfoStore = null;
   
         try
         {
            linfoStore = openUsageBdb();
            UsageRecord snapshotEntry = new UsageRecord();
            // The marker name is the snapshot prefix followed by the current time in milliseconds;
            // getLastUpdateFromBdb later strips the prefix to recover that number.
            String snapDate = ServerContext.snapshotPrefix + Long.toString(System.currentTimeMillis());
            initUserRecord(snapshotEntry, snapDate);
            // Keyed by the bare prefix, so readers find the marker with a fixed key while its name
            // field carries the timestamp.
            addUserToBdb(ServerContext.snapshotPrefix, snapshotEntry, linfoStore);
               
            Iterator iter = _usageList.iterator();
   
            while(iter.hasNext())
            {
               UsageRecord tmpUsageRecord;
               LicensePeriod period = (LicensePeriod) iter.next();
               LinkedList usageRecordList = period.getRecords();
               Iterator usageRecordListIterator = usageRecordList.iterator();
   
               while(usageRecordListIterator.hasNext())
               {
                  // A record without a "name" field keeps this fallback, so all such records share
                  // one key and only the first of them is stored.
                  String userName = "";
                  tmpUsageRecord = (UsageRecord) usageRecordListIterator.next();
                  LinkedList recordFields = tmpUsageRecord.getFields();
                  Iterator iterField = recordFields.iterator();
   
                  while(iterField.hasNext())
                  {
                     NameValue nv = (NameValue) iterField.next();
                     String attrName = nv.getName();
                     String attrVal = nv.getValue();
   
                     if ("name".equals(attrName))
                     {
                        userName = attrVal;
                        // Only the first "name" field counts; later fields are not scanned.
                        break;
                     }
                  }
   
                  // Because addUserToBdb never overwrites, a user appearing in several periods
                  // keeps the record from the earliest period in the list.
                  addUserToBdb(userName, tmpUsageRecord, linfoStore);
               }
            }
         }
         finally
         {
            if(linfoStore != null)
            {
               linfoStore.close();
            }
         }
      }
   }

   /**
    * Stores _userInfo under the Base64 of the name's platform-default bytes, unless that key is
    * already present, in which case the new record is discarded and only a debug line is logged.
    */
   private static void addUserToBdb(String _userName, UsageRecord _userInfo, KeyValueStore _bdb)
   {
      KeyValueStore linfoStore = _bdb;
      // Encoding the name gives one key form for both writing and lookup; getLastUpdateFromBdb
      // builds the marker key the same way.
      BdbKey uKey = new BdbKey(Base64Codec.encode(_userName.getBytes()));
   
      if(linfoStore.containsKey(uKey) == true)
      {
         if (DebugConfig.enabled)
         {
            String debugMsg = "[Debug:MonthlyLicenseUsage] [QuotaUsage.addUser2Bdb] User '" + _userName + "' already exists '"
                              + linfoStore.getPath() + "'";
            ServerContext.getLogger().log(debugMsg, "", "");
         }
      }
      else
      {
         linfoStore.put(uKey, _userInfo);
         if (DebugConfig.enabled)
         {
            String debugMsg = "[Debug:MonthlyLicenseUsage] [QuotaUsage.addUser2Bdb] Added '" + _userName + "' to '" + linfoStore.getPath()
                              + "'";
            ServerContext.getLogger().log(debugMsg, "", "");
         }
      }
   }

   /**
    * Replays the stored records into _period in the store's iteration order, with the same current
    * period encoding as the live report; store errors are not caught here and reach reportUsage.
    */
   private static void reportUsersFromBdb(LicensePeriod _period)
   {
      synchronized (lock)
      {
         // get current year and month
   
         Calendar cal = Calendar.getInstance();
         String year = Integer.toString(cal.get(Calendar.YEAR));
         String month = Integer.toString(cal.get(Calendar.MONTH) + 1);
   
         // encode year and month as period
   
         String period = year + "-" + month;
         period = StringCodec.encodeKey(period);
   
         String errors = "";
         
         int recordCount = 0;
         _period.setPeriod(period);
         KeyValueStore linfoStore = null;
   
         try
         {
            linfoStore = openUsageBdb();
            // Iterates values only; the user name is recovered from each record's "name" field,
            // not from the key.
            Iterator iter = linfoStore.iterateValues();
   
            while (iter.hasNext())
            {
               boolean skip = false;
               UsageRecord tmpUsageRecord = (UsageRecord) iter.next();
               LinkedList recordFields = tmpUsageRecord.getFields();
               Iterator iterField = recordFields.iterator();
   
               while(iterField.hasNext())
               {
                  NameValue nv = (NameValue) iterField.next();
                  String attrName = nv.getName();
                  String attrVal = nv.getValue();
   
                  if ("name".equals(attrName))
                  {
                     // the snapshot marker record is not a user
                     if(attrVal.startsWith(ServerContext.snapshotPrefix) == true)
                     {
                        // Any record whose name starts with the snapshot prefix is treated as the
                        // marker and left out of both the records and the count.
                        skip = true;
                     }
   
                     if (DebugConfig.enabled)
                     {
                        String debugMsg = "[Debug:MonthlyLicenseUsage] [QuotaUsage.getUsersFromBdb] Get '" + attrVal
                                          + "' from '" + linfoStore.getPath() + "'";
                        ServerContext.getLogger().log(debugMsg, "", "");
                     }
   
                     break;
                  }
               }
               
               // Records without a "name" field are not skipped and are reported.
               if(skip == false)
               {
                  _period.addRecord(tmpUsageRecord);
                  recordCount ++;
               }
            }            
         }
         finally
         {
            if (linfoStore != null)
            {
               linfoStore.close();
            }
         }
   
         // add errors element
   
         if (TextUtil.needsEncoding(errors) == true)
         {
            _period.setError(Base64Codec.encode(errors.getBytes()));
         }
         else
         {
            _period.setError(errors);
         }
   
         // add record count element
   
         _period.setRecordCount(Integer.toString(recordCount));
      }
   }

   /**
    * Returns true only when the store file exists, its lock file is absent, and the marker's month
    * equals the current month; all other cases, including a caught IOException, return false.
    */
   public static boolean isUsageSnapshotValid()
   {      
      synchronized (lock)
      {
         File linfoBdb = new File(ServerContext.getUsageDir(), "linfo.bdb");
         File linfoLck = new File(ServerContext.getUsageDir(), "linfo.bdb.lck");
   
         if(!PathUtil.exists(linfoBdb))
         {
            return false;
         }
         
         // A leftover lock file means the store may be open or was not closed cleanly, so the
         // snapshot is not trusted.
         if(PathUtil.exists(linfoLck))
         {
            return false;
         }
   
         try
         {
            // An empty result means no marker record; a non-numeric one makes Long.parseLong
            // throw, which is not caught here and reaches the caller.
            String timestamp = getLastUpdateFromBdb();
            
            if(timestamp == null || "".equals(timestamp))
            {
               return false;
            }
            
            // Both sides are formatted as yyyy-MM with Locale.US, so only calendar year and month
            // are compared and the time of day plays no part.
            String lastUpdateDate = DateFormatter.format(new Date(Long.parseLong(timestamp)), "yyyy-MM", Locale.US);
            String currentDate = DateFormatter.format(new Date(System.currentTimeMillis()), "yyyy-MM", Locale.US);
   
            if (!currentDate.equals(lastUpdateDate))
            {            
               return false;
            }
            
            return true;
         }
         catch (IOException ex)
         {
            // The failure is both printed to standard error and logged, and the snapshot is then
            // reported as invalid.
            ex.printStackTrace();
            ServerContext.getLogger().log(" System Error: - Validate Usage Snapshot failed.", ex, "", "");
         }
   
         return false;
      }
   }

   /**
    * Deletes the store file and its lock file without taking the lock; the debug lines are logged
    * only for files that were actually deleted.
    */
   public static void cleanUsageSnapshot()
   {
      File linfoBdb = new File(ServerContext.getUsageDir(), "linfo.bdb");
      File linfoLck = new File(ServerContext.getUsageDir(), "linfo.bdb.lck");
   
      // try to delete BDB ......
      boolean linfoBdbDel = PathUtil.delete(linfoBdb);
      // Both deletes are attempted regardless of whether the first one succeeded.
      boolean linfoLckDel = PathUtil.delete(linfoLck);
   
      if (DebugConfig.enabled == true)
      {
         if (linfoBdbDel == true)
         {
            String debugMsg = "[Debug:MonthlyLicenseUsage] [QuotaUsage.cleanUsageSnapshot] Deleted license usage snapshot '"
                              + linfoBdb.getAbsolutePath() + "'";
            ServerContext.getLogger().log(debugMsg, "", "");
         }
   
         if (linfoLckDel == true)
         {
            String debugMsg = "[Debug:MonthlyLicenseUsage] [QuotaUsage.cleanUsageSnapshot] Deleted license usage snapshot '"
                              + linfoLck.getAbsolutePath() + "'";
            ServerContext.getLogger().log(debugMsg, "", "");
         }
      }
   }

   /**
    * Save all users information to BDB
    */
   public static void refreshUsageSnapshot(BackupContext _backupContext)
   {
      // clean usage snapshot first

      cleanUsageSnapshot();

      // snapshot all users records to BDB

      saveUsersToBdb(_backupContext.getUserContext().getUserList());
   }

   /**
    * Returns true when the report came from the snapshot and false when it was built from live
    * profiles.
    */
   public static boolean reportUsage(LicensePeriod _period)
   {
      boolean validSnapshot = false;

      try
      {
         // The validity check runs under the lock, but the lock is released before
         // reportUsersFromBdb takes it again, so the store can change between the check and the
         // read.
         validSnapshot = isUsageSnapshotValid();

         if (validSnapshot == true)
         {
            // get usage records from Bdb

            reportUsersFromBdb(_period);
         }
         else
         {
            // get usage records from normal flow

            reportQuotaUsage(_period);
         }
      }
      catch (Exception e)
      {
         // Any exception from the check or from the snapshot read falls back to the live report;
         // records already added to _period by the failed read are not removed.
         validSnapshot = false;
         reportQuotaUsage(_period);
      }

      return validSnapshot;
   }

   /**
    * Returns the millisecond text stored after the snapshot prefix in the marker's name; for a
    * marker name of the prefix followed by 12345 it returns "12345".
    */
   public static String getLastUpdateFromBdb()
   {
      KeyValueStore linfoStore = null;
      String lastUpdate = "";
   
      try
      {
         linfoStore = openUsageBdb();
         // Marker lookup uses the same key encoding as addUserToBdb applied to the bare prefix.
         UsageRecord ui = (UsageRecord) linfoStore.get(new BdbKey(Base64Codec.encode(ServerContext.snapshotPrefix.getBytes())));
   
         if (ui == null)
         {
            // With no marker the method returns early with an empty string; the finally block
            // still closes the store.
            return lastUpdate;
         }
         
         LinkedList recordFields = ui.getFields();
         Iterator iterField = recordFields.iterator();
         
         while(iterField.hasNext())
         {
            NameValue nv = (NameValue) iterField.next();
            String attrName = nv.getName();
            String attrVal = nv.getValue();
            
            if ("name".equals(attrName))
            {
               if (attrVal.startsWith(ServerContext.snapshotPrefix))
               {
                  // If the marker's name does not start with the prefix, lastUpdate keeps its
                  // initial empty value.
                  lastUpdate = attrVal.substring(ServerContext.snapshotPrefix.length(), attrVal.length());
               }
               
               break;
            }
         }
      }
      finally
      {
         if (linfoStore != null)
         {
            linfoStore.close();
         }
      }
   
      if (DebugConfig.enabled)
      {
         // This debug formatting parses lastUpdate as a long, so it runs only when debug output is
         // enabled.
         String lastUpdateTimeStr = DateFormatter.format(new Date(Long.parseLong(lastUpdate)), "yyyy-MM-dd-HH-mm-ss");
         String debugMsg = "[Debug:MonthlyLicenseUsage] [QuotaUsage.getLastUpdateFromBdb] Last update of license usage snapshot in '"
                           + linfoStore.getPath() + "' is '" + lastUpdateTimeStr + " (" + lastUpdate + ")'";
         ServerContext.getLogger().log(debugMsg, "", "");
      }
   
      return lastUpdate;
   }
   
   /**
    * Builds the snapshot marker: the given name plus the other 22 fields, all empty, in the same
    * order that fillUsageRecord uses.
    */
   private static void initUserRecord(UsageRecord usage, String name)
   {
      
      // add name attribute
      usage.addField("name", name);

      // add type attribute

      usage.addField("type", "");

      // add dayUsed attribute

      usage.addField("dayUsed", "");

      usage.addField("dataSize", "");

      // add retainSize attribute

      usage.addField("retainSize", "");

      // add MSES attribute

      usage.addField("MSES", "");

      // add SQLS attribute

      usage.addField("SQLS", "");

      // add ODBS attribute

      usage.addField("ODBS", "");

      // add MySQLDBS attribute

      usage.addField("MySQLDBS", "");

      // add LOTUSDOMINO attribute

      usage.addField("LOTUSDOMINO", "");

      // add LOTUSNOTES attribute

      usage.addField("LOTUSNOTES", "");

      // add DeltaBlock attribute

      usage.addField("DeltaBlock", "");

      // add ShadowCopy attribute

      usage.addField("ShadowCopy", "");

      // add RegistrationDate attribute

      usage.addField("RegistrationDate", "");

      // add ExchangeMailbox attribute

      usage.addField("ExchangeMailbox", "");

      // add ExchangeMailboxQuota attribute

      usage.addField("ExchangeMailboxQuota", "");

      // add ClientType attribute

      usage.addField("ClientType", "");

      // add obmJVMRoyalty attribute

      usage.addField("obmJVMRoyalty", "");

      // add DeltaMerge attribute

      usage.addField("DeltaMerge", "");

      // add MsVm attribute

      usage.addField("MsVm", "");

      // add MsVmQuota attribute

      usage.addField("MsVmQuota", "");

      // add VMware attribute

      usage.addField("VMware", "");

      // add VMwareQuota attribute

      usage.addField("VMwareQuota", "");
      
   }
   
}
