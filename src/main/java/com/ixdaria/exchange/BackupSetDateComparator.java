/*
 * Orders backup-set nodes by their time label. A label equal to "Current" (case ignored) sorts
 * after every dated label, and two such labels are equal. Any other label is parsed with the
 * pattern yyyy-MM-dd-HH-mm-ss and compared by time. A null node on either side compares as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;
import java.util.Date;

final class BackupSetDateComparator
	implements Comparator
{
	public int compareDate(final NodeData ri1, final NodeData ri2)
	{
		if (ri1 == null || ri2 == null)
			return 0;
		
		String timeLabel1 = ri1.getTimeLabel();
		String timeLabel2 = ri2.getTimeLabel();
		
		// Only one side is "Current" here, so the other side is never parsed; a "Current" first
		// argument against a dated one returns 1.
		if("Current".toLowerCase().equals(timeLabel1.toLowerCase()) && ! "Current".toLowerCase().equals(timeLabel2.toLowerCase()))
		{
			return 1;
		}
		if(! "Current".toLowerCase().equals(timeLabel1.toLowerCase()) && "Current".toLowerCase().equals(timeLabel2.toLowerCase()))
		{
			return -1;
		}
		if("Current".toLowerCase().equals(timeLabel1.toLowerCase()))
		{
			return 0;
		}
		
		Date ri1Date = DateUtil.parseDate(timeLabel1, "yyyy-MM-dd-HH-mm-ss");
		
		long ri2Time = DateUtil.parseDate(timeLabel2, "yyyy-MM-dd-HH-mm-ss").getTime();
		// Returns 1 when the first label is later, so an ascending sort lists the oldest set
		// first.
		return ri2Time < ri1Date.getTime() ? 1 : (ri2Time == ri1Date.getTime() ? 0 : -1);
	}
	
	@Override
	public int compare(final Object o1, final Object o2)
	{
		return compareDate((NodeData)o1, (NodeData)o2);
	}
}
