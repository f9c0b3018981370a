/*
 * Adjusts the label that the superclass renderer produces for log rows, setting the icon, text,
 * alignment and tooltip for each column from a TypedValue.
 */
package com.ixdaria.exchange;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renders log rows (TypedValue: kind, message, time). Column 0 shows a type icon, 1 the text, 2 the title, and any other
 * column is cleared.
 */
public class MessageCellRenderer extends IconCellRenderer
{
	/**
	 * The icons are static, so they are loaded once and shared by every renderer instance; the
	 * tooltip texts are looked up per instance.
	 */
	protected static final Icon infoIcon = new ImageIcon(MessageCellRenderer.class.getResource("/images/msgtype16_info.png"));
	protected static final Icon warningIcon = new ImageIcon(MessageCellRenderer.class.getResource("/images/msgtype16_warn.png"));
	protected static final Icon errorIcon = new ImageIcon(MessageCellRenderer.class.getResource("/images/msgtype16_erro.png"));
	protected String infoText = UiResources.resources.getString("INFORMATION");
	protected String warningText = UiResources.resources.getString("WARNING");
	protected String errorText = UiResources.resources.getString("ERROR");

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Only TypedValue values are customised; others keep what the superclass rendered.
		if (result instanceof IconCellLabel && value instanceof TypedValue)
		{
			if (column == 0)
				renderType((IconCellRenderer) result, (TypedValue) value);
			else if (column == 1)
				renderText((IconCellRenderer) result, (TypedValue) value);
			else if (column == 2)
				renderTitle((IconCellRenderer) result, (TypedValue) value);
			else
			{
				((IconCellRenderer) result).setCellIcon((Icon) null);
				((IconCellRenderer) result).setCellText((String) null);
				((IconCellRenderer) result).setToolTipText(null);
			}
		}		

		return result;
	}

	public void renderType(IconCellRenderer result, TypedValue value)
	{
		// Each render method does nothing for a null label or value.
		if (result == null || value == null)
			return;

		result.setCellAlignment(JLabel.CENTER);
		// The text is cleared so the type column shows only a centred icon.
		result.setCellText((String) null);

		String type = value.kind;
		// Only "erro" and "warn" have their own icon; any other kind, null included, falls back to
		// the info icon and text.
		if ("erro".equals(type))
		{
			result.setCellIcon(errorIcon);
			result.setToolTipText(errorText);
		}
		else if ("warn".equals(type))
		{
			result.setCellIcon(warningIcon);
			result.setToolTipText(warningText);
		}
		else
		{
			result.setCellIcon(infoIcon);
			result.setToolTipText(infoText);
		}
	}

	public void renderText(IconCellRenderer result, TypedValue value)
	{
		if (result == null || value == null)
			return;

		result.setCellAlignment(JLabel.LEADING);
		result.setCellIcon((Icon) null);

		result.setCellText(value.value);
		// The tooltip repeats the whole message, which a narrow column may cut short.
		result.setToolTipText(value.value);
	}

	public void renderTitle(IconCellRenderer result, TypedValue value)
	{
		if (result == null || value == null)
			return;

		result.setCellAlignment(JLabel.CENTER);
		result.setCellIcon((Icon) null);

		// The title column shows the value's name field, centred, with the same text as its
		// tooltip.
		result.setCellText(value.name);
		result.setToolTipText(value.name);
	}
}
