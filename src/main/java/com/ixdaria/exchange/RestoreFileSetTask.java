/*
 * Restores one file set into a virtual machine: data is written to a stream opened on the VM
 * through the VMware connection, and every restore takes the delta path. restoreWithDeltas reports
 * the download, validates the delta chain and splits the children into delta entries and one full
 * entry. With deltas, it extracts the full file to a temporary file, restores the deltas and
 * queues a DeltaMergeTask; without deltas, it restores the full file straight to the target. Both
 * branches end in postRestore, which queues a task carrying the VM name, the constructor's
 * timestamp and the connection.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import lombok.SneakyThrows;

/**
 * Restores a file set.
 *
 */
public class RestoreFileSetTask extends RestoreFileSet
{
	private String vmName;
	private VmwareConnection conn;
	private String restoreName;
	private long timestamp;

	public RestoreFileSetTask( RestoreSession context, RestoreFile fileSet, File targetFile, String vmName, long timestamp,
		VmwareConnection conn)
	{
		super( context, fileSet, targetFile, vmName);
		this.vmName = vmName;
		this.conn = conn;
		// restoreName is the VM name, so getTargetPath and every progress message name the VM
		// rather than a local path.
		this.restoreName = vmName;
		this.timestamp = timestamp;
	}

	@Override
	public OutputStream openOutputStream()
	throws IOException
	{
		// Writes go to the restored file's backed-up path inside the named VM, not to targetFile.
		return conn.openFileStream( vmName, restoreFile.getPath());
	}

	@Override
	protected void checkAndRestore()
	throws ObrException2,
		InterruptedException
	{
		// No target-existence check is made; each call restores through restoreWithDeltas.
		restoreWithDeltas();
	}

	@Override
	protected void restoreWithDeltas()
	throws ObrException2,
		InterruptedException
	{
		// Created lazily from the restored file's path; an existing list is kept.
		if (tempFiles == null) tempFiles = new TempFileList( restoreFile.getPath());
		NodeData item = null;
		ArrayList items = restoreFile.getChildren();
		context.broadcaster.fireReceive( new Long( restoreFile.getSize()));
		File tempFile = null;

		String message;
		message = context.resources.formatMessage( context.downloadingKey, getTargetPath(),
			NumberIo.formatBytes( restoreFile.getSize()));
		context.broadcaster.fireComplete( message);
    	message = context.resources.formatMessage( "BS_GENERAL_MSG_WITH_SYMBOL",
    		context.resources.getMessage( context.restoreFileKey));
		context.broadcaster.fireMessage( message, getTargetPath(), 0);

		// On a broken chain the failure is reported with code -1 and the method returns without
		// restoring anything and without postRestore.
		if (!isDeltaChainValid(items))
		{
			String errmsg = context.resources.getMessage("DELTA_CORRUPT");
			context.broadcaster.fireRetry(errmsg);
			context.broadcaster.fireMessage(errmsg, getTargetPath(), -1);
			return;
		}

		// collect the delta entries and remember the last full file
		Iterator i = items.iterator();
		while (i.hasNext())
		{
			NodeData entry = (NodeData) i.next();
			if (context.interrupted)
			{
				throw new ObrException2( context.resources.getMessage( "USER_INTERRUPTED"));
			}
			// Entries typed "D" or "I" are deltas; any other entry replaces item and tempFile, so
			// the last full entry in children order wins. For example, [F1, D1, F2, I2] gives item
			// F2 and deltas D1 and I2.
			if ("D".equals(entry.getDeltaType()) || "I".equals(entry.getDeltaType()))
			{
				deltaEntries.add(entry);
				continue;
			}
			item = entry;
			tempFile = getDeltaTmpFile( entry.getBackupJob());
		}

		if (item == null)
		{
			String errmsg = context.resources.getMessage("DELTA_CORRUPT");
			context.broadcaster.fireRetry(errmsg);
			context.broadcaster.fireMessage(errmsg, getTargetPath(), -1);
			return;
		}

		if (deltaEntries.size() != 0)
		{
			targetFile.getParentFile().mkdirs(); // creates the parent if necessary
			// extract the full file to the temporary file
			RestoreFileSet subRestorer = new RestoreFileSet( context, restoreFile, targetFile, restoreName);
			// The sub-restorer is passed as the file set, so the queued download uses
			// RestoreFileSet's createTask, not this class's StreamRestoreTask.
			RestoreFullFileTask task = new RestoreFullFileTask( context, subRestorer, item, tempFile, null, true);
			// run only checks pending merges and queues the download task; the download itself
			// happens on the task queue.
			task.run(); // run in place

			// restore the delta files
			DeltaFileRestorer deltaRestorer = new DeltaFileRestorer( context, subRestorer, deltaEntries);
			ArrayList deltaFiles = deltaRestorer.restoreDeltaFiles();

			// wait up to five times 5 seconds for a pending merge
			for (int n = 0; n < 5 && hasPendingMerge(); n++)
			{
				Thread.sleep(5000);
			}

			// ... and merge at the end
			DeltaMergeTask mergeTask = new DeltaMergeTask( context, this, deltaFiles, tempFile, restoreName);
			context.taskQueue.add( mergeTask, "[MergeDeltaTask] " + restoreName);
			// The merge task is already queued when an interrupt is detected here.
			if (context.interrupted)
			{
				throw new ObrException2( context.resources.getMessage( "USER_INTERRUPTED"));
			}
		}
		else
		{
			if (context.interrupted)
			{
				throw new ObrException2( context.resources.getMessage( "USER_INTERRUPTED"));
			}
			// With a merged file and this task as the file set, the download is built by
			// createTask below and writes through openOutputStream.
			RestoreFullFileTask task = new RestoreFullFileTask( context, this, item, tempFile, targetFile, false);
			task.run(); // run in place
		}
		postRestore();
	}

	@Override
	public RestoreFileTask createTask( NodeData item, File deltaFile, File toceFile, String message, boolean isLarge)
	{
		return new StreamRestoreTask( context, item, this, deltaFile, toceFile, message, isLarge);
	}

	@Override
	@SneakyThrows
	protected void postRestore()
	{

		try
		{
			PostRestoreTimeTask task = new PostRestoreTimeTask( vmName, timestamp, conn);
			// Only queues the task; any failure is wrapped in an IOException that keeps the cause,
			// and SneakyThrows lets it escape undeclared.
			context.taskQueue.add(task, "[PostSetVMwareFileTask] " + restoreName);
		}
		catch (Throwable ex)
		{
			String sMessage = "[RestoreFileSet.postRestore] Unexpected error. " + ex.getMessage();
			IOException e = new IOException( sMessage);
			e.initCause(ex);
			throw e;
		}
	}

	@Override
	public String getTargetPath()
	{
		return this.restoreName;
	}
}
