/*
 * Dialog where a user picks a backup set, one of its logs, a type filter, a page size and a page,
 * and sees the matching log entries in a three-column table. Picking a backup set runs loadLogs,
 * which lists that set's logs and opens a BackupJobLogger through openLogReader. refreshPages then
 * counts the entries to rebuild the page combo and fill page one, and changePage loads later pages
 * by offset. The combo listeners call back into these methods, so each method that changes combos
 * first clears listenersEnabled and disables the controls. It restores both only if it was the one
 * that cleared them, which keeps nested calls from triggering reloads. logReader is the shared
 * state, and refreshPages and changePage test it for null before fetching.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.border.EmptyBorder;

import com.ixdaria.obc.core.ObcSession;

public class LogViewerDialog extends OkCancelDialog
{
    /**
     * Display names for the three log types. logTypeFilters below reuses them, and field
     * initialisers run in textual order, so these are set first.
     */
    protected String         infoTypeName      = Lang.resources.getText("INFORMATION");
    protected String         warningTypeName   = Lang.resources.getText("WARNING");
    protected String         errorTypeName     = Lang.resources.getText("ERROR");
    protected String         noLogFoundMessage = Lang.resources.getText("NO_LOG_FOUND");
    protected String         noBackupSetMessage = Lang.resources.getText("NO_BACKUP_SET_FOUND");

    /**
     * Colour of the separator line that HeaderBorder draws under the backup set row.
     */
    protected Color          lineColor         = ColorUtil.parseColor("CECECE");

    /**
     * Column headers for the log table.
     */
    protected String[]       columnNames       = new String[] { Lang.resources.getText("TYPE"), Lang.resources.getText("LOG"), Lang.resources.getText("TIME") };

    /**
     * Page size choices. The first entry, 50, is also the fallback used by selectedPageSize.
     */
    protected PageSizeItem[] pageSizes         = new PageSizeItem[] { new PageSizeItem(50), new PageSizeItem(100), new PageSizeItem(200), new PageSizeItem(500),
            new PageSizeItem(1000) };
    /**
     * The keys are the filter values passed to fetchLogs, and the empty key means no filter.
     * restoreSelection looks up its type argument among these keys.
     */
    protected ComboItem[]    logTypeFilters    = new ComboItem[] { new ComboItem("", Lang.resources.getText("ALL")), new ComboItem("info", infoTypeName), new ComboItem("warn", warningTypeName), new ComboItem("erro", errorTypeName) };
    /**
     * One item per backup set, keyed by id and shown by name. Stays null when no backup sets are
     * found.
     */
    protected ComboItem[]    backupSets        = null;

    /**
     * Every combo listener checks this gate. It is cleared while code changes combos itself, so
     * programmatic selections do not start reloads.
     */
    protected boolean        listenersEnabled  = true;

    /**
     * Reader for the selected backup set and log. It is null when either is missing or there is no
     * server session.
     */
    protected BackupJobLogger     logReader = null;

    JPanel             mainPanel2          = new JPanel();
    BorderLayout       mainLayout2         = new BorderLayout(0, 4);

    JPanel             northPanel         = new JPanel();
    /**
     * Side insets of -8 offset the 8-pixel edge gap that northLayout leaves. The 5-pixel bottom
     * inset holds the line that HeaderBorder paints.
     */
    EmptyBorder        northBorder        = new HeaderBorder(this, 0, -8, 5, -8);
    JPanel             centerPanel        = new JPanel();
    JPanel             southPanel         = new JPanel();
    JPanel             headerPanel        = new JPanel();

    BorderLayout       centerLayout       = new BorderLayout(0, 4);
    StyledScrollPane   logScrollPane        = new StyledScrollPane();

    FlowLayout         northLayout        = new FlowLayout(FlowLayout.LEFT, 8, 0);
    StyledLabel        backupSetLabel     = new StyledLabel(Lang.resources.getText("BACKUP_SET") + " :");
    StyledComboBox     backupSetCombo     = new StyledComboBox();

    BorderLayout       southLayout        = new BorderLayout();
    JPanel             pageSizePanel      = new JPanel();
    JPanel             pagePanel          = new JPanel();
    FlowLayout         pageSizeLayout     = new FlowLayout(FlowLayout.LEFT, 8, 0);
    FlowLayout         pageLayout         = new FlowLayout(FlowLayout.LEFT, 8, 0);
    StyledLabel        logsPerPageLabel   = new StyledLabel(Lang.resources.getText("LOGS_PER_PAGE") + " :");
    StyledLabel        pageLabel          = new StyledLabel(Lang.resources.getText("PAGE") + " :");
    StyledComboBox     pageSizeCombo      = new StyledComboBox();
    StyledComboBox     pageCombo          = new StyledComboBox();

    BorderLayout       headerLayout       = new BorderLayout();
    JPanel             logTypePanel      = new JPanel();
    JPanel             showPanel          = new JPanel();
    FlowLayout         logTypeLayout     = new FlowLayout(FlowLayout.LEFT, 8, 0);
    FlowLayout         showLayout         = new FlowLayout(FlowLayout.LEFT, 8, 0);
    StyledComboBox     logTypeCombo      = new StyledComboBox();
    StyledComboBox     showFilterCombo    = new StyledComboBox();
    StyledLabel        logLabel          = new StyledLabel(Lang.resources.getText("LOG") + " :");
    StyledLabel        showFilterLabel    = new StyledLabel(Lang.resources.getText("SHOW") + " :");

    FileTable          logTable           = new FileTable();
    /**
     * Built from columnNames, so it has the three columns whose widths initContent fixes.
     */
    ColumnTableModel   logTableModel      = new ColumnTableModel(columnNames);
    MessageCellRenderer    logTableAdapter    = new MessageCellRenderer();

    /**
     * Create the dialog from an existing dialog.
     * 
     * @param dialog - the dialog that will be the parent frame of this dialog.
     */
    protected LogViewerDialog(Dialog dialog)
    {
        super(dialog);
        initialize();
    }

    /**
     * Create the dialog from an existing frame.
     * 
     * @param frame - the frame that will be the parent frame of this dialog.
     */
    protected LogViewerDialog(Frame frame)
    {
        super(frame);
        initialize();
    }

    /**
     * Create the dialog from an existing dialog that contains the "backupSet" selected.
     * 
     * @param dialog - the dialog that will be the parent frame of this dialog.
     * @param backupSet - the name of the backup set
     */
    public LogViewerDialog(Dialog dialog, String backupSet)
    {
        // Selecting the set fires BackupSetListener, which loads that set's logs. An unknown name
        // gives -1, which leaves nothing selected.
        this(dialog);
        backupSetCombo.setSelectedIndex(indexOfBackupSet(backupSet));
    }

    /**
     * Create the dialog from an existing frame that contains the "backupSet" selected.
     * 
     * @param frame - the frame that will be the parent frame of this dialog.
     * @param backupSet - the name of the backup set
     */
    public LogViewerDialog(Frame frame, String backupSet)
    {
        this(frame);
        backupSetCombo.setSelectedIndex(indexOfBackupSet(backupSet));
    }

    /**
     * Restores a saved view from a backup set key, a log name and a filter type key.
     */
    public LogViewerDialog(Dialog dialog, String backupSet, String log, String type)
    {
        this(dialog);
        restoreSelection(backupSet, log, type);
    }

    /**
     * Method to initialize this dialog after creation.
     */
    private void initialize()
    {
        // Any exception during setup is printed and not rethrown, so construction still completes.
        try
        {
            // Order matters. initContent reads table columns from the model that initPanels
            // installs. Listeners are attached last, so the initial combo selections in
            // initContent start no reloads.
            initPanels();
            initContent();
            initListeners();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initPanels()
    {
        mainPanel2.setLayout(mainLayout2);

        centerPanel.setLayout(centerLayout);
        northPanel.setLayout(northLayout);
        northPanel.setBorder(northBorder);
        northPanel.setOpaque(false);

        mainPanel2.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        mainPanel2.setOpaque(false);
        centerPanel.setOpaque(false);

        southPanel.setLayout(southLayout);
        pageSizePanel.setLayout(pageSizeLayout);
        pagePanel.setLayout(pageLayout);
        pageSizePanel.setBorder(BorderFactory.createEmptyBorder(0, -8, 0, -8));
        pageSizePanel.setOpaque(false);
        pagePanel.setBorder(BorderFactory.createEmptyBorder(0, -8, 0, -8));
        pagePanel.setOpaque(false);
        southPanel.setOpaque(false);

        headerPanel.setLayout(headerLayout);
        showPanel.setLayout(logTypeLayout);
        logTypePanel.setLayout(showLayout);
        logTypePanel.setBorder(BorderFactory.createEmptyBorder(0, -8, 0, -8));
        logTypePanel.setOpaque(false);
        headerPanel.setOpaque(false);
        showPanel.setBorder(BorderFactory.createEmptyBorder(0, -8, 0, -8));
        showPanel.setOpaque(false);
        logTable.setFont(new Font("Dialog", Font.PLAIN, 12));
        logTable.setModel(logTableModel);
        setResizable(true);
        setTitle(Lang.resources.getText("BACKUP_LOG"));

        // North holds the backup set row, and center holds the log/filter header above the table.
        // South holds the page size selector on the left and the page selector on the right.
        mainPanel2.add(northPanel, BorderLayout.NORTH);
        northPanel.add(backupSetLabel);
        northPanel.add(backupSetCombo);

        mainPanel2.add(southPanel, BorderLayout.SOUTH);
        pageSizePanel.add(logsPerPageLabel);
        pageSizePanel.add(pageSizeCombo);

        mainPanel2.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(logScrollPane, BorderLayout.CENTER);
        centerPanel.add(headerPanel, BorderLayout.NORTH);
        headerPanel.add(logTypePanel, BorderLayout.WEST);
        logTypePanel.add(logLabel);
        logTypePanel.add(logTypeCombo);

        southPanel.add(pagePanel, BorderLayout.EAST);
        pagePanel.add(pageLabel);
        pagePanel.add(pageCombo);
        southPanel.add(pageSizePanel, BorderLayout.WEST);
        headerPanel.add(showPanel, BorderLayout.EAST);
        showPanel.add(showFilterLabel);
        showPanel.add(showFilterCombo);
        logScrollPane.getViewport().add(logTable);

    }

    private void initContent()
    {

        getInnerPanel().add(mainPanel2, BorderLayout.CENTER);
        // Only a close button remains, because OK is hidden and cancel is relabelled.
        okButton.setVisible(false);

        cancelButton.setButtonText(Lang.resources.getText("CLOSE"));

        logScrollPane.getViewport().setBackground(Color.white);
        pageSizeCombo.setModel(new DefaultComboBoxModel(pageSizes));
        pageSizeCombo.setSelectedIndex(0);

        showFilterCombo.setModel(new DefaultComboBoxModel(logTypeFilters));
        showFilterCombo.setSelectedIndex(0);

        // The type and time columns get equal min, max and preferred widths (40 and 160), so only
        // the log column can change width.
        logTable.getColumnModel().getColumn(0).setMaxWidth(40);
        logTable.getColumnModel().getColumn(0).setMinWidth(40);
        logTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        logTable.getColumnModel().getColumn(2).setMaxWidth(160);
        logTable.getColumnModel().getColumn(2).setMinWidth(160);
        logTable.getColumnModel().getColumn(2).setPreferredWidth(160);
        logTable.setRenderer(logTableAdapter);

        logTable.getTableHeader().setResizingAllowed(false);

        // Copying from the table goes through LogRowTransferHandler, with the copy action bound to
        // both Ctrl+C and Ctrl+Insert.
        logTable.setTransferHandler(new LogRowTransferHandler(this));

        logTable.getActionMap().put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());

        InputMap logTableInputMap = logTable.getInputMap();
        logTableInputMap.put(KeyStroke.getKeyStroke("ctrl C"), TransferHandler.getCopyAction().getValue(Action.NAME));
        logTableInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK), TransferHandler.getCopyAction().getValue(Action.NAME));

        // Each root child is cast to BackupSetInfo and becomes a ComboItem of its id and name.
        ArrayList backupSets = NodeUtils.getRootChildren();

        if (backupSets != null && backupSets.size() > 0)
        {
            this.backupSets = new ComboItem[backupSets.size()];
            BackupSetInfo backupSet;

            for (int i = 0; i < backupSets.size(); i++)
            {
                backupSet = (BackupSetInfo) backupSets.get(i);
                this.backupSets[i] = new ComboItem(backupSet.getId(), backupSet.getName());
            }

            backupSetCombo.setModel(new DefaultComboBoxModel(this.backupSets));
        }
        else
        {
            // With no backup sets, one placeholder with an empty key is added. selectedBackupSet
            // returns that empty key, so loadLogs lists nothing.
            backupSetCombo.addItem(new ComboItem("", noBackupSetMessage));
        }

        // Starts with nothing selected. The public constructors or restoreSelection choose the set
        // afterwards.
        backupSetCombo.setSelectedIndex(-1);

        // The backup set row is shown only when there is no server session or
        // ServerContext.isObmMode() is true.
        setBackupSetVisible(ServerContext.getServerInfo() == null || ServerContext.isObmMode());

        dialogSize = new Dimension(780, 0);
    }

    private void initListeners()
    {

        backupSetCombo.addItemListener(new BackupSetListener(this));
        logTypeCombo.addItemListener(new LogTypeListener(this));
        pageCombo.addItemListener(new PageListener(this));
        pageSizeCombo.addItemListener(new PageSizeListener2(this));

        showFilterCombo.addItemListener(new ShowFilterListener(this));

    }

    /**
     * Linear search of the backup set combo for the item whose key equals backupSet. Returns -1
     * for null or empty input, a null model or no match, and the first match when keys repeat.
     */
    protected int indexOfBackupSet(String backupSet)
    {
        int index = -1;

        if (backupSet != null && !"".equals(backupSet))
        {
            ComboBoxModel model = backupSetCombo.getModel();

            if (model == null)
            {
                return (index);
            }

            int size = model.getSize();

            for (int i = 0; i < size; i++)
            {
                Object obj = model.getElementAt(i);

                if (obj instanceof ComboItem && backupSet.equals(((ComboItem) obj).getKey()))
                {
                    index = i;
                    break;
                }
            }
        }

        return (index);
    }

    /**
     * Key of the selected backup set, or null when nothing, or something other than a ComboItem,
     * is selected.
     */
    protected String selectedBackupSet()
    {
        Object obj = backupSetCombo.getSelectedItem();
        return (obj instanceof ComboItem ?((ComboItem) obj).getKey() : null);
    }

    /**
     * Override this method to return a list of logs to display.
     * 
     * @param rows - the list of logs for this page.
     * @param offset - the offset of logs to display on this page.
     * @param count - the number of logs to display on this page.
     * @param filter - the type of log to filter for; available values are "", which means no
     *            filter, "info", "warn" or "erro".
     * @return the total number of logs.
     */
    protected int fetchLogs(Vector rows, int offset, int count, String filter) throws IOException
    {
            // The returned total drives paging. Callers must have a reader open: refreshPages and
            // changePage call this only after getLogReader() is non-null.
            return logReader.readEntries(rows, offset, count, filter);

    }
    
    
    protected BackupJobLogger getLogReader()
    {
        return(logReader);
    }
    
    /**
     * Replaces logReader. A null or empty backup set or log, or no session, sets it to null, which
     * the paging methods show as the empty state.
     */
    protected void openLogReader(String backupSet, String log)
    {
        ObcSession session = ServerContext.getServerInfo();
        
        if (backupSet == null || "".equals(backupSet) || log == null || "".equals(log) || session == null)
        {
            logReader = null;
        }
        else
        {
            logReader = new BackupJobLogger(backupSet, log, session);
        }
        
    }

    /**
     * Uses the given set instead of the combo's selection. loadLogs passes the set it has just
     * read from the combo.
     */
    protected void reloadWithBackupSet(String backupSet)
    {
        openLogReader(backupSet, selectedLog());
    }

    protected void openSelectedLogReader()
    {
        openLogReader(selectedBackupSet(), selectedLog());
    }

    protected String selectedLog()
    {
        Object obj = logTypeCombo.getSelectedItem();
        return(obj instanceof ComboItem ? ((ComboItem) obj).getKey() : null);
    }

    /**
     * Returns "" instead of null when nothing is selected, and fetchLogs treats "" as no filter.
     */
    protected String selectedFilter()
    {
        Object obj = showFilterCombo.getSelectedItem();
        
        return(obj instanceof ComboItem ? ((ComboItem) obj).getKey() : "");        
    }
    
    /**
     * Falls back to pageSizes[0], 50, when the combo holds no PageSizeItem, so paging always has a
     * size.
     */
    protected int selectedPageSize()
    {
        int selectedPageSize = pageSizes[0].getValue();
        Object obj = pageSizeCombo.getSelectedItem();
        
        if (obj instanceof PageSizeItem)
        {
            selectedPageSize = ((PageSizeItem) obj).getValue();
        }
        
        return(selectedPageSize);
    }

    /**
     * The page combo also holds PageSizeItems, whose value is the 1-based page number. The "-"
     * placeholder carries -1, as does an empty combo.
     */
    protected int selectedPage()
    {
        int selectedPage = -1;
        Object obj = pageCombo.getSelectedItem();
        
        if (obj instanceof PageSizeItem)
        {
            selectedPage = ((PageSizeItem) obj).getValue();
        }
        
        return(selectedPage);
    }
    
    /**
     * Log names for the set from BackupJobLogger, or null when the set is null or empty or there
     * is no session.
     */
    protected List listLogs(String backupSet)
    {
        ObcSession session = ServerContext.getServerInfo();
        
        if (backupSet == null || "".equals(backupSet) || session == null)
        {
            return(null);
        }
        
        return(BackupJobLogger.listBackupLogs(backupSet, session));
    }
    
    public void setBackupSetVisible(boolean visible)
    {
        northPanel.setVisible(visible);
    }

    public void setLogTypeVisible(boolean visible)
    {
        logTypePanel.setVisible(visible);
    }

    /**
     * OK is toggled too, even though initContent hides it.
     */
    protected void setControlsEnabled(boolean enabled)
    {
        backupSetCombo.setEnabled(enabled);
        logTypeCombo.setEnabled(enabled);
        showFilterCombo.setEnabled(enabled);
        pageSizeCombo.setEnabled(enabled);
        pageCombo.setEnabled(enabled);
        okButton.setEnabled(enabled);
    }

    
    /**
     * Recounts pages under the current filter and page size, refills the page combo and shows page
     * one. Listeners stay off throughout, so the page combo's own selection events do not call
     * changePage.
     */
    protected void refreshPages()
    {
        boolean reEnableListeners = listenersEnabled;

        if(reEnableListeners)
        {
            setControlsEnabled(false);
            listenersEnabled = false;
        }
        
        // With no reader, shows one "-" page and an empty table. Listeners are restored here
        // because the early return skips the finally block below.
        if (getLogReader() == null)
        {
            pageCombo.removeAllItems();
            pageCombo.addItem(new PageSizeItem(-1, "-"));
            pageCombo.setSelectedIndex(0);
            logTableModel.setRows(null);

            if(reEnableListeners)
            {
                listenersEnabled = true;
                setControlsEnabled(true);
            }
            
            return;
        }
  
        String filter = selectedFilter();
        int pageSize = selectedPageSize();
        try
        {
            Vector rows = new Vector();

            // One fetch both fills page one (offset 0) and returns the total entry count used for
            // paging.
            int count = fetchLogs(rows, 0, pageSize, filter);

            pageCombo.removeAllItems();

            if (count > 0)
            {
                // Ceiling division. For example, 230 entries at 100 per page give 2 full pages
                // plus a remainder of 30, so 3 items labelled "1 / 3" to "3 / 3".
                int numPages = count / pageSize;
                if (count % pageSize > 0)
                {
                    numPages++;
                }

                String numText = Integer.toString(numPages);

                for (int i = 1; i <= numPages; i++)
                {
                    pageCombo.addItem(new PageSizeItem(i, Integer.toString(i) + " / " + numText));
                }
            }
            else
            {
                // No matching entries still produces one "-" item, so the combo is not left empty.
                pageCombo.addItem(new PageSizeItem(-1, "-"));
            }
            
            logTableModel.setRows(rows);
        }
        catch (Exception e)
        {
            // Any failure resets the page list and table to the same empty state as having no
            // reader.
            e.printStackTrace();
            pageCombo.removeAllItems();
            pageCombo.addItem(new PageSizeItem(-1, "-"));
            logTableModel.setRows(null);
        }
        finally
        {
            // Always selects page 1. If fetchLogs threw, the combo holds only the "-" placeholder.
            if (pageCombo.getItemCount() > 0)
            {
                pageCombo.setSelectedIndex(0);
            }
            
            if(reEnableListeners)
            {
                listenersEnabled = true;
                setControlsEnabled(true);
            }
        }
    }

    /**
     * Loads the selected page at offset (page - 1) * pageSize. For example, page 3 at 100 per page
     * starts at entry 200.
     */
    protected void changePage()
    {
        int page = selectedPage();
        
        // The "-" placeholder gives page -1, so that case and a missing reader fall through to the
        // reset below.
        if (getLogReader() != null && page > 0)
        {
            String filter = selectedFilter();
            int pageSize = selectedPageSize();

            int offset = (page - 1) * pageSize;

            boolean reEnableListeners = listenersEnabled;

            if(reEnableListeners)
            {
                setControlsEnabled(false);
                listenersEnabled = false;
            }

            try
            {
                Vector rows = new Vector();

                // The returned total is ignored, because the page count was fixed by the last
                // refreshPages.
                fetchLogs(rows, offset, pageSize, filter);
                
                logTableModel.setRows(rows);
            }
            catch (Exception e)
            {
                // A failed fetch empties the table but keeps the page list.
                logTableModel.setRows(null);
            }
            finally
            {
                if(reEnableListeners)
                {
                    listenersEnabled = true;
                    setControlsEnabled(true);
                }
            }
            
            return;
        }
        
        // Same empty state that refreshPages shows when there is no reader.
        pageCombo.removeAllItems();
        pageCombo.addItem(new PageSizeItem(-1, "-"));
        pageCombo.setSelectedIndex(0);
        logTableModel.setRows(null);
    }


    /**
     * Selects the given backup set and filter with listeners off, then loads logs, reader and
     * pages once through loadLogs.
     */
    protected void restoreSelection(String backupSet, String log, String type)
    {
        boolean reEnableListeners = listenersEnabled;

        if(reEnableListeners)
        {
            setControlsEnabled(false);
            listenersEnabled = false;
        }

        int index = indexOfBackupSet(backupSet);
 
        // A set missing from the combo is appended as a ComboItem built from backupSet alone and
        // then looked up again. A model that is not a DefaultComboBoxModel is first replaced with
        // a new empty one.
        if(index == -1 && backupSet != null && !"".equals(backupSet))
        {
            ComboBoxModel model = backupSetCombo.getModel();
            
            if(!(model instanceof DefaultComboBoxModel))
            {
                model = new DefaultComboBoxModel();
                backupSetCombo.setModel(model);
            }
            
            ((DefaultComboBoxModel) model).addElement(new ComboItem(backupSet));
            
            index = indexOfBackupSet(backupSet);
        }

        backupSetCombo.setSelectedIndex(index);

        // An unmatched type falls back to index 0, the entry whose empty key means no filter.
        index = ComboItem.indexOf(logTypeFilters, type);

        if (index == -1)
        {
            index = 0;
        }

        showFilterCombo.setSelectedIndex(index);

        // loadLogs finds listenersEnabled already false here, so it leaves re-enabling to this
        // method.
        loadLogs(log);

        if(reEnableListeners)
        {
            setControlsEnabled(true);
            listenersEnabled = true;
        }
    }

    /**
     * Lists the selected set's logs newest first and selects log, or the first entry when log is
     * not found. Then it opens that log's reader and refreshes the pages.
     */
    protected void loadLogs(String log)
    {
        boolean reEnableListeners = listenersEnabled;

        if(reEnableListeners)
        {
            setControlsEnabled(false);
            listenersEnabled = false;
        }

        logTypeCombo.removeAllItems();

        List logs = null;

        String backupSet = selectedBackupSet();

        if (backupSet != null && !"".equals(backupSet))
        {
            logs = listLogs(backupSet);
        }
        
        ArrayList list = new ArrayList();
        
        if (logs != null && logs.size() > 0)
        {
            // Names are sorted ascending and walked from the end, so date-named logs appear newest
            // first.
            Collections.sort(logs);

            String logName;
            String pattern = "yyyy-MM-dd-HH-mm-ss";
            Date d;

            for (int i = logs.size() - 1; i >= 0; i--)
            {
                logName = logs.get(i).toString();
                // Names that parse as yyyy-MM-dd-HH-mm-ss are shown as a localized date-time.
                // Names that match neither pattern are left out of the combo.
                d = DateUtil.parse(logName, pattern);
                
                if(d != null)
                {
                    String dateText = DateUtil.format(d, AppFonts.getDateTimePattern());
                    list.add(new ComboItem(logName, dateText));
                }
                else
                {
                    // CDP logs are named by date only
                    d = DateUtil.parse(logName, "yyyy-MM-dd");

                    if(d != null)
                    {
                        String dateText = DateUtil.format(d, AppFonts.getDatePattern());
                        list.add(new ComboItem(logName, dateText + " (CDP)"));
                    }
                }
                
            }
        }
            
        if(list.size() > 0)
        {
            ComboItem[] logTimes = new ComboItem[list.size()];
            
            for(int i = 0; i < list.size(); i++)
            {
                logTimes[i] = (ComboItem) list.get(i);
            }
            
            logTypeCombo.setModel(new DefaultComboBoxModel(logTimes));
            
            // When log is not found, index 0, the newest entry, is selected.
            int index = ComboItem.indexOf(logTimes, log);
                
            if (index == -1)
            {
                index = 0;
            }
            
            logTypeCombo.setSelectedIndex(index);
            // Listeners are off here, so this explicit call is what opens the reader for the newly
            // selected log.
            reloadWithBackupSet(backupSet);
        }
        else
        {
            // With no usable logs, a placeholder with an empty key is shown and the reader is
            // cleared, so refreshPages shows the empty state.
            logTypeCombo.addItem(new ComboItem("", noLogFoundMessage));
            logTypeCombo.setSelectedIndex(0);
            openLogReader(null, null);
        }

        refreshPages();
        
        if(reEnableListeners)
        {
            setControlsEnabled(true);
            listenersEnabled = true;
        }
    }
    
    


}
