package com.ixdaria.obs.obc;

/**
 * The CdpUpdatePermissionRqt servlet as mapped for the backup client: the handler with its default hooks.
 */
public class DefaultCdpUpdatePermissionRqt extends CdpUpdatePermissionRqt
{
}
