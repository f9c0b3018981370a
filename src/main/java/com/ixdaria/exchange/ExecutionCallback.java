package com.ixdaria.exchange;

/**
 * Supplies an entry and receives a batch of results with total and error counts.
 */
public interface ExecutionCallback
{
	public ComboItem getEntry();

	public void handleEntries(int totalCount, String subject, String subjectDescription, ComboItem[] results, int errorCount);

	/**
	 * The choice prompt's names for the two members above (ChoiceDialog: type, title, message,
	 * choices, default; the chosen item, null when cancelled).
	 */
	public default void showChoice(int optionType, String title, String message, ComboItem[] choices, int selectedOption)
	{
		handleEntries(optionType, title, message, choices, selectedOption);
	}

	public default ComboItem getChoiceResult()
	{
		return getEntry();
	}

}
