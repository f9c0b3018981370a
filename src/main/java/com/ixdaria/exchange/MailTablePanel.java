/*
 * Sets up the mail browsing panel: an Exchange restore tree on the left and a four-column item
 * table on the right. It swaps the inherited folder tree and table model for mail-specific ones.
 * It keeps the created TableColumn objects so columns can be removed and restored. Each time a
 * mail folder is selected, it passes the folder type code to the shared cell renderer. It then
 * relabels the headers to match, using From/To, Subject, Received/Sent and Size by default.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MailTablePanel extends FileSelectionPanel {

	/**
	 * Locale that MailCellRenderer uses when formatting dates.
	 */
	protected static final Locale ENGLISH_LOCALE = Locale.ENGLISH;
	
	protected static String[] columnNames2 = {
		UiResources.resources.getString ("FROM") + "/" + UiResources.resources.getString ("TO"),
		UiResources.resources.getString ("SUBJECT"),
		UiResources.resources.getString ("RECEIVED") + "/" + UiResources.resources.getString ("SENT"),
		UiResources.resources.getString ("SIZE")
	};

	/**
	 * Holds the four columns as first created, so that a column removed for one folder type can be
	 * put back for the next.
	 */
	protected TableColumn [] columns = new TableColumn [columnNames2.length];
	protected MailCellRenderer cellRenderer = new MailCellRenderer ();

	protected MapiMessageBackupManager session = null;
	protected Status restorer = null;

	public MailTablePanel (MapiMessageBackupManager session, Status restorer) {
		super ();
		
		// The fields are set before layoutLeftPanel runs, because that method builds the tree from
		// restorer.
		this.session = session;
		this.restorer = restorer;

		layoutLeftPanel ();
	}

	private void layoutLeftPanel () {
		// The inherited tree is taken out of the panel first, so the Exchange tree fills the
		// centre slot in its place. The folder listener is added again at the end, on the new
		// tree.
		leftPanel.remove (folderTree);
		folderTree = new ExchangeMailTreeRestorer (restorer);
		folderTree.setBorder (null);
		leftPanel.add (folderTree, BorderLayout.CENTER);

		tableModel = new ColumnTableModel (columnNames2);
		fileTable.setModel (tableModel);
		fileTable.setCellRenderer (cellRenderer);

		TableColumnModel tcm = fileTable.getColumnModel ();
		for (int i = 0; i < columnNames2.length; i++) {
			columns [i] = tcm.getColumn (i);
		}

		folderTree.addTreeListener (folderListener);
	}

	@Override
	protected void setCurrentFolder (ExplorerTreeNode selectedNode) {
		super.setCurrentFolder (selectedNode);
		if (!(selectedNode instanceof MailItemNode)) {
			return;
		}

		MailItemNode currentNode = (MailItemNode) selectedNode;
		// Any count other than four means a column was removed, as for contacts. Removing every
		// saved column and adding them back in order restores the original order instead of
		// appending the missing one at the end.
		if (fileTable.getColumnModel ().getColumnCount () != columns.length) {
			for (int i = 0; i < columns.length; i++) {
				fileTable.removeColumn (columns [i]);
			}
			for (int i = 0; i < columns.length; i++) {
				fileTable.addColumn (columns [i]);
			}
		}
		
		// The renderer must get the new type before the table repaints, or cells would still be
		// drawn with the previous folder's column mapping.
		cellRenderer.setType (currentNode.itemType);
		if (currentNode.itemType == 52 || currentNode.itemType == 57 || currentNode.itemType == 58) {
			fileTable.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("TO"));
			fileTable.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("SUBJECT"));
			fileTable.getColumnModel ().getColumn (2).setHeaderValue (UiResources.resources.getString ("SENT"));
		} else if (currentNode.itemType == 53 || currentNode.itemType == 51 || currentNode.itemType == 55) {
			fileTable.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("FROM"));
			fileTable.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("SUBJECT"));
			fileTable.getColumnModel ().getColumn (2).setHeaderValue (UiResources.resources.getString ("RECEIVED"));
		} else if (currentNode.itemType == 54 || currentNode.itemType == 56) {
			fileTable.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("FROM"));
			fileTable.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("SUBJECT"));
			fileTable.getColumnModel ().getColumn (2).setHeaderValue (UiResources.resources.getString ("POSTED"));
		} else if (currentNode.itemType == 50) {
			fileTable.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("NAME"));
			fileTable.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("EMAIL"));
			// Contacts show name, e-mail and size; the third column is dropped while that folder
			// is selected.
			fileTable.removeColumn (columns [2]);
		} else if (currentNode.itemType == 49) {
			fileTable.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("SUBJECT"));
			fileTable.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("START_TIME"));
			fileTable.getColumnModel ().getColumn (2).setHeaderValue (UiResources.resources.getString ("END_TIME"));
		} else if (currentNode.itemType == 59) {
			fileTable.getColumnModel ().getColumn (0).setHeaderValue (UiResources.resources.getString ("SUBJECT"));
			fileTable.getColumnModel ().getColumn (1).setHeaderValue (UiResources.resources.getString ("START_DATE"));
			fileTable.getColumnModel ().getColumn (2).setHeaderValue (UiResources.resources.getString ("DUE_DATE"));			
		} else {
			fileTable.getColumnModel ().getColumn (0).setHeaderValue (columnNames2 [0]);
			fileTable.getColumnModel ().getColumn (1).setHeaderValue (columnNames2 [1]);
			fileTable.getColumnModel ().getColumn (2).setHeaderValue (columnNames2 [2]);
		}
		// Header values changed on existing columns do not repaint the header on their own, so it
		// is repainted here.
		fileTable.getTableHeader ().repaint ();
	} // setCurrentFolder

}
