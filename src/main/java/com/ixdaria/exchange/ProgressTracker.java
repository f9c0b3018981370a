/*
 * Tallies backup items and bytes by change type and turns them into periodic progress, speed,
 * remaining-size and statistics reports for a ProgressListener. Tasks call countItem or
 * updateCounts when an item is queued or backed out, addTransferred and removeTransferred as data
 * moves, and recordItem once an item is done; these are synchronized with reportProgress. Queued
 * and processed items outside new and update files are charged 2048 bytes each (count << 11) on
 * top of real bytes. bufferA and bufferB form a ring of per-interval byte counts that
 * reportProgress advances and averageValue reads for speed.
 */
package com.ixdaria.exchange;

import java.util.Arrays;

public class ProgressTracker extends ProgressMonitor
{
	/**
	 * Ring of per-interval byte counts, uncompressed in bufferA and compressed in bufferB, written
	 * at bufferIndex; averageValue walks both using bufferA's length, so bufferB must be at least
	 * as long.
	 */
	protected int[] bufferA, // transferred actual size
	    bufferB; // transferred compressed size

	protected ProgressListener reporter;

	protected int bufferIndex;

	private int dirCount, virtualCount, symlinkCount, aqCount, mailCount, asCount, sCount;

	private int plainCount, plainItems, virtualLinkCount, virtualDirCount, aqLinkCount, aqMailCount, asLinkCount, asMailCount, lockedCount, ignoredCount;

	private int imageCount, imageItems, otherCount, otherItems, pendingCount, pendingItems;

	private int skipCount;

	private long plainBytes, plainItemBytes, lockedBytes, fileBytes, readBytes, readBytesAlt, imageItemBytes, otherItemBytes, pendingItemBytes;

	private long imageBytes, otherBytes, pendingBytes;

	private long totalSize, processedSize, transferredBytes, transferredSize;

	/**
	 * Set when the tracker is created; currentSpeed averages all bytes over the time since then.
	 */
	private long startTime = System.currentTimeMillis();

	// media and archive file extensions
	private static final String[] extensions = {"aac", "aif", "aifc", "aiff", "avi", "asf", "asx", "au", "cda", "emf",
	    "divx", "gif", "ivf", "jfif", "jpeg", "jpg", "m4v", "mid", "midi", "mov", "mp3", "mpg", "m1v", "mp2", "mp2v",
	    "mpa", "mpe", "mpeg", "mpv2", "qt", "rmi", "png", "ra", "ram", "rjs", "rm", "r.mm", "rsml", "rv", "smi", "smil",
	    "snd", "ssm", "wav", "wax", "wm", "wma", "wmd", "wmf", "wmp", "wms", "wmv", "wmx", "wmz", "wvx", "iso", "vmdk",
	    "gz", "zip", "bz2", "rar",};

	static
	{
		// keep the extensions list sorted
		Arrays.sort(extensions);
	}

	/**
	 * Only new-item and update-file deltas are kept; other change types are ignored.
	 */
	public synchronized void accumulateBytes(DeltaType fileType, long delta)
	{
		if (fileType.isNewItem())
			fileBytes += delta;
		else if (fileType.isUpdateFile())
			lockedBytes += delta;
	}

	public synchronized void countItem(FileItem fileInfo, boolean add)
	{
		countItemWithOffset(fileInfo, add, 0L);
	}

	public synchronized void countItemWithOffset(FileItem fileInfo, boolean add, long offset)
	{
		updateCounts(fileInfo, add, 0L, offset);
	}

