/*
 * Holds a backup's start and end Date as given; MissedBackupReminderReport caches these per backup
 * key.
 */
package com.ixdaria.obs;

import java.util.Date;

public class DateRange
{

	Date start;
	Date end;

	public DateRange(Date start_, Date end_)
	{
		this.start = start_;
		this.end = end_;

	}

	public Date getStart()
	{
		return start;
	}

	public Date getEnd()
	{
		return end;
	}
}
