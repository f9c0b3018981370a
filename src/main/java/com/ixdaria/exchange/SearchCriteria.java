package com.ixdaria.exchange;

/**
 * What a search on the server looks for: the set and job, the folder it starts in, the name
 * pattern with its mode (contains, exact, startWith, endWith; "MatchCase" appended for case) and
 * the entries it applies to (toFile, toDir, toFileDir). Entries the server returns are checked
 * again with matches().
 */
public class SearchCriteria
{
    protected String backupSet = "";
    protected String backupJob = "";
    protected String platform = "";
    protected int view;
    protected String parentFullPath = "";
    protected String pattern = "";
    protected String type = "contains";
    protected String target = "toFileDir";
    protected int maxResults = -1;

    public SearchCriteria()
    {
    }

    public SearchCriteria(String backupSet, String backupJob, String platform, int view, String parentFullPath,
        String pattern, String type, String target, int maxResults)
    {
        this.backupSet = backupSet;
        this.backupJob = backupJob;
        this.platform = platform;
        this.view = view;
        this.parentFullPath = parentFullPath;
        this.pattern = pattern == null ? "" : pattern;
        this.type = type;
        this.target = target;
        this.maxResults = maxResults;
    }

    public String getBackupSet()
    {
        return backupSet;
    }

    public String getBackupJob()
    {
        return backupJob;
    }

    public String getPlatform()
    {
        return platform;
    }

    public int getView()
    {
        return view;
    }

    public String getParentFullPath()
    {
        return parentFullPath;
    }

    public String getPattern()
    {
        return pattern;
    }

    public String getType()
    {
        return type;
    }

    public String getTarget()
    {
        return target;
    }

    public int getMaxResults()
    {
        return maxResults;
    }

    /**
     * Whether the entry is of the kind searched for and its name fits the pattern.
     */
    public boolean matches(NodeData entry)
    {
        if (entry == null)
            return false;
        if ("toFile".equals(target) && entry.isDirectory())
            return false;
        if ("toDir".equals(target) && !entry.isDirectory())
            return false;
        if ("".equals(pattern))
            return true;
        boolean matchCase = type != null && type.endsWith("MatchCase");
        String mode = matchCase ? type.substring(0, type.length() - "MatchCase".length()) : type;
        String name = entry.getFileName();
        String p = pattern;
        if (!matchCase)
        {
            name = name.toLowerCase();
            p = p.toLowerCase();
        }
        if ("exact".equals(mode))
            return name.equals(p);
        if ("startWith".equals(mode))
            return name.startsWith(p);
        if ("endWith".equals(mode))
            return name.endsWith(p);
        return name.indexOf(p) >= 0;
    }
}
