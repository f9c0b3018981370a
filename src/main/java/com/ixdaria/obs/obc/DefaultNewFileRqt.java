package com.ixdaria.obs.obc;

/**
 * The NewFileRqt servlet as mapped for the backup client: the handler with its default hooks.
 */
public class DefaultNewFileRqt extends NewFileRqt
{
}
