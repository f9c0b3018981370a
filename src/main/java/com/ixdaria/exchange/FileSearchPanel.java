/*
 * Swing panel that searches a backup server's files by name pattern and shows the matches as pages
 * of tree nodes in a table. When Search subfolders is checked, startSearch runs a
 * SearchFileListTask on a new thread. That task's events reach a SearchTaskListener, which feeds
 * setResults and later restores the controls. When it is unchecked, the list is fetched at once
 * with RestoreListCmd. All matches are kept in results: updatePages rebuilds the page combo and
 * shows page one, and loadPage shows the chosen page. The listenersEnabled flag stops the combo
 * listeners from reacting while updatePages refills the page combo.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

import com.ixdaria.obc.core.ObcSession;

public class FileSearchPanel extends JPanel
{
  /**
   * Button icons are loaded from the classpath once and shared by every panel.
   */
  private static final Icon searchIcon = new ImageIcon( FileSearchPanel.class.getResource( "/images/ico-b_search.png" ) );
  private static final Icon stopIcon = new ImageIcon( FileSearchPanel.class.getResource( "/images/ico-b_stop.png" ) );
  /**
   * Column titles in table order. initModels sizes these four columns, and ResourceCellRenderer
   * draws columns 0 to 3 in the same order: name, folder, size, date.
   */
  protected String[] columnNames = new String[]{ UiResources.resources.getString( "NAME" ), UiResources.resources.getString( "IN_FOLDER" ), UiResources.resources.getString( "SIZE" ), UiResources.resources.getString( "DATE_MODIFIED" ) };

  /**
   * Choices of the items-per-page combo. The first, 50, is selected at start and is also what
   * getPageSize falls back to.
   */
  protected PageSizeItem[] pageSizes = new PageSizeItem[]{ new PageSizeItem( 50 ), new PageSizeItem( 100 ), new PageSizeItem( 200 ), new PageSizeItem( 500 ), new PageSizeItem( 1000 ) };
  /**
   * getSearchMode passes the keys of these items to the search, not their labels. When Match case
   * is ticked, the key gets a MatchCase suffix.
   */
  protected ComboItem[] matchModes = new ComboItem[]{ new ComboItem( "contains", UiResources.resources.getString( "CONTAINS" ) ), new ComboItem( "exact", UiResources.resources.getString( "EXACT" ) ), new ComboItem( "startWith", UiResources.resources.getString( "STARTS_WITH" ) ),
                                                      new ComboItem( "endWith", UiResources.resources.getString( "ENDS_WITH" ) ) };
  /**
   * Type filter keys read by getFileType. Only the subfolder search uses them.
   */
  protected ComboItem[] typeFilters = new ComboItem[]{ new ComboItem( "toFileDir", UiResources.resources.getString( "FILES_AND_DIRECTORIES" ) ), new ComboItem( "toFile", UiResources.resources.getString( "FILES_ONLY" ) ), new ComboItem( "toDir", UiResources.resources.getString( "DIRECTORIES_ONLY" ) ) };

  /**
   * Server being searched, null until setRootResource is called. createNode treats null as an
   * unknown type, but startSearch reads it without a check, so it must be set before any search.
   */
  protected BackupServer rootResource = null;
  /**
   * Every match of the last search, as NodeData. A page is a slice of this list, turned into tree
   * nodes when shown. setResults replaces the list rather than copying it.
   */
  protected ArrayList results = new ArrayList();
  /**
   * Task of the running subfolder search, or null when none is running. stopSearch uses it and
   * SearchTaskListener.onSkip clears it.
   */
  protected SearchFileListTask searchTask = null;

  /**
   * updatePages sets this false while it empties and refills pageCombo, whose item events would
   * otherwise call loadPage mid-rebuild. The table mouse adapter checks it too.
   */
  protected boolean listenersEnabled = true;

  // ui components

  EventBroadcaster progressMonitor = new EventBroadcaster();
  ExplorerSplitPane splitPane = new ExplorerSplitPane();
  JPanel leftPanel = new JPanel();

  StyledLabel applyToLabel = new StyledLabel( UiResources.resources.getString( "APPLY_TO" ) + " :" );
  StyledComboBox searchModeCombo = new StyledComboBox();

  StyledLabel typeLabel = new StyledLabel( UiResources.resources.getString( "TYPE" ) + " :" );
  StyledTextField patternField = new StyledTextField();

  StyledLabel patternLabel = new StyledLabel( UiResources.resources.getString( "PATTERN" ) + " :" );
  StyledCheckBox searchSubfoldersCheckBox = new StyledCheckBox( UiResources.resources.getString( "SEARCH_SUBFOLDERS" ) );
  StyledComboBox typeCombo = new StyledComboBox();

  JPanel conditionPanel = new JPanel();
  JPanel typePanel = new JPanel();
  JPanel patternPanel = new JPanel();
  JPanel buttonPanel = new JPanel();

  StyledScrollPane scrollPane = new StyledScrollPane();
  FileTable resultTable = new FileTable();
  /**
   * Holds only the tree nodes of the current page, set through setData.
   */
  ColumnTableModel tableModel = new ColumnTableModel( columnNames );

  BorderLayout northLayout = new BorderLayout();
  BorderLayout conditionLayout = new BorderLayout();
  BorderLayout typeLayout = new BorderLayout();
  BorderLayout leftLayout = new BorderLayout();

  JPanel optionsPanel = new JPanel();
  BoxLayout optionsLayout = new BoxLayout( optionsPanel, BoxLayout.Y_AXIS );

  StyledCheckBox matchCaseCheckBox = new StyledCheckBox( UiResources.resources.getString( "MATCH_CASE" ) );
  JPanel checkboxPanel = new JPanel();
  BorderLayout checkboxLayout = new BorderLayout();

  BorderLayout mainLayout = new BorderLayout();

  /**
   * Built while rootResource is still null. setRootResource later hands the server over with
   * setConfig.
   */
  PathChooserPanel pathField = new PathChooserPanel( rootResource );

  JPanel lookInPanel = new JPanel();
  BorderLayout lookInLayout = new BorderLayout();
  StyledLabel lookInLabel = new StyledLabel( UiResources.resources.getString( "LOOK_IN" ) + " :" );
  /**
   * Created only by the Window constructor. startSearch and SearchTaskListener drive it during a
   * subfolder search.
   */
  ColoredProgressBar progressBar = null;

  JPanel pageSizePanel = new JPanel();
  BoxLayout pageSizeLayout = new BoxLayout( pageSizePanel, BoxLayout.X_AXIS );
  StyledLabel itemsPerPageLabel = new StyledLabel( UiResources.resources.getString( "ITEMS_PER_PAGE" ) + " :" );
  StyledComboBox pageSizeCombo = new StyledComboBox();

  JPanel pagePanel = new JPanel();
  BoxLayout pageLayout = new BoxLayout( pagePanel, BoxLayout.X_AXIS );
  StyledLabel pageLabel = new StyledLabel( UiResources.resources.getString( "PAGE" ) + " :" );
  StyledComboBox pageCombo = new StyledComboBox();

  /**
   * Both buttons call back into this panel: Search runs startSearch and Stop runs stopSearch.
   */
  IconTextButton searchButton = new SearchButton( this, UiResources.resources.getString( "SEARCH" ), searchIcon );
  IconTextButton stopButton = new StopButton( this, UiResources.resources.getString( "STOP" ), stopIcon );
  JPanel bottomPanel = new JPanel();
  BorderLayout bottomLayout = new BorderLayout();
  JPanel progressPanel = new JPanel();
  BorderLayout progressLayout = new BorderLayout();
  FlowLayout buttonLayout = new FlowLayout();

