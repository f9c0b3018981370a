/*
 * Job logger for restores that writes to <logDir>/<jobName>/Restore/<category>.log. setup calls
 * moveLogs with the <logDir>/<jobName>.restore folder and that Restore folder. listBackupLogs
 * lists the log names in the Restore folder.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.List;

public class RestoreJobLogger extends BackupJobLogger {
	protected RestoreJobLogger(File file, com.ixdaria.obc.core.ObcSession session) {
		super(file, session);
	}

	public RestoreJobLogger(String jobName, String category, com.ixdaria.obc.core.ObcSession session) {
		// E.g. job "Set1" with category "Daily" gives <logDir>/Set1/Restore/Daily.log; the name
		// and category are stored after the superclass constructor runs.
		this(new File(getLogDir(jobName, session), category + ".log"), session);
		this.jobName = jobName;
		this.category = category;
	}

	protected static File getLogDir(String jobName, com.ixdaria.obc.core.ObcSession session) 
	{
		File backupsetLogsDir = new File(session.getLogDir(), jobName);
		return new File(backupsetLogsDir, "Restore");
	}

	public static List listBackupLogs(String jobName, com.ixdaria.obc.core.ObcSession session) {
		return listLogNames(getLogDir(jobName, session));
	}

	public static void setup(String jobName, com.ixdaria.obc.core.ObcSession session) 
	{
		File backupLogsDir = session.getLogDir();
		File finalBackupsetLogDir = new File(session.getLogDir(), jobName);
		
		moveLogs(new File(backupLogsDir, jobName + ".restore"), new File(finalBackupsetLogDir, "Restore"));
	}

	@Override
	protected String getThreadNamePrefix() {
		return "[Thread-RestoreJobLogger] ";
	}
}
