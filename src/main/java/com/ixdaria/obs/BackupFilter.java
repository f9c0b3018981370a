/*
 * Holds one backup-set filter as a serializable bean: a single pattern or a pattern list, macros,
 * a top folder, an owner, a match type and flags for whether it applies to folders or files and
 * whether it includes or excludes. The copy constructor copies every value through
 * BackupSet.copyFields, and the rest is plain getters and setters, some of them duplicates over
 * the same field.
 */
package com.ixdaria.obs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A filter of a backup set: the pattern and where it applies (folder, files, include or exclude).
 */
public class BackupFilter implements Serializable
{
    /**
     * String fields start as empty strings, not null, so their getters return "" until a setter
     * stores something else.
     */
    private String id = "";
    private String name = "";
    private String type = "";
    private String topDir = "";
    private String pattern = "";
    /**
     * Both lists are raw ArrayLists with untyped items.
     */
    private ArrayList patterns = new ArrayList();
    private ArrayList macros = new ArrayList();
    private String owner = "";
    private String matchType = "";
    /**
     * cdpValue starts as the string "0" rather than empty.
     */
    private String cdpValue = "0";
    private boolean apply2Dir;
    /**
     * apply2File is the only flag that starts true, so a new filter applies to files but not to
     * folders.
     */
    private boolean apply2File = true;
    private boolean include;
    private boolean only;
    private boolean dirFilter;
    private boolean matchAll;

    public BackupFilter()
    {
    }

    /** A copy of another filter; the lists are copied, their items are shared (as BackupSet copies) */
    public BackupFilter(BackupFilter other)
    {
        // This constructor sets no field itself; every value comes from other through
        // BackupSet.copyFields.
        BackupSet.copyFields(BackupFilter.class, other, this);
    }

    /**
     * getApply2Dir, isApplyToDir and isApply2Dir all read apply2Dir, so setApply2Dir changes what
     * all three return.
     */
    public boolean getApply2Dir()
    {
        return apply2Dir;
    }

    /**
     * getApply2File, isApplyToFile and isApply2File all read apply2File, which setApply2File sets.
     */
    public boolean getApply2File()
    {
        return apply2File;
    }

    public boolean isApplyToDir()
    {
        return apply2Dir;
    }

    public boolean isApplyToFile()
    {
        return apply2File;
    }

    /**
     * isIncluded and isInclude both return include.
     */
    public boolean isIncluded()
    {
        return include;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getTopDir()
    {
        return topDir;
    }

    public void setTopDir(String topDir)
    {
        this.topDir = topDir;
    }

    public String getPattern()
    {
        return pattern;
    }

    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

    public ArrayList getPatterns()
    {
        return patterns;
    }

    /**
     * The list passed in is stored as given, not copied, so later changes made through the
     * caller's reference show in getPatterns; passing null makes getPatterns return null.
     */
    public void setPatterns(ArrayList patterns)
    {
        this.patterns = patterns;
    }

    public ArrayList getMacros()
    {
        return macros;
    }

    public void setMacros(ArrayList macros)
    {
        this.macros = macros;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public String getMatchType()
    {
        return matchType;
    }

    public void setMatchType(String matchType)
    {
        this.matchType = matchType;
    }

    public String getCdpValue()
    {
        return cdpValue;
    }

    public void setCdpValue(String cdpValue)
    {
        this.cdpValue = cdpValue;
    }

    public boolean isApply2Dir()
    {
        return apply2Dir;
    }

    public void setApply2Dir(boolean apply2Dir)
    {
        this.apply2Dir = apply2Dir;
    }

    public boolean isApply2File()
    {
        return apply2File;
    }

    public void setApply2File(boolean apply2File)
    {
        this.apply2File = apply2File;
    }

    public boolean isInclude()
    {
        return include;
    }

    public void setInclude(boolean include)
    {
        this.include = include;
    }

    public boolean isOnly()
    {
        return only;
    }

    public void setOnly(boolean only)
    {
        this.only = only;
    }

    public boolean isDirFilter()
    {
        return dirFilter;
    }

    public void setDirFilter(boolean dirFilter)
    {
        this.dirFilter = dirFilter;
    }

    public boolean isMatchAll()
    {
        return matchAll;
    }

    public void setMatchAll(boolean matchAll)
    {
        this.matchAll = matchAll;
    }
}
