/*
 * Resolves the server's directory layout and configuration file paths from the catalina.base
 * property. During class initialization it merges option files into the system properties,
 * registers the BouncyCastle security provider and builds the shared config objects. Its static
 * methods create, load and save the account and RPS record objects, the user group and policy
 * group indexes, the main config file and the system users file, keeping each in a static field.
 * Replacing an existing file follows one pattern: write a .tmp file, rotate numbered backups of
 * the live file, then rename the tmp file into place.
 */
package com.ixdaria.config;

import com.ixdaria.ani.SystemInfo;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * initialize and write configuration files
 */
public class ConfigFileInit
{
  /**
   * Class initialization needs the catalina.base property, because new File(null) throws
   * NullPointerException and loading this class then fails.
   */
  public final static String catalinaBase = new File(System.getProperty("catalina.base")).getAbsolutePath();

  public final static String baseDir = PathUtil.normalize(catalinaBase);

  public final static File obsWebappDir = new File(baseDir, "webapps" + File.separator + "obs");

  public final static File tomcatHome = new File(baseDir);

  public final static File homeDir = tomcatHome;

  /**
   * known folder names
   */
  public static String[] knownDirNames = {"bin", "conf", "java", "temp", "tomcat", "webapps", "work"};

  /**
   * When tc.obs.conf.path is set, its value is made absolute and normalized. Otherwise this is
   * null, which selects the default folder below.
   */
  private static final String confPathOverride = System.getProperty("tc.obs.conf.path") != null ? PathUtil.normalize(new File(System.getProperty("tc.obs.conf.path")).getAbsolutePath()) : null;

  /**
   * The override is used only if it exists or can be created. In every other case, e.g. when no
   * property is set, confDir is the conf folder under the Tomcat home.
   */
  public final static File confDir = confPathOverride != null && (new File(confPathOverride).exists() || new File(confPathOverride).mkdirs()) ? new File(confPathOverride) : new File(tomcatHome, "conf");

  /**
   * This is always the Tomcat home conf folder, even when confDir is overridden.
   */
  public final static File serverXml = new File(new File(tomcatHome,"conf"),"server.xml");

  public final static File obsXml = new File(confDir,"obs.xml");

  public final static File obsXmlTmp = new File(confDir,"obs.xml.tmp");

  public final static File sysUserXml = new File(confDir,"sysUser.xml");

  public final static File ehcacheXml = new File(confDir,"ehcache.xml");

  /**
   * Captured once, when this class is first initialized.
   */
  public final static String startTimestamp = Long.toString(System.currentTimeMillis());

  public final static File configFile = new File(confDir, ConfigFileNames.configFileName);

  public final static File secondaryConfigFile = new File(confDir, ConfigFileNames.secondaryConfigFileName);

  public final static File usageXml = new File(confDir, "usage.xml");

  public final static File usageXmlTmp = new File(confDir, "usage.xml.tmp");

  public final static File userDat = new File(confDir,"user.dat");

  public final static File oldDat = new File(confDir,"old.dat");

  public final static File supportDat = new File(confDir,"support.dat");

  public final static File lfsConfigXml = new File(confDir, "lfsConfig.xml");

  public final static File lfsConfigXmlTmp = new File(confDir, "lfsConfig.xml.tmp");
  
  public final static File rpsSendXml = new File(confDir, "rpsSend.xml");

  public final static File rpsSendXmlTmp = new File(confDir, "rpsSend.xml.tmp");
  
  public final static File rpsRecordXml = new File(confDir, "rpsRecord.xml");

  public final static File rpsRecvXml = new File(confDir, "rpsRecv.xml");

  public final static File rpsRecvXmlTmp = new File(confDir, "rpsRecv.xml.tmp");

  /**
   * Logs stay under the Tomcat home whatever confDir is.
   */
  public final static File logDir = new File(tomcatHome, "logs");

