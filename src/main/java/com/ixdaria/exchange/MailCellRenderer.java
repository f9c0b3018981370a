/*
 * Draws the cells of the mail item table, choosing what each column shows from the folder type
 * code set through setType. The codes are the ones MailTreeLoader.getNodeType assigns: 49 for
 * appointments, 50 for contacts, 52, 57 and 58 for drafts, outbox and sent items, and 59 for
 * tasks. Column 0 is drawn by the tree-style renderer with icon and check indicator. The other
 * columns reuse one shared plain label, so each call overwrites the previous cell's text and
 * tooltip. Date cells hold epoch milliseconds as strings and are formatted with the English locale
 * from MailTablePanel.
 */
package com.ixdaria.exchange;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class MailCellRenderer extends FileNodeRenderer {

	/**
	 * The shared label of the text cells and of empty cells.
	 */
	protected JLabel plainLabel = columnLabel;

	/**
	 * Folder type code of the folder being shown; at the default 0 the generic
	 * From/Subject/Received branches are used.
	 */
	private byte type = 0;

	protected MailCellRenderer () {
		super ();
	}

	@Override
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JComponent renderer = null;

		// Values that are not tree nodes, and column indexes beyond 3, leave renderer null and
		// fall through to a blank label.
		if (value instanceof ExplorerTreeNode) {
		ExplorerTreeNode node = (ExplorerTreeNode) value;

		Font font = (table == null) ? AppFonts.defaultFont : table.getFont ();
		
		switch (column) {
			case 0:
				// Contacts, appointments and tasks put the tertiary value in the first column;
				// drafts, outbox and sent items use the secondary value; every other folder uses
				// the primary value.
				if (type == 50 || type == 49 || type == 59)
					renderer = updateRenderer ((ExplorerTreeNode) value, font, hasFocus, getTertiaryText (node));
				else if (type == 52 || type == 57 || type == 58)
					renderer = updateRenderer ((ExplorerTreeNode) value, font, hasFocus, getSecondaryText (node));
				else
					renderer = updateRenderer ((ExplorerTreeNode) value, font, hasFocus, getPrimaryText (node));
			break;
			case 1:
				if (type == 50)
					renderer = renderLabel (node, font, getDisplayName2 (node));
				else if (type == 49)
					renderer = renderLabel (node, font, getStartText (node));
				else if (type == 59)
					renderer = renderLabel (node, font, getStartDateText (node));
				else
					renderer = renderLabel (node, font, getTertiaryText (node));
			break;
			case 2:
				// For contacts the size moves to column 2, which matches the table once
				// MailTablePanel has removed the third column for that folder type.
				if (type == 50)
					renderer = renderSizeColumn (node, font);
				else if (type == 49)
					renderer = renderLabel (node, font, getEndText (node));
				else if (type == 59)
					renderer = renderLabel (node, font, getDueText (node));
				else if (type == 52 || type == 57 || type == 58)
					renderer = renderLabel (node, font, getSentText (node));
				else
					renderer = renderLabel (node, font, getDateTimeText (node));
			break;
			case 3:
				renderer = renderSizeColumn (node, font);
			break;
		}
		} // if value instance of ExplorerTreeNode

		// The blank label has its text and tooltip cleared, because the shared label still holds
		// whatever the previous cell set.
		if (renderer == null) {
			plainLabel.setText ("");
			plainLabel.setToolTipText ("");
			renderer = plainLabel;
		}

		return renderer;
	} //getTableCellRendererComponent

	public void setType (byte type) {
		this.type = type;
	}

	/**
	 * A null node still renders, with the directory icon and no check box. When the node is
	 * selectable, the check indicator replaces the indent strut, so rows with and without boxes
	 * keep their icons aligned. The focus flag only switches the border.
	 */
	protected TreeNodeRenderer2 updateRenderer (ExplorerTreeNode node, Font font, boolean hasFocus, String text) {
		if (font == null) {
			font = AppFonts.defaultFont;
		}
		String tooltip = getTooltipText (node);
		Icon icon = (node == null) ? directory : node.getIcon ();
		boolean grayIcon = isIconDimmed (node);
		boolean grayText = isTextDimmed (node);

		boolean checkbox = (node != null && node.isSelectable ());
		int check = (node == null) ? 0 : node.getIconState ();
		if (checkbox) {
			indentStrut.setVisible (false);
			indicator.setVisible (true);
			indicator.setState (check);
			indicator.setEnabled (!grayText);
		} else {
			indentStrut.setVisible (true);
			indicator.setVisible (false);
		}

		iconLabel.setIcon (icon);
		iconLabel.setEnabled (!grayIcon);
		// The disabled icon is replaced only when the configuration asks for grayed icons and this
		// node's icon is dimmed.
		if (AppConfig.grayDisabledIcons && grayIcon) {
			iconLabel.setDisabledIcon (new GrayedIcon (icon));
		}

		nameLabel.setFont (font);
		nameLabel.setText (text);
		nameLabel.setToolTipText (tooltip);
		nameLabel.setEnabled (!grayText);
		this.showBorder = hasFocus;

		return this;
	}

	protected JLabel renderLabel (ExplorerTreeNode node, Font font, String text) {
		if (font == null) {
			font = AppFonts.defaultFont;
		}
		plainLabel.setFont (font);
		plainLabel.setHorizontalAlignment (SwingConstants.LEFT);
		plainLabel.setText (text);
		// An empty text gives a null tooltip; Swing shows no tooltip for null, whereas an empty
		// string would leave one registered.
		if ("".equals (text)) {
			text = null;
		}
		plainLabel.setToolTipText (text);
		return plainLabel;
	}

	protected String getPrimaryText (ExplorerTreeNode node) {
		Object userObject = node.getUserObject ();
		if (userObject == null || !(userObject instanceof NodeData)) {
			return "";
		}
		NodeData ni = (NodeData) userObject;
		return ni.getPrimaryValue ();
	}

	protected String getSecondaryText (ExplorerTreeNode node) {
		Object userObject = node.getUserObject ();
		if (userObject == null || !(userObject instanceof NodeData)) {
			return "";
		}
		NodeData ni = (NodeData) userObject;
		return ni.getSecondaryValue ();
	}

	protected String getTertiaryText (ExplorerTreeNode node) {
		Object userObject = node.getUserObject ();
		if (userObject == null || !(userObject instanceof NodeData)) {
			return "";
		}
		NodeData ni = (NodeData) userObject;
		return ni.getTertiaryValue ();
	}
	
	protected String getDisplayName2 (ExplorerTreeNode node) {
		Object userObject = node.getUserObject ();
		if (userObject == null || !(userObject instanceof NodeData)) {
			return "";
		}
		NodeData ni = (NodeData) userObject;
		return ni.getPrimaryValue ();
	}
	
	/**
	 * Any failure, such as a null or non-numeric string or a formatting error, yields an empty
	 * cell rather than an exception.
	 */
	protected String formatDate (String strDate, String pattern) {
		String s = "";
		try {
			long millis = Long.parseLong (strDate);
			Date date = new Date (millis);
			s = DateUtil.format (date, pattern, MailTablePanel.ENGLISH_LOCALE);
		} catch (Throwable e) {
			s = "";
		}
		return s;
	}
	
	protected String getStartText (ExplorerTreeNode node) {
		return getDateTimeText (node);
	}
	
	protected String getEndText (ExplorerTreeNode node) {
		return getSentText (node);
	}

	protected String getStartDateText (ExplorerTreeNode node) {
		// Takes the node's time value but formats it as a date only, without the time of day.
		return formatReceivedField (node, "EEE M/d/yyyy");
	}
	
	protected String getDueText (ExplorerTreeNode node) {
		// Takes the node's date value, as opposed to the time value used by the received-style
		// fields.
		return formatDateField (node, "EEE M/d/yyyy");
	}

	protected String getSentText (ExplorerTreeNode node) {
		return formatDateField (node, "EEE M/d/yyyy h:mm a");
	}
	
	protected String formatDateField (ExplorerTreeNode node, String pattern) {
		Object userObject = node.getUserObject ();
		if (userObject == null || !(userObject instanceof NodeData)) {
			return "";
		}
		NodeData ni = (NodeData) userObject;
		return formatDate (ni.getDateValue (), pattern);
	}
	
	protected String getDateTimeText (ExplorerTreeNode node) {
		return formatReceivedField (node, "EEE M/d/yyyy h:mm a");
	}

	protected String formatReceivedField (ExplorerTreeNode node, String pattern) {
		Object userObject = node.getUserObject ();
		if (userObject == null || !(userObject instanceof NodeData)) {
			return "";
		}
		NodeData ni = (NodeData) userObject;
		return formatDate (ni.getTimeValue (), pattern);
	}

	@Override
	protected String getSizeText (ExplorerTreeNode node) {
		String s = "";
		// Only MailItemNode carries its own size text; other nodes show an empty size cell.
		if (node instanceof MailItemNode) {
			MailItemNode mnode = (MailItemNode) node;
			s = mnode.getSizeText ();
		}
		return s;
	}

}