	/**
	 * Routes the item by change type, then by mail, link, directory or plain file, and adds it to
	 * or removes it from the matching count and byte total. The offsets matter only on removal: a
	 * compressed new file keeps its count and adjusts fileBytes by offsetB minus its compressed
	 * size, e.g. size 1000 with offsetB 400 lowers fileBytes by 600. An update file drops its
	 * count only when offsetB is 0 and adds offsetB minus offsetA to lockedBytes.
	 */
	public synchronized void updateCounts(FileItem fileInfo, boolean add, long offsetA, long offsetB)
	{
		DeltaType fileType = fileInfo.getFileType();

		if (fileType.isNewItem())
		{
			if (fileInfo.isMail())
			{
				if (add)
					asCount++;
				else
					asCount--;
			}
			else if (fileInfo.isLink())
			{
				if (add)
					aqCount++;
				else
					aqCount--;
			}
			else if (fileInfo.isDirectory())
			{
				if (add)
					virtualCount++;
				else
					virtualCount--;
			}
			else
			{
				if (add)
				{
					dirCount++;
					// The queued byte total uses the compressed size when the item is compressed.
					if (fileInfo.isCompressed())
						fileBytes += fileInfo.getCompressedSize();
					else
						fileBytes += fileInfo.getSize();
				}
				else
				{
					if (fileInfo.isCompressed())
						fileBytes += (offsetB - fileInfo.getCompressedSize());
					else
					{
						dirCount--;
						fileBytes -= fileInfo.getSize();
					}
				}
			}
		}
		else if (fileType.isUpdateFile())
		{
			if (add)
			{
				lockedCount++;
				lockedBytes += fileInfo.getSize();
			}
			else
			{
				if (offsetB == 0)
					lockedCount--;
				lockedBytes += offsetB - offsetA;
			}
		}
		else if (fileType.isDeleteItem())
		{
			if (fileInfo.isMail())
			{
				if (add)
					asLinkCount++;
				else
					asLinkCount--;
			}
			else if (fileInfo.isLink())
			{
				if (add)
					aqLinkCount++;
				else
					aqLinkCount--;
			}
			else if (fileInfo.isDirectory())
			{
				if (add)
					virtualLinkCount++;
				else
					virtualLinkCount--;
			}
			else
			{
				if (add)
				{
					plainCount++;
					plainBytes += fileInfo.getSize();
				}
				else
				{
					plainCount--;
					plainBytes -= fileInfo.getSize();
				}
			}
		}
		else if (fileType.isCopy())
		{
			if (add)
			{
				imageCount++;
				imageBytes += fileInfo.getSize();
			}
			else
			{
				imageCount--;
				imageBytes -= fileInfo.getSize();
			}
		}
		else if (fileType.isMove())
		{
			if (add)
			{
				pendingCount++;
				pendingBytes += fileInfo.getSize();
			}
			else
			{
				pendingCount--;
				pendingBytes -= fileInfo.getSize();
			}
		}
		else if (fileType.isUpdatePermission() || fileType.isUpdateHeader())
		{
			if (add)
			{
				otherCount++;
				otherBytes += fileInfo.getSize();
			}
			else
			{
				otherCount--;
				otherBytes -= fileInfo.getSize();
			}
		}
	}

	/**
	 * Counts moved bytes only for counted, non-link new or update items, adding to the running
	 * totals and to the current ring slot used for speed.
	 */
	public synchronized void addTransferred(FileItem fileInfo, long compressedSize, long actualSize)
	{
		DeltaType fileType = fileInfo.getFileType();

		if (fileType.isNewItem())
		{
			if (fileInfo.isCounted() && !fileInfo.isLink()) // only when it's counted and not a link file
			{
				transferredBytes += compressedSize;
				transferredSize += actualSize;
				bufferA[bufferIndex] += actualSize;
				bufferB[bufferIndex] += compressedSize;
			}
		}
		else if (fileType.isUpdateFile())
		{
			if (fileInfo.isCounted() && !fileInfo.isLink()) // only when it's counted and not a link file
			{
				readBytes += compressedSize;
				readBytesAlt += actualSize;
				bufferA[bufferIndex] += actualSize;
				bufferB[bufferIndex] += compressedSize;
			}
		}
	}

	/**
	 * Reverses the running totals only; bytes already added to a ring slot stay there.
	 */
	public synchronized void removeTransferred(FileItem fileInfo, long compressedSize, long actualSize)
	{
		DeltaType fileType = fileInfo.getFileType();

		if (fileType.isNewItem())
		{
			if (fileInfo.isCounted() && !fileInfo.isLink()) // only when it's counted and not a link file
			{
				transferredBytes -= compressedSize;
				transferredSize -= actualSize;
			}
		}
		else if (fileType.isUpdateFile())
		{
			if (fileInfo.isCounted() && !fileInfo.isLink()) // only when it's counted and not a link file
			{
				readBytes -= compressedSize;
				readBytesAlt -= actualSize;
			}
		}
	}

