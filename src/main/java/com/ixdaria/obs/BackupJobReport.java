/*
 * Runs as a looping scheduled task that wakes once per interval and, in the configured minute of
 * the hour, either sends the queued backup reports or, when the task is disabled, deletes them.
 * run() sleeps to just past the next interval boundary and checks the stop flag before and after
 * sleeping. It then calls isDue() and isEnabled(), and from those execute() or
 * clearPendingReports(). Both of those hold the shared ScheduledTask.reportLock monitor. execute()
 * also requires the start time stored under stateKey to be at least 30 minutes old, and sends the
 * full pending list when it gets the named report lock, or only the local list when it doesn't.
 */
package com.ixdaria.obs;

import java.util.Calendar;
import java.util.Iterator;

class BackupJobReport extends ScheduledTask
{
	/**
	 * Read by run() on each due wakeup to choose between sending and purging the queued reports.
	 */
	private boolean enabled;
	/**
	 * Compared with Calendar.MINUTE, which runs 0–59, so a value outside that range never makes
	 * the task due.
	 */
	private int reminderMinute;

	/**
	 * reportName is the name passed to lock()/unlock(); stateKey names the stored start time used
	 * to space runs at least 30 minutes apart.
	 */
	private String reportName, stateKey;

	public BackupJobReport()
	{
		// Defaults to enabled, due at minute 57 of each hour.
		this(true, 57);
	}

	public BackupJobReport(boolean enabled, int reminderMinute)
	{
		AppContext.getReportLockManager();
		reportName = "BackupJobReport";
		AppContext.getReportLockManager();
		stateKey = "ST_BackupJobReport";
		this.enabled = enabled;
		this.reminderMinute = reminderMinute;
		// With Debug.jobReport set, a non-empty reportMin system property replaces the minute; a
		// non-numeric value makes parseInt throw NumberFormatException out of the constructor.
		if (Debug.jobReport)
		{
			String sReportMinute = System.getProperty("reportMin");
			if (sReportMinute != null && sReportMinute.length() > 0)
			{
				this.reminderMinute = Integer.parseInt(sReportMinute);
			}
		}
	}// constructor

