package com.ixdaria.obs;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reminder Report that sends an email once a day to users whose backup quota usage reached the configured percentage.
 * 
 */
public class BackupQuotaReminderTask extends ScheduledTask
{
	/**
	 * usagePercent and currentUser hold the state of the user being processed in execute and are
	 * read by the helper methods below.
	 */
	private boolean enabled;
	private long usagePercent;
	private int hour; // 24-hour format
	private int minute;

	private String threadName;
	private long percentThreshold;
	private UserAccount currentUser;

	private String reportName, stateKey;

	public BackupQuotaReminderTask()
	{
		// By default the task is enabled, runs daily at 09:05 server time, and uses an 80%
		// threshold.
		this(true, 9, 5, 80);
	}

	public BackupQuotaReminderTask(boolean enabled, int hour, int minute, long percentThreshold)
	{
		AppContext.getReportLockManager();
		reportName = "BackupQuotaReminderReport";
		AppContext.getReportLockManager();
		stateKey = "ST_BackupQuotaReminderReport";
		this.enabled = enabled;
		this.hour = hour;
		this.minute = minute;
		this.percentThreshold = percentThreshold;
	}// constructor

	/**
	 * [Access] - Overrides in subclass, whether a scheduled task is ready for execution
	 */
	@Override
	public boolean isDue()
	{
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY); // for 24-hour format
		int currentMinute = calendar.get(Calendar.MINUTE);
		return currentHour == hour && currentMinute == minute;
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

	public void setSchedule(int hour, int minute, long percentThreshold)
	{
		this.hour = hour;
		this.minute = minute;
		this.percentThreshold = percentThreshold;
	}

	/**
	 * [Access] - Check quota v.s. usage and send reminder email accordingly
	 * 
	 */
	@Override
	public void execute()
	{
		threadName = Thread.currentThread().getName();
		AppContext.getLogger().logMessage(threadName + "Starting backup quota reminder report", "", "");
		// Synchronizes on quotaReportLock rather than the lock shared with the other report tasks.
		synchronized (quotaReportLock)
		{
			BackupFileManager b = null;

			// The outer finally also calls unlock on the early returns made before lock() is
			// tried.
			try
			{
				// Skip if a run was started within the last 12 hours
				if (Math.abs(System.currentTimeMillis() - (AppContext.getReportLockManager().getStartTime(stateKey))) < 43200000)
					return;

				// Check if there are smtp servers configured
				if (AppContext.getServerConfig().getSmtpServers().size() == 0)
				{
					AppContext.getLogger().logMessage(threadName + "No SMTP servers configured", "", "");
					return;
				}

				// Take the report lock and record the start time
				if (AppContext.getReportLockManager().lock(reportName, reportName, threadName, reportName) && Math.abs(System.currentTimeMillis() - (AppContext.getReportLockManager().getStartTime(stateKey))) >= 43200000 && AppContext.getReportLockManager().setStartTime(stateKey))
				{
					AppContext.getLogger().logMessage(threadName + "Start: Sending backup quota reminder report", "", "");

					b = AppContext.getBackupFileManager();

					try
					{

						Collection cColUserList = b.listUserNames();
						for (Iterator it = cColUserList.iterator(); it.hasNext();)
						{

							String sUser = (String) it.next();
							try
							{
								try
								{
									// Users whose lock cannot be taken are skipped for this run.
									boolean isLocked = AppContext.getUserLockManager().lockUser(sUser, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName());

									if (!isLocked)
									{
										continue;
									}

									currentUser = b.loadUser(sUser, "");
									usagePercent = calculateUsagePercent(currentUser);

									if (Debug.quotaReminder)
									{
										String sDebugMessage = "[Debug:BackupQuotaReminderReport]  User = " + currentUser.getName() + ", Usage in percentage = " + Long.toString(usagePercent) + ", Percent = " + Long.toString(percentThreshold);
										AppContext.getLogger().logMessage(sDebugMessage, currentUser.getDisplayName(), "");
									}

									// The first crossing (stored percent below the threshold)
									// always sends a reminder. After that, one is sent again only
									// when calculateOverage is at least 5; for example, stored 85
									// and current 90 gives 5.
									if (usagePercent >= percentThreshold)
									{
										if (currentUser.getQuotaReminderPercent() < percentThreshold)
										{
											sendQuotaReminder(sUser);
										}
										else
										{
											if (calculateOverage(currentUser) >= 5)
											{
												sendQuotaReminder(sUser);
											}
										}
									}
									else
									{
										// Dropping below the threshold resets the stored percent
										// to 0, so the next crossing sends again.
										if (currentUser.getQuotaReminderPercent() > 0)
										{
											clearQuotaLimit();
										}
									}
									if (!(AppContext.getReportLockManager().isLockHeld(reportName, reportName, threadName)))
										return; // stop if the report lock is no longer held
								}
								finally
								{
									AppContext.getUserLockManager().unlockUser(sUser, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName());

								}
							}
							catch (Exception e)
							{
								String sErrorMessage = threadName + " Error running backup quota reminder report for '" + sUser + "'";
								AppContext.getLogger().logError(sErrorMessage, e, sUser, "");
							}
							finally
							{
								AppContext.getLogger().logMessage(threadName + "End: Sending backup quota reminder report", sUser, "");
							}
						}
					}
					catch (Exception e)
					{
						AppContext.getLogger().logError("[BackupQuotaReminderReport.execute]", e, "", "");
					}
				}
			}
			finally
			{
				AppContext.getReportLockManager().unlock(reportName, reportName, threadName, reportName);
			}

		} // end: synchronized (quotaReportLock)
	} // execute

