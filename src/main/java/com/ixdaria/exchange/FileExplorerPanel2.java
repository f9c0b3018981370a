/*
 * Builds a two-pane explorer: a folder tree on the left, a paged file table on the right, and a
 * bottom bar for choosing items per page and which page to show. Selecting a tree node reaches
 * setCurrentFolder through FolderEventBridge, which stores the folder and rebuilds the page list.
 * Choosing a page or a page size then reloads rows into tableModel. The eventsEnabled flag is
 * shared with the mouse and item listeners, which skip their work while it is false, so rebuilding
 * the page combo loads no page. Clicks in the name column either check a node's selection
 * indicator or, on double click, open a folder or a linked directory in the tree.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * <b> File Explorer Panel.</b>
 */
public class FileExplorerPanel2 extends JPanel {
    /**
     * Header texts for the name, size and date columns, in that order. configureTable sets widths
     * by indices 0 to 2, and FileTableCellRenderer picks cell content by the same indices.
     */
    protected String[] columnNames = {
            UiResources.resources.getString("NAME"),
            UiResources.resources.getString("SIZE"),
            UiResources.resources.getString("DATE_MODIFIED")
    };

    /**
     * Page sizes offered in the combo. The first one, 50, is selected at start and is also the
     * fallback in selectedPageSize.
     */
    protected PageSizeItem[] pageSizes = {
            new PageSizeItem(50),
            new PageSizeItem(100),
            new PageSizeItem(200),
            new PageSizeItem(500),
            new PageSizeItem(1000)
    };

    /**
     * Read by BottomLineBorder2 each time it paints the header's bottom line.
     */
    protected Color borderColor = ColorUtil.fromHex("B1B1B1");
    /**
     * Notified at the end of every refresh call, after the table data is redrawn.
     */
    protected ExplorerListenerList listeners = new ExplorerListenerList();
    /**
     * While false, FileTableMouseListener, PageChangeListener and PageSizeChangeListener ignore
     * their events. updatePageList clears it while it empties and refills pageCombo.
     */
    protected boolean eventsEnabled = true; // false while the page list is rebuilt

    /**
     * Folder whose children fill the table. It stays null until a tree node is selected; until
     * then updatePageList shows a single "-" page and loadCurrentPage does nothing.
     */
    protected ExplorerTreeNode currentFolder = null;
    protected TreeNodeListener folderListener = new FolderEventBridge(this);

    BorderLayout mainLayout = new BorderLayout(0, 4);
    ExplorerSplitPane splitPane = new ExplorerSplitPane();

    // ==================================================================
    //  Left panel: header + folder tree

    protected JPanel leftPanel = new JPanel();
    BorderLayout leftLayout = new BorderLayout();

    GradientPanel headerPanel = new GradientPanel();
    /**
     * Passes this panel before the constructor body runs. That is fine only because the border
     * reads borderColor at paint time, not when it is built.
     */
    EmptyBorder headerBorder = new BottomLineBorder2(this, 0, 0, 1, 0);
    BorderLayout headerLayout = new BorderLayout();
    JLabel foldersLabel = new JLabel(
            UiResources.resources.getString("FOLDERS"));

    /**
     * Stays null until layoutComponents creates it, so registerListeners must run after that
     * method.
     */
    protected TreeBrowserPanel folderTree = null;

    // ==================================================================
    //  Right panel: file / folder listing table

    StyledScrollPane tableScroll = new StyledScrollPane();
    FileTable fileTable = new FileTable();
    /**
     * Field initializers run in textual order, so columnNames is already filled here; moving it
     * below this line would pass null.
     */
    ColumnTableModel tableModel = new ColumnTableModel(columnNames);

    // ==================================================================
    //  South panel: bottom bar with page size selector + page navigation

    JPanel pagerPanel = new JPanel();
    BorderLayout pagerLayout = new BorderLayout(8, 0);

    JPanel southPanel = new JPanel();
    BorderLayout southLayout = new BorderLayout(8, 0);