	/**
	 * [Access] - Overrides in subclass, whether a scheduled task is ready for execution
	 */
	@Override
	public boolean isDue()
	{
		// True for every wakeup inside that minute; execute() relies on the 30-minute start-time
		// check so that a second wakeup in the same minute sends nothing.
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MINUTE) == reminderMinute;
	}

	/**
	 * [Access] - Overrides in subclass, whether the task is enabled or disabled.
	 */
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * [Access] Execute a task according to the schedule rule defined in isDue()
	 */
	@Override
	public void run()
	{

		// The loop ends only through the stop flag; any Throwable from one pass is logged and the
		// next pass starts.
		while (true)
		{
			try
			{
				if (isStopped())
					break;// check stop flag to break out of INFINITE loop

				// With a 60000 ms interval and now % 60000 = 20000, sleep is 40000, and the next
				// line makes it 41000, one second past the boundary. With now % 60000 = 59400,
				// sleep is 600, rounds up to 1000 and is raised to 1500 below.
				long sleep = getInterval() - (System.currentTimeMillis() % getInterval());
				sleep += (1000 - (sleep % 1000));// Add waiting milliseconds to make milliseconds to zero
				// The 1500 ms floor keeps the thread from waking again almost at once when it is
				// already close to a boundary.
				if (sleep < 1500) sleep = 1500; // sleep at least 1.5 seconds to next minute
				sleeper.sleep(sleep); // sleep until the next period

				// A stop requested during the sleep must prevent execute() or the purge from
				// starting.
				if (isStopped())
					break;// check stop flag again after sleep before execute task

				if (isDue()) // reached scheduled time
				{
					// A due wakeup while disabled empties the queue instead of leaving reports to
					// pile up.
					if (isEnabled())
						execute(); // execute the task
					else
						clearPendingReports();
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				String sErrorMessage = "[BackupJobReport]";
				AppContext.getLogger().logError(sErrorMessage, e, "", "");
			}
		}
	}

	@Override
	public void execute()
	{
		// The thread name is prefixed onto every log line so runs from different threads can be
		// told apart.
		Thread currThread = Thread.currentThread();
		String currProcID = currThread.getName();
		BackupFileManager b = null;
		AppContext.getLogger().logMessage(currProcID + "Starting to send backup report", "", "");

		// Lock shared with the other report tasks
		synchronized (ScheduledTask.reportLock)
		{
			AppContext.getLogger().logMessage(currProcID + "Start: Sending backup report", "", "");
			// The outer try turns any exception into one error log line; its finally logs the End
			// line on every exit, including the early returns.
			try
			{
				// Skip if a run was started within the last 30 minutes
				if (Math.abs(System.currentTimeMillis() - (AppContext.getReportLockManager().getStartTime(stateKey))) < 1800000)
					return;

				// Check if there are smtp servers configured
				if (AppContext.getServerConfig().getSmtpServers().size() == 0)
				{
					// This return comes before the inner try, so unlock() is not called on this
					// path.
					AppContext.getLogger().logMessage(currProcID + "No SMTP servers configured", "", "");
					return;
				}

				// The finally below calls unlock() whether or not lock() succeeded.
				try
				{
					// Try to take the report lock
					if (AppContext.getReportLockManager().lock(reportName, reportName, currProcID, reportName))
					{
						if (Debug.jobReport)
						{
							String sDebugMessage = "Backup Job Report lock obtained";
							AppContext.getLogger().logMessage(sDebugMessage, "", "");
						}

						// The start time is read again now that the lock is held, so a start
						// recorded after the first check still skips this run.
						if (Math.abs(System.currentTimeMillis() - (AppContext.getReportLockManager().getStartTime(stateKey))) >= 1800000)
						{
							if (Debug.jobReport)
							{
								String sDebugMessage = "Start time of last Backup Job Report is more than half hour ago.";
								AppContext.getLogger().logMessage(sDebugMessage, "", "");
							}

							// Reports are processed only when setStartTime returns true; a false
							// return leaves the queue untouched.
							if (AppContext.getReportLockManager().setStartTime(stateKey))
							{
								if (Debug.jobReport)
								{
									String sDebugMessage = "Set start time of Backup Job Report.";
									AppContext.getLogger().logMessage(sDebugMessage, "", "");
								}

								b = AppContext.getBackupFileManager();
								for (Iterator it = b.listPendingReports().iterator(); it.hasNext();)
								{
									PendingReport emailReportJob = (PendingReport) it.next();
									// Null entries are skipped and stay in the queue.
									if (emailReportJob == null)
									{
										continue;
									}

									String sUser = emailReportJob.getUserName();
									try
									{
										BackupSet bs = null;
										UserAccount u = null;

										u = b.loadUser(sUser, "");

										String sBackupSet = emailReportJob.getBackupSetId();
										String sJobID = emailReportJob.getJobId();
										bs = u.getBackupSet(sBackupSet);
										// A pending report for a backup set the user no longer has
										// is deleted without sending.
										if (bs == null)
										{
											b.removePendingReport(emailReportJob);
											String sException = currProcID + "Exception=Backupset '" + sBackupSet + "' not found. Backup report deleted for " + sUser;
											AppContext.getLogger().logMessage(sException, sUser, "");
											continue;
										}
										// The launcher's boolean decides removal: false keeps the
										// entry for the next due run. The "Sending" line below is
										// logged in both cases.
										boolean removePendingJob = ReportThreadLauncher.runBackupReport(sUser, sBackupSet, sJobID);

										if (removePendingJob)
											b.removePendingReport(emailReportJob);

										String sInfo = currProcID + "Sending backup report for " + sUser + " for job " + sJobID;
										AppContext.getLogger().logMessage(sInfo, sUser, "");
									}
									catch (Exception e)
									{
										// Any failure to load the user or launch the report
										// deletes the entry, so it is not retried.
										b.removePendingReport(emailReportJob);
										String sException = currProcID + "Exception=" + e.getMessage() + " Backup report deleted for " + sUser;
										AppContext.getLogger().logMessage(sException, sUser, "");
									}
								}
							}
						}
					}
					else
					{
						// Without the named lock, only the local pending list is processed. This
						// path skips the start-time re-check and setStartTime, but handles each
						// entry in the same way.
						b = AppContext.getBackupFileManager();
						for (Iterator it = b.listLocalPendingReports().iterator(); it.hasNext();)
						{
							PendingReport emailReportJob = (PendingReport) it.next();
							if (emailReportJob == null)
							{
								continue;
							}

							String sUser = emailReportJob.getUserName();
							try
							{
								BackupSet bs = null;
								UserAccount u = null;

								u = b.loadUser(sUser, "");

								String sBackupSet = emailReportJob.getBackupSetId();
								String sJobID = emailReportJob.getJobId();
								bs = u.getBackupSet(sBackupSet);
								if (bs == null)
								{
									b.removePendingReport(emailReportJob);
									String sException = currProcID + "Exception=Backupset '" + sBackupSet + "' not found. Backup report deleted for " + sUser;
									AppContext.getLogger().logMessage(sException, sUser, "");
									continue;
								}
								boolean removePendingJob = ReportThreadLauncher.runBackupReport(sUser, sBackupSet, sJobID);

								if (removePendingJob)
									b.removePendingReport(emailReportJob);

								String sInfo = currProcID + "Sending backup report for " + sUser + " for job " + sJobID;
								AppContext.getLogger().logMessage(sInfo, sUser, "");
							}
							catch (Exception e)
							{
								b.removePendingReport(emailReportJob);
								String sException = currProcID + "Exception=" + e.getMessage() + " Backup report deleted for " + sUser;
								AppContext.getLogger().logMessage(sException, sUser, "");
							}
						}
					}
				}
				finally
				{
					// Runs on every exit from the inner try, including when lock() returned false.
					AppContext.getReportLockManager().unlock(reportName, reportName, currProcID, reportName);
				}
			}
			catch (Exception e)
			{
				// Catches failures from the start-time lookup, the SMTP server lookup, lock() and
				// the listing calls.
				String sErrorMessage = currProcID + " Unable to list backup job pending emails! ";
				AppContext.getLogger().logError(sErrorMessage, e, "", "");
			}
			finally
			{
				AppContext.getLogger().logMessage(currProcID + "End: Sending backup report", "", "");
			}
		}
	}// execute()

	// Removes the pending backup reports while the task is disabled
	private void clearPendingReports()
	{
		// The purge skips the SMTP and start-time checks and the named lock; it holds only the
		// shared monitor.
		Thread currThread = Thread.currentThread();
		String currProcID = currThread.getName();
		BackupFileManager b = null;
		AppContext.getLogger().logMessage(currProcID + "Starting remove backup report job", "", "");

		// Lock shared with the other report tasks
		synchronized (ScheduledTask.reportLock)
		{
			AppContext.getLogger().logMessage(currProcID + "Start: [BackupJobReport.remove] Routine Job disabled. Removing backup report job", "", "");
			try
			{
				b = AppContext.getBackupFileManager();
				// Every non-null entry of the full pending list is deleted; the local list is not
				// read here.
				for (Iterator it = b.listPendingReports().iterator(); it.hasNext();)
				{
					PendingReport emailReportJob = (PendingReport) it.next();
					if (emailReportJob == null)
					{
						continue;
					}
					b.removePendingReport(emailReportJob);
				}
			}
			catch (Exception e)
			{
				// An exception ends the purge, and the entries not yet reached stay until the next
				// due wakeup while disabled.
				String sErrorMessage = currProcID + " [BackupJobReport.remove] Unable to list backup job pending emails !";
				AppContext.getLogger().logError(sErrorMessage, e, "", "");
			}
			finally
			{
				AppContext.getLogger().logMessage(currProcID + "End: [BackupJobReport.remove] Routine Job disabled. Removing backup report job", "", "");
			}
		}
	}// end remove
}
