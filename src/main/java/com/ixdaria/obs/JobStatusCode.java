/*
 * Text codes for how a backup job ended; they are plain strings, so compare them with equals.
 */
package com.ixdaria.obs;

/**
 * The end states of a backup job.
 */
public class JobStatusCode
{
    public static final String SUCCESS = "SUCCESS";

    public static final String SUCCESS_WITH_WARNING = "SUCCESS_WITH_WARNING";

    public static final String SKIPPED = "SKIPPED";

    public static final String CANCELLED = "CANCELLED";

    public static final String ERROR = "ERROR";
}
