package com.ixdaria.obs.obc;

/**
 * The CdpDeletedFileRqt servlet as mapped for the backup client: the handler with its default hooks.
 */
public class DefaultCdpDeletedFileRqt extends CdpDeletedFileRqt
{
}
