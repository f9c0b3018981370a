package com.ixdaria.exchange;

/**
 * Queues log messages for a logger
 */
abstract class QueuedLogger {
	private LogQueue queue = new LogQueueImpl();

	/**
	 * Returns null when nothing is queued. The cast holds because log() is the only producer.
	 */
	protected LogEntry dequeue() {
		return (LogEntry) queue.poll();
	}
	
	public void log(String sMessage) {
		try {		
			LogEntry entry = new LogEntry(sMessage);
			
			queue.put(entry);
		}
		catch (InterruptedException ie) {
			ie.printStackTrace(System.err);
		}
	}
	
	protected void clearQueue() {
		queue.clear();
	}
}
