package com.ixdaria.afc.bfs;

/**
 * The lengths of the suffixes a restore selection carries after its path: a date-time
 * (yyyy-MM-dd-HH-mm-ss), the job "Current" or "ALL" (every job).
 */
public class SuffixLengths
{
    public static final int CURRENT_LENGTH = "Current".length();

    public static final int ALL_LENGTH = "ALL".length();

    public static final int DATE_TIME_LENGTH = "yyyy-MM-dd-HH-mm-ss".length();
}