	// reset the stored reminder percentage
	private void clearQuotaLimit()
	{
		this.applyQuota(0L);
	}

	private void applyQuota(final long percent)
	{
		// The user is reloaded when the session has expired. If the reload fails, the existing
		// object is still updated.
		if (currentUser.isSessionExpired())
		{
			try
			{
				currentUser = AppContext.getBackupFileManager().getUser(currentUser.getName(), true, currentUser.getLoginKey());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				AppContext.getLogger().logError("[login]", e, currentUser.getDisplayName(), "");
			}
		}
		currentUser.setQuotaReminderPercent(percent);
		currentUser.setChanged(true);
		try
		{
			currentUser.update(false, true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			AppContext.getLogger().logError("updateUsr", e, currentUser.getDisplayName(), "");
		}
	}

	private long calculateOverage(UserAccount user)
	{
		return this.usagePercent - user.getQuotaReminderPercent();
	}

	private long calculateUsagePercent(UserAccount userAccount)
	{
		long m = userAccount.getQuota();
		if (m > 0l)
		{ // usage as a percentage of the quota
			// Integer percentage: 850 of data plus 0 retention against a quota of 1000 gives 85.
			return (userAccount.getDataSize() + userAccount.getRetentionSize()) * 100 / m;
		}
		// With no quota set, any stored data counts as 100%.
		if (userAccount.getDataSize() > 0l || userAccount.getRetentionSize() > 0l)
		{ // Quota Usage is not zero but limit = 0
			return 100;
		}
		return 0l; // User will stay with 0%: including case for Quota usage = 0 and Quota limit = 0
	}

	private void sendQuotaReminder(String sUser)
	{
		AppContext.getLogger().logMessage(threadName + "Start: Sending backup quota reminder report", currentUser.getDisplayName(), "");
		String sToLowQuotaErrorOnly = threadName + " User=''{0}'' backup quota close to limit. User reminded by email.";
		ReportThreadLauncher.runOfflineReminderReport(currentUser, percentThreshold);
		// Stores the usage at send time; later runs compare against it in calculateOverage.
		applyQuota(usagePercent);

		String sMsg = MessageFormat.format(sToLowQuotaErrorOnly, sUser);
		AppContext.getLogger().logMessage(sMsg, currentUser.getDisplayName(), "");
		AppContext.getLogger().logMessage(threadName + " End: Sending backup quota reminder report", currentUser.getDisplayName(), "");

	}
}
