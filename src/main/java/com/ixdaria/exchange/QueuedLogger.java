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
		LogEntry entry = new LogEntry(sMessage);
		try {		
			queue.put(entry);
		}
		catch (InterruptedException ie) {
			// the queue is unbounded: add the entry without waiting and keep the interrupt
			queue.add(entry);
			Thread.currentThread().interrupt();
		}
	}
	
	protected void clearQueue() {
		queue.clear();
	}
}
