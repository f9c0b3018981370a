package com.ixdaria.obs;

import java.io.IOException;

/**
 * The result of a backup job: 2 error, 1 warning, 0 success.
 */
class BackupJobStatus
{
  static int getStatus(String login, String backupSet, String backupJob, boolean cdpMode) throws IOException
  {
    return BackupJobSummaryReport.getJobResultCode(login, backupSet, backupJob, cdpMode);
  }
}
