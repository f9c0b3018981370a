package com.ixdaria.obs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Finds the errors of a period in the server log (logs/system, one file a day, lines
 * "yyyy-MM-dd HH:mm:ss [LEVEL] message | context..."), the same message counted once with its
 * number of times. The system errors are the [ERROR] lines.
 */
public class SystemErrorQuery
{
    /** The most distinct errors a report lists */
    public static final int MAX_ENTRIES = 100;

    protected String getLevel()
    {
        return "ERROR";
    }

    protected SystemErrorEntry newEntry(String sourceId, String message)
    {
        return new SystemErrorEntry(sourceId, message);
    }

    /**
     * Fills the result with the errors between start and end. A source id other than "" keeps
     * the lines that name it; an error code other than "" keeps the lines that contain it.
     */
    public void query(Date start, Date end, SystemErrorResult result, String sourceId, String errorCode) throws IOException
    {
        LinkedHashMap found = new LinkedHashMap();
        String tag = " [" + getLevel() + "] ";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (; !day.getTime().after(end); day.add(Calendar.DATE, 1))
        {
            File file = ServerContext.getLogger().getFile(day.getTime());
            if (!file.exists())
                continue;
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
            try
            {
                for (String line = r.readLine(); line != null; line = r.readLine())
                {
                    int p = line.indexOf(tag);
                    if (p != 19)
                        continue;
                    Date time;
                    try
                    {
                        time = f.parse(line.substring(0, 19));
                    }
                    catch (ParseException e)
                    {
                        continue;
                    }
                    if (time.before(start) || time.after(end))
                        continue;
                    String[] fields = line.substring(p + tag.length()).split(" \\| ");
                    String source = fields.length > 1 ? fields[1] : "";
                    if (sourceId != null && sourceId.length() > 0 && !contains(fields, sourceId))
                        continue;
                    if (errorCode != null && errorCode.length() > 0 && line.indexOf(errorCode) < 0)
                        continue;
                    String key = source + "\n" + fields[0];
                    SystemErrorEntry entry = (SystemErrorEntry) found.get(key);
                    if (entry == null)
                    {
                        if (found.size() == MAX_ENTRIES)
                        {
                            result.overlimit = true;
                            continue;
                        }
                        found.put(key, newEntry(source, fields[0]));
                    }
                    else
                        entry.count++;
                }
            }
            finally
            {
                r.close();
            }
        }
        result.entries = new Vector(found.values());
    }

    private static boolean contains(String[] fields, String value)
    {
        for (int i = 1; i < fields.length; i++)
            if (fields[i].equals(value))
                return true;
        return false;
    }
}
