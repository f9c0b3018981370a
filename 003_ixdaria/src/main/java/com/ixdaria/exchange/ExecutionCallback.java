package com.ixdaria.exchange;

/**
 * Supplies an entry and receives a batch of results with total and error counts.
 */
public interface ExecutionCallback
{
	public ComboItem getEntry();

	public void handleEntries(int totalCount, String subject, String subjectDescription, ComboItem[] results, int errorCount);

}
