package com.ixdaria.exchange;

/**
 * The file filter a listing is asked for: a name pattern, how it matches (contains, exact,
 * startWith, endWith, with or without case) and which entries it applies to (toFile, toDir,
 * toFileDir). It becomes the useMatching/matchPattern/matchType/matchTarget parameters.
 */
public class CollectOptions
{
    private String matchPattern;
    private String matchType;
    private String matchTarget;

    public CollectOptions(String matchPattern, String matchType, String matchTarget)
    {
        this.matchPattern = matchPattern == null ? "" : matchPattern;
        this.matchType = matchType == null ? "" : matchType;
        this.matchTarget = matchTarget == null ? "" : matchTarget;
    }

    public String getMatchPattern()
    {
        return matchPattern;
    }

    public String getMatchType()
    {
        return matchType;
    }

    public String getMatchTarget()
    {
        return matchTarget;
    }

    /**
     * What is matched: the pattern with its mode.
     */
    public String getSource()
    {
        return matchPattern + "|" + matchType;
    }

    /**
     * Which entries the pattern applies to.
     */
    public String getTarget()
    {
        return matchTarget;
    }
}
