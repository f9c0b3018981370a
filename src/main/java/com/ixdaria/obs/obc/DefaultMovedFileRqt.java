package com.ixdaria.obs.obc;

/**
 * The MovedFileRqt servlet as mapped for the backup client: the handler with its default hooks.
 */
public class DefaultMovedFileRqt extends MovedFileRqt
{
}
