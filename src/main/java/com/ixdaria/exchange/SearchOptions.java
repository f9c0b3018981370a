/*
 * Adds nothing to SearchCriteria: every argument goes straight to its constructor, so a null
 * pattern still becomes empty and matches() behaves the same.
 */
package com.ixdaria.exchange;

/**
 * The search the search panel starts (see SearchCriteria).
 */
public class SearchOptions extends SearchCriteria
{
    public SearchOptions(String backupSet, String backupJob, String platform, int view, String parentFullPath,
        String pattern, String type, String target, int maxResults)
    {
        super(backupSet, backupJob, platform, view, parentFullPath, pattern, type, target, maxResults);
    }
}