//constructors

  protected FileSearchPanel()
  {
    initUi();
  }

  public FileSearchPanel( Window window )
  {
    // The progress bar is added after initUi, at the bottom of the progress panel that
    // layoutComponents placed above the buttons.
    initUi();
    progressBar = new ColoredProgressBar( window );
    progressBar.setBarHeight( 12 );
    progressBar.setStringPainted( false );
    progressBar.setIndeterminate( false );
    progressBar.setValue( 0 );

    progressPanel.add( progressBar, BorderLayout.SOUTH );
  }

  private void initUi()
  {
    // The order matters. Models are set once the components exist, and listeners come last, so the
    // initial page-size selection and the updatePages call in initModels trigger no listener. Any
    // exception is printed and leaves the panel partly built.
    try
    {
      layoutComponents();
      initModels();
      addListeners();
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
  }

  private void layoutComponents()
  {
    // The path chooser sits on top. The split pane fills the centre, with the search options on
    // the left and the result table on the right. The page-size and page combos sit along the
    // bottom.
    this.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );
    this.setOpaque( false );
    this.setLayout( mainLayout );

    splitPane.setOpaque( false );
    splitPane.setDividerSize( 1 );
    leftPanel.setLayout( leftLayout );
    patternField.setText( "" );

    conditionPanel.setLayout( typeLayout );
    typePanel.setLayout( northLayout );
    patternPanel.setLayout( conditionLayout );
    resultTable.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 12 ) );
    resultTable.setModel( tableModel );
    resultTable.setRowHeight( 17 );
    resultTable.setShowHorizontalLines( false );
    leftPanel.setBorder( BorderFactory.createEmptyBorder( 20, 20, 10, 20 ) );
    leftPanel.setOpaque( false );
    conditionPanel.setOpaque( false );
    patternPanel.setOpaque( false );
    typePanel.setOpaque( false );
    buttonPanel.setOpaque( false );
    buttonPanel.setLayout( buttonLayout );
    optionsPanel.setOpaque( false );
    optionsPanel.setLayout( optionsLayout );
    checkboxPanel.setOpaque( false );
    checkboxPanel.setLayout( checkboxLayout );
    scrollPane.getViewport().setBackground( Color.white );
    mainLayout.setVgap( 4 );
    // Stop stays disabled until a subfolder search starts.
    stopButton.setEnabled( false );

    lookInPanel.setOpaque( false );
    lookInPanel.setLayout( lookInLayout );
    lookInLayout.setHgap( 8 );
    // Checked by default, so a search runs as a background task unless the user unticks it.
    searchSubfoldersCheckBox.setSelected( true );

    progressPanel.setOpaque( false );
    progressPanel.setLayout( progressLayout );
    buttonLayout.setHgap( 4 );
    buttonLayout.setVgap( 0 );

    buttonPanel.add( searchButton );
    buttonPanel.add( stopButton );

    scrollPane.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
    splitPane.add( leftPanel, JSplitPane.LEFT );
    splitPane.add( scrollPane, JSplitPane.RIGHT );
    scrollPane.getViewport().add( resultTable );
    // typeLabel heads the match-mode combo, and applyToLabel heads the type-filter combo.
    typePanel.add( typeLabel, BorderLayout.NORTH );
    typePanel.add( searchModeCombo, BorderLayout.SOUTH );
    patternPanel.add( patternLabel, BorderLayout.NORTH );
    patternPanel.add( patternField, BorderLayout.SOUTH );
    conditionPanel.add( applyToLabel, BorderLayout.NORTH );
    conditionPanel.add( typeCombo, BorderLayout.SOUTH );

    optionsPanel.add( patternPanel );
    optionsPanel.add( Box.createVerticalStrut( 4 ) );
    optionsPanel.add( typePanel );
    optionsPanel.add( Box.createVerticalStrut( 4 ) );
    optionsPanel.add( conditionPanel );
    optionsPanel.add( Box.createVerticalStrut( 4 ) );
    optionsPanel.add( checkboxPanel );
    optionsPanel.add( Box.createVerticalStrut( 20 ) );
    optionsPanel.add( progressPanel );
    optionsPanel.add( Box.createVerticalStrut( 8 ) );
    optionsPanel.add( buttonPanel );

    checkboxPanel.add( matchCaseCheckBox, BorderLayout.SOUTH );
    add( splitPane, BorderLayout.CENTER );
    leftPanel.add( optionsPanel, BorderLayout.NORTH );
    lookInPanel.add( pathField, BorderLayout.CENTER );
    lookInPanel.add( lookInLabel, BorderLayout.WEST );

    add( lookInPanel, BorderLayout.NORTH );
    bottomPanel.setOpaque( false );
    bottomPanel.setLayout( bottomLayout );
    pageSizePanel.setLayout( pageSizeLayout );
    pagePanel.setLayout( pageLayout );
    itemsPerPageLabel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 8 ) );
    pageLabel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 8 ) );
    pageSizePanel.setOpaque( false );
    pagePanel.setOpaque( false );

    add( bottomPanel, BorderLayout.SOUTH );

    bottomPanel.add( pageSizePanel, BorderLayout.WEST );

    pageSizePanel.add( itemsPerPageLabel );
    pageSizePanel.add( pageSizeCombo );

    pagePanel.add( pageLabel );
    pagePanel.add( pageCombo );

    bottomPanel.add( pagePanel, BorderLayout.EAST );
    checkboxPanel.add( searchSubfoldersCheckBox, BorderLayout.CENTER );
  }

  private void initModels()
  {
    searchModeCombo.setModel( new DefaultComboBoxModel( matchModes ) );
    typeCombo.setModel( new DefaultComboBoxModel( typeFilters ) );
    pageSizeCombo.setModel( new DefaultComboBoxModel( pageSizes ) );
    // Selecting 50 here triggers no PageSizeListener, because listeners are added later.
    pageSizeCombo.setSelectedIndex( 0 );

    // Widths in pixels for the name, folder, size and date columns.
    resultTable.getColumnModel().getColumn( 0 ).setPreferredWidth( 160 );
    resultTable.getColumnModel().getColumn( 1 ).setPreferredWidth( 200 );
    resultTable.getColumnModel().getColumn( 2 ).setPreferredWidth( 50 );
    resultTable.getColumnModel().getColumn( 3 ).setPreferredWidth( 100 );
    resultTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    resultTable.setCellRenderer( new ResourceCellRenderer() );

    // With results still empty, this leaves one "-" page and an empty table.
    updatePages();
  }

  /**
   * Updates user interface to display new data on the search result table.
   */
  public void refreshTable()
  {
    tableModel.fireTableDataChanged();
  }

  /**
   * Mouse adapter method that handles mouse-clicked event from the search result table.
   * @param event - event object
   */
  void handleTableClick( MouseEvent event )
  {
    // Acts only when the name column is selected and the click lands 3 to 12 pixels from the
    // table's left edge. For example, a click at x 8 on a selectable row calls validateSelection,
    // while a click at x 40 does nothing. This holds only while the name column stays leftmost.
    int col = resultTable.getSelectedColumn();

    if ( col != 0 )
      return; //only proceed if see checkbox clicked

    int row = resultTable.getSelectedRow();
    // The row and column both come from the table's selection, which the click has just set.
    Object data = resultTable.getModel().getValueAt( row, col );

    if ( !( data instanceof ExplorerTreeNode ) )
      return;

    ExplorerTreeNode node = (ExplorerTreeNode) data;

    if ( !node.isSelectable() )
      return;
    else if ( event.getX() < 3 || event.getX() > 12 )
      return; //only proceed if see checkbox clicked

    try
    {
      // If this throws, the message is shown as a warning and the table is not refreshed.
      node.validateSelection();
    }
    catch ( Exception e )
    {
      ActionHandler.showWarning( getTopLevelAncestor(), e.getMessage() ); //some error had occurred
      return;
    }

    refreshTable(); //no error while validating selected items, just refresh table
  }

  private void addListeners()
  {
    // The page-size and page listeners both check listenersEnabled before acting.
    resultTable.addMouseListener( new SearchTableMouseAdapter( this ) );
    pageSizeCombo.addItemListener( new PageSizeListener( this ) );
    pageCombo.addItemListener( new PageChangeListener2( this ) );
  }

  protected int getPageSize()
  {
    // Falls back to the first size, 50, when nothing is selected.
    Object item = pageSizeCombo.getSelectedItem();
    if ( item instanceof PageSizeItem )
      return ( (PageSizeItem) item ).getValue();

    return pageSizes[0].getValue();
  }

  protected int getPage()
  {
    // Page items carry the 1-based page number. The "-" placeholder and an empty selection both
    // give -1.
    Object item = pageCombo.getSelectedItem();
    if ( !( item instanceof PageSizeItem ) )
      return -1;

    return ( (PageSizeItem) item ).getValue();
  }

  protected BackupTreeNode createNode( NodeData node, BackupServer server, String parentPath )
  {
    // The node class follows the server type: each of the two type strings has its own node class,
    // and any other type, or no server, gets FileTreeNode3. All three ask the session about backup
    // and restore by full path.
    String os = (rootResource != null) ? rootResource.getType() : "";

    if ( "ShadowProtect Bare Metal".equals( os ) )
      return new BareMetalNode( node, server, parentPath );
    else if ( "Microsoft Windows System Backup".equals( os ) )
      return new SystemBackupNode( node, server, parentPath );
    else
      return new FileTreeNode3( node, server, parentPath );
  }

  protected void updatePages()
  {
    // Turned off while pageCombo is rebuilt, because removing items and adding the first one
    // change its selection, which would otherwise call loadPage.
    listenersEnabled = false;

    int pageSize = getPageSize();
    int resultSize = results.size();
    Vector data = new Vector();

    // Always shows the first page, whatever page was selected before, since pageCombo is rebuilt
    // to start at page 1.
    for ( int i = 0; i < pageSize && i < resultSize; i++ )
    {
      NodeData nodeData = (NodeData) results.get( i );
      data.add( createNode( nodeData, rootResource, nodeData.getParentPath() ) );
    }

    pageCombo.removeAllItems();
    if ( resultSize > 0 )
    {
      // Ceiling division. For example, 230 results at 100 per page give 2 full pages plus a
      // remainder of 30, so 3 items labelled "1 / 3" to "3 / 3".
      int pageCount = resultSize / pageSize;

      if ( resultSize % pageSize > 0 )
        pageCount++;

      String maxPages = Integer.toString( pageCount );

      for ( int i = 1; i <= pageCount; i++ )
        pageCombo.addItem( new PageSizeItem( i, Integer.toString( i ) + " / " + maxPages ) );
    }
    else
    {
      // With no results, a single "-" item with value -1 stands as the page.
      pageCombo.addItem( new PageSizeItem( -1, "-" ) );
    }

    listenersEnabled = true;

    tableModel.setData( data );
  }

  protected void loadPage()
  {
    // Guards against a null list. An empty list just yields an empty page.
    if ( results == null )
      return;

    int pageSize = getPageSize();
    int pageNo = getPage();
    // Pages are 1-based. Page 3 at 100 per page starts at offset 200 and, with 230 results, shows
    // rows 200 to 229.
    int offset = pageSize * (pageNo - 1);
    Vector data = new Vector();

    for ( int i = offset; i < results.size() && i < offset + pageSize; i++ )
    {
      NodeData nodeData = (NodeData) results.get( i );
      data.add( createNode( nodeData, rootResource, nodeData.getParentPath() ) );
    }

    tableModel.setData( data );
  }

  protected void setResults( ArrayList results )
  {
    // The list is kept, not copied, and the table returns to page one.
    this.results = results;
    updatePages();
  }

  protected void onPageSizeChanged( ItemEvent event )
  {
    // A new page size recomputes the page count and goes back to page one.
    updatePages();
  }

  protected void onPageChanged( ItemEvent event )
  {
    loadPage();
  }

  protected String getPath()
  {
    return pathField.getPath();
  }

  public void setRootResource( BackupServer server )
  {
    rootResource = server;
    // The path chooser is given the same server, so paths picked there belong to it.
    pathField.setConfig( server );
  }

  public void setPath( String path )
  {
    pathField.setPath( path );
  }

  protected String getSearchMode()
  {
    String mode = "contains"; //default is contains
    Object item = searchModeCombo.getSelectedItem();

    if ( item instanceof ComboItem )
      mode = ( (ComboItem) item ).getKey();

    //if apply match case, attach to the tail of option
    if ( matchCaseCheckBox.isSelected() )
    {
      // Match case maps each mode to its MatchCase variant. For example, startWith becomes
      // startWithMatchCase, and contains, or any other key, becomes containsMatchCase.
      if ( mode.equals( "exact" ) )
        return "exactMatchCase";
      else if ( mode.equals( "startWith" ) )
        return "startWithMatchCase";
      else if ( mode.equals( "endWith" ) )
        return "endWithMatchCase";
      else
        return "containsMatchCase"; //default is containsMatchCase
    }

    return mode;
  }

  protected String getFileType()
  {
    String type = "toFileDir"; //toFileDir = file and directory. default is file and directory.
    Object item = typeCombo.getSelectedItem();

    if ( item instanceof ComboItem )
      type = ( (ComboItem) item ).getKey();

    return type;
  }

  protected void startSearch()
  {
    // The session comes from ServerContext and is used by both search paths.
    ObcSession session = ServerContext.getServerInfo();

    // Searching subfolders runs a background task. Otherwise, one folder is listed synchronously
    // on the calling thread.
    if ( searchSubfoldersCheckBox.isSelected() )
    {
      String platform = rootResource.getPlatform();
      // The options combine the server's id, backup job and platform with the path, pattern, match
      // mode and type filter read from the panel.
      SearchOptions options = new SearchOptions( rootResource.getId(),
                                                 rootResource.getBackupJob(),
                                                 platform,
                                                 "".equals( platform ) ? 2 : 1,
                                                 getPath(), // path
                                                 patternField.getText(), // pattern
                                                 getSearchMode(), // Contains/exact/startwith/endwith and matchcase/notmatchcase
                                                 getFileType(), // type filter
                                                 -1 );

      // Listeners left from an earlier search are dropped, so only this search's listener calls
      // setResults and resets the controls.
      progressMonitor.removeAllListeners();
      SearchTaskListener l = new SearchTaskListener( this );
      progressMonitor.addListener( l );

      // Controls stay disabled until SearchTaskListener.onSkip enables them again.
      FunctionAreaUtil.setComponentEnabled( this, false );
      searchButton.setEnabled( false );
      stopButton.setEnabled( true );

      progressBar.setIndeterminate( true ); //show indeterminate so that user knows the task is running
      setResults( new ArrayList() ); // clear the result after the search is started.

      searchTask = new SearchFileListTask( session, options, progressMonitor );
      // The task runs on its own thread, so this method returns at once and matches arrive through
      // progressMonitor.
      new Thread( searchTask ).start();
    }
    else
    {
      // This path always filters with toFileDir, so the type combo has no effect here.
      CollectOptions options = new CollectOptions( patternField.getText(), // pattern
                                                   getSearchMode(), // Contains/exact/startwith/endwith and matchcase/notmatchcase
                                                   "toFileDir" ); // type filter

      ArrayList items = new ArrayList();
      // Fetch errors are swallowed. Whatever items already holds, possibly nothing, is shown.
      try
      {
        int index = -1;
        RestoreListCmd.fetchRestoreItems( session, items, getPath(), "",
          rootResource.getId(),
          rootResource.getPlatform(),
          0,
          index,
          "ALL",
          options,
          rootResource.getPlatform()
         );
      }
      catch ( Exception e )
      {
      }

      // Shows whatever the fetch put in items, starting from page one.
      setResults( items );
    }

  }

  protected void stopSearch()
  {
    // Nothing to do when no subfolder search is running.
    if ( searchTask == null )
      return;

    try
    {
      // Controls are not reset here; the buttons and progress bar are reset in
      // SearchTaskListener.onSkip.
      searchTask.stopSearch();
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }

  }

}
