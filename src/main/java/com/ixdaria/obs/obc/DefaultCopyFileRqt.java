package com.ixdaria.obs.obc;

/**
 * The CopyFileRqt servlet as mapped for the backup client: the handler with its default hooks.
 */
public class DefaultCopyFileRqt extends CopyFileRqt
{
}
