package com.ixdaria.afc.bfs;

/**
 * The key of one stored version of a backed-up entry, written as a restore selection names it:
 * the path, the date-time of the version, the job it is kept under ("Current" or a date-time)
 * and the type ("LC", "LD" or one letter), run together.
 */
public class FileKey
{
    private final String path;

    private final String dateTime;

    private final String versionTime;

    private final String type;

    private FileKey(String path, String dateTime, String versionTime, String type)
    {
        this.path = path;
        this.dateTime = dateTime;
        this.versionTime = versionTime;
        this.type = type;
    }

    public static FileKey parse(String key)
    {
        String s = key == null ? "" : key;
        int typeLength = s.endsWith("LC") || s.endsWith("LD") ? 2 : Math.min(1, s.length());
        String type = s.substring(s.length() - typeLength);
        s = s.substring(0, s.length() - typeLength);
        int jobLength = s.endsWith("Current") ? SuffixLengths.CURRENT_LENGTH : Math.min(SuffixLengths.DATE_TIME_LENGTH, s.length());
        String versionTime = s.substring(s.length() - jobLength);
        s = s.substring(0, s.length() - jobLength);
        int dateTimeLength = Math.min(SuffixLengths.DATE_TIME_LENGTH, s.length());
        return new FileKey(s.substring(0, s.length() - dateTimeLength), s.substring(s.length() - dateTimeLength), versionTime, type);
    }

    public String getPath()
    {
        return path;
    }

    public String getDateTime()
    {
        return dateTime;
    }

    public String getVersionTime()
    {
        return versionTime;
    }

    public String getType()
    {
        return type;
    }
}
