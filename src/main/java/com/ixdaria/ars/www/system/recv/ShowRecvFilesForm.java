package com.ixdaria.ars.www.system.recv;

/**
 * The file browser of a receiver: the retention browser's listing, with its DirBean and FileBean.
 */
public class ShowRecvFilesForm extends ShowRecvRetentionForm
{
}
