/*
 * Restores the delta pieces of one backed-up file into per-version temp files and returns those
 * temp files in chain order for a later merge. Entries are sorted, and each one is mapped to its
 * temp path through the owning RestoreFileSet. An entry is then counted as done if its temp file
 * already has the expected size or a queued DeltaMergeTask already lists it; otherwise it goes to
 * the shared task queue as a RestoreFileTask. The session's interrupt flag is checked before each
 * entry.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeltaFileRestorer implements RestoreTaskConstants {

	private RestoreSession context;
	private RestoreFileSet fileSet;
	private ArrayList entries;

	public DeltaFileRestorer(RestoreSession context, RestoreFileSet fileSet, ArrayList entries) {
		this.context = context;
		this.fileSet = fileSet;
		this.entries = entries;
	}

	public ArrayList restoreDeltaFiles() throws ObrException2 {
		ArrayList result = new ArrayList();

		if (entries.size() == 0) {
			return result;
		}
		// Sorting in place puts the entries, and so the returned list, into the session's node
		// order; the caller's list is reordered too.
		Collections.sort(entries, RestoreSession.NODE_COMPARATOR);
		for (int i = 0; i < entries.size(); i++) {
			if (context.interrupted) { //if user wants to be interrupted.
				throw new ObrException2(context.resources.getString("USER_INTERRUPTED"));
			}

			NodeData entry = (NodeData) entries.get(i);
			String nodeIndex = entry.getVersion();

			File deltaFile = fileSet.getDeltaTmpFile(
				nodeIndex);
			// Every temp file goes into the result, even one skipped below, so the merge sees the
			// full chain.
			result.add(deltaFile);

			boolean exists = false;

			List queueElements = context.taskQueue.getTasks();
			for (Object element : queueElements) {
				BackupItem task = (BackupItem) element;
				if (task instanceof DeltaMergeTask) {
					DeltaMergeTask deltaMergeTask = (DeltaMergeTask) task;
					ArrayList files = deltaMergeTask.getFiles();
					for (int j = 0; j < files.size(); j++) {
						File f = (File) files.get(j);
						if (deltaFile.equals(f)) {
							deltaMergeTask.addFile(deltaFile);
							exists = true;
							break;
						}
					}
				}
			}

			// A temp file whose length equals the entry's file size counts as already restored, so
			// only the progress counters move.
			if (deltaFile.exists()) {
				long tmpFileSize = deltaFile.length();
				long deltaFileSize = entry.getEncodedSize() + toLong(entry.getOriginalSize());
				if (tmpFileSize == entry.getFileSize()) {
					long deltaFileOriSize = toLong(entry.getOriginalSize());
					long deltaFileIncSize = entry.getIncrementalSize();
					context.updateCounters(false, false, deltaFileOriSize, deltaFileIncSize);
					continue; //this delta file is already retored, skip restoring it
				}
			}

			// the delta file is already taken by a queued merge task, so only the counters are updated
			if (exists) {
				long deltaFileOriSize = toLong(entry.getOriginalSize());
				long deltaFileIncSize = entry.getIncrementalSize();
				context.updateCounters(false, false, deltaFileOriSize, deltaFileIncSize);
				continue;
			}

			// now, actually restore the delta file
			String filename = entry.getFileName() + " (" + nodeIndex + ")";
			String RestoringMsg = context.resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", context.resources.getString("RESTORE_DELTA_FILE"), filename);
			context.listener.info(RestoringMsg);
			RestoreFileTask deltaTask = fileSet.createTask(entry, deltaFile, null, RestoringMsg, false);
			context.taskQueue.enqueue(deltaTask, "[Restorer][Delta][" + nodeIndex + "] " + fileSet.getEntryName());
		}
		return result;
	}

	// the listing gives sizes as text; none is 0
	private static long toLong(String size) {
		return size == null || "".equals(size) ? 0 : Long.parseLong(size);
	}
}
