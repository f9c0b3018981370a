/*
 * Restore job logger that writes a decrypt job's log to <log dir>/<job id>/Decrypt/<job name>.log
 * and tags its thread with its own name prefix.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.io.File;

public class DecryptJobLogger extends RestoreJobLogger
{
	public DecryptJobLogger(String jobId, String decryptJobName, ObcSession context)
	{
		super(new File(getLogDir(jobId, context), decryptJobName + ".log"), context);
		this.jobId = jobId;
		this.jobName = decryptJobName;
	}
	
	/**
	 * Static because it runs inside the super call, before the instance exists.
	 */
	protected static File getLogDir(String jobId, ObcSession context)
	{
		File jobDir = new File(context.getLogDir(), jobId);
		return new File(jobDir, "Decrypt");
	}
	
	@Override
	protected String getThreadNamePrefix()
	{
		return "[Thread-DecryptJobLogger] ";
	}
}
