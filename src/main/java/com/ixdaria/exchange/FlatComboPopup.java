/*
 * Drop-down list for FlatComboBoxUI. It has an outline border, a vertical scrollbar that always
 * shows and never a horizontal one, and fixed list colors. The list uses the combo's renderer and
 * font.
 */
package com.ixdaria.exchange;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboPopup;

public class FlatComboPopup extends BasicComboPopup
{
	final FlatComboBoxUI comboBoxUI;

	public FlatComboPopup(FlatComboBoxUI comboBoxUI, JComboBox combo)
	{
		super(combo);

		this.comboBoxUI = comboBoxUI;

		try
		{
			// 配置邊框
			configureBorder();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void configureBorder()
	{
		// Insets are 1 on top, left and bottom and 0 on the right.
		setBorder(new ComboPopupBorder(this, 1, 1, 1, 0));
	}

	@Override
	protected void configureList()
	{
		list.setFont(comboBox.getFont());

		list.setBorder(null);

		list.setForeground(Color.black);

		list.setBackground(Color.white);

		list.setSelectionForeground(Color.white);

		list.setSelectionBackground(ColorUtil.fromHex("0C4A7E"));

		// Rows use the combo's own renderer, so they match the value shown in the closed combo.
		list.setCellRenderer(comboBox.getRenderer());

		list.setFocusable(false);

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The current index is applied before the list listeners are attached.
		selectIndex(comboBox.getSelectedIndex());

		installListListeners();
	}

	@Override
	protected JScrollPane createScroller()
	{
		return new StyledScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	private void selectIndex(int index)
	{
		// -1 means the combo has no selection. Any other index is selected and scrolled into view.
		if(index == -1)
		{
			list.clearSelection();
		}
		else
		{
			list.setSelectedIndex(index);

			list.ensureIndexIsVisible(index);
		}
	}
}
