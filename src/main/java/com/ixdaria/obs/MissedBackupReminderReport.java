/*
 * In the configured minute of each hour, emails users about scheduled backups that did not run.
 * execute() holds the shared reportLock monitor and needs a stored start time at least 30 minutes
 * old plus the named report lock. It then walks each user's backup sets twice. First, fixed-time
 * daily, weekly, monthly and custom schedules are checked against a window of last-backup times.
 * Second, periodic daily and weekly schedules are checked: findMissedStartKeys and buildMinuteKeys
 * list the minute keys of the previous client-local hour that no backup covers. backupKeys and
 * cachedDateRanges are per-backup-set caches filled by those two methods and cleared after each
 * set, so calls share state through the instance.
 */
package com.ixdaria.obs;

import com.ixdaria.afc.util.DateUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

class MissedBackupReminderReport extends ScheduledTask
{
	private boolean enabled;
	/**
	 * Compared with Calendar.MINUTE by isDue(); the default is 56.
	 */
	private int reminderMinute;
	/**
	 * How far before the current hour the fixed-schedule check starts; the default is 6 h,
	 * 21,600,000 ms.
	 */
	private long lagMillis;
	/**
	 * Extra reach back past lagMillis for accepting a last backup time, fixed at 2 h by the
	 * constructor.
	 */
	private long windowMillis;

	private String reportName, stateKey;

	/**
	 * Sorted backup keys of the current backup set for one hour prefix; null means not yet listed.
	 * They are filled only when null, so later periodic schedules of the same set reuse the keys
	 * listed for the first one's prefix.
	 */
	private String[] backupKeys = null;
	/**
	 * Indexed in parallel with backupKeys; each slot caches that backup's start/end once fetched.
	 */
	private DateRange[] cachedDateRanges = null;

	public MissedBackupReminderReport()
	{
		this(true, 56);
	}

	public MissedBackupReminderReport(boolean enabled, int reminderMinute)
	{
		// 6 * 3600 * 1000 = 21,600,000, which fits in an int before widening to long.
		this(enabled, reminderMinute, 6 * 3600 * 1000);
	}

	public MissedBackupReminderReport(boolean enabled, int reminderMinute, long lagMillis)
	{
		AppContext.getReportLockManager();
		reportName = "BackupJobReminderReport";
		AppContext.getReportLockManager();
		stateKey = "ST_BackupJobReminderReport";
		this.enabled = enabled;
		this.reminderMinute = reminderMinute;
		this.lagMillis = lagMillis;
		// Always 2 h (7,200,000 ms), whatever the constructor arguments.
		this.windowMillis = 2 * 3600 * 1000;

	}// constructor

