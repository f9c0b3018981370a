package com.ixdaria.obs.obc;

/**
 * The DeletedFileRqt servlet as mapped for the backup client: the handler with its default hooks.
 */
public class DefaultDeletedFileRqt extends DeletedFileRqt
{
}
