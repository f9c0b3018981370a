package com.ixdaria.exchange;

/**
 * Attribute names and values of a server's error reply (&lt;Reply ERROR_NAME=.. BACKUP_JOB=..
 * ERROR_TYPE=..&gt;).
 */
public class ReplyKeys
{
	public static final String ERROR_NAME = "ERROR_NAME";
	public static final String BACKUP_JOB = "BACKUP_JOB";
	public static final String ERROR_TYPE = "ERROR_TYPE";
	public static final String INVALID_KEY = "INVALID_KEY";
}
