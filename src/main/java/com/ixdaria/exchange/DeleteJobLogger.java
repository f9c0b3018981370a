/*
 * Job logger that writes delete-job logs into a per-job "Delete" folder of the session log
 * directory. For example, job "Set1" with category "Daily" logs to <logDir>/Set1/Delete/Daily.log.
 * listBackupLogs lists the log names in that same folder.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.List;

public class DeleteJobLogger extends BackupJobLogger {
	public DeleteJobLogger(String jobName, String category, com.ixdaria.obc.core.ObcSession session) {
		super(new File(getLogDir(jobName, session), category + ".log"), session);
		this.jobName = jobName;
		this.category = category;
	}

	protected static File getLogDir(String jobName, com.ixdaria.obc.core.ObcSession session) {
		File backupsetLogsDir = new File(session.getLogDir(), jobName);
		return new File(backupsetLogsDir, "Delete");
	}

	public static List listBackupLogs(String jobName, com.ixdaria.obc.core.ObcSession session) {
		return listLogNames(getLogDir(jobName, session));
	}

	@Override
	protected String getThreadNamePrefix() {
		return "[Thread-DeleteJobLogger] ";
	}
}
