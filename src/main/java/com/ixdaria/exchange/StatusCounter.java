package com.ixdaria.exchange;

/**
 * Per-job status counts of a restore; the session holds one.
 */
public class StatusCounter
{
}
