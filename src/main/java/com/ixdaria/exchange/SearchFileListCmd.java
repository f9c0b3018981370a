/*
 * Search command built through BaseCmd, with one flag fixed to false and one argument to null.
 */
package com.ixdaria.exchange;

public class SearchFileListCmd
  extends BaseCmd
{
  public SearchFileListCmd(String backupSet, String backupJob, String path, String target, AbstractEventSource eventSource)
    throws CmdInitException, CmdSetupException
  {
    super(backupSet, backupJob, path, false, null, target, eventSource);
  }
}