  public final static File debugRpsLog = new File(logDir, "debug-rps.log");

  /**
   * This temp folder lives inside confDir, not the Tomcat temp folder listed among the known
   * names.
   */
  public final static File tempDir = new File(confDir, "temp");

  public final static File acbConfigXml = new File(confDir, "acb-config.xml");

  public final static File liveUpdateDir = new File(ServerContext.webappDir,"liveUpdate");

  public final static File liveUpdateIndex = new File(liveUpdateDir, "index.xml");

  public static final File paramsProps = new File(confDir, "params.props");

  public static String obmType = "OBM";

  public static String acbType = "ACB";

  /**
   * One fixed token serves every default account. createDefaultAccount uses it as both the user
   * token and the alias.
   */
  public static String defaultUserToken = "yT5raEkIpVXfe4g7xaE.default.user.Dw4y7bc36c2gjs8xwqP";

  /**
   * createDefaultRpsRecord uses this token in the same way, as both token and alias of each
   * default RPS record.
   */
  public static String globalFilterUserToken = "yT5raEkIpVXfe4g7xaE.global.filter.user.Dw4y7bc36c2gjs8xwqP";

  // load extra system properties from the option files in the conf folder
  static
  {
    // Static initializers run in textual order, so confDir is already set here. The mask fields
    // declared further down read system properties only after this merge, so values from the
    // option files reach them.
    initSettings();
  }