    JPanel itemsPanel = new JPanel();
    BoxLayout itemsLayout = new BoxLayout(itemsPanel, BoxLayout.X_AXIS);
    StyledLabel itemsLabel = new StyledLabel(
            UiResources.resources.getString("ITEMS_PER_PAGE") + " :");
    StyledComboBox pageSizeCombo = new StyledComboBox();

    JPanel pageNavPanel = new JPanel();
    BoxLayout pageNavLayout = new BoxLayout(pageNavPanel, BoxLayout.X_AXIS);
    StyledLabel pageLabel = new StyledLabel(
            UiResources.resources.getString("PAGE") + " :");
    StyledComboBox pageCombo = new StyledComboBox();


    /**
     * <b> File Explorer Panel default constructor.</b>
     */
    public FileExplorerPanel2() {
        // The order is required: layoutComponents creates folderTree and sets the model that
        // configureTable needs for getColumn(2). registerListeners then attaches listeners to
        // both. An exception is only printed, leaving the panel partly built.
        super();
        try {
            layoutComponents();
            configureTable();
            registerListeners();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void layoutComponents() {

        folderTree = new FileTreeExplorer();

        leftPanel.setLayout(leftLayout);
        this.setLayout(mainLayout);
        pagerPanel.setLayout(pagerLayout);
        southPanel.setLayout(southLayout);

        itemsPanel.setLayout(itemsLayout);
        pageNavPanel.setLayout(pageNavLayout);

        itemsLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 8));
        pageLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 8));

        pagerPanel.setOpaque(false);
        southPanel.setOpaque(false);
        itemsPanel.setOpaque(false);
        pageNavPanel.setOpaque(false);
        headerPanel.setLayout(headerLayout);
        tableScroll.getViewport().setBackground(Color.white);
        tableScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        folderTree.setBorder(null);
        splitPane.setDividerSize(1);
        headerPanel.setBorder(headerBorder);
        foldersLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        this.setOpaque(false);

        fileTable.setFont(new Font("Dialog", Font.PLAIN, 12));
        fileTable.setModel(tableModel);
        fileTable.setRowHeight(17);
        fileTable.setShowHorizontalLines(false);

        this.add(southPanel, BorderLayout.SOUTH);
        southPanel.add(pagerPanel, BorderLayout.EAST);
        pagerPanel.add(itemsPanel, BorderLayout.WEST);
        itemsPanel.add(itemsLabel, null);
        itemsPanel.add(pageSizeCombo, null);
        this.add(splitPane, BorderLayout.CENTER);
        pageNavPanel.add(pageLabel, null);
        pageNavPanel.add(pageCombo, null);
        pagerPanel.add(pageNavPanel, BorderLayout.EAST);
        headerPanel.add(foldersLabel, BorderLayout.WEST);
        leftPanel.add(headerPanel, BorderLayout.NORTH);
        splitPane.add(tableScroll, JSplitPane.RIGHT);
        tableScroll.getViewport().add(fileTable);
        splitPane.add(leftPanel, JSplitPane.LEFT);
        leftPanel.add(folderTree, BorderLayout.CENTER);
        // The tree pane starts 200 pixels wide, and the 1-pixel divider set above draws it as a
        // thin line.
        splitPane.setDividerLocation(200);
    }


    private void configureTable() {
        headerPanel.setFixedHeight(18);

        pageSizeCombo.setModel(new DefaultComboBoxModel(pageSizes));
        // Selected before registerListeners adds the item listener, so no page-size event fires
        // during construction.
        pageSizeCombo.setSelectedIndex(0);

        tableScroll.getViewport().setBackground(Color.white);

        // Preferred widths of 294, 50 and 160 pixels for name, size and date.
        fileTable.getColumnModel().getColumn(0).setPreferredWidth(294);
        fileTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        fileTable.getColumnModel().getColumn(2).setPreferredWidth(160);
        fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileTable.setCellRenderer(new FileTableCellRenderer());
    }


    private void registerListeners() {
        fileTable.addMouseListener(new FileTableMouseListener(this));
        pageSizeCombo.addItemListener(new PageSizeChangeListener(this));
        pageCombo.addItemListener(new PageChangeListener(this));
        folderTree.addTreeListener(folderListener);
    }


    /**
     * <b> Add New Refresh Listener with Listener List.</b>
     */
    public void addRefreshListener(RefreshListener rl) {
        if (this.listeners == null || rl == null) {// handle null list or listener
            return;
        }
        this.listeners.addListener(rl);
    }


    /**
     * Returns the first direct child of parent whose user object equals dst's. The match uses
     * equals on user objects, not node identity, so dst can be a node from the table rather than
     * from the tree.
     */
    protected ExplorerTreeNode findEquivalentChild(ExplorerTreeNode dst, ExplorerTreeNode parent) {
        int cnt = parent.getChildCount();
        for (int i = 0; i < cnt; i++) {
            Object obj = parent.getChildAt(i);
            if (!(obj instanceof ExplorerTreeNode)) {
                continue;
            }
            ExplorerTreeNode child = (ExplorerTreeNode) obj;
            Object childUser = child.getUserObject();
            if (childUser.equals(dst.getUserObject())) {
                return child;
            }
        }
        return null;
    }


    /**
     * Uses the table's selected row and column, which the press that precedes the click has
     * already set. The x position inside the name cell decides between the indicator action and
     * the double-click action.
     */
    void handleTableClick(MouseEvent e) {
        int colIndex = fileTable.getSelectedColumn();
        if (colIndex != 0) {
            return; // only the Name column reacts to clicks
        }

        int rowIndex = fileTable.getSelectedRow();
        TableModel model = fileTable.getModel();
        Object obj = model.getValueAt(rowIndex, colIndex);
        if (!(obj instanceof ExplorerTreeNode)) {
            return;
        }
        ExplorerTreeNode node = (ExplorerTreeNode) obj;
        int x = e.getX();

        // For example, x=8 falls in the 3..12 indicator band, while x=40 goes on to double-click
        // handling. Clicks left of 3 do nothing.
        if (x < 3) {
            return;
        }
        else if (x <= 12) { // click on the selection indicator
            if (!node.isSelectable()) {
                return;
            }
            if (!node.isVisible()) {
                return;
            }
            // FileTableCellRenderer draws nodes for which isAccessible is true as dimmed; here
            // such a node only produces a warning and its state is left unchanged.
            if (node.isAccessible()) {
                Container cont = getTopLevelAncestor();
                ActionHandler.showWarning(cont, TreeBrowserPanel.cannotChangeMsg);
                return;
            }

            try {
                // Any exception's message is shown as a warning, and the panel does no refresh.
                node.validateSelection();
            }
            catch (Exception ex) {
                ActionHandler.showWarning(getTopLevelAncestor(), ex.getMessage());
                return;
            }

            // Redraws the table and notifies refresh listeners, then repaints the tree so its
            // indicator matches the table.
            refresh();

            folderTree.repaintTree();
            return;
        }

        if (e.getClickCount() <= 1) { // allow double clicks only
            return;
        }

        // double click on a name, open its contents

        if (node.isExpandable()) {

            // A true result means the tree has already handled the node as a link, so nothing more
            // is done.
            if (folderTree.resolveLink(node)) {
                return;
            }

            // The table lists the children of the tree's selected node, so that node is the parent
            // in which to look for the clicked entry.
            Object selected = folderTree.tree.getSelectionPath().getLastPathComponent();
            if (!(selected instanceof ExplorerTreeNode)) {
                return;
            }

            ExplorerTreeNode parent = (ExplorerTreeNode) selected;
            TreePath path = new TreePath(parent.getPath());

            folderTree.tree.expandPath(path);
            ExplorerTreeNode child = findEquivalentChild(node, parent);
            if (child != null) {
                path = new TreePath(child.getPath());
                folderTree.tree.setSelectionPath(path);
                folderTree.tree.scrollPathToVisible(path);
            }
        }
        else {
            // Only a File that is a symbolic link does anything here. Its canonical path is
            // selected in the tree if it is a directory. A plain file, an IOException or a link to
            // a non-directory is ignored.
            Object userObj = node.getUserObject();
            if ((userObj instanceof File)) {
                File file = (File) userObj;
                boolean islink = FileIconProvider.isSymbolicLink(file);
                if (!islink) {
                    return;
                }

                String realPath;
                try {
                    realPath = FileUtil.getFileEntry(file.getPath(), false).getCanonicalPath();
                }
                catch (java.io.IOException ioe) {
                    return;
                }
                if (FileUtil.isDirectory(new File(realPath))) {
                    folderTree.selectPath(realPath);
                }
            }
        }
    }


    protected void onPageSizeChanged(ItemEvent e) {
        updatePageList();
    }


    protected void onPageChanged(ItemEvent e) {
        loadCurrentPage();
    }


    protected void refresh() {
        refreshTable();
        listeners.notifyListeners();
    }


    /**
     * Starts a new listing for the folder. updatePageList shows its first page whatever page was
     * chosen before.
     */
    protected void setCurrentFolder(ExplorerTreeNode node) {
        currentFolder = node;
        updatePageList();
    }


    public void refreshTable() {
        tableModel.fireTableDataChanged();
    }


    protected int selectedPageSize() {
        Object o = pageSizeCombo.getSelectedItem();
        if ((o instanceof PageSizeItem)) {
            PageSizeItem ps = (PageSizeItem) o;
            return ps.getValue();
        }
        return pageSizes[0].getValue();
    }


    /**
     * pageCombo items carry a 1-based page number, or -1 for the single "-" entry, which is also
     * returned when nothing is selected.
     */
    protected int selectedPage() {
        Object o = pageCombo.getSelectedItem();
        if ((o instanceof PageSizeItem)) {
            PageSizeItem i = (PageSizeItem) o;
            return i.getValue();
        }
        return -1;
    }


    /**
     * loadChildren from offset 0 fills the first page, and its return value is used as the total
     * child count. For example, 230 children with page size 100 give 230/100=2 plus one for the
     * remainder 30, so three entries from "1 / 3" to "3 / 3".
     */
    protected void updatePageList() {
        eventsEnabled = false;
        int pageSize = selectedPageSize();
        int childCount = 0;

        Vector vecChildren = new Vector();
        if (currentFolder != null) {
            childCount = currentFolder.loadChildren(vecChildren, 0, pageSize);
        }

        // Emptying and refilling the combo can fire selection events; eventsEnabled is false at
        // this point, so the listeners ignore them.
        pageCombo.removeAllItems();
        if (childCount > 0) {
            int pageCount = childCount / pageSize;
            if (childCount % pageSize > 0) {
                pageCount++;
            }

            String pageCountStr = Integer.toString(pageCount);
            for (int i = 1; i <= pageCount; i++) {
                PageSizeItem pi = new PageSizeItem(i, Integer.toString(i) + " / " + pageCountStr);
                pageCombo.addItem(pi);
            }
        }
        else {
            PageSizeItem pi = new PageSizeItem(-1, "-");
            pageCombo.addItem(pi);
        }

        eventsEnabled = true;
        // The table gets the offset-0 rows loaded above, which is page 1.
        tableModel.setRows(vecChildren);
    }


    /**
     * Converts the 1-based page into a row offset. For example, page size 100 and page "3 / 3"
     * give pageIndex 2 and firstRow 200.
     */
    protected void loadCurrentPage() {
        if (currentFolder == null) {
            return;
        }
        int pageSize = selectedPageSize();
        int pageIndex = selectedPage() - 1;
        int firstRow = pageSize * pageIndex;

        Vector vecChildren = new Vector();
        currentFolder.loadChildren(vecChildren, firstRow, pageSize);
        tableModel.setRows(vecChildren);
    }


    // ------------------------------------------------------------------

    public void showLocation(BackupSetInfo bs) {
        // Hands the backup set to the folder tree.
        folderTree.setBackupSet(bs);
    }
}
