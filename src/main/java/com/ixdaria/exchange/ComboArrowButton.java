/*
 * Down-pointing arrow button for FlatComboBoxUI. It keeps the UI reference and swaps in a
 * ComboArrowButtonBorder with 2-pixel insets.
 */
package com.ixdaria.exchange;

public class ComboArrowButton extends ScrollArrowButton
{
	final FlatComboBoxUI comboBoxUI;

	public ComboArrowButton(FlatComboBoxUI comboBoxUI)
	{
		super(SOUTH);

		this.comboBoxUI = comboBoxUI;

		try
		{
			configure();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void configure()
	{
		setBorder(new ComboArrowButtonBorder(this, 2, 2, 2, 2));
	}
}