  static
  {
    // Any registered instance is removed first, so the provider ends up at the position chosen
    // below rather than where earlier code put it.
    if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) != null)
    {
      Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
    }

    if (Platform.IS_JVM_14)
    {
      // On a 1.4 JVM the provider takes preference position 2. Otherwise addProvider appends it
      // after all installed providers.
      Security.insertProviderAt(new org.bouncycastle.jce.provider.BouncyCastleProvider(), 2);
    }
    else
    {
      Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
    }
  }

  /**
   * These are read after initSettings has run, so they can come from afc.opt or obsr.opt. Each is
   * null when no source defines it.
   */
  public static final String dateMask = System.getProperty("com.ixdaria.obs.core.DateMask");
  public static final String timeMaskWithoutSecond = System.getProperty("com.ixdaria.obs.core.TimeMaskWithoutSecond");
  public static final String timeMaskWithSecond = System.getProperty("com.ixdaria.obs.core.TimeMaskWithSecond");

  private static DocumentBuilderFactory xmlFactory;

  private static UsageStore usageStore;

  private static LiveUpdateStore liveUpdateStore;

  private static RpsConfig rpsConfig;

  private static ReportConfig reportConfig;

  private static CustomizationConfig customizationConfig;

  private static HostIndex userGroupConfig;

  private static EntryIndex policyGroupConfig;

  private static EntryListStore profileConfig;

  private static AccountConfig obmAccount;

  private static AccountConfig acbAccount;

  private static AccountConfig obmRpsRecord;

  private static AccountConfig acbRpsRecord;

  private static SupportConfig supportConfig;

  static
  {
    // The builder factory is set up once to be non-validating and to drop comments and ignorable
    // whitespace.
    xmlFactory = DocumentBuilderFactory.newInstance();
    xmlFactory.setValidating(false);
    xmlFactory.setIgnoringComments(true);
    xmlFactory.setIgnoringElementContentWhitespace(true);
    // These objects exist as soon as the class loads. The user group, policy group, account and
    // RPS record fields stay null until their init or load methods run.
    usageStore = new UsageStore();
    liveUpdateStore = new LiveUpdateStore();
    rpsConfig = new RpsConfig();
    reportConfig = new ReportConfig();
    customizationConfig = new CustomizationConfig();

    supportConfig = new SupportConfig();
  }

  private static void initSettings()
  {
    // getProperties returns the live system properties, so entries loaded here are visible to
    // every later System.getProperty call.
    Properties properties = System.getProperties();

    // Each option file that exists is handed to SystemInfo.loadProperties with the live
    // properties. A missing file is skipped.
    File f = new File(confDir, "afc.opt");
    if (f.exists())
    {
      SystemInfo.loadProperties(properties,f);
    }
    else
    {
      f = new File(confDir, "afc.opt");
      if (f.exists())
      {
        SystemInfo.loadProperties(properties, f);
      }
    }

    f = new File(confDir, "obsr.opt");
    if (f.exists())
    {
      SystemInfo.loadProperties(properties, f);
    }
    else
    {
      f = new File(confDir, "obsr.opt");
      if (f.exists())
      {
        SystemInfo.loadProperties(properties, f);
      }
    }


  }

  /**
   * write the config file
   */
  public static void writeConfigFile()
    throws IOException
  {
    FileStore fs = ServerContext.getFileStore();

    // Existence is checked on the local file, while the write and rename go through the FileStore.
    if (configFile.exists())
    {
      // Parent directories are created through the FileStore when it does not yet see the file.
      if (!fs.exists(configFile.getPath()))
      {
        String parent = PathUtil.getParent(configFile.getPath());

        if (parent != null)
        {
          fs.mkdirs(parent);
        }
      }

      // New content goes to a .tmp file first, so the live file is replaced only after a complete
      // write.
      File tmp = new File(configFile.getPath() + ".tmp");

      OutputStream os = fs.getOutputStream(tmp.getPath(), false);

      Writer w = null;

      try
      {
        w = new BufferedWriter(new OutputStreamWriter(os, "UTF8"));

        // If writeConfigXml throws, the writer is still closed and the exception propagates before
        // rotation, leaving the live file untouched.
        writeConfigXml(w);
      }
      finally
      {
        if (w != null)
        {
          w.close();
        }
      }

      // Rotation moves the live file to .1, and the rename then puts the new file in place.
      // Between these two steps no file exists at the config path.
      rotateBackups(configFile);

      fs.rename(tmp.getPath(), configFile.getPath());
    }
    else
    {
      Writer w = null;

      try
      {
        // A first write has no old file to back up, so it goes straight to the target.
        w = new OutputStreamWriter(new FileOutputStream(configFile), "UTF8");

        writeConfigXml(w);
      }
      finally
      {
        if (w != null)
        {
          w.close();
        }
      }
    }
  }

  private static void rotateBackups(File config)
  throws ConfigException
  {
    FileStore fs = ServerContext.getFileStore();

    int maxBackups = 10;

    String configPath = config.getPath();

    // Backups shift from the highest number down, so each file moves into a slot that is already
    // empty. Going upward would overwrite .2 with .1 before .2 had moved. Example: with .1 and .2
    // present, .2 becomes .3, then .1 becomes .2.
    for (int i = maxBackups; i >= 1; i--)
    {
      File from = new File(configPath + "." + new Integer(i).toString());
      File to = new File(configPath + "." + new Integer(i + 1).toString());

      if (fs.exists(from.getPath()))
      {
        // Only the .11 target can still exist at this point, since each lower slot was just
        // vacated. It is deleted, so the oldest copy is dropped and backups .1 to .11 are kept.
        if (fs.exists(to.getPath()))
        {
          fs.delete(to.getPath());
        }

        fs.rename(from.getPath(), to.getPath());
      }
    }

    // This frees the live path so the caller's rename of its tmp file can take it.
    fs.rename(config.getPath(), configPath + ".1");
  }

  public static void initUserGroupFile()
    throws IOException
  {
    // When the file is missing, the bundled default is restored and parsed. Any exception there is
    // logged and replaced by an empty HostIndex that is saved to the file, so after a normal
    // return the field is set.
    if (!ServerContext.getUserGroupFile().exists())
    {
      try
      {
        restoreUserGroupXml();
        userGroupConfig = new HostIndex(ServerContext.getUserGroupFile());
      }
      catch (Exception e)
      {
        e.printStackTrace();
        BackupExceptionHandler bugLog = ServerContext.getExceptionHandler();
        bugLog.logError("[InitFile.writeDefaultUserGroupXml]", e, "", "");

        userGroupConfig = new HostIndex();
        userGroupConfig.save(ServerContext.getUserGroupFile());
      }
    }
    else
    {
      userGroupConfig = new HostIndex(ServerContext.getUserGroupFile());
    }

    // The cache is cleared on both paths, after the new index is in place.
    ServerContext.clearCache();
  }

  public static void restoreUserGroupXml()
    throws IOException
  {
    File tmp = new File(ServerContext.getUserGroupFile().getPath() + ".tmp");

    // The bundled resource has the same file name as the target and is looked up at the classpath
    // root.
    copyResource(ServerContext.getUserGroupFile().getName(), tmp);

    rotateBackups(ServerContext.getUserGroupFile());

    ServerContext.getFileStore().rename(tmp.getPath(), ServerContext.getUserGroupFile().getPath());
  }

  private static void copyResource(String resourceName, File f)
    throws IOException
  {
    InputStream is = null;
    OutputStream os = null;
    // Copies in 4 KB chunks. The loop ends when read returns -1 at end of stream.
    byte[] buf = new byte[4096];
    int nread;

    File parent = f.getParentFile();

    // Missing parent folders are created so FileOutputStream can open the file.
    if (!parent.exists())
    {
      parent.mkdirs();
    }

    try
    {
      is = new BufferedInputStream(ConfigFileInit.class.getResourceAsStream("/" + resourceName));
      os = new BufferedOutput(new FileOutputStream(f));

      nread = 0;

      while ((nread = is.read(buf)) > 0)
      {
        os.write(buf, 0, nread);
      }
    }
    finally
    {
      // Both streams are closed in the finally block even if copying fails, the input first.
      if (is != null)
      {
        is.close();
      }

      if (os != null)
      {
        os.close();
      }
    }
  }

  public static void loadAccount(String acctType)
    throws AccountException, IOException
  {
    // Only the exact strings "ACB" and "OBM" are handled. Any other type changes nothing.
    if (acbType.equals(acctType))
    {
      // A missing file is written by saveAccount instead of read, either from the object in memory
      // or from a new default. Either way the field is set before its timestamp is taken.
      if (!ServerContext.getAcbAccountFile().exists())
      {
        saveAccount(acbType);
      }
      else
      {
        acbAccount = new AccountConfig();
        acbAccount.load(ServerContext.getAcbAccountFile());
        acbAccount.setHomeDir(ServerContext.getAcbHomeDir());
      }

      // The timestamp is read after any save above, so it matches the file just written.
      acbAccount.setLastModified(ServerContext.getAcbAccountFile().lastModified());
    }
    else if (obmType.equals(acctType))
    {
      if (!ServerContext.getObmAccountFile().exists())
      {
        saveAccount(obmType);
      }
      else
      {
        obmAccount = new AccountConfig();
        obmAccount.load(ServerContext.getObmAccountFile());
        obmAccount.setHomeDir(ServerContext.getObmHomeDir());
      }

      obmAccount.setLastModified(ServerContext.getObmAccountFile().lastModified());
    }
  }

  public static void saveAccount(String acctType)
    throws IOException
  {
    if (acbType.equals(acctType))
    {
      // An account already in memory is written out. If there is none, createDefaultAccount builds
      // one and calls back here, and that second call takes the save branch.
      if (acbAccount != null)
      {
        acbAccount.save(ServerContext.getAcbAccountFile(), false);
      }
      else
      {
        createDefaultAccount(acctType);
      }
    }
    else if (obmType.equals(acctType))
    {
      if (obmAccount != null)
      {
        obmAccount.save(ServerContext.getObmAccountFile(), false);
      }
      else
      {
        createDefaultAccount(acctType);
      }
    }
  }

  private static void createDefaultAccount(String acctType)
    throws IOException
  {
    if (acbType.equals(acctType))
    {
      // Building the ACB default reads obmAccount's token, so the OBM account must be loaded or
      // created before the first ACB default is made.
      acbAccount = new AccountConfig();
      acbAccount.setUserToken(defaultUserToken);

      // the ACB password is derived from the OBM account's token
      acbAccount.setPassword(StringUtil.digest(obmAccount.getUserToken()));
      acbAccount.setAlias(defaultUserToken);

      // Both defaults are PAID, English and enabled, with an empty entry list and the current time
      // as creation date.
      acbAccount.setUserType("PAID");
      acbAccount.setLanguage("en");

      acbAccount.setStatus("ENABLE");
      acbAccount.setCreationDate(new Date());
      acbAccount.setEntries(new ArrayList());

      acbAccount.setClientType("ACB");

      acbAccount.setHomeDir(ServerContext.getAcbHomeDir());
      // saveAccount now finds the field set and writes it to the ACB account file.
      saveAccount(acbType);
    }
    else if (obmType.equals(acctType))
    {
      obmAccount = new AccountConfig();
      obmAccount.setUserToken(defaultUserToken);

      // The OBM default's password is the digest of its own token.
      obmAccount.setPassword(StringUtil.digest(obmAccount.getUserToken()));
      obmAccount.setAlias(defaultUserToken);

      obmAccount.setUserType("PAID");
      obmAccount.setLanguage("en");

      obmAccount.setStatus("ENABLE");
      obmAccount.setCreationDate(new Date());
      obmAccount.setEntries(new ArrayList());

      obmAccount.setClientType("OBM");

      obmAccount.setHomeDir(ServerContext.getObmHomeDir());
      saveAccount(obmType);
    }
  }

  public static void loadRpsRecord(String acctType)
    throws AccountException, IOException
  {
    // Follows the same flow as loadAccount, using the RPS record files and RPS home folders.
    if (acbType.equals(acctType))
    {
      if (!ServerContext.getAcbRpsRecordFile().exists())
      {
        saveRpsRecord(acbType);
      }
      else
      {
        acbRpsRecord = new AccountConfig();
        acbRpsRecord.load(ServerContext.getAcbRpsRecordFile());
        acbRpsRecord.setHomeDir(ServerContext.getAcbRpsHomeDir());
      }

      acbRpsRecord.setLastModified(ServerContext.getAcbRpsRecordFile().lastModified());
    }
    else if (obmType.equals(acctType))
    {
      if (!ServerContext.getObmRpsRecordFile().exists())
      {
        saveRpsRecord(obmType);
      }
      else
      {
        obmRpsRecord = new AccountConfig();
        obmRpsRecord.load(ServerContext.getObmRpsRecordFile());
        obmRpsRecord.setHomeDir(ServerContext.getObmRpsHomeDir());
      }

      obmRpsRecord.setLastModified(ServerContext.getObmRpsRecordFile().lastModified());
    }
  }

  public static void saveRpsRecord(String acctType)
    throws IOException
  {
    if (acbType.equals(acctType))
    {
      if (acbRpsRecord != null)
      {
        acbRpsRecord.save(ServerContext.getAcbRpsRecordFile(), false);
      }
      else
      {
        createDefaultRpsRecord(acctType);
      }
    }
    else if (obmType.equals(acctType))
    {
      if (obmRpsRecord != null)
      {
        obmRpsRecord.save(ServerContext.getObmRpsRecordFile(), false);
      }
      else
      {
        createDefaultRpsRecord(acctType);
      }
    }
  }

  private static void createDefaultRpsRecord(String acctType)
    throws IOException
  {
    if (acbType.equals(acctType))
    {
      // Each default record uses globalFilterUserToken and the digest of its own token, so ACB and
      // OBM records can be created in either order.
      acbRpsRecord = new AccountConfig();
      acbRpsRecord.setUserToken(globalFilterUserToken);

      acbRpsRecord.setPassword(StringUtil.digest(acbRpsRecord.getUserToken()));
      acbRpsRecord.setAlias(globalFilterUserToken);

      acbRpsRecord.setUserType("PAID");
      acbRpsRecord.setLanguage("en");

      acbRpsRecord.setStatus("ENABLE");
      acbRpsRecord.setCreationDate(new Date());
      acbRpsRecord.setEntries(new ArrayList());

      acbRpsRecord.setClientType("ACB");

      acbRpsRecord.setHomeDir(ServerContext.getAcbRpsHomeDir());
      // The ACB record gets only the FILE backup set type. The OBM record gets FILE plus the two
      // Lotus types.
      acbRpsRecord.addBackupSetType("FILE");
      saveRpsRecord(acbType);
    }
    else if (obmType.equals(acctType))
    {
      obmRpsRecord = new AccountConfig();
      obmRpsRecord.setUserToken(globalFilterUserToken);

      obmRpsRecord.setPassword(StringUtil.digest(obmRpsRecord.getUserToken()));
      obmRpsRecord.setAlias(globalFilterUserToken);

      obmRpsRecord.setUserType("PAID");
      obmRpsRecord.setLanguage("en");

      obmRpsRecord.setStatus("ENABLE");
      obmRpsRecord.setCreationDate(new Date());
      obmRpsRecord.setEntries(new ArrayList());

      obmRpsRecord.setClientType("OBM");

      obmRpsRecord.setHomeDir(ServerContext.getObmRpsHomeDir());
      obmRpsRecord.addBackupSetType("FILE");
      obmRpsRecord.addBackupSetType("Lotus Domino");
      obmRpsRecord.addBackupSetType("Lotus Notes");
      saveRpsRecord(obmType);
    }
  }

  public static void initPolicyGroupFile()
    throws IOException
  {
    // Follows the same restore-or-empty flow as initUserGroupFile, using an EntryIndex and the
    // policy group file.
    if (!ServerContext.getPolicyGroupFile().exists())
    {
      try
      {
        restorePolicyGroupXml();
        policyGroupConfig = new EntryIndex(ServerContext.getPolicyGroupFile());
      }
      catch (Exception e)
      {
        e.printStackTrace();
        BackupExceptionHandler bugLog = ServerContext.getExceptionHandler();
        bugLog.logError("[InitFile.writeDefaultPolicyGroupXml]", e, "", "");

        policyGroupConfig = new EntryIndex();
        policyGroupConfig.save(ServerContext.getPolicyGroupFile());
      }
    }
    else
    {
      policyGroupConfig = new EntryIndex(ServerContext.getPolicyGroupFile());
    }

    ServerContext.clearCache();
  }

  public static void restorePolicyGroupXml()
    throws IOException
  {
    // Copies the bundled default to a tmp file, rotates backups of the live file, then renames the
    // tmp file into place.
    File tmp = new File(ServerContext.getPolicyGroupFile().getPath() + ".tmp");

    copyResource(ServerContext.getPolicyGroupFile().getName(), tmp);

    rotateBackups(ServerContext.getPolicyGroupFile());

    ServerContext.getFileStore().rename(tmp.getPath(), ServerContext.getPolicyGroupFile().getPath());
  }

  public static UsageStore getUsageStore()
  {
    return usageStore;
  }

  public static RpsConfig getRpsConfig()
  {
    return rpsConfig;
  }

  public static ReportConfig getReportConfig()
  {
    return reportConfig;
  }

  public static CustomizationConfig getCustomizationConfig()
  {
    return customizationConfig;
  }

  public static HostIndex getUserGroupConfig()
  {
    // Null until initUserGroupFile has run.
    return userGroupConfig;
  }

  public static EntryIndex getPolicyGroupConfig()
  {
    // Null until initPolicyGroupFile has run.
    return policyGroupConfig;
  }

  public static EntryListStore getProfileConfig()
  {
    return profileConfig;
  }

  public static AccountConfig getAccount(String acctType)
    throws AccountException, IOException
  {
    // Any type other than "ACB" falls to the OBM branch. The field must already be loaded, since
    // it is dereferenced here. When isModified() is true the account is reloaded and the new
    // object is returned.
    if (acctType.equals(acbType))
    {
      if (acbAccount.isModified())
      {
        return loadAndGetAccount(acctType);
      }
      return acbAccount;
    }
    else
    {
      if (obmAccount.isModified())
      {
        return loadAndGetAccount(acctType);
      }
      return obmAccount;
    }
  }

  public static AccountConfig getRpsRecord(String acctType)
    throws AccountException, IOException
  {
    // Same rules as getAccount, applied to the RPS record fields.
    if (acctType.equals(acbType))
    {
      if (acbRpsRecord.isModified())
      {
        return loadAndGetRpsRecord(acctType);
      }
      return acbRpsRecord;
    }
    else
    {
      if (obmRpsRecord.isModified())
      {
        return loadAndGetRpsRecord(acctType);
      }
      return obmRpsRecord;
    }
  }

  public static AccountConfig loadAndGetAccount(String acctType)
    throws AccountException, IOException
  {
    // loadAccount assigns a new object to the field, so the field is read only after the call. An
    // unknown type loads nothing and returns the OBM account.
    loadAccount(acctType);
    if (acctType.equals(acbType))
    {
      return acbAccount;
    }
    else
    {
      return obmAccount;
    }
  }

  public static AccountConfig loadAndGetRpsRecord(String acctType)
    throws AccountException, IOException
  {
    loadRpsRecord(acctType);
    if (acctType.equals(acbType))
    {
      return acbRpsRecord;
    }
    else
    {
      return obmRpsRecord;
    }
  }
  
  private static void writeConfigXml(Writer w)
    throws IOException
  {
    // The declaration says UTF-8, matching the UTF8 writers that writeConfigFile passes in. Only
    // reportConfig writes content inside the config element.
    w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    w.write(XmlFormat.newLine);

    w.write("<config>");

    reportConfig.write(w);

    w.write("</config>");
  }

  public static String attribute(Object name, Object value)
  {
    // Builds attribute text with a leading space, so calls can be chained after an element name.
    // For example, attribute("obm", "Y") gives ` obm="Y"`. A null name yields an empty string, a
    // null value yields empty quotes, and any other value goes through StringUtil.escapeXml.
    if (name == null)
    {
      return "";
    }

    StringBuffer buffer = new StringBuffer(100);

    buffer.append(" ");
    buffer.append(name.toString());
    buffer.append("=\"");

    if (value != null)
    {
      buffer.append(StringUtil.escapeXml(value.toString()));
    }

    buffer.append("\"");

    return buffer.toString();
  }

  public static void saveSystemUsers(Collection users)
    throws IOException
  {
    FileStore fs = ServerContext.getFileStore();
    // Uses the same tmp, rotate and rename flow as writeConfigFile, but always through the
    // FileStore, and ends by clearing the ServerContext cache.
    if (!fs.exists(ServerContext.getSystemUserFile().getPath()))
    {
      String parent = PathUtil.getParent(ServerContext.getSystemUserFile().getPath());

      if (parent != null)
      {
        fs.mkdirs(parent);
      }
    }

    File tmp = new File(ServerContext.getSystemUserFile().getPath() + ".tmp");

    OutputStream os = fs.getOutputStream(tmp.getPath(), false);
    try
    {
      Writer w = null;
  
      try
      {
        w = new BufferedWriter(new OutputStreamWriter(os, "UTF8"));
  
        writeSystemUsers(w, users);
      }
      finally
      {
        if (w != null)
        {
          w.close();
        }
      }
    }
    finally
    {
      // The outer finally closes the raw stream even when no writer was created, for example if
      // OutputStreamWriter rejects the charset.
      os.close();
    }
  
    // Rotation happens only after the tmp file has been fully written and closed.
    rotateBackups(ServerContext.getSystemUserFile());
    fs.rename(tmp.getPath(), ServerContext.getSystemUserFile().getPath());
  
    ServerContext.clearCache();
  }

  private static void writeSystemUsers(Writer w, Collection users)
    throws IOException
  {

    w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    w.write(XmlFormat.newLine);

    w.write("<system-users>");
    w.write(XmlFormat.newLine);

    for (java.util.Iterator iterator = users.iterator(); iterator.hasNext(); )
    {
      // Every element must be an Account, or the cast throws ClassCastException.
      Account user = (Account)iterator.next();

      w.write("<user");
      w.write(attribute("name", user.getName()));
      w.write(attribute("password",user.getAlias()));
      w.write(attribute("role", user.getRole()));
      // hashed-pwd is always written as Y.
      w.write(attribute("hashed-pwd", "Y"));
      w.write(attribute("contact-name", user.getEmail()));
      w.write(attribute("contact-email", user.getPhone()));
      w.write(attribute("host-name", user.getPassword()));
      w.write(attribute("uid", user.getDomain()));

      w.write(attribute("enable-smtp-setting", user.isEnabled()?"Y":"N"));

      // A user gets child elements when it has any group, permission or role, or an enabled
      // schedule. With empty collections and a disabled schedule the tag is self-closed as <user
      // .../>.
      if (!((user.getGroups().isEmpty()) && (user.getPermissions().isEmpty()) && (user.getRoles().isEmpty()) && user.getSchedule().isEnabled()==false))
      {
        w.write(">");

        // sub users are written for every role except 'non_admin'
        if(!"non_admin".equals(user.getRole()))
        {
          w.write(XmlFormat.newLine);
          for (java.util.Iterator iter = user.getGroups().iterator(); iter.hasNext(); )
          {
            String subUser = iter.next().toString();
            w.write("<subUser");
            w.write(attribute("name",subUser));
            w.write("/>");
            w.write(XmlFormat.newLine);
          }
        }

        // smtp servers
        for (java.util.Iterator iter = user.getPermissions().iterator(); iter.hasNext(); )
        {
          // Permissions must hold SmtpServer objects and roles Assignment objects, or these casts
          // throw ClassCastException.
          SmtpServer smtp = (SmtpServer)iter.next();
          w.write("<smtp-server");
          w.write(attribute("host-name",smtp.getHostName()));
          w.write(attribute("login-name",smtp.getLoginName()));
          w.write(attribute("password",smtp.getPassword()));
          w.write("/>");
          w.write(XmlFormat.newLine);
        }

        for (java.util.Iterator iter = user.getRoles().iterator(); iter.hasNext(); )
        {
          Assignment assignment = (Assignment)iter.next();
          w.write("<report-sender");
          w.write(attribute("name", assignment.getName()));
          w.write(attribute("email", assignment.getEmail()));
          w.write(attribute("obm",assignment.isObm()?"Y":"N"));
          w.write(attribute("acb",assignment.isAcb()?"Y":"N"));
          w.write("/>");
          w.write(XmlFormat.newLine);
        }

        // interface-customization is written for every expanded user, with N when the schedule is
        // disabled.
        Schedule schedule = user.getSchedule();

        w.write("<interface-customization");
        w.write(attribute("enable", schedule.isEnabled()?"Y":"N"));
        w.write("/>");
        w.write(XmlFormat.newLine);

        w.write("</user>");
      }
      else
      {
        w.write("/>");
      }

      // A newline follows each user, whether self-closed or expanded.
      w.write(XmlFormat.newLine);
    }

    w.write("</system-users>");
  }
}
