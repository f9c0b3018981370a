package com.ixdaria.exchange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import com.ixdaria.obc.core.ObcSession;

/**
 * Logger writing the log file of a backup job.
 *
 * @see  FileLogger
 */
public class BackupJobLogger
    extends FileLogger
{
  protected static final String lineSeparator = System.getProperty(
      "line.separator");

  /**
   * Single LF and CR bytes, replaced in messages so each entry stays on one line.
   */
  protected static final byte[] lfBytes = {10};
  protected static final byte[] crBytes = {13};
  protected static final String lfString = new String(lfBytes);
  protected static final String crString = new String(crBytes);

  private static boolean chmodEnabled = !AppConfig.isWindows && !AppConfig.isChmodUnavailable;

  protected String jobName;
  protected String category;

  protected Thread thread = null;

  protected boolean includeDetails = true;
  protected Locale locale;

  /**
   * The detail flag and locale come from the session and fix the timestamp format for this logger.
   */
  protected BackupJobLogger(File file, ObcSession config)
  {
    super(file, -1L, -1, 5000L);

    includeDetails = config.getSessionInfo().isLogFormatDetail();
    locale = LocaleUtil.toLocale(config.getServerInfo().getLanguage());
  }

  /**
   * getLogFile creates the log folder before the parent constructor runs.
   */
  public BackupJobLogger(String jobName, String category, ObcSession sessionConfig)
  {
    this(getLogFile(jobName, category, sessionConfig), sessionConfig);
    this.jobName = jobName;
    this.category = category;
  }

  protected static File getLogDir(String jobName, ObcSession sessionConfig)
  {
    // Each backup job has its own folder holding a "Backup" subfolder
    File dir = new File(sessionConfig.getLogDir(), jobName);
    dir = new File(dir, "Backup");

    return dir;
  }

  // Lists the log names (without the ".log" extension) found in the given folder
  public static List listLogNames(File dir)
  {
    File[] logs = dir.listFiles();

    if (null == logs)
    {
      return new ArrayList(1);
    }

    List logsList;
    logsList = new ArrayList(logs.length);

    for (int i = 0; i < logs.length; i++)
    {
      logsList.add(StringUtil.removeSuffix(logs[i].getName(), ".log"));
    }

    return logsList;
  }

  public static List listBackupLogs(String jobName, ObcSession sessionConfig)
  {
    File logPath = getLogDir(jobName, sessionConfig);
    return listLogNames(logPath);
  }

  protected void writeEntry(String msg, String tag)
  {
    writeTaggedEntry(msg, tag, null);
  }

  /**
   * Produces "[<time>] [<tag>] [<taskTag>] <msg>"; the task tag part is left out when null or empty.
   */
  protected void writeTaggedEntry(String msg, String tag, String taskTag)
  {
    // Keep each log entry on one line
    msg = StringUtil.replace(msg, lfString, " ");
    // For example, "a\r\nb" becomes "a  b".
    msg = StringUtil.replace(msg, crString, " ");

    String entry = "[" + DateUtil.formatNow(locale, includeDetails) + "]";

    entry += " ";

    // "info", "erro", "warn"
    entry += "[" + tag + "] ";

    if (taskTag != null && !"".equals(taskTag))
    {
      entry += "[" + taskTag + "] ";
    }

    entry += msg;

    log(entry);
  }

  public void writeError(String msg)
  {
    writeEntry(msg, "erro");
  }

  public void writeInfo(String msg)
  {
    writeEntry(msg, "info");
  }

  public void writeWarning(String msg)
  {
    writeEntry(msg, "warn");
  }

  public int readEntries(Collection c, int start, int max, String filters)
      throws IOException
  {
    return readFilteredEntries(c, start, max, filters, "");
  }

  /**
   * @param filters log level to read, or "" for all
   * @param oper operation tag to read, or "" for all
   */
  public int readFilteredEntries(Collection c, int start, int max, String filters, String oper)
      throws IOException
  {
    return readEntriesFromFile(getFile(), c, start, max, filters, oper);
  }

  public static int readEntriesFromFile(File file, Collection c, int start, int max, String filters, String oper)
      throws IOException
  {
    return readEntriesCounted(file, c, start, max, filters, oper, null);
  }

  // Returns the number of entries that pass the filters; adds at most max of them after the first start to c
  public static int readEntriesCounted(File file, Collection c, int start, int max, String filters, String oper, CounterSet counters)
      throws IOException
  {
    // Counters are reset even when start or max is negative and nothing is read.
    if (null != counters)
    {
      counters.reset();
    }

    if ((start < 0) || (max < 0))
    {
      return 0;
    }

    // count counts every entry that passes the filters; collected counts only those added to c.
    int count = 0, collected = 0;

    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                                          "UTF8"));
    try
    {
      String linestr, timestr, loglvl, lineOper, msg;
      TypedValue lastEntry = null;
      IntPair result;

      // Matches "yyyy/MM/dd HH:mm:ss" with an optional " AM" or " PM".
      Pattern p = Pattern.compile("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}(| AM| PM)");

      while ((linestr = reader.readLine()) != null)
      {
        // Skip blank lines
        if ("".equals((linestr = linestr.trim())))
        {
          continue;
        }

        timestr = null;
        loglvl = null;
        lineOper = null;

        // Get the timestamp from the first bracket pair
        if ((result = findBracketSpan(linestr, 0)) != null)
        {
          timestr = linestr.substring(result.first + 1, result.second);
        }

        // A line without brackets continues the last collected entry
        if (null == timestr)
        {
          if (lastEntry != null)
          {
            // lastEntry holds the entry of the last timestamped line when it was added to c, so the
            // text is appended there without a separator; otherwise the line is dropped.
            lastEntry.value = lastEntry.value + linestr;
          }
          continue;
        }

        // Bracketed lines with another timestamp format are skipped, not treated as continuations.
        if (!p.matcher(timestr).matches())
        {
          continue;
        }

        lastEntry = null;

        int ind = result.second + 1;

        // Get the log level "info", "warn", "erro" or "hide"
        if ((result = findBracketSpan(linestr, ind)) != null)
        {
          loglvl = linestr.substring(result.first + 1, result.second);
        }

        if (null == loglvl)
        {
          continue;
        }

        // Counters count each known level before the filter is applied, so they cover the whole
        // file; unknown levels are neither counted nor returned.
        if ("info".equals(loglvl))
        {
          if (null != counters)
          {
            ++counters.third;
          }
        }
        else if ("erro".equals(loglvl))
        {
          if (null != counters)
          {
            ++counters.first;
          }
        }
        else if ("warn".equals(loglvl))
        {
          if (null != counters)
          {
            ++counters.fourth;
          }
        }
        else if ("hide".equals(loglvl))
        {
          if (null != counters)
          {
            ++counters.second;
          }

          // "hide" entries are returned only when filters is exactly "hide".
          if (!"hide".equals(filters))
          {
            continue;
          }
        }
        else
        {
          continue;
        }

        if (!"".equals(filters) && !loglvl.equals(filters))
        {
          continue;
        }

        ind = result.second + 1;

        // The operation tag is optional
        if ((result = findBracketSpan(linestr, ind)) != null)
        {
          lineOper = linestr.substring(result.first + 1, result.second);

          // Only these six tags are treated as operation tags; any other bracket is left as part
          // of the message.
          if ("cpy".equals(lineOper) ||
            "del".equals(lineOper) ||
            "gdt".equals(lineOper) ||
            "mov".equals(lineOper) ||
            "new".equals(lineOper) ||
            "upd".equals(lineOper))
          {
            ind = result.second + 1;
          }
          else
          {
            lineOper = null;
          }
        }

        // Entries without an operation tag pass any oper filter.
        if (!"".equals(oper) && (lineOper != null ) && !lineOper.equals(oper))
        {
          continue;
        }

        msg = linestr.substring(ind).trim();
        ++count;

        // For example, start=20 and max=10 collect matches 21 to 30 and still return the full
        // count; with c null, only counting is done.
        if ((null != c) && (count > start) && (collected < max))
        {
          ++collected;
          lastEntry = new TypedValue(timestr, loglvl, lineOper, msg);
          c.add(lastEntry);
        }

      }
    }
    finally
    {
      reader.close();
    }

    return count;
  }

  /**
   * Returns the indexes of the first '[' at or after index and the next ']'; "[ab] x" gives (0,3).
   */
  private static IntPair findBracketSpan(String data, int index)
  {
    final int openBracket = '[';
    final int closeBracket = ']';

    if (null == data)
    {
      return null;
    }
    if ("".equals(data))
    {
      return null;
    }
    if ((index < 0) || (index >= data.length()))
    {
      return null;
    }

    int startIndex = data.indexOf(openBracket,  index);
    if (-1 == startIndex)
    {
      return null; // No opening bracket
    }
    if (-1 == (index = data.indexOf(closeBracket, startIndex + 1)))
    {
      return null; // Malformed data e.g. "[" without matching "]"
    }

    // NB! The end index "points" to the index of the bracket
    return new IntPair(startIndex, index);
  }

  /**
   * Moves the ".log" files from srcHome into destDir, removing srcHome if it is left empty.
   * @param srcHome: The older path
   * @param destDir: The destination path
   */
  public static void moveLogs(File srcHome, File destDir)
  {
    File backupJobs[] = null;
    try
    {
      backupJobs = srcHome.listFiles();
    }
    catch (Throwable ex)
    {
      return;
    }

    if (backupJobs != null && backupJobs.length > 0)
    {
      if (!destDir.exists())
        FileUtil.createDirectory(destDir, true);

      for (int i = 0; i < backupJobs.length; i++)
      {
        File f = backupJobs[i];

        if (!f.isFile())
          continue;

        String fname = f.getName();
        if (!fname.endsWith(".log"))
          continue;

        File dest = new File(destDir, fname);
        // The result of renameTo is not checked; a file that cannot be moved stays in srcHome.
        f.renameTo(dest);
      }

      // srcHome is deleted only when nothing is left in it.
      if (srcHome.listFiles().length <= 0)
        FileUtil.delete(srcHome);
    }
  }

  protected String getThreadNamePrefix()
  {
    return "[Thread-BackupJobLogger] ";
  }

  // start the log thread
  public void startLogThread()
  {
    // For example "[Thread-BackupJobLogger] [job][cat]".
    String threadName = getThreadNamePrefix() + "[" + jobName + "]" + "[" + category + "]";

    // The logger itself is the thread's Runnable.
    thread = new Thread(this, threadName);

    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  protected static File getLogFile(String jobName, String category, ObcSession sessionConfig)
  {
    File logPath = getLogDir(jobName, sessionConfig);
    String filename = category + ".log";
    File logFile = new File(logPath, filename);

    if (!FileUtil.exists(logPath))
      FileUtil.createDirectory(logPath, true);

    // The folder tree is set to 755 before the file exists, then the file is created and set to
    // 644; any failure is ignored.
    if (chmodEnabled)
    {
      try
      {
        String[] cmdline = {"/bin/chmod", "-R", "755", logPath.getAbsolutePath()};
        runAndWait(cmdline);

        if (!logFile.exists())
          logFile.createNewFile();

        cmdline = new String[] {"/bin/chmod", "-R", "644", logFile.getAbsolutePath()};
        runAndWait(cmdline);

        // Every logger created this way waits three more seconds after the chmod calls.
        Thread.sleep(3000);
      }
      catch (Exception ex)
      {
      }
    }

    return logFile;
  }

  private static void runAndWait(String[] cmdline) throws IOException, InterruptedException
  {
    Process proc = Runtime.getRuntime().exec(cmdline);
    try
    {
      proc.waitFor();
    }
    finally
    {
      proc.getOutputStream().close();
      proc.getInputStream().close();
      proc.getErrorStream().close();
    }
  }
}
