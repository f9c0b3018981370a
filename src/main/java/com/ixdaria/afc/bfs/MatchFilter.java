package com.ixdaria.afc.bfs;

import java.util.Locale;

/**
 * The name filter of the restore listings and the search: a pattern matched against the entry's
 * name as the match type says ("contains", "exact", "startWith", "endWith"; "MatchCase" appended
 * keeps the letter case), on the targets the match target names ("toFileDir", "toFile", "toDir").
 * A filter built with no arguments lets every entry pass.
 */
public class MatchFilter
{
    private final boolean enabled;

    private final String pattern;

    private final String matchType;

    private final String matchTarget;

    private final Locale locale;

    public MatchFilter()
    {
        this(false, "", "", "", Locale.getDefault(), "");
    }

    /**
     * The zone (or platform) of the backup set is where the client's time filters would apply;
     * name filters do not use it.
     */
    public MatchFilter(boolean enabled, String pattern, String matchType, String matchTarget, Locale locale, String zone)
    {
        this.enabled = enabled;
        this.pattern = pattern == null ? "" : pattern;
        this.matchType = matchType == null ? "" : matchType;
        this.matchTarget = matchTarget == null ? "" : matchTarget;
        this.locale = locale == null ? Locale.getDefault() : locale;
    }

    public boolean accept(BackupFileInfo info)
    {
        if (!enabled)
            return true;
        if ("toFile".equals(matchTarget) && info.isDirectory() || "toDir".equals(matchTarget) && !info.isDirectory())
            return false;

        boolean matchCase = matchType.endsWith("MatchCase");
        String type = matchCase ? matchType.substring(0, matchType.length() - "MatchCase".length()) : matchType;
        String name = matchCase ? info.getName() : info.getName().toLowerCase(locale);
        String p = matchCase ? pattern : pattern.toLowerCase(locale);
        if ("exact".equals(type))
            return name.equals(p);
        if ("startWith".equals(type))
            return name.startsWith(p);
        if ("endWith".equals(type))
            return name.endsWith(p);
        return name.indexOf(p) >= 0;
    }

    /** Whether the filter was built to match names (else every entry passes) */
    public boolean isActive()
    {
        return enabled;
    }
}
