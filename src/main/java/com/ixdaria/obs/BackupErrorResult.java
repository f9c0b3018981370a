package com.ixdaria.obs;

/**
 * The backup errors a BackupErrorQuery found: BackupErrorEntry items.
 */
public class BackupErrorResult extends SystemErrorResult
{
}