	/**
	 * Marks an item processed. New mail, link and directory items and every delete, copy, move,
	 * permission or header item add a 2048-byte block to the current slot. New plain files and
	 * update files add only a count, and only when not ignored; their bytes arrive through
	 * addTransferred.
	 */
	public synchronized void recordItem(FileItem fileInfo)
	{
		DeltaType fileType = fileInfo.getFileType();

		if (fileType.isNewItem())
		{
			if (fileInfo.isMail())
			{
				sCount++;
				bufferA[bufferIndex] += 2048;
				bufferB[bufferIndex] += 2048;
			}
			else if (fileInfo.isLink())
			{
				mailCount++;
				bufferA[bufferIndex] += 2048;
				bufferB[bufferIndex] += 2048;
			}
			else if (fileInfo.isDirectory())
			{
				symlinkCount++;
				bufferA[bufferIndex] += 2048;
				bufferB[bufferIndex] += 2048;
			}
			else if (!fileInfo.isIgnored())
			{
				skipCount++;
			}
		}
		else if (fileType.isUpdateFile())
		{
			if (!fileInfo.isIgnored())
				ignoredCount++;
		}
		else if (fileType.isDeleteItem())
		{
			// record current data transfer count and size
			bufferA[bufferIndex] += 2048;
			bufferB[bufferIndex] += 2048;

			if (fileInfo.isMail())
				asMailCount++;
			else if (fileInfo.isLink())
				aqMailCount++;
			else if (fileInfo.isDirectory())
				virtualDirCount++;
			else
			{
				plainItems++;
				plainItemBytes += fileInfo.getSize();
			}
		}
		else if (fileType.isCopy())
		{
			// record current data transfer count and size
			bufferA[bufferIndex] += 2048;
			bufferB[bufferIndex] += 2048;

			imageItems++;
			imageItemBytes += fileInfo.getSize();
		}
		else if (fileType.isMove())
		{
			// record current data transfer count and size
			bufferA[bufferIndex] += 2048;
			bufferB[bufferIndex] += 2048;

			pendingItems++;
			pendingItemBytes += fileInfo.getSize();
		}
		else if (fileType.isUpdatePermission() || fileType.isUpdateHeader())
		{
			// record current data transfer count and size
			bufferA[bufferIndex] += 2048;
			bufferB[bufferIndex] += 2048;

			otherItems++;
			otherItemBytes += fileInfo.getSize();
		}
	}

	@Override
	protected synchronized void reportProgress()
	{
		// update transfer buffer index
		bufferIndex++;
		// Wraps to slot 0 after the last slot; the slot about to be filled is zeroed unless it
		// holds a negative value, which averageValue skips.
		if (bufferIndex == bufferA.length)
			bufferIndex = 0;

		// clear the next entry
		if (bufferA[bufferIndex] > 0)
			bufferA[bufferIndex] = 0;

		if (bufferB[bufferIndex] > 0)
			bufferB[bufferIndex] = 0;

		// get total byte and actual transfer count
		long count = totalTransferSize(), transferred = totalBytes(false),
		    // compute current progress
		    remaining = count - transferred;
		// Integer percent of queued bytes already sent; e.g. 2048 of 8192 gives 25, and an empty
		// queue reports 0.
		int percent = ((count == 0) ? 0 : (int) ((transferred * 100) / count));

		// average comes from bufferA and feeds the speed; averageA comes from bufferB and drives
		// the remaining-time estimate below, which divides remaining bytes by one eighth of it.
		long average = averageValue(true);
		long averageA = averageValue(false);
		// rough estimation of the remaining time
		long averageB = (averageA == 0) ? 0 : (remaining / (averageA >> 3));

		ProgressInfo p = new ProgressInfo();
		p.bytesTotal = remaining;
		p.bytesTransferred = averageB;
		reportPercent(percent);

		// send speed
		reporter.setSpeed(new Long(average));

		// send size of data remaining
		reporter.setRemaining(p);

		sendStats(failedCount(), transferred, warningCount(), deletedCount());

		if (totalSize > 0)
		{
			// The product is divided as long integers before becoming a float, so 1 of 3 bytes
			// gives 33.
			float computeProgressPercentage = (processedSize * 100) / totalSize;
			Float progressPercentage = new Float(computeProgressPercentage);
			reporter.setFileProgress(progressPercentage.intValue());
		}
	}

