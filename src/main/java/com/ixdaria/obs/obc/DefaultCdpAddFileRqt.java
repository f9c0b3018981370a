package com.ixdaria.obs.obc;

/**
 * The CdpAddFileRqt servlet as mapped for the backup client: the handler with its default hooks.
 */
public class DefaultCdpAddFileRqt extends CdpAddFileRqt
{
}