	/**
	 * [Access] - Overrides in subclass, whether a scheduled task is ready for execution
	 */
	@Override
	public boolean isDue()
	{
		Calendar calendar = Calendar.getInstance();
		// True for every wakeup within that minute; the 30-minute start-time check in execute()
		// keeps a second wakeup from reporting again.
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

	public String formatHourPrefix(Calendar calendar)
	{
		// Calendar.MONTH is zero-based, hence the + 1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		return calendar.get(Calendar.YEAR) + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day + "-" + (hour < 10 ? "0" : "") + hour + "-";
	} // formatHourPrefix()

	/**
	 * [Access] - Return a list of minute-prefices which represent the times at which this periodic backup job should have ran for the duration(1 hour) starting at the hour prefix.
	 * 
	 * @param clientTimeZone
	 * @param periodicBackupJob
	 * @param user
	 * @param userBackupSetID
	 * @return ArrayList
	 */
	public ArrayList findMissedStartKeys(TimeZone clientTimeZone, BackupSchedule periodicBackupJob, UserAccount user, String userBackupSetID)
	{
		// get hour from the clients time zone
		Calendar calendar = Calendar.getInstance();
		// Raw offsets exclude daylight saving, so the hour shift ignores DST.
		TimeZone defaultTimeZone = TimeZone.getDefault();

		// Integer division truncates: a client at +5:30 (19,800,000 ms) against a server at 0
		// gives 5 hours.
		int ClientServerOffset = (clientTimeZone.getRawOffset() - defaultTimeZone.getRawOffset()) / (3600 * 1000);

		// Can fall outside 0–23; for example, server hour 23 with offset +3 gives 26, and the
		// start hour 25 is wrapped to 1 on the next day below.
		int iClientHour = calendar.get(Calendar.HOUR_OF_DAY) + ClientServerOffset;

		// The check looks back over the full client-local hour that has just ended.
		int iStartHour = (iClientHour - 1); // 1 hour earlier of the current hour

		boolean bRunCheck = true;

		if (Debug.missedBackup)
		{
			String sDebug = "[Debug:Missed Backup]  User = " + user.getName() + ", BackupSet = " + userBackupSetID + ", ClientServerOffset = " + ClientServerOffset + ", Client Hour = " + iClientHour + ", Start Hour (Client Hour of the day -1)= " + iStartHour + ", TimeZone = " + clientTimeZone.getDisplayName() + ", offset = " + (clientTimeZone.getRawOffset() / (3600 * 1000)) + " hours";
			AppContext.getLogger().logMessage(sDebug, "", "");
		}

		// [D] Run Check
		if (periodicBackupJob.getIntervalMinutes() > 60)
		{
			// check only for the hours where the job should run
			if ((iStartHour % (periodicBackupJob.getIntervalMinutes() / 60)) != 0)
			{
				// For intervals over 60 minutes, only hours divisible by interval/60 are checked;
				// with 180 minutes, start hour 7 gives 7 % 3 = 1 and is skipped. The test uses the
				// start hour before it is wrapped into 0–23.
				bRunCheck = false;
			}
		}

		if (bRunCheck)
		{
			Calendar c = null;

			// Starts from the server's current date and time; only the day and the hour are
			// adjusted, and the prefix ignores minutes and seconds.
			c = Calendar.getInstance();

			if (Debug.missedBackup)
			{
				String sPrefix = formatHourPrefix(c);
				String sDebug = "[Debug:Missed Backup] Local Prefix, Calendar.getInstance()  = " + sPrefix;
				AppContext.getLogger().logMessage(sDebug, "", "");
			}

			// [E] Set the date/hour
			if (iStartHour >= 24)
			{
				// Wraps forward into the next day.
				iStartHour -= 24;
				c.add(Calendar.DATE, 1);
			}
			else if (iStartHour < 0)
			{
				// Wraps back into the previous day.
				iStartHour += 24;
				c.add(Calendar.DATE, -1);
			}
			// The prefix therefore pairs the server's date, shifted when wrapped, with the
			// client-local start hour.
			c.set(Calendar.HOUR_OF_DAY, iStartHour);

			String sPrefix = formatHourPrefix(c);

			// [F] Get the files that match the hour prefix that "should've" been backed up
			if (backupKeys == null)
			{
				// Listed once per backup set and sorted, so the scan in buildMinuteKeys can stop
				// at the first later key.
				backupKeys = AppContext.getBackupFileManager().listBackupKeys((UserProfile) user, userBackupSetID, sPrefix);
				Arrays.sort(backupKeys);
			}

			if (Debug.missedBackup)
			{
				String sDebug = "[Debug:Missed Backup] bRunCheck = true, Start Hour = " + iStartHour + ", StartPrefix = " + sPrefix;
				AppContext.getLogger().logMessage(sDebug, "", "");
			}

			// Removes the covered minutes from the expected list and returns the rest.
			return buildMinuteKeys(sPrefix, periodicBackupJob, user, userBackupSetID);
		}
		else
		{
			// An hour that is not on the schedule yields no missed keys.
			return new ArrayList();
		}
	}

	/**
	 * Lists the expected run minutes of the hour and removes each one matched by a backup key or
	 * falling inside a backup that was still running, using the sorted backupKeys.
	 */
	public ArrayList buildMinuteKeys(String sPrefix, BackupSchedule periodicBackupJob, UserAccount user, String userBackupSetID)
	{
		ArrayList lJobShouldBeRun = new ArrayList();
		// The interval must be positive for the loop to advance; 15 gives minutes 00, 15, 30, 45,
		// and any interval of 60 or more gives only 00.
		for (int i = 0; i < 60; i += periodicBackupJob.getIntervalMinutes())
		{
			// [G] BEGIN Populate the keys for the minute and seconds
			if (i < 10)
			{
				// Pads single-digit minutes so every key is 16 characters, like the backup-key
				// prefix compared below.
				lJobShouldBeRun.add(sPrefix + "0" + i);
			}
			else
			{
				lJobShouldBeRun.add(sPrefix + i);
			}

		}

		if (Debug.missedBackup)
		{
			String sJobShouldBeRun;
			for (Iterator it = lJobShouldBeRun.iterator(); it.hasNext();)
			{
				sJobShouldBeRun = (String) it.next();
				String sDebug = "[Debug:Missed Backup] sJobShouldBeRun = " + sJobShouldBeRun;
				AppContext.getLogger().logMessage(sDebug, "", "");
			}
		}

		// [I] Work out which jobs from periodicBackupJob need to be executed
		if (backupKeys != null && backupKeys.length > 0)
		{
			for (Iterator it = lJobShouldBeRun.iterator(); it.hasNext();)
			{
				String sJobShouldBeRun = (String) it.next();
				if (sJobShouldBeRun == null) continue;

				for (int j = 0; j < backupKeys.length; j++)
				{
					// Each backup key must have at least 16 characters; the comparison is to the
					// minute, so seconds are ignored.
					int iCompare = backupKeys[j].substring(0, 16).compareTo(sJobShouldBeRun); // use substring to compare upto the minute ok
					// A backup that started in the same minute covers this expected run.
					if (iCompare == 0)
					{
						// matched so job was run ok at that time so remove this time
						it.remove();
						break;
					}
					else if (iCompare > 0 && j == 0)
					{
						// every backup in this hour is later than the job, so none covers it
						break;
					}
					else if ((iCompare > 0 && j > 0) || (iCompare < 0 && j == (backupKeys.length - 1)))
					{
						// Work out which backup it could have been part of
						try
						{
							// Sized to backupKeys and reset together with it after each backup
							// set.
							if (cachedDateRanges == null)
							{
								cachedDateRanges = new DateRange[backupKeys.length];
							}

							int keyLength = -1;
							// Picks the latest backup key that is earlier than the expected
							// minute. With keys at minutes 10 and 40 and an expected 30, j = 0
							// compares lower and is not last, and j = 1 compares higher, so
							// dateIndex is 0.
							int dateIndex = (iCompare < 0 && j == (backupKeys.length - 1)) ? j : j - 1;

							Date backupStartDate = null;
							Date backupEndDate = null;
							// Each backup's range is fetched at most once per backup set.
							if (cachedDateRanges[dateIndex] == null)
							{
								BackupDateRange backupDate = AppContext.getBackupFileManager().getBackupDateRange(user, userBackupSetID, backupKeys[dateIndex]);
								backupStartDate = backupDate.start;
								backupEndDate = backupDate.end;
								cachedDateRanges[dateIndex] = new DateRange(backupStartDate, backupEndDate);
							}
							else
							{
								backupStartDate = cachedDateRanges[dateIndex].getStart();
								backupEndDate = cachedDateRanges[dateIndex].getEnd();
							}

							// With no start date the expected run stays in the list as missed;
							// with a start but no end it is treated as covered and removed.
							if (backupStartDate == null)
								break;
							else if (backupEndDate == null)
							{
								it.remove();
								break;
							}

							// The backup key carries seconds; the expected key gets "-00" so both
							// parse with the same pattern.
							long lastBackupDate = DateUtil.parse(backupKeys[dateIndex], "yyyy-MM-dd-HH-mm-ss").getTime();

							long jobDate = DateUtil.parse(sJobShouldBeRun + "-00", "yyyy-MM-dd-HH-mm-ss").getTime();

							long backupDuration = backupEndDate.getTime() - backupStartDate.getTime();

							// A backup at minute 10 lasting 25 minutes runs until 35, so an
							// expected run at 30 is removed and one at 45 stays missed.
							if ((lastBackupDate + backupDuration) <= jobDate)
							{
								break;
							}
							else
							{
								// remove as the backup was in progress
								it.remove();
								break;
							}

						}
						catch (Exception e)
						{
							// Exceptions are logged and the scan continues with the next backup
							// key for the same expected minute.
							AppContext.getLogger().logError("BackupJobReminderReport", e, user.getName(), "");
							e.printStackTrace();
						}
					}
				}
			}
		}
		// [I] END work out which jobs from periodicBackup Job need to be executed
		return lJobShouldBeRun;
	} // end buildMinuteKeys

	/**
	 * [Access] - Reports that clients missed backup job by email
	 * 
	 */
	@Override
	public void execute()
	{
		SortedStringList lstMissedBackup;

		Thread currThread = Thread.currentThread();
		String currProcID = currThread.getName();

		// In MessageFormat, a doubled single quote prints one literal quote around each value.
		String sBackupReminderOnlyError = currProcID + " User=''{0}'' BackupSet=''{1}'' missed. User reminded by email.";

		String sBackupJobSpecificError = currProcID + " User=''{0}'' BackupSet=''{1}'' missed periodic backup job=''{2}'', timeZone=''{3}'', offset=''{4}'' hours. User reminded by email.";

		UserAccount user;
		BackupFileManager bfm = null;
		// If the current time is 10:56:30, the period starts at 10:00 (a whole hour of epoch
		// time), the buffer starts at 10:00 − 6 h − 2 h = 02:00 with the defaults, and the period
		// ends at 10:00.
		long lNow_Millis = System.currentTimeMillis();
		long lPeriodStart_Millis = lNow_Millis - lNow_Millis % (60 * 60 * 1000);
		long lBuffer_Millis = lPeriodStart_Millis - lagMillis - windowMillis;
		long lPeriodEnd_Millis = lPeriodStart_Millis;

		AppContext.getLogger().logMessage(currProcID + "Starting missed backup reminder report", "", "");

		if (Debug.missedBackup)
		{
			AppContext.getLogger().logMessage("[Debug:Missed Backup]  Missed backup Debugging Enabled ", "", "");
		}

		// Lock shared with the other report tasks
		synchronized (ScheduledTask.reportLock)
		{
			AppContext.getLogger().logMessage(currProcID + "Start: Sending missed backup reminder report", "", "");

			// The outer try logs any exception as one error, and its finally logs the End line on
			// every exit.
			try
			{
				// Skip if a run was started within the last 30 minutes
				if (Math.abs(System.currentTimeMillis() - AppContext.getReportLockManager().getStartTime(stateKey)) < 1800000)
					return;

				// Check if there are smtp servers configured
				if (AppContext.getServerConfig().getSmtpServers().size() == 0)
				{
					// This return comes before the inner try, so unlock() is not called here.
					AppContext.getLogger().logMessage(currProcID + "No SMTP servers configured", "", "");
					return;
				}

				// The finally of this try unlocks whether or not lock() succeeded.
				try
				{

					// Take the report lock and record the start time
					if (AppContext.getReportLockManager().lock(reportName, reportName, currProcID, reportName) && Math.abs(System.currentTimeMillis() - (AppContext.getReportLockManager().getStartTime(stateKey))) >= 1800000 && AppContext.getReportLockManager().setStartTime(stateKey))
					{
						// Reached only when lock(), the start-time re-check and setStartTime all
						// succeed; && stops at the first false, so setStartTime runs last.
						bfm = AppContext.getBackupFileManager();
						Collection lstUsers = bfm.listUserNames();

						for (Iterator it = lstUsers.iterator(); it.hasNext();)
						{
							String sUser = (String) it.next();
							try
							{
								user = bfm.getUser(sUser, true, "");
								TimeZone clientTimeZone = DateUtil.getTimeZone(user.getTimeZoneId());

								// check when the last backup date
								Collection c = user.getBackupSets();

								// With the defaults, 10:00 − 6 h = 04:00; fixed schedules count
								// when their next run after this time falls within one hour.
								long lStartTime = lPeriodStart_Millis - lagMillis;
								boolean bNew = false;

								for (Iterator it2 = c.iterator(); it2.hasNext();)
								{
									BackupSet backupSet = (BackupSet) it2.next();
									// Only backup sets with a non-empty schedule id go through the
									// fixed-schedule check.
									if (backupSet.getScheduleId() != null && backupSet.getScheduleId().length() != 0)
									{
										// Replaced by the file manager's value when
										// RETENTION_POLICY is on; if that lookup throws, this
										// value is kept.
										long lLastBackupDate = backupSet.getLastBackupTime();
										AppContext.getFeatureFlags();
										if (FeatureFlags.RETENTION_POLICY)
										{
											try
											{
												lLastBackupDate = bfm.getLastBackupTime(user, backupSet.getId(), clientTimeZone);
											}
											catch (Exception e)
											{
												String sErrorMessage = "[BackupJobReminderReport]";
												AppContext.getLogger().logError(sErrorMessage, e, user.getDisplayName(), "");
											}
										}

										// check if a scheduled job is due now
										bNew = false;
										Collection c2 = backupSet.getDailySchedules();
										BackupSchedule backup = null;
										// The time until the matching schedule runs; it is added
										// to lStartTime to give the job time for the reminder.
										long add = 0;

										for (Iterator it3 = c2.iterator(); it3.hasNext();)
										{
											backup = (BackupSchedule) it3.next();

											// Periodic (not fixed-time) daily schedules are
											// handled in the second pass instead.
											if (!backup.isFixedTime()) continue;

											add = backup.getTimeUntilRun(lStartTime, clientTimeZone);

											// A schedule counts when its next run is less than an
											// hour after lStartTime, is not -1, and its own start
											// time is before lStartTime.
											if (add < (60 * 60 * 1000) && add != -1 && lStartTime > backup.getStartTime())
											{
												bNew = true;
												break;
											}
										}

										// Weekly schedules are checked only if no daily schedule
										// matched, and monthly and custom ones likewise in turn.
										if (!bNew)
										{
											for (Iterator it3 = backupSet.getWeeklySchedules().iterator(); it3.hasNext();)
											{

												backup = (WeeklySchedule) it3.next();

												if (!backup.isFixedTime()) continue;

												add = backup.getTimeUntilRun(lStartTime, clientTimeZone);
												if (add < (60 * 60 * 1000) && add != -1 && lStartTime > backup.getStartTime())
												{
													bNew = true;
													break;
												}
											}
										}

										if (!bNew)
										{
											// Monthly schedules are tested without the fixed-time
											// filter.
											for (Iterator it3 = backupSet.getMonthlySchedules().iterator(); it3.hasNext();)
											{

												backup = (BackupSchedule) it3.next();
												add = backup.getTimeUntilRun(lStartTime, clientTimeZone);
												if (add < (60 * 60 * 1000) && add != -1 && lStartTime > backup.getStartTime())
												{
													bNew = true;
													break;
												}
											}
										}

										if (!bNew)
										{
											// Custom schedules are also tested without the
											// fixed-time filter.
											for (Iterator it3 = backupSet.getCustomSchedules().iterator(); it3.hasNext();)
											{

												backup = (BackupSchedule) it3.next();
												add = backup.getTimeUntilRun(lStartTime, clientTimeZone);
												if (add < (60 * 60 * 1000) && add != -1 && lStartTime > backup.getStartTime())
												{
													bNew = true;
													break;
												}
											}
										}

										if (bNew)
										{
											// With the defaults, a last backup in [02:00, 10:00)
											// means no reminder.
											if ((lBuffer_Millis <= lLastBackupDate) && (lLastBackupDate < lPeriodEnd_Millis)) // a backup ran within the checked period, no reminder needed
											{
												if (Debug.jobReminder)
												{
													String sDebug = "[Debug:BackupJobReminderReport]  Missed Backup Report Not Sent. Last Backup = " + new Date(lLastBackupDate).toString() + ", Backup Job Start = " + new Date(lBuffer_Millis).toString() + ", Backup Job End = " + new Date(lPeriodEnd_Millis).toString() + ", Last Access = " + new Date(backupSet.getLastAccessTime()).toString() + ", TimeZone = " + (clientTimeZone.getDisplayName()) + ", offset = " + (clientTimeZone.getRawOffset() / (3600 * 1000)) + " hours";
													AppContext.getLogger().logMessage(sDebug, sUser, "");
												}
												// Moves on to the next backup set.
												continue;
											}
											else if (lLastBackupDate <= lBuffer_Millis) // last backup is older than the checked period
											{
												// A last backup at or before the buffer start
												// triggers a reminder for time lStartTime + add; a
												// last backup at or after the period end matches
												// neither branch and sends nothing.
												long lPeriodicBackupJobTime_Millis = lStartTime + add;

												ReportThreadLauncher.runBackupJobReminderReport(user, backupSet, lPeriodicBackupJobTime_Millis);

												if (Debug.jobReminder)
												{
													String sDebug = "[Debug:BackupJobReminderReport]  Last Backup = " + new Date(lLastBackupDate).toString() + ", Backup Job Start = " + new Date(lBuffer_Millis).toString() + ", Backup Job End = " + new Date(lPeriodEnd_Millis).toString() + ", Last Access = " + new Date(backupSet.getLastAccessTime()).toString() + ", TimeZone = " + (clientTimeZone.getDisplayName()) + ", offset = " + (clientTimeZone.getRawOffset() / (3600 * 1000)) + " hours";
													AppContext.getLogger().logMessage(sDebug, sUser, "");
												}

												String sMissedBackupMsg = MessageFormat.format(sBackupReminderOnlyError, sUser, backupSet.getName());

												AppContext.getLogger().logMessage(sMissedBackupMsg, sUser, "");
											}
										}

									} // end: if (backupSet.getScheduleId() != null ...)
								} // end: for (Iterator it2 = c.iterator(); it2.hasNext();)

								// The second pass covers every backup set, including those with no
								// schedule id.
								for (Iterator it3 = c.iterator(); it3.hasNext();)
								{
									// A new list per backup set, so missed keys from its daily and
									// weekly schedules are merged in string order.
									lstMissedBackup = new SortedStringList(new StringComparator(this));
									BackupSet backupSet = (BackupSet) it3.next();

									// periodic daily schedules that existed for more than an hour
									for (Iterator it4 = backupSet.getDailySchedules().iterator(); it4.hasNext();)
									{
										BackupSchedule periodicBackupJob = (BackupSchedule) it4.next();

										// Checked only when the schedule's start, cut to the hour,
										// is more than an hour before the period start: a start at
										// 08:20 becomes 08:00, which is 2 h before 10:00 and is
										// checked; 09:20 gives exactly 1 h and is skipped.
										if (!periodicBackupJob.isFixedTime() && lPeriodStart_Millis - (periodicBackupJob.getStartTime() - periodicBackupJob.getStartTime() % (60 * 60 * 1000)) > 60 * 60 * 1000)
										{
											ArrayList lJobShouldBeRun = findMissedStartKeys(clientTimeZone, periodicBackupJob, user, backupSet.getId());

											lstMissedBackup.addAll(lJobShouldBeRun);
										}
									}

									// periodic weekly schedules, only on a selected day of the week
									for (Iterator it4 = backupSet.getWeeklySchedules().iterator(); it4.hasNext();)
									{
										WeeklySchedule periodicBackupJob = (WeeklySchedule) it4.next();

										// Weekly schedules also need the server's current
										// Calendar.DAY_OF_WEEK minus one (Sunday 0 through
										// Saturday 6) to be selected.
										if (!periodicBackupJob.isFixedTime() && lPeriodStart_Millis - (periodicBackupJob.getStartTime() - periodicBackupJob.getStartTime() % (60 * 60 * 1000)) > 60 * 60 * 1000 && periodicBackupJob.isDaySelected(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1))
										{
											ArrayList lJobShouldBeRun = findMissedStartKeys(clientTimeZone, periodicBackupJob, user, backupSet.getId());

											lstMissedBackup.addAll(lJobShouldBeRun);
										}
									}

									if (Debug.jobReminder)
									{
										String sDebug = "[Debug:BackupJobReminderReport]  User = " + user.getName() + ", BackupSet = " + backupSet.getId() + ", number of missed periodic jobs = " + lstMissedBackup.size() + ", TimeZone = " + (clientTimeZone.getDisplayName()) + ", offset = " + (clientTimeZone.getRawOffset() / (3600 * 1000)) + " hours";
										AppContext.getLogger().logMessage(sDebug, sUser, "");
									}

									// backup set has scheduled backup jobs and those backup jobs have missed being run
									if (lstMissedBackup.size() > 0)
									{
										if (Debug.missedBackup)
										{
											String sDebug = "[Debug:Missed Backup]  Number of Missed Jobs = " + lstMissedBackup.size();
											AppContext.getLogger().logMessage(sDebug, "", "");
										}

										// The missed keys are passed as a list, with -1L in place
										// of a single job time.
										ReportThreadLauncher.runMissedJobsReminderReport(user, backupSet, -1L, lstMissedBackup);

										String sPeriodicBackupJobTime = "";
										for (Iterator iFiles = lstMissedBackup.iterator(); iFiles.hasNext();)
										{
											// Each key is logged with "-00" seconds and joined
											// with ", ".
											sPeriodicBackupJobTime += iFiles.next().toString() + "-00";
											if (iFiles.hasNext())
											{
												sPeriodicBackupJobTime += ", ";
											}
										}
										// The offset is logged in whole hours; integer division
										// drops any half hour.
										String missedBackupJobError = MessageFormat.format(sBackupJobSpecificError, sUser, backupSet.getName(), sPeriodicBackupJobTime, clientTimeZone.getDisplayName(), Long.toString(clientTimeZone.getRawOffset() / (3600 * 1000)));
										AppContext.getLogger().logMessage(missedBackupJobError, sUser, "");

									}
									// end: if (lstMissedBackup.size() > 0)
									backupKeys = null;
									// Both caches are cleared before the next backup set, because
									// the keys and ranges belong to this set alone.
									cachedDateRanges = null;
									// This break leaves only this user's backup-set loop; the user
									// loop then continues with the next user.
									if (!(AppContext.getReportLockManager().isLockHeld(reportName, reportName, currProcID)))
										break; // stop with this user if the report lock is no longer held
								} // end: for (Iterator it3 = c.iterator(); it3.hasNext();)
							}
							catch (Exception e)
							{
								// A failure for one user is logged, and the caches are cleared so
								// the next user does not reuse this user's keys.
								String sErrorMessage = currProcID + " Error running missed backup reminder report for '" + sUser + "'";
								AppContext.getLogger().logError(sErrorMessage, e, sUser, "");
								backupKeys = null;
								cachedDateRanges = null;
							}
						} // end: for (Iterator it = lstUsers.iterator(); it.hasNext();)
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
				// Catches failures from the start-time lookup, the SMTP lookup, lock() and listing
				// the users.
				String sErrorMessage = "[BackupJobReminderReport.execute] list user exception";
				AppContext.getLogger().logError(sErrorMessage, e, "", "");
			}
			finally
			{
				// Logged on every exit, including the early returns.
				AppContext.getLogger().logMessage(currProcID + "End: Sending missed backup reminder report", "", "");
			}
		}
	} // execute

} // class MissedBackupReminderReport
