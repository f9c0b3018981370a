package com.ixdaria.obs.obc;

/**
 * The UpdatedFileRqt servlet as mapped for the backup client: the handler with its default hooks.
 */
public class DefaultUpdatedFileRqt extends UpdatedFileRqt
{
}
