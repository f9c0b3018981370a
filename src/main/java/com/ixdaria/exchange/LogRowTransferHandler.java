/*
 * Copy-only transfer support for the log table: copying or dragging rows builds plain text from
 * the owner's table model. canImport accepts any transfer that offers string data.
 */
package com.ixdaria.exchange;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

class LogRowTransferHandler extends TransferHandler {
    final LogViewerDialog owner;

    LogRowTransferHandler(LogViewerDialog owner) {
        this.owner = owner;
    }

    /**
     * A non-table source or missing data gives an empty string. Each selected index is looked up
     * in the model's row vector; an index that throws is skipped. Only TypedValue rows are added,
     * joined by the platform line separator, so three such rows give three lines.
     */
    @Override
    protected Transferable createTransferable(JComponent component) {
        if(!(component instanceof JTable)) {
            return new StringSelection("");
        } else {
            JTable table = (JTable)component;
            int[] selectedRows = table.getSelectedRows();
            Vector rows = this.owner.logTableModel.getDataVector();
            if(selectedRows != null && rows != null) {
                String text = "";

                // Copy the selected log entries, one per line
                for(int i = 0; i < selectedRows.length; ++i) {
                    Object row = null;

                    try {
                        row = rows.elementAt(selectedRows[i]);
                    } catch (Throwable e) {
                        continue;
                    }

                    if(row instanceof TypedValue) {
                        TypedValue value = (TypedValue)row;
                        if(!"".equals(text)) {
                            text = text + System.getProperty("line.separator");
                        }

                        text = text + value.toString();
                    }
                }

                return new StringSelection(text);
            } else {
                return new StringSelection("");
            }
        }
    }

    @Override
    public int getSourceActions(JComponent component) {
        // 1 is TransferHandler.COPY, so rows are offered for copying only.
        return 1;
    }

    /**
     * Nothing is removed from the table after a transfer.
     */
    @Override
    protected void exportDone(JComponent component, Transferable transferable, int action) {
    }

    @Override
    public boolean canImport(JComponent component, DataFlavor[] flavors) {
        for(int i = 0; i < flavors.length; ++i) {
            if(DataFlavor.stringFlavor.equals(flavors[i])) {
                return true;
            }
        }

        return false;
    }
}
