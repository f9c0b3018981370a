/*
 * Extends the file explorer with restore-side controls: radio buttons that choose between files as
 * of a chosen backup job date and time or all files, a filter panel that can be shown or hidden,
 * and a delete button. showLocation fetches a backup set's job dates into dateCombo, and loadTimes
 * fills timeCombo for the chosen date. The chosen time's value becomes the folder tree's search
 * key, and registered StringListeners receive each key. loadFiles pages the current folder's
 * children into the table and rebuilds the page combo. The eventsEnabled flag is cleared while
 * combos are repopulated, so the date and time listeners ignore those changes made by code.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import com.ixdaria.obc.core.ObcSession;

public class FileSelectionPanel
    extends FileExplorerPanel2
{
  private static final Icon plusIcon = new ImageIcon(FileSelectionPanel.class.getResource("/images/ico-b_plus.png"));
  private static final Icon minusIcon = new ImageIcon(FileSelectionPanel.class.getResource("/images/ico-b_minus.png"));
  private static final Icon removeIcon = new ImageIcon(FileSelectionPanel.class
      .getResource("/images/ico-b_remove.png"));

  /**
   * The last filter used to rebuild the tree; loadFiles compares a new filter's source and target
   * with it to decide whether the tree must be fetched again.
   */
  protected CollectOptions lastSelection = null;
  /**
   * Receives the search key each time applyFilter sets it, including "" when the filter is
   * cleared.
   */
  protected EventDispatcher selectionListeners = new EventDispatcher();
  protected boolean showFiles = true;

  /**
   * Field initializers run before this body, so every component below exists when layout starts;
   * an exception is printed and leaves the panel partly laid out.
   */
  public FileSelectionPanel()
  {
    try
    {
      layoutLeftPanel();
      layoutPanels();
      registerListeners2();
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }

  JPanel leftPanel2 = new JPanel();
  FilterPanel filterPanel = new FilterPanel();
  FlowLayout leftLayout2 = new FlowLayout(FlowLayout.LEFT, 8, 0);
  LabeledRadioButton showFilesAfterJobBox = new LabeledRadioButton(UiResources.resources
      .getString("SHOW_FILES_AFTER_JOB")
      + " :");
  StyledComboBox timeCombo = new StyledComboBox();
  Component spacer = Box.createHorizontalStrut(12);
  LabeledRadioButton showAllFilesBox = new LabeledRadioButton(UiResources.resources
      .getString("SHOW_ALL_FILES"));
  ButtonGroup radioGroup = new ButtonGroup();
  JPanel checkboxPanel = new JPanel();
  FlowLayout checkboxLayout = new FlowLayout(FlowLayout.LEFT, 8, 0);
  StyledComboBox dateCombo = new StyledComboBox();
  JPanel topPanel = new JPanel();
  BorderLayout topLayout = new BorderLayout();
  JPanel toolbarPanel = new JPanel();
  BorderLayout toolbarLayout = new BorderLayout();
  JPanel deletePanel = new JPanel();
  FlowLayout deleteLayout = new FlowLayout();
  /**
   * Both buttons keep this panel and call deleteSelected or toggleFilterPanel when clicked.
   */
  protected IconTextButton deleteButton = new DeleteButton(this, UiResources.resources
      .getString("DELETE"), removeIcon);
  protected IconTextButton filterButton = new FilterButton(this, UiResources.resources
      .getString("FILTER"), plusIcon);

  private void layoutLeftPanel()
  {
    leftPanel2.setLayout(leftLayout2);
    leftLayout2.setAlignment(FlowLayout.LEFT);
    // The negative side insets offset the FlowLayout's 8-pixel horizontal gap, so the controls
    // line up with the panel edge.
    leftPanel2.setBorder(BorderFactory.createEmptyBorder(0, -8, 0, -8));
    leftPanel2.setOpaque(false);

    checkboxPanel.setLayout(checkboxLayout);
    checkboxLayout.setAlignment(FlowLayout.LEFT);
    checkboxPanel.setBorder(BorderFactory.createEmptyBorder(0, -8, 0, -8));
    checkboxPanel.setOpaque(false);

    // Job-date mode starts selected; radioGroup below keeps only one of the two modes selected.
    showFilesAfterJobBox.setSelected(true);

    topPanel.setLayout(topLayout);
    toolbarPanel.setLayout(toolbarLayout);
    deletePanel.setLayout(deleteLayout);

    toolbarPanel.setOpaque(false);
    topPanel.setOpaque(false);
    deletePanel.setOpaque(false);

    deletePanel.setBorder(BorderFactory.createEmptyBorder(0, -4, 0, -4));

    deleteLayout.setAlignment(FlowLayout.LEFT);
    deleteLayout.setHgap(4);
    deleteLayout.setVgap(0);

    leftPanel2.add(checkboxPanel);
    checkboxPanel.add(showFilesAfterJobBox);
    checkboxPanel.add(dateCombo);
    checkboxPanel.add(timeCombo);
    checkboxPanel.add(spacer);

    leftPanel2.add(showAllFilesBox);

    radioGroup.add(showFilesAfterJobBox.getRadioButton());
    radioGroup.add(showAllFilesBox.getRadioButton());

    topPanel.add(toolbarPanel, BorderLayout.NORTH);
    topPanel.add(filterPanel, BorderLayout.SOUTH);
    toolbarPanel.add(leftPanel2, BorderLayout.WEST);
    toolbarPanel.add(filterButton, BorderLayout.EAST);
    deletePanel.add(deleteButton);
    southPanel.add(deletePanel, BorderLayout.WEST);

  }

  private void layoutPanels()
  {
    add(topPanel, BorderLayout.NORTH);

    // Stays hidden until toggleFilterPanel; while it is hidden getFilterSelection returns null and
    // loadFiles applies no filter.
    filterPanel.setVisible(false);

    layoutComponents();

    // The inherited tree is replaced with a BackupServerTreeExplorer, which getSelectedBackupSet
    // requires; this happens before registerListeners2, so folderListener is attached to the new
    // tree.
    leftPanel.remove(folderTree);
    folderTree = new BackupServerTreeExplorer();
    folderTree.setBorder(null);
    leftPanel.add(folderTree, BorderLayout.CENTER);

    fileTable.setRenderer(new FileNodeRenderer());
  }

  protected void layoutComponents()
  {
    // Each control goes through FunctionAreaUtil with a mode-specific area code, and the checks
    // below then read each control's visibility.
    if (ServerContext.isObmMode())
    {
      FunctionAreaUtil.applyFunctionArea(deleteButton, "OBM-RD-10001");
      FunctionAreaUtil.applyFunctionArea(filterButton, "OBM-RD-10002");
      FunctionAreaUtil.applyFunctionArea(checkboxPanel, "OBM-RD-10004");
      FunctionAreaUtil.applyFunctionArea(showAllFilesBox, "OBM-RD-10005");
    }
    else
    {
      FunctionAreaUtil.applyFunctionArea(deleteButton, "ACB-RD-10001");
      FunctionAreaUtil.applyFunctionArea(filterButton, "ACB-RD-10002");
      FunctionAreaUtil.applyFunctionArea(checkboxPanel, "ACB-RD-10004");
      FunctionAreaUtil.applyFunctionArea(showAllFilesBox, "ACB-RD-10005");
    }

    // When only one mode remains visible, its radio button is hidden because there is nothing to
    // choose; if that mode is show-all, it is also selected.
    if (!checkboxPanel.isVisible() && showAllFilesBox.isVisible())
    {
      showAllFilesBox.setSelected(true);
      showAllFilesBox.setRadioVisible(false);
    }
    else if (checkboxPanel.isVisible() && !showAllFilesBox.isVisible())
    {
      showFilesAfterJobBox.setRadioVisible(false);
    }

    ObcSession obcSession = ServerContext.getServerInfo();
    // Delete is hidden only for a session that exists but is not enabled; with no session the
    // button stays visible.
    if (obcSession != null && !obcSession.isEnabled())
      deleteButton.setVisible(false);
  }

  private void registerListeners2()
  {
    // The date and time listeners skip events while eventsEnabled is false; the two radio
    // listeners forward every event.
    showFilesAfterJobBox.addItemListener(new ShowFilesAfterJobListener(this));
    showAllFilesBox.addItemListener(new ShowAllFilesListener(this));
    dateCombo.addItemListener(new DateComboListener(this));
    timeCombo.addItemListener(new TimeComboListener(this));
    filterPanel.addChangeListener(new FilterToggleAction(this));
    folderTree.addRefreshListener(folderListener);
  }

  /**
   * Toggle visibility of the filter panel. If the panel is visible, it will be switched to
   * invisible, and vice versa.
   */
  public void toggleFilterPanel()
  {
    // The button shows the minus icon while the panel is open and the plus icon while it is
    // closed.
    boolean showText = !filterPanel.isVisible();
    filterButton.setIcon(showText ? minusIcon : plusIcon);
    filterPanel.setVisible(showText);
  }

  /**
   * Acts only on selection: it applies the time currently shown in timeCombo and re-enables both
   * combos.
   */
  protected void onShowFilesChanged(ItemEvent e)
  {
    if (e == null)
      return;

    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      applySelectedTime();
      dateCombo.setEnabled(true);
      timeCombo.setEnabled(true);
    }
  }

  /**
   * On selection, both combos are disabled and the search key is cleared to "".
   */
  protected void onShowAllChanged(ItemEvent e)
  {
    if (e == null)
      return;

    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      dateCombo.setEnabled(false);
      timeCombo.setEnabled(false);
      clearFilter();
    }
  }

  protected void onDateChanged(ItemEvent e)
  {
    loadTimes();
  }

  protected void onTimeChanged(ItemEvent e)
  {
    applySelectedTime();
  }

  /**
   * Turns a yyyy-MM-dd job date into the locale's date format; "current", in any case and with
   * surrounding spaces, becomes the TODAY text, and input that does not parse yields null, which
   * loadDates skips.
   */
  public static String toDisplayDate(String item)
  {
    if ("current".equals(item.trim().toLowerCase()))
      return UiResources.resources.getString("TODAY");

    Date date = DateUtil.parseDate(item, "yyyy-MM-dd");
    if (date == null)
      return null;

    return DateUtil.formatDate(date, AppFonts.getDateFormat(), UiResources.getLocaleResources(UiResources.getLocale()));
  }

  /**
   * Same conversion for HH-mm-ss times, but "current" is returned unchanged, and 24-00-00 shows as
   * the LATEST text only after DateUtil.parseDate has accepted it.
   */
  public static String toDisplayTime(String item)
  {
    if ("current".equals(item.trim().toLowerCase()))
      return item;

    Date date = DateUtil.parseDate(item, "HH-mm-ss");
    if (date == null)
      return null;

    if ("24-00-00".equals(item))
      return UiResources.resources.getString("LATEST");

    return DateUtil.formatDate(date, AppFonts.getTimeFormat(), UiResources.getLocaleResources(UiResources.getLocale()));
  }

  public void refreshView()
  {
    if (folderTree != null)
      folderTree.getSelectedValue();
  }

  public BackupServer getSelectedBackupSet()
  {
    // Returns null unless the folder tree is a BackupServerTreeExplorer, which layoutPanels
    // installs.
    if (!(folderTree instanceof BackupServerTreeExplorer))
      return null;

    return ((BackupServerTreeExplorer)folderTree).getServer();
  }
  
  @Override
  public void showLocation(BackupSetInfo backupSet)
  {
    // The tree gets the backup set even when there is no session, but the date list is then left
    // as it was.
    folderTree.setBackupSet(backupSet);

    ObcSession session = ServerContext.getServerInfo();
    if (session == null || backupSet == null)
    {
      return;
    }

    StringItemList backupTimes = null;
    // Any failure leaves backupTimes null, so dateCombo falls back to a single "-" entry.
    try
    {
      backupTimes = RestoreListCmd.listBackupJobDates(session, backupSet.getId());
    }
    catch (Throwable e)
    {
    }
    loadDates(backupTimes);
  }

  /**
   * Keeps StringItem values that are nonblank and that toDisplayDate can format, storing the raw
   * value with its display text. An empty result becomes a lone "-" item, which
   * getSelectedBackupItems treats as no date.
   */
  protected void loadDates(Collection backupTimes)
  {
    Vector items = new Vector();
    if (backupTimes != null && !backupTimes.isEmpty())
    {
      for (Object source : backupTimes)
      {
        if (!(source instanceof StringItem))
          continue;

        String item = ((StringItem)source).getValue();
        if (item == null || "".equals(item))
          continue;

        String formatted = toDisplayDate(item);
        if (formatted == null || "".equals(formatted.trim()))
          continue;

        items.add(new ComboItem(item, formatted));
      }
    }

    if (items.isEmpty())
      items.add(new ComboItem("-"));

    // The model is swapped with events off so DateComboListener does not react to the new first
    // item; loadTimes is called explicitly below instead.
    eventsEnabled = false;
    dateCombo.setModel(new DefaultComboBoxModel(items));
    eventsEnabled = true;

    // With the job-date controls hidden, or in show-all mode, the filter is cleared so all files show.
    if (showFilesAfterJobBox.isVisible())
      loadTimes();
    if (!showFilesAfterJobBox.isVisible() || isShowAllFiles())
      clearFilter();

  }

  /**
   * Returns the selected date's job times, or null when there is no session or backup set, when
   * the date is "-", or when the lookup throws.
   */
  protected Collection getSelectedBackupItems()
  {
    ObcSession session = ServerContext.getServerInfo();
    BackupServer set = getSelectedBackupSet();
    Object sel = dateCombo.getSelectedItem();
    KeyValueList times = null;
    if (session != null && set != null && (sel instanceof ComboItem))
    {
      String date = ((ComboItem)sel).getValue();
      if (!"-".equals(date))
      {
        try
        {
          times = RestoreListCmd.getBackupJobTimes(session, set.getHost(), date);
        }
        catch (Exception ex)
        {
        }
      }
    }
    return times;
  }

  @Override
  protected void updatePageList()
  {
    // Always returns to page 1, for example after the filter panel reports a change.
    loadFiles(1);
  }

  public CollectOptions getFilterSelection()
  {
    return filterPanel != null && filterPanel.isVisible() ? filterPanel.buildFilter() : null;
  }

  @Override
  protected ExplorerTreeNode findEquivalentChild(ExplorerTreeNode orgNode, ExplorerTreeNode tgtNode)
  {
    // Returns the first child of tgtNode whose NodeData BackupServer.isSameNode matches orgNode's,
    // or null; both user objects must be NodeData, or the casts throw ClassCastException.
    int count = tgtNode.getChildCount();
    for (int i = 0; i < count; i++)
    {
      TreeNode child = tgtNode.getChildAt(i);
      if (!(child instanceof ExplorerTreeNode))
        continue;

      ExplorerTreeNode srcNode = (ExplorerTreeNode)child;
      if (BackupServer.isSameNode((NodeData)srcNode.getUserObject(), (NodeData)orgNode.getUserObject()))
        return srcNode;
    }
    return null;
  }

  /**
   * folder.loadChildren fills files with one page and returns the record count. A negative count
   * is treated as open-ended: its magnitude sets the page count, the labels get "+", and a "Last"
   * entry with page -1 is added.
   */
  protected void loadFiles(int refPage)
  {
    // eventsEnabled stays off while pageCombo is rebuilt, and is restored just before the table
    // rows are set.
    eventsEnabled = false;
    int pageSize = selectedPageSize();
    int recCount = 0;
    Vector files = new Vector();
    if (currentFolder != null)
    {
      CollectOptions filterOptions = null;

      if (filterPanel.isVisible())
      {
        // Don't retrieve new file tree unless file selection filtering options changes
        filterOptions = getFilterSelection();
        // The tree is fetched again only when there was no earlier filter or its source or target
        // changed. Emptying the server's file and directory lists first drops selections made
        // under the old filter.
        if (lastSelection == null || !lastSelection.getSource().equals(filterOptions.getSource()) || !lastSelection.getTarget().equals(filterOptions.getTarget()))
        {
          try
          {
            BackupServer server = getSelectedBackupSet();
            server.setFiles(new ArrayList());
            server.setDirectories(new ArrayList());
          }
          catch (Exception e)
          {
          }

          lastSelection = filterOptions;
          folderTree.refreshTree();
        }

        // The filter's apply control is turned off once this filter has been loaded.
        filterPanel.setApplyEnabled(false);
      }

      // currentFolder must be a PagedTreeNode; it is given the selected backup set before loading.
      PagedTreeNode folder = (PagedTreeNode)currentFolder;
      folder.session = getSelectedBackupSet();
      recCount = folder.loadChildren(files, refPage, pageSize, filterOptions);
    }

    pageCombo.removeAllItems();
    if (recCount == 0)
    {
      PageSizeItem item = new PageSizeItem(0, "-");
      pageCombo.addItem(item);
    }
    else
    {
      String plus = "";
      if (recCount < 0)
      {
        recCount = -recCount;
        plus = "+";
        PageSizeItem item = new PageSizeItem(-1, "Last");
        pageCombo.addItem(item);
      }
      // Ceiling division: recCount 45 with pageSize 20 gives 2 full pages plus a remainder of 5,
      // so 3 pages labelled "1 / 3" to "3 / 3"; a count of -45 gives "1 / 3+" through "3 / 3+",
      // followed by "Last".
      int pageNo = recCount / pageSize;
      if ((recCount % pageSize) > 0)
        pageNo++;

      String pageCount = Integer.toString(pageNo) + plus;
      // Inserting at index 0 from the highest page down leaves the pages in ascending order, ahead
      // of any "Last" entry.
      for (int n = pageNo; n > 0; n--)
      {
        PageSizeItem item = new PageSizeItem(n, Integer.toString(n) + " / " + pageCount);
        pageCombo.insertItemAt(item, 0);
      }
      int page = refPage < 0 || refPage > pageNo ? pageNo : refPage;
      // A negative refPage, or one beyond pageNo, selects the last numbered page.
      pageCombo.setSelectedIndex(page - 1);
    }
    eventsEnabled = true;
    tableModel.setRows(files);
  }

  @Override
  protected void loadCurrentPage()
  {
    // Reloads whichever page the page combo currently selects.
    loadFiles(selectedPage());
  }

  /**
   * Keeps KeyValuePair job times with a nonblank value. The display text comes from getTime, while
   * the stored value comes from getValue.
   */
  protected void loadTimes()
  {
    Vector items = new Vector();
    Collection times = getSelectedBackupItems();

    if (times != null && !times.isEmpty())
    {
      for (Object source : times)
      {
        if (!(source instanceof KeyValuePair))
          continue;

        String item = ((KeyValuePair)source).getValue();

        if (item == null || "".equals(item))
          continue;

        String formatted = toDisplayTime(((KeyValuePair)source).getTime());
        if (formatted == null || "".equals(formatted.trim()))
          continue;

        items.add(new ComboItem(item, formatted));
      }
    }

    if (items.isEmpty())
    {
      items.add(new ComboItem("-"));
    }

    // applySelectedTime runs while events are off, so the new first time is applied once,
    // directly, and not again through TimeComboListener.
    eventsEnabled = false;
    timeCombo.setModel(new DefaultComboBoxModel(items));
    applySelectedTime();
    eventsEnabled = true;
  }

  protected void applySelectedTime()
  {
    // Only a ComboItem selection is applied; its value, including the "-" placeholder, becomes the
    // search key.
    Object obj = timeCombo.getSelectedItem();
    if (obj instanceof ComboItem)
    {
      applyFilter(((ComboItem)obj).getValue());
    }
  }

  public boolean isShowAllFiles()
  {
    return showAllFilesBox.isSelected();
  }
  
  private void clearFilter()
  {
    applyFilter("");
  }

  private void applyFilter(String item)
  {
    // A null key, or a folder tree that is not a SearchableTreePanel, changes nothing; otherwise
    // the key is set first and selectionListeners are notified afterwards.
    if (item == null || !(folderTree instanceof SearchableTreePanel))
      return;

    ((SearchableTreePanel)folderTree).setSearchKey(item);
    selectionListeners.notifyListeners(item);
  }

  public boolean isShowFiles()
  {
    return showFiles;
  }

  public void setShowFiles(boolean showFiles)
  {
    // The cast assumes the folder tree is a SearchableTreePanel; the current page is reloaded
    // afterwards.
    this.showFiles = showFiles;
    ((SearchableTreePanel)folderTree).setActive(showFiles);
    loadCurrentPage();
  }

  public void addListener(StringListener listener)
  {
    selectionListeners.addListener(listener);
  }

  /**
   * Replaces each node in the list with the matching node found in the tree or, for folders,
   * with the matching node among the current table rows.
   */
  private void resolveNodes(ArrayList nodes)
  {
    // Every element must be NodeData. For folders, a match among the table rows takes priority
    // over the tree match, and entries with no match, or that match themselves, stay as they are.
    for (int i = 0; i < nodes.size(); i++)
    {
      NodeData item = (NodeData)nodes.get(i);
      NodeData matched = ((SearchableTreePanel)folderTree).findItem(item);
      if (item.isFolder())
      {
        Vector files = tableModel.getRows();
        for (int j = 0; j < files.size(); j++)
        {
          Object obj = files.get(j);
          if (!(obj instanceof PagedTreeNode))
            continue;

          NodeData tableItem = (NodeData)(((PagedTreeNode)obj).getUserObject());
          if (BackupServer.isSameNode(item, tableItem))
          {
            matched = tableItem;
            break;
          }
        }
      }
      if (matched != null && matched != item)
        nodes.set(i, matched);
    }
  }

  public void reloadFromSelection()
  {
    BackupServer server = getSelectedBackupSet();
    if (server == null)
      return;

    // Points the selected backup set's file and directory lists at the node objects the tree and
    // table currently hold.
    resolveNodes(server.getFiles());
    resolveNodes(server.getDirectories());
  }

  protected void deleteSelected()
  {
    BackupServer server = getSelectedBackupSet();
    if (server == null)
      return;

    // The top-level window decides which ConfirmDialog and progress dialog overloads are used; any
    // other ancestor skips both, but the selection is still cleared and the tree reloaded.
    Container parent = getTopLevelAncestor();

    if (server.getFiles().isEmpty())
    {
      ActionHandler.showInfo(parent, UiResources.resources.getString("NO_FILES_SELECTED_DELETE"));
      return;
    }

    if (parent instanceof Dialog)
    {
      int answer = ConfirmDialog.confirm((Dialog)parent,
          UiResources.resources.getString("CONFIRM_DEL_BACKUP_FILE_TITLE"), UiResources.resources
              .getString("CONFIRM_BSET_DEL_FILES"));
      // Any answer other than 2 cancels the deletion.
      if (answer != 2)
        return;
    }
    else if (parent instanceof Frame)
    {
      int answer = ConfirmDialog.confirm((Frame)parent,
          UiResources.resources.getString("CONFIRM_DEL_BACKUP_FILE_TITLE"), UiResources.resources
              .getString("CONFIRM_BSET_DEL_FILES"));
      if (answer != 2)
        return;
    }

    // The selected name is captured before the tree reloads, so the same entry can be selected
    // again afterwards.
    String currentFile = folderTree.getSelectedName();
    try
    {
      if (parent instanceof Dialog)
        RestoreProgressDialog.showRestore((Dialog)parent, server, getFilterSelection());
      else if (parent instanceof Frame)
        RestoreProgressDialog.showRestore((Frame)parent, server, getFilterSelection());

      // The selection lists are emptied before the tree nodes are rebuilt.
      server.setFiles(new ArrayList());
      server.setDirectories(new ArrayList());
      folderTree.reloadNodes();
      folderTree.selectByName(currentFile);

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void refreshTable()
  {
    folderTree.refreshTree();
  }

}
