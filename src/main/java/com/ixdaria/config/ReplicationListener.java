package com.ixdaria.config;

import com.ixdaria.afc.net.rps.ReplicationEventAdapter;
import com.ixdaria.afc.net.rps.ReplicationSession;

import java.io.File;
import java.util.Date;

/**
 * Receives and records replication events to the file system.
 */
class ReplicationListener extends ReplicationEventAdapter {

	/**
	 * Every event this listener logs is written through this log.
	 */
	final ReplicationLog owner;

	/**
	 * Creates a listener that writes to the given log.
	 */
	ReplicationListener(ReplicationLog outer) {
		super();
		owner = outer;
	}

	/**
	 * Logs the event's text as info.
	 */
	@Override
	public void onMessage(ReplicationEvent e) {
		// The whole event text is logged as info under the receiver's home directory.
		String message = e.toString();

		String who = getSourceName(e);
		String type = "[info]";

		owner.writeLog(who, type, message);
	}

	/**
	 * Logs error replication event.
	 */
	@Override
	public void onError(ReplicationEvent e) {
		// The message is prefixed with the name of the thread delivering the event. Non-Throwable
		// data is logged through String.valueOf, so null data is logged as "null".
		String message;

		String threadName = Thread.currentThread().getName();

		Object o = e.getData();
		if (o instanceof java.lang.Throwable) {
			Throwable t = (Throwable) o;
			message = threadName + " Error=" + t.getMessage();
		} else {
			message = threadName + " Error=" + String.valueOf(o);
		}

		String who = getSourceName(e);
		String type = "[error]";

		owner.writeLog(who, type, message);
	}

	/**
	 * Ignores status replication event.
	 */
	@Override
	public void onStatus(ReplicationEvent e) {

		// Status events are built into text and then discarded; ignoreMessage does nothing.
		String message = e.toString();

		ignoreMessage(message);
	}

	// Discards the message.
	//
	private void ignoreMessage(String message) {
	}

	/**
	 * Logs end replication event.
	 */
	@Override
	public void onEnd(ReplicationEvent e) {
		String message = "[End] Replication";
		String who = getSourceName(e);
		String type = "[info]";
		owner.writeLog(who, type, message);
	}

	/**
	 * Logs start replicating file event.
	 */
	@Override
	public void onFileStart(ReplicationEvent e) {
		// The event data must be a File; any other type throws ClassCastException.
		File realFile = (File) e.getData();
		String name = realFile.getPath();
		String message = "Receiving '" + name + "' ...";
		String who = getSourceName(e);
		String type = "[info]";
		owner.writeLog(who, type, message);
	}

	/**
	 * Logs finished replicating file event.
	 */
	@Override
	public void onFileReceived(ReplicationEvent e) {
		File realFile = (File) e.getData();
		// Size and modification time are read from disk when the event is logged. A file that no
		// longer exists reports 0 for both.
		long filesize = realFile.length();
		long timestamp = realFile.lastModified();
		String timestring = DateFormatter.format(new Date(timestamp), "yyyy-MM-dd HH:mm");
		String readablesize = ByteUtil.toReadableSize(filesize);
		String message = ("Received successfully (" + readablesize + ", " + timestring + ")");
		String who = getSourceName(e);
		String type = "[info]";
		owner.writeLog(who, type, message);
	}

	/**
	 * Ignores replication progress event.
	 */
	@Override
	public void onProgress(ReplicationEvent e) {
	}

	/**
	 * Logs deleted file event.
	 */
	@Override
	public void onFileDeleted(ReplicationEvent e) {
		// If the file is already gone from disk, length() returns 0 and the logged size shows as
		// zero.
		File realFile = (File) e.getData();
		long oldfilesize = realFile.length();
		String name = realFile.getPath();
		String readableSize = ByteUtil.toReadableSize(oldfilesize);
		String message = ("Deleted '" + name + "' (" + readableSize + ")");
		String who = getSourceName(e);
		String type = "[info]";
		owner.writeLog(who, type, message);
	}

	/**
	 * The event source must be a ReplicationSession. The receiver's home directory is the name
	 * writeLog uses as the root of the log file path.
	 */
	public final String getSourceName(ReplicationEvent e) {
		ReplicationSession instance = (ReplicationSession) e.getSource();
		return instance.getReceiverConfig().getHomeDir();
	}

	/**
	 * Logs retained file event.
	 */
	@Override
	public void onFileRetained(ReplicationEvent e) {
		File realFile = (File) e.getData();
		String filename = realFile.getPath();
		long timestamp = realFile.lastModified();
		long filesize = realFile.length();
		String timestring = DateFormatter.format(new Date(timestamp), "yyyy-MM-dd HH:mm");
		String readablesize = ByteUtil.toReadableSize(filesize);
		String message = ("Retained '" + filename + "' (" + readablesize + ", " + timestring + ")");
		String who = getSourceName(e);
		String type = "[info]";
		owner.writeLog(who, type, message);
	}

	/**
	 * Logs updated header event.
	 */
	@Override
	public void onHeaderUpdated(ReplicationEvent e) {
		File realFile = (File) e.getData();
		String filename = realFile.getPath();
		long filesize = realFile.length();
		String readablesize = ByteUtil.toReadableSize(filesize);
		String message = ("Updated header of file '" + filename + "' (" + readablesize + ")");
		String who = getSourceName(e);
		String type = "[info]";
		owner.writeLog(who, type, message);
	}

	/**
	 * Logs replicating file event.
	 */
	@Override
	public void onFileReceiving(ReplicationEvent e) {
		File outputFile = (File) e.getData();
		String filename = outputFile.getPath();
		long filesize = outputFile.length();
		String readablesize = ByteUtil.toReadableSize(filesize);
		String message = ("Receiving '" + filename + "' (" + readablesize + " received)...");
		String who = getSourceName(e);
		String type = "[info]";
		owner.writeLog(who, type, message);
	}
}