	protected void sendStats(long successCount, long totalTransfer, long failCount, long warnCount)
	{
		StatsRecord s = new StatsRecord();
		s.totalTransfer = totalTransfer;
		s.successCount = successCount;
		s.failCount = failCount;
		s.warnCount = warnCount;

		reporter.setStatistics(s);
	}

	protected void reportPercent(int percent)
	{
		// send percent progress
		reporter.setProgress(new Integer(percent));
	}

	/**
	 * Report initial progress and speed.
	 * <p>
	 */
	@Override
	protected void reportInitial()
	{
		// initial progress
		ProgressInfo p = new ProgressInfo();
		// Starts with nothing remaining and both bars at 100; speed comes from currentSpeed.
		p.bytesTotal = 0;
		p.bytesTransferred = 0;
		reporter.setRemaining(p);
		reporter.setProgress(new Integer(100));
		reporter.setFileProgress(new Integer(100));

		// get initial value of transfer speed
		long speed = currentSpeed();
		reporter.setSpeed(new Long(speed));
	}

	/**
	 * Processed items times 2048 plus moved bytes: compressed totals when full is false,
	 * uncompressed when true. E.g. 3 processed items and 1000 compressed bytes give 6144 + 1000 =
	 * 7144.
	 */
	public long totalBytes(boolean full)
	{
		// add in the block size of each processed item
		long res = (processedCount() << 11);

		if (full)
			res += transferredSize + readBytesAlt;
		else
			res += transferredBytes + readBytes;

		return res;
	}

	public int totalCount()
	{
		// Sums the three processed groups: every processedCount term plus skipCount and
		// ignoredCount, which carry no 2048-byte block.
		return failedCount() + warningCount() + deletedCount();
	}

	public int failedCount()
	{
		return skipCount + plainItems + ignoredCount + imageItems + otherItems + pendingItems;
	}

	public int warningCount()
	{
		return symlinkCount + virtualDirCount;
	}

	public int deletedCount()
	{
		return mailCount + sCount + aqMailCount + asMailCount;
	}

	public long totalTransferSize()
	{
		// 2048 per item in completedCount plus new-file and update bytes; e.g. 2 such items and
		// 5000 bytes give 4096 + 5000 = 9096, the percent denominator.
		return (completedCount() << 11) + fileBytes + lockedBytes;
	}

	public int fileCount()
	{
		// Adds the queued new files (dirCount) and update files that completedCount leaves out.
		return dirCount + lockedCount + completedCount();
	}

	protected int completedCount()
	{
		return aqCount + asCount + aqLinkCount + asLinkCount + plainCount + imageCount + otherCount + pendingCount
		    + virtualCount + virtualLinkCount;
	}

	protected int processedCount()
	{
		return mailCount + sCount + aqMailCount + asMailCount + plainItems + imageItems + otherItems + pendingItems
		    + symlinkCount + virtualDirCount;
	}

	/**
	 * Averages the chosen buffer over slots where neither buffer is negative, then shifts left by
	 * 1 and 3, multiplying by 16; e.g. slots 100, 300 and a zeroed 0 average 133, reported as
	 * 2128. Zeroed slots still count toward the divisor.
	 */
	protected long averageValue(boolean setA)
	{
		int[] entries = setA ? bufferA : bufferB;

		long count = 0, total = 0;
		for (int x = 0; x < bufferA.length; x++)
		{
			// only use entries which are valid in both buffers
			if (bufferA[x] < 0 || bufferB[x] < 0)
				continue;

			count++;
			total += entries[x];
		}

		long avg = (count == 0 ? 0 : (total / count));

		avg = avg << 1;

		return avg << 3;
	}

	protected long currentSpeed()
	{
		long total = totalBytes(true);
		long time = System.currentTimeMillis() - startTime;
		// Bytes per second over the whole run, then times 8; e.g. 4096 bytes after 2000 ms gives
		// 2048, reported as 16384. Zero elapsed time reports 0.
		long speed = (time == 0 ? 0 : (1000 * total) / time);
		// bytes -> bits
		return speed << 3;
	}

	/**
	 * Feeds the file progress percent in reportProgress together with addTotal.
	 */
	public void addProcessed(long value)
	{
		processedSize += value;
	}

	public void addTotal(long value)
	{
		totalSize += value;
	}
}
