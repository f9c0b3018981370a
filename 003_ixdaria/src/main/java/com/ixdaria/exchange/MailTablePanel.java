package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Mail item table beside a folder tree. Its headers change with the item type of the selected
 * folder.
 */
public class MailTablePanel extends FileSelectionPanel {

	protected static final Locale ENGLISH_LOCALE = Locale.ENGLISH;
	
	/**
	 * Combined default headers, resolved once when the class loads. Their count fixes the size of
	 * the column array.
	 */
	protected static String[] columnNames2 = {
		UiResources.resources.getString ("FROM") + "/" + UiResources.resources.getString ("TO"),
		UiResources.resources.getString ("SUBJECT"),
		UiResources.resources.getString ("RECEIVED") + "/" + UiResources.resources.getString ("SENT"),
		UiResources.resources.getString ("SIZE")
	};

	/**
	 * Holds every TableColumn so that columns removed for type 50 folders can be added back later.
	 */
	protected TableColumn [] columns = new TableColumn [columnNames2.length];
	protected MailCellRenderer cellRenderer = new MailCellRenderer ();

	protected MapiMessageBackupManager session = null;
	protected Status restorer = null;

	public MailTablePanel (MapiMessageBackupManager session, Status restorer) {
		super ();
		
		this.session = session;
		this.restorer = restorer;

		layoutLeftPanel ();
	}

	/**
	 * Swaps the inherited tree for the mail tree, then installs the four-column model and
	 * renderer. The listener is attached last, after the new tree exists.
	 */
	private void layoutLeftPanel () {
		leftPanel.remove (treeExplorer);
		treeExplorer = new ExchangeMailTreeRestorer (restorer);
		treeExplorer.setBorder (null);
		leftPanel.add (treeExplorer, BorderLayout.CENTER);

		tableModel = new ColumnTableModel (columnNames2);
		table.setModel (tableModel);
		table.setCellRenderer (cellRenderer);

		// Columns are captured right after the model is set, while all four are present and in
		// order.
		TableColumnModel tcm = table.getColumnModel ();
		for (int i = 0; i < columnNames2.length; i++) {
			columns [i] = tcm.getColumn (i);
		}

		treeExplorer.addListener (listener);
	}

	@Override
	protected void setCurrentFolder (ExplorerTreeNode selectedNode) {
		super.setCurrentFolder (selectedNode);
		// Non-mail nodes keep the headers and renderer type already in place.
		if (!(selectedNode instanceof MailItemNode)) {
			return;
		}

		MailItemNode currentNode = (MailItemNode) selectedNode;
		// A shorter model means the type 50 layout dropped a column. Removing and re-adding all
		// four restores the original order.
		if (table.getColumnModel ().getColumnCount () != columns.length) {
			for (int i = 0; i < columns.length; i++) {
				table.removeColumn (columns [i]);
			}
			for (int i = 0; i < columns.length; i++) {
				table.addColumn (columns [i]);
			}
		}
		
		// The renderer type must match the headers set below, because both choose content by the
		// same type numbers.
		cellRenderer.setType (currentNode.itemType);
		if (currentNode.itemType == 52 || currentNode.itemType == 57 || currentNode.itemType == 58) {
			table.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("TO"));
			table.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("SUBJECT"));
			table.getColumnModel ().getColumn (2).setHeaderValue (UiResources.resources.getString ("SENT"));
		} else if (currentNode.itemType == 53 || currentNode.itemType == 51 || currentNode.itemType == 55) {
			table.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("FROM"));
			table.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("SUBJECT"));
			table.getColumnModel ().getColumn (2).setHeaderValue (UiResources.resources.getString ("RECEIVED"));
		} else if (currentNode.itemType == 54 || currentNode.itemType == 56) {
			table.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("FROM"));
			table.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("SUBJECT"));
			table.getColumnModel ().getColumn (2).setHeaderValue (UiResources.resources.getString ("POSTED"));
		} else if (currentNode.itemType == 50) {
			table.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("NAME"));
			table.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("EMAIL"));
			// This leaves three columns, so view column 2 becomes the size column, which the
			// renderer relies on for type 50.
			table.removeColumn (columns [2]);
		} else if (currentNode.itemType == 49) {
			table.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("SUBJECT"));
			table.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("START_TIME"));
			table.getColumnModel ().getColumn (2).setHeaderValue (UiResources.resources.getString ("END_TIME"));
		} else if (currentNode.itemType == 59) {
			table.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("SUBJECT"));
			table.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("START_DATE"));
			table.getColumnModel ().getColumn (2).setHeaderValue (UiResources.resources.getString ("DUE_DATE"));			
		} else {
			table.getColumnModel ().getColumn (0).setHeaderValue (columnNames2 [0]);
			table.getColumnModel ().getColumn (1).setHeaderValue (columnNames2 [1]);
			table.getColumnModel ().getColumn (2).setHeaderValue (columnNames2 [2]);
		}
		// Repaint so the new header text appears at once.
		table.getTableHeader ().repaint ();
	} // setCurrentFolder

}
