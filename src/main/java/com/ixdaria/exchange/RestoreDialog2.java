/*
 * Drives a two-step restore wizard inside an OK/Cancel dialog. Step 1 lists backup sets, and step
 * 2 shows a file-selection panel that suits the set's source type, along with destination
 * controls. Those controls are a plain path chooser, a combo of disks or mailbox users, or a
 * VMware placement form fed by a cached vCenter connection. Function-area flags computed in
 * updateAvailability decide which options may appear. updateDestOptions then reshapes the
 * destination pane for each backup set. doRestore validates the chosen destination and hands
 * everything to RestoreDialog.openRestoreDialog.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;

import com.ixdaria.obc.core.ObcSession;

import lombok.SneakyThrows;

/**
 * Besides the wizard, it answers the Status queries by reporting which destination radio button is
 * selected in locationGroup.
 */
public class RestoreDialog2
    extends OkCancelDialog
    implements Status
{
  /**
   * Each icon is loaded from the classpath when the class is initialised; advancedIcon uses the
   * same image file as rightArrowIcon.
   */
  private static final Icon destDirIcon = new ImageIcon(RestoreDialog2.class.getResource("/images/subtitle_destdir.png"));
  private static final Icon leftArrowIcon = new ImageIcon(RestoreDialog2.class.getResource("/images/ico-b_leftarrow.png"));
  private static final Icon rightArrowIcon = new ImageIcon(RestoreDialog2.class.getResource("/images/ico-b_rightarrow.png"));
  private static final Icon playIcon = new ImageIcon(RestoreDialog2.class.getResource("/images/ico-b_play.png"));
  private static final Icon searchIcon = new ImageIcon(RestoreDialog2.class.getResource("/images/ico-b_search.png"));
  private static final Icon removeIcon = new ImageIcon(RestoreDialog2.class.getResource("/images/ico-b_remove.png"));
  private static final Icon advancedIcon = new ImageIcon(RestoreDialog2.class.getResource("/images/ico-b_rightarrow.png"));
  protected String noBackupSetMsg = UiResources.resources.getString("NO_EXISTING_BACKUP_SET");
  /**
   * Current wizard step: showBackupSetView sets it to 1 (backup set list) and showRestorePanel
   * sets it to 2 (file selection and destination).
   */
  protected int dialogStep = 1;
  /**
   * Step-2 panel for the chosen backup set. showRestorePanel reuses it while its backup set name
   * still matches the selected set's id and rebuilds it otherwise.
   */
  protected FileSelectionPanel restorePanel = null;
  /**
   * Guards loadBackupSets so the list is fetched only once. deleteAllFiles clears it to force a
   * reload after files are wiped.
   */
  protected boolean listLoaded = false;
  /**
   * Raw list from fetchCurrentSets, separate from the displayed model. isNewName checks ids
   * against it, and it may be null when there is no session or the fetch fails.
   */
  protected ArrayList backupSetList;
  protected AdvancedRestoreDialog advancedDialog = new AdvancedRestoreDialog(this);
  protected boolean deleteAllAllowed = false;
  protected boolean destOptionsVisible = false;
  protected boolean originalAllowed = false;
  protected boolean alternateAllowed = false;
  protected boolean permissionsAllowed = false;
  protected boolean searchAllowed = false;
  protected boolean startAllowed = false;
  /**
   * MAPI manager opened by showRestorePanel for a MAPI set. Once set it is reused for later MAPI
   * sets in this dialog instance.
   */
  protected MapiMessageBackupManager cachedBackupSet = null;
  /**
   * Static, so every dialog instance shares it. It maps buildHostKey strings to open VMware
   * containers, and clearCaches closes and empties it when any instance closes.
   */
  protected static Hashtable sessionCache = new Hashtable();
  /**
   * Per-instance cache of alternate-destination combo lists keyed by source-type name; clearCaches
   * does not touch it.
   */
  protected Hashtable altDestCache = new Hashtable();
  protected RefreshListener restoreListener = new ActionAdapter(this);
  /**
   * While false, onRestoreInventoryChanged, onRestoreHostChanged and onRestoreStorageChanged
   * return early. Code that fills combo models or flips radio buttons sets it to false around the
   * change, so any listener calls made during that change do not cascade or warn.
   */
  protected boolean updatingUi = true;

  JPanel backupSetListPanel = new JPanel();
  BorderLayout backupSetListLayout = new BorderLayout(0, 4);
  StyledLabel selectHintLabel = new StyledLabel(UiResources.resources.getString("PLEASE_SELECT_BACKUP_SET"));
  StyledScrollPane backupSetScroll = new StyledScrollPane();
  StyledList backupSetListView = new StyledList();
  DefaultComboBoxModel backupSetModel = new DefaultComboBoxModel();
  JPanel restoreBottomPanel = new JPanel();
  BorderLayout restoreBottomLayout = new BorderLayout();
  JPanel destPanel = new JPanel();
  BorderLayout destLayout = new BorderLayout(0, 4);
  TabSideBorder destBorder = new TabSideBorder();
  TitledPanel destinationPane = new TitledPanel(UiResources.resources.getString("RESTORE_FILES_TO"), destDirIcon);
  BorderLayout destPaneLayout = new BorderLayout();
  JPanel locationPanel = new JPanel();
  LabeledRadioButton originalLocationRadio = new LabeledRadioButton(UiResources.resources.getString(
      "ORIGINAL_LOCATION"));
  JPanel alternateLocationPanel = new JPanel();
  BorderLayout alternateLocationLayout = new BorderLayout();
  LabeledRadioButton alternateLocationRadio = new LabeledRadioButton(UiResources.resources.getString(
      "ALTERNATE_LOCATION"));
  StyledLabel alternateDestLabel = new StyledLabel(" :");
  JPanel rawFilePanel = new JPanel();
  BorderLayout rawFileLayout = new BorderLayout();
  LabeledRadioButton rawAlternateRadio = new LabeledRadioButton(UiResources.resources.getString(
      "ALTERNATE_LOCATION")
      + " (" + UiResources.resources.getString("RAW_FILE") + ")");
  PathChooserPanel2 rawDestChooser = new PathChooserPanel2(UiResources.resources.getString("SELECT_RESTORE_DESTINATION"));
  JPanel destChoicePanel = new JPanel();
  BorderLayout destChoiceLayout = new BorderLayout(8, 0);
  PathChooserPanel2 destChooseButton = new PathChooserPanel2(UiResources.resources.getString("SELECT_RESTORE_DESTINATION"));
  StyledComboBox destCombo = new StyledComboBox();
  JPanel destComboPanel = new JPanel();
  BorderLayout destComboLayout = new BorderLayout();
  JPanel rawOptionsPanel = new JPanel();
  BorderLayout rawOptionsLayout = new BorderLayout(8, 0);
  JPanel labelsPanel = new JPanel();
  GridLayout labelsLayout = new GridLayout(0, 1, 0, 3);
  JPanel fieldsPanel = new JPanel();
  GridLayout fieldsLayout = new GridLayout(0, 1, 0, 3);
  StyledLabel nameLabel = new StyledLabel(UiResources.resources.getString("NAME") + " :");
  StyledLabel inventoryLabel = new StyledLabel(UiResources.resources.getString("INVENTORY_LOCATION") + " :");
  StyledLabel hostLabel = new StyledLabel(UiResources.resources.getString("HOST") + "/"
      + UiResources.resources.getString("CLUSTER") + " :");
  StyledLabel poolLabel = new StyledLabel(UiResources.resources.getString("RESOURCE_POOL") + " :");
  StyledLabel storageLabel = new StyledLabel(UiResources.resources.getString("STORAGE") + " :");
  StyledTextField nameField = new StyledTextField();
  StyledComboBox inventoryCombo = new StyledComboBox();
  DefaultComboBoxModel inventoryModel = new DefaultComboBoxModel();
  StyledComboBox hostCombo = new StyledComboBox();
  DefaultComboBoxModel hostModel = new DefaultComboBoxModel();
  StyledComboBox poolCombo = new StyledComboBox();
  DefaultComboBoxModel poolModel = new DefaultComboBoxModel();
  StyledComboBox storageCombo = new StyledComboBox();

  DefaultComboBoxModel storageModel = new DefaultComboBoxModel();

  // permissions option
  JPanel permissionsPanel = new JPanel();
  FlowLayout permissionsLayout = new FlowLayout(FlowLayout.RIGHT, 0, 0);
  StyledCheckBox permissionsCheck = new StyledCheckBox(UiResources.resources.getString(
      "RESTORE_FILE_PERMISSIONS"));
  ButtonGroup locationGroup = new ButtonGroup();

  // button panels
  JPanel actionPanel = new JPanel();
  FlowLayout actionLayout = new FlowLayout(FlowLayout.RIGHT, 4, 0);
  protected IconTextButton searchButton = new TopLinkLabel(this, UiResources.resources.getString("SEARCH"),
      searchIcon);
  protected IconTextButton deleteAllButton = new BottomLinkLabel(this, UiResources.resources.getString(
      "DELETE_ALL_FILES"), removeIcon);
  protected IconTextButton previousButton = new ShowDetailsMouseListener(this, leftArrowIcon,
      UiResources.resources.getString("PREVIOUS"));
  protected IconTextButton nextButton = new ToggleMouseListener(this,
      UiResources.resources.getString("NEXT"), rightArrowIcon);
  protected IconTextButton startRestoreButton = new RefreshMouseListener(this, UiResources.resources.getString(
      "START_RESTORE"), playIcon);
  BorderLayout locationLayout = new BorderLayout();
  protected IconTextButton advancedButton = new CollapseMouseListener(this, UiResources.resources.getString(
      "ADVANCED"), advancedIcon);


  /**
   * All three constructors run setupComponents after the OkCancelDialog super constructor, so the
   * dialog's own footer and button panels already exist.
   */
  public RestoreDialog2()
  {
    setupComponents();
  }


  public RestoreDialog2(Frame frame)
  {
    super(frame);
    setupComponents();
  }


  public RestoreDialog2(Dialog dialog)
  {
    super(dialog);
    setupComponents();
  }


  /**
   * Order matters: components are laid out first, initView then fills the footer and calls
   * updateAvailability, and listeners are attached last. Any exception is only printed, which
   * leaves a partly built dialog instead of failing construction.
   */
  private void setupComponents()
  {
    try
    {
      configureComponents();
      initView();
      addListeners();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  /**
   * Builds the fixed component tree. The destination pane holds the original-location radio plus
   * an alternate block, which combines a path chooser or combo (destChoicePanel) with a VMware
   * form (rawOptionsPanel) containing name, inventory, host, pool and storage rows and a raw-file
   * chooser. updateDestOptions later shows or hides these parts.
   */
  private void configureComponents()
  {
    setResizable(true);
    setTitle(UiResources.resources.getString("RESTORE"));

    backupSetListPanel.setLayout(backupSetListLayout);
    backupSetListPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    backupSetListPanel.setOpaque(false);

    backupSetListView.setModel(backupSetModel);

    // Single selection keeps selectedBackupSet well defined, since it reads one selected value.
    backupSetListView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    restoreBottomPanel.setLayout(restoreBottomLayout);
    destPanel.setLayout(destLayout);
    permissionsPanel.setLayout(permissionsLayout);

    destinationPane.setLayout(destPaneLayout);

    restoreBottomPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    restoreBottomPanel.setOpaque(false);
    destPanel.setBorder(destBorder);
    destPanel.setOpaque(false);
    locationPanel.setBorder(BorderFactory.createEmptyBorder(2, 20, 10, 20));
    locationPanel.setOpaque(false);
    locationPanel.setLayout(locationLayout);
    permissionsPanel.setOpaque(false);

    alternateLocationPanel.setLayout(alternateLocationLayout);
    alternateLocationPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
    alternateLocationPanel.setOpaque(false);
    destChoicePanel.setLayout(destChoiceLayout);
    destChoicePanel.setOpaque(false);

    // Original location starts selected. The action commands set here are the strings that
    // isOriginalDestination, isAlternateDestination and isRawAlternateDestination compare against.
    originalLocationRadio.setSelected(true);
    originalLocationRadio.setActionCommand("ORIGINAL_DEST");
    alternateLocationRadio.setActionCommand("ALTERNATE_DEST");
    rawAlternateRadio.setActionCommand("RAW_ALTERNATE_DEST");

    permissionsLayout.setHgap(16);

    backupSetListPanel.add(backupSetScroll, BorderLayout.CENTER);
    backupSetScroll.getViewport().add(backupSetListView);
    backupSetListPanel.add(selectHintLabel, BorderLayout.NORTH);

    restoreBottomPanel.add(destPanel, BorderLayout.SOUTH);
    destPanel.add(destinationPane, BorderLayout.CENTER);
    destPanel.add(permissionsPanel, BorderLayout.SOUTH);
    permissionsPanel.add(permissionsCheck);

    destComboPanel.setLayout(destComboLayout);
    destComboPanel.setOpaque(false);
    destComboPanel.add(destChooseButton, BorderLayout.NORTH);
    destComboPanel.add(destCombo, BorderLayout.SOUTH);

    alternateLocationPanel.add(destChoicePanel, BorderLayout.CENTER);
    destChoicePanel.add(alternateDestLabel, BorderLayout.WEST);
    destChoicePanel.add(destComboPanel, BorderLayout.CENTER);

    alternateLocationPanel.add(alternateLocationRadio, BorderLayout.WEST);

    // The wrapped radio buttons go into one ButtonGroup, so exactly one destination kind is
    // selected at a time and getSelection() in the is*Destination methods never finds an empty
    // group after this setup.
    locationGroup.add(originalLocationRadio.getRadioButton());
    locationGroup.add(alternateLocationRadio.getRadioButton());
    locationGroup.add(rawAlternateRadio.getRadioButton());

    alternateLocationPanel.add(rawOptionsPanel, BorderLayout.SOUTH);

    rawFilePanel.setLayout(rawFileLayout);
    rawFilePanel.setOpaque(false);
    rawFilePanel.add(rawAlternateRadio, BorderLayout.NORTH);
    rawFilePanel.add(rawDestChooser, BorderLayout.SOUTH);

    rawOptionsPanel.setLayout(rawOptionsLayout);
    rawOptionsPanel.setOpaque(false);
    labelsPanel.setBorder(BorderFactory.createEmptyBorder(3, 15, 0, 0));
    labelsPanel.setLayout(labelsLayout);
    labelsPanel.setOpaque(false);
    fieldsPanel.setLayout(fieldsLayout);
    fieldsPanel.setOpaque(false);
    rawOptionsPanel.add(labelsPanel, BorderLayout.WEST);
    rawOptionsPanel.add(fieldsPanel, BorderLayout.CENTER);
    rawOptionsPanel.add(rawFilePanel, BorderLayout.SOUTH);

    labelsPanel.add(nameLabel);
    labelsPanel.add(inventoryLabel);
    labelsPanel.add(hostLabel);
    labelsPanel.add(poolLabel);
    labelsPanel.add(storageLabel);
    inventoryCombo.setModel(inventoryModel);
    hostCombo.setModel(hostModel);
    poolCombo.setModel(poolModel);
    storageCombo.setModel(storageModel);
    fieldsPanel.add(nameField);
    fieldsPanel.add(inventoryCombo);
    fieldsPanel.add(hostCombo);
    fieldsPanel.add(poolCombo);
    fieldsPanel.add(storageCombo);

    locationPanel.add(originalLocationRadio, BorderLayout.NORTH);
    locationPanel.add(alternateLocationPanel, BorderLayout.CENTER);
    destinationPane.add(locationPanel, BorderLayout.NORTH);

    // button panels

    actionPanel.setOpaque(false);
    actionPanel.setBorder(BorderFactory.createEmptyBorder(0, -4, 0, -4));
    actionPanel.setLayout(actionLayout);
    actionPanel.add(searchButton);
    actionPanel.add(deleteAllButton);
    actionPanel.add(advancedButton);
  }


  /**
   * The home directory is only used as the initial path of both choosers when it exists on disk.
   */
  private void initView()
  {
    initialSize = new Dimension(700, 500);

    String homeDir = System.getProperty("user.home");
    File f = new File(homeDir);
    if (f.exists())
    {
      destChooseButton.setPath(homeDir);
      rawDestChooser.setPath(homeDir);
    }

    // Button Area
    getFooterPanel().add(actionPanel, BorderLayout.WEST);
    // The inherited button panel is emptied and refilled so that previous, next, start and close
    // appear in that order. closeButton comes from the superclass.
    JPanel buttonPanel = getButtonPanel();
    buttonPanel.removeAll();
    buttonPanel.add(previousButton);
    buttonPanel.add(nextButton);
    buttonPanel.add(startRestoreButton);
    buttonPanel.add(closeButton);

    // When no session exists or the session reports isInitialized, the title gets a fixed version
    // suffix and the permissions option is disabled.
    ObcSession session = ServerContext.getServerInfo();
    if (session == null || session.isInitialized())
    {
      setTitle(UiResources.resources.getString("RESTORE") + " v" + "6.29.0.0");
      permissionsCheck.setEnabled(false);
    }
    deleteAllButton.setToolTipText(UiResources.resources.getString("DELETE_ALL_FILES_IN_BSET"));
    backupSetListView.setCellRenderer(new BackupSetListRenderer(this));
    advancedButton.setToolTipText(UiResources.resources.getString("ADVANCED_RESTORE_OPTIONS"));
    rawDestChooser.setBorder(BorderFactory.createEmptyBorder(3, 15, 0, 0));

    updateAvailability();
  }


  /**
   * Recomputes the *Allowed flags from function-area keys, choosing the OBM or non-OBM key
   * variant. Each set*Visible helper later ANDs its request with the matching flag, so a hidden
   * function area stays hidden whatever the wizard step asks for.
   */
  protected void updateAvailability()
  {
    boolean obm = ServerContext.isObmMode();
    ObcSession session = ServerContext.getServerInfo();
    deleteAllAllowed = (session == null || session.isEnabled())
        && FunctionAreaUtil.isFunctionAreaVisible(deleteAllKey(obm));
    destOptionsVisible = FunctionAreaUtil.isFunctionAreaVisible(destOptionsKey(obm));
    destinationPane.setVisible(destOptionsVisible);
    if (destOptionsVisible)
    {
      originalAllowed = FunctionAreaUtil.isFunctionAreaVisible(originalKey(obm));
      alternateAllowed = FunctionAreaUtil.isFunctionAreaVisible(alternateKey(obm));
      // The destination pane is only useful if at least one of original or alternate is allowed.
      // With neither, it is hidden and destOptionsVisible is cleared, which also makes
      // updateDestOptions return immediately.
      if (!originalAllowed && !alternateAllowed)
      {
        destOptionsVisible = false;
        destinationPane.setVisible(false);
      }
    }
    permissionsAllowed = FunctionAreaUtil.isFunctionAreaVisible(permissionsKey(obm));
    permissionsCheck.setVisible(permissionsAllowed);

    searchAllowed = FunctionAreaUtil.isFunctionAreaVisible(searchKey(obm));
    startAllowed = FunctionAreaUtil.isFunctionAreaVisible(startKey(obm));
  }


  /**
   * In non-OBM mode no key is produced for delete-all, and the result is passed straight to
   * FunctionAreaUtil.
   */
  protected String deleteAllKey(boolean obm)
  {
    return obm ? "OBM-RD-10012" : null;
  }


  protected String destOptionsKey(boolean obm)
  {
    return obm ? "OBM-RD-10006" : "ACB-RD-10006";
  }


  protected String originalKey(boolean obm)
  {
    return obm ? "OBM-RD-10007" : "ACB-RD-10007";
  }


  protected String alternateKey(boolean obm)
  {
    return obm ? "OBM-RD-10008" : "ACB-RD-10008";
  }


  protected String permissionsKey(boolean obm)
  {
    return obm ? "OBM-RD-10010" : "ACB-RD-10010";
  }


  protected String searchKey(boolean obm)
  {
    return obm ? "OBM-RD-10003" : "ACB-RD-10003";
  }


  protected String startKey(boolean obm)
  {
    return obm ? "OBM-RD-10011" : "ACB-RD-10011";
  }


  /**
   * Each radio, chooser, checkbox and combo gets its own listener object constructed with this
   * dialog. Those listener classes are what route events back into the on*Changed handlers.
   */
  private void addListeners()
  {
    originalLocationRadio.addItemListener(new ComboSelectionListener(this));
    alternateLocationRadio.addItemListener(new ComboToggleListener(this));
    rawAlternateRadio.addItemListener(new ComboFilterListener(this));
    destChooseButton.addDocumentListener(new SearchFieldListener(this));
    rawDestChooser.addDocumentListener(new FilterFieldListener(this));

    backupSetListView.addListSelectionListener(new ListSelectionHandler(this));

    permissionsCheck.addItemListener(new ComboRefreshListener(this));

    inventoryCombo.addItemListener(new ComboStateListener(this));
    hostCombo.addItemListener(new OptionOneListener(this));
    poolCombo.addItemListener(new OptionTwoListener(this));
    storageCombo.addItemListener(new OptionThreeListener(this));
  }


  /**
   * Reads the action command of the group's current selection, so it depends on setupComponents
   * having put the three radios in locationGroup.
   */
  @Override
  public boolean isAlternateDestination()
  {
    String action = locationGroup.getSelection().getActionCommand();
    return "ALTERNATE_DEST".equals(action);
  }


  @Override
  public boolean isOriginalDestination()
  {
    String action = locationGroup.getSelection().getActionCommand();
    return "ORIGINAL_DEST".equals(action);
  }


  @Override
  public boolean isRunning()
  {
    return isAlternateDestination();
  }


  @Override
  public boolean isDone()
  {
    return isOriginalDestination();
  }


  /**
   * True only when the raw-file radio inside the VMware form is the selected button.
   */
  public boolean isRawAlternateDestination()
  {
    String action = locationGroup.getSelection().getActionCommand();
    return "RAW_ALTERNATE_DEST".equals(action);
  }


  /**
   * Enables whichever alternate widgets are in use. With destChoicePanel visible, only the visible
   * one of chooser or combo follows the alternate radio. Otherwise, the VMware form rows follow
   * it, and each combo is enabled only when its model has entries, so an empty host list stays
   * greyed out even with alternate selected.
   */
  private void refreshEnabledState()
  {
    boolean alternate = isAlternateDestination();
    boolean rawAlternate = isRawAlternateDestination();
    if (destChoicePanel.isVisible())
    {
      if (destChooseButton.isVisible())
      {
        destChooseButton.setEnabled(alternate);
      }
      else
      {
        destCombo.setEnabled(alternate);
      }
    }
    else
    {
      nameLabel.setEnabled(alternate);
      inventoryLabel.setEnabled(alternate);
      hostLabel.setEnabled(alternate);
      poolLabel.setEnabled(alternate);
      storageLabel.setEnabled(alternate);
      nameField.setEnabled(alternate);
      inventoryCombo.setEnabled(alternate && inventoryModel.getSize() > 0);
      hostCombo.setEnabled(alternate && hostModel.getSize() > 0);
      poolCombo.setEnabled(alternate && poolModel.getSize() > 0);
      storageCombo.setEnabled(alternate && storageModel.getSize() > 0);
      rawDestChooser.setEnabled(rawAlternate);
    }
  }


  void onDestNameChanged(DocumentEvent e)
  {
    updateStartButton();
  }


  /**
   * Runs after a destination radio becomes selected. It updates enablement and the start button,
   * then tells the file panel whether original location is chosen through setShowFiles and
   * repaints it through refreshView.
   */
  protected void refreshState()
  {
    refreshEnabledState();
    updateStartButton();
    setRestoreOptionsFlag(isOriginalDestination());
    FileSelectionPanel filePanel = currentPanel();
    if (filePanel != null)
    {
      filePanel.refreshView();
    }
  }


  /**
   * On deselection of the original radio, a VMware backup-set panel, or a mail panel whose set has
   * a conflicting path, reloads its selection. Other panels are left alone.
   */
  protected void onOriginalChanged(ItemEvent e)
  {
    if (e == null)
    {
      return;
    }
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      refreshState();
    }
    else
    {
      // Both cases need a current panel with a selected backup set; without one there is nothing
      // to reload.
      FileSelectionPanel p = currentPanel();
      BackupServer bs = p != null ? p.getSelectedBackupSet() : null;
      if (bs == null)
      {
        return;
      }
      if (p instanceof BackupSetPanel)
      {
        String platform = bs.getPlatform();
        if (VmwareConnection.isVmware(platform))
        {
          p.reloadFromSelection();
        }
      }
      else if (p instanceof MailTablePanel)
      {
        if (ExchangeMailTreeRestorer.hasConflictingPath(bs))
        {
          p.reloadFromSelection();
        }
      }
    }
  }


  /**
   * Selecting alternate also calls refreshVmSelection, which fills the VMware placement combos.
   * Deselecting alternate reloads a VMware backup-set panel only when the group now reports the
   * raw-file radio as selected.
   */
  protected void onAlternateChanged(ItemEvent e)
  {
    if (e == null)
    {
      return;
    }
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      refreshState();
      refreshVmSelection();
    }
    else if (isRawAlternateDestination())
    {
      FileSelectionPanel p = currentPanel();
      BackupServer bs = p != null ? p.getSelectedBackupSet() : null;
      if (bs == null)
      {
        return;
      }
      if (p instanceof BackupSetPanel)
      {
        String platform = bs.getPlatform();
        if (VmwareConnection.isVmware(platform))
        {
          p.reloadFromSelection();
        }
      }
    }
  }


  /**
   * Only the SELECTED transition matters here, because the deselection side is handled by
   * whichever radio took over.
   */
  void onRawAlternateChanged(ItemEvent e)
  {
    if (e == null)
    {
      return;
    }
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      refreshState();
    }
  }


  /**
   * Fills the VMware combos only for a selected set whose source type is the VMware one and whose
   * version VmwareConnection accepts. For other sets the combos stay as updateDestOptions left
   * them.
   */
  protected void refreshVmSelection()
  {
    BackupSetInfo bset = selectedBackupSet();
    if (bset == null)
    {
      return;
    }
    if ("VMware Virtualization".equals(bset.getSourceType()))
    {
      String version = bset.getVersion();
      if (!VmwareConnection.isVmware(version))
      {
        return;
      }
      loadVmLocations();
    }
  }


  /**
   * Starts the placement cascade inventory → host → pool and storage. Every combo is cleared and
   * disabled first, so any early return leaves an empty, disabled form. Filling continues only for
   * alternate mode, a current backup set, exactly one selected item, and a node type of Vm or
   * VddkVm.
   */
  protected void loadVmLocations()
  {
    if (!isAlternateDestination())
    {
      return;
    }
    nameField.setText(null);

    inventoryModel.removeAllElements();
    inventoryCombo.setEnabled(false);

    hostModel.removeAllElements();
    hostCombo.setEnabled(false);

    poolModel.removeAllElements();
    poolCombo.setEnabled(false);

    storageModel.removeAllElements();
    storageCombo.setEnabled(false);

    BackupServer bs = currentBackupSet();
    if (bs == null)
    {
      return;
    }
    ArrayList selectedItems = bs.getSelectedItems();
    // multiple selections does not require drop down list
    if (selectedItems.size() != 1)
    {
      return;
    }
    NodeData c = (NodeData) selectedItems.get(0);
    String type = c.getNodeType();
    if (!(VmNodeType.Vm.toString().equals(type) || VmNodeType.VddkVm.toString().equals(type)))
    {
      return;
    }

    VmCatalog hs = getCurrentHostSystem();
    if (hs == null)
    {
      return;
    }

    // The VM name field is prefilled with the inventory name of the selected item's folder path,
    // and the catalog is then loaded for the item's host reference before clusters are read.
    nameField.setText(hs.getInventoryName(c.getFolderPath()));

    hs.load(c.getHostRef());

    // Listeners are muted while the inventory model fills. The first usable cluster is chosen if
    // any is usable, and index 0 otherwise, so the selection can land on an unusable entry that
    // later blocks the start button.
    updatingUi = false;
    ItemHolder firstUsable = null;
    ArrayList<ManagedRef> clusters = hs.getClusters();
    if (clusters != null)
    {
      for (ManagedRef fr : clusters)
      {
        ItemHolder ih = new ItemHolder(fr);
        inventoryModel.addElement(ih);
        if (firstUsable == null && fr.isUsable())
        {
          firstUsable = ih;
        }
      }
      if (firstUsable != null)
      {
        inventoryCombo.setSelectedItem(firstUsable);
      }
      else
      {
        inventoryCombo.setSelectedIndex(0);
      }
      inventoryCombo.setEnabled(true);
    }
    // Listeners are unmuted before the explicit call below, which drives the cascade once from the
    // final selection instead of once per added element.
    updatingUi = true;

    // this will refresh the display
    onRestoreInventoryChanged(inventoryCombo.getSelectedItem(), true);
  }


  /**
   * Fills the host combo for the chosen inventory item using the same first-usable-else-first
   * rule, then cascades to onRestoreHostChanged with refreshState false. The start button is
   * updated here only once, when refreshState is true.
   */
  protected void onRestoreInventoryChanged(Object o, boolean refreshState)
  {
    if (!updatingUi)
    {
      return;
    }
    if (!(o instanceof ItemHolder))
    {
      return;
    }
    hostModel.removeAllElements();
    hostCombo.setEnabled(false);

    poolModel.removeAllElements();
    poolCombo.setEnabled(false);

    storageModel.removeAllElements();
    storageCombo.setEnabled(false);

    // The pool and storage combos are cleared even when no VMware catalog can be obtained. In that
    // case the host combo also stays empty and disabled.
    VmCatalog hs = getCurrentHostSystem();
    if (hs != null)
    {
      updatingUi = false;
      ArrayList<ManagedRef> hosts = hs.getHosts(((ItemHolder) o).getItem());
      if (hosts != null)
      {
        ItemHolder firstUsable = null;
        for (ManagedRef fr : hosts)
        {
          ItemHolder ih = new ItemHolder(fr);
          hostModel.addElement(ih);
          if (firstUsable == null && fr.isUsable())
          {
            firstUsable = ih;
          }
        }
        if (firstUsable != null)
        {
          hostCombo.setSelectedItem(firstUsable);
        }
        else
        {
          hostCombo.setSelectedIndex(0);
        }
        hostCombo.setEnabled(true);
      }
      updatingUi = true;

      onRestoreHostChanged(hostCombo.getSelectedItem(), false);
    }

    if (refreshState)
    {
      // refresh state of the next button
      updateStartButton();
    }
  }


  /**
   * For a usable host, pools and storages are both filled for that host, then the pool and storage
   * handlers run once with refreshState false. For an unusable host nothing is filled and a
   * warning matching the host's validation status is shown; statuses not listed here show nothing.
   */
  protected void onRestoreHostChanged(Object o, boolean refreshState)
  {
    if (!updatingUi)
    {
      return;
    }
    if (!(o instanceof ItemHolder))
    {
      return;
    }

    poolModel.removeAllElements();
    poolCombo.setEnabled(false);

    storageModel.removeAllElements();
    storageCombo.setEnabled(false);

    ManagedRef newParentRef = ((ItemHolder) o).getItem();
    if (newParentRef.isUsable())
    {
      VmCatalog hs = getCurrentHostSystem();
      if (hs != null)
      {
        updatingUi = false;

        ArrayList pools = hs.getPools(newParentRef);

        ItemHolder firstUsable = null;
        if (pools != null)
        {
          for (ManagedRef pr : (ArrayList<ManagedRef>) pools)
          {
            ItemHolder ih = new ItemHolder(pr);
            poolModel.addElement(ih);
            if (firstUsable == null && pr.isUsable())
            {
              firstUsable = ih;
            }
          }
          if (firstUsable != null)
          {
            poolCombo.setSelectedItem(firstUsable);
          }
          else
          {
            poolCombo.setSelectedIndex(0);
          }
          poolCombo.setEnabled(true);
        }

        // Storages are looked up with the same host reference as pools. firstUsable is reset so a
        // usable pool does not leak into the storage choice.
        ArrayList<ManagedRef> storages = hs.getStorages(((ItemHolder) o).getItem());
        if (storages != null)
        {
          firstUsable = null;
          for (ManagedRef st : storages)
          {
            ItemHolder ih = new ItemHolder(st);
            storageModel.addElement(ih);
            if (firstUsable == null && st.isUsable())
            {
              firstUsable = ih;
            }
          }
          if (firstUsable != null)
          {
            storageCombo.setSelectedItem(firstUsable);
          }
          else
          {
            storageCombo.setSelectedIndex(0);
          }
          storageCombo.setEnabled(true);
        }
        updatingUi = true;

        // The cascade ends here. Storage is checked after the listeners are unmuted, so an
        // unusable preselected datastore produces its warning straight away.
        onRestorePoolChanged(poolCombo.getSelectedItem(), false);

        onRestoreStorageChanged(storageCombo.getSelectedItem(), false);
      }
    }
    else
    {
      HostValidationResult result = newParentRef.getStatus();
      if (result == HostValidationResult.ClusterNoHost)
      {
        warnClusterNoHost(newParentRef);
      }
      else if (result == HostValidationResult.ClusterAllHostsNotSupport)
      {
        warnClusterHostsUnsupported(newParentRef);
      }
      else if (result == HostValidationResult.HostNotSupport)
      {
        warnHostUnsupported(newParentRef);
      }
      else if (result == HostValidationResult.NotAccessible)
      {
        warnNotAccessible(newParentRef, "HOST");
      }
    }

    if (refreshState)
    {
      // refresh state of the next button
      updateStartButton();
    }
  }


  /**
   * Updates the start button when asked to; pool choice has no further cascade.
   */
  protected void onRestorePoolChanged(Object o, boolean refreshState)
  {
    if (!updatingUi || o instanceof ItemHolder)
    {
      // refresh state of the next button
      if (refreshState)
      {
        updateStartButton();
      }
    }
  }


  /**
   * An unusable datastore gets a warning chosen by its status: not accessible, unsupported NFS, or
   * otherwise a host-unsupported message about its first child.
   */
  protected void onRestoreStorageChanged(Object o, boolean refreshState)
  {
    if (updatingUi && o instanceof ItemHolder)
    {
      ManagedRef ref = ((ItemHolder) o).getItem();
      if (!ref.isUsable())
      {
        HostValidationResult result = ref.getStatus();
        if (result == HostValidationResult.NotAccessible)
        {
          warnNotAccessible(ref, "STORAGE");
        }
        else if (result == HostValidationResult.NfsDatastoreNotSupport)
        {
          showWarning(ref, ObcSession.getObcResources().getString("VMWARE_NFS_NETWORK_ERROR"),
              UiResources.resources.getString("STORAGE"));
        }
        else
        {
          // select the first child for msg
          ManagedRef[] children = ref.getChildren();
          // When the datastore has no children, the reference becomes null and showWarning then
          // prints the message without a location suffix.
          ref = (children != null && children.length > 0) ? children[0] : null;
          warnHostUnsupported(ref);
        }
      }

      // refresh state of the next button
      if (refreshState)
      {
        updateStartButton();
      }
    }
  }


  /**
   * Appends the trimmed reference detail when there is one. For example, msg "M", title "Host" and
   * detail " /dc/h1 " give "M (Host = /dc/h1)". A null ref or blank detail leaves msg unchanged.
   */
  protected void showWarning(ManagedRef ref, String msg, String title)
  {
    String path = ref != null ? ref.getDetail() : null;
    if (path != null)
    {
      path = path.trim();
      if (!"".equals(path))
      {
        msg += " (" + title + " = " + path + ")";
      }
    }
    ActionHandler.showInfo(this, msg);
  }


  protected void warnClusterNoHost(ManagedRef ref)
  {
    showWarning(ref, UiResources.resources.getString("VMWARE_CLUSTER_NO_HOST_MSG"),
        UiResources.resources.getString("CLUSTER"));
  }


  protected void warnClusterHostsUnsupported(ManagedRef ref)
  {
    showWarning(ref,
        UiResources.resources.getString("VMWARE_CLUSTER_HOSTS_NOT_SUPPORT_VM_VIRTUAL_HW_VERSION_MSG"),
        UiResources.resources.getString("CLUSTER"));
  }


  protected void warnHostUnsupported(ManagedRef ref)
  {
    showWarning(ref,
        UiResources.resources.getString("VMWARE_HOST_NOT_SUPPORT_VM_VIRTUAL_HW_VERSION_MSG"),
        UiResources.resources.getString("HOST"));
  }


  protected void warnNotAccessible(ManagedRef ref, String titleKey)
  {
    showWarning(ref, UiResources.resources.getString("VMWARE_DEVICE_NOT_ACCESSIBLE_MSG"),
        UiResources.resources.getString(titleKey));
  }


  /**
   * A blank VM name shows nothing. Otherwise the message names the VM, adds "(title: container)"
   * when both title and container name are non-empty, and ends with the prompt to enter a new
   * name.
   */
  protected void warnVmNameExists(String vmName, ManagedRef ref, String title)
  {
    if (vmName == null || "".equals(vmName.trim()))
    {
      return;
    }
    String msg = UiResources.resources.format("VMWARE_VM_NAME_EXISTS_MSG", vmName);
    if (ref != null && title != null && !"".equals(title))
    {
      String containerName = ref.getName();
      if (containerName != null && !"".equals(containerName))
      {
        msg += " (" + title + ": " + containerName + ")";
      }
    }
    msg += " " + UiResources.resources.getString("VMWARE_ENTER_NEW_VM_NAME_MSG");
    ActionHandler.showInfo(this, msg);
    return;
  }


  /**
   * The length limit passed to the message format is 80.
   */
  protected void warnVmNameTooLong()
  {
    ActionHandler.showInfo(this,
        UiResources.resources.format("VMWARE_VM_NAME_TOOLONG_MSG", Integer.valueOf(80)));
  }


  /**
   * The message lists ContainerItem.INVALID_CHARS after the base text so the user sees the
   * forbidden characters.
   */
  protected void warnVmNameInvalid()
  {
    ActionHandler.showInfo(this, UiResources.resources.getString("VMWARE_VM_NAME_INVALID_MSG")
        + ": " + StringUtil.format(ContainerItem.INVALID_CHARS, ""));
  }


  protected void warnUnknownError(VmNameStatus status)
  {
    ActionHandler.showInfo(this, "Unknown Error (Type = " + status + ")");
  }


  /**
   * Single accessor for the step-2 panel; most handlers go through it and tolerate a null result.
   */
  protected FileSelectionPanel currentPanel()
  {
    return restorePanel;
  }


  protected BackupServer currentBackupSet()
  {
    FileSelectionPanel panel = currentPanel();
    return panel != null ? panel.getSelectedBackupSet() : null;
  }


  /**
   * Permissions cannot be combined with a backup set whose folder path is empty. In that case a
   * warning is shown and the checkbox is unticked again, which fires this listener once more with
   * DESELECTED and leaves nothing to do.
   */
  void onPermissionsChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      BackupServer bs = currentBackupSet();
      if (bs != null)
      {
        if ("".equals(bs.getFolderPath()))
        {
          ActionHandler.showWarning(this,
              UiResources.resources.getString("RESTORE_PERMISSION_NOT_APPLICABLE_IN_SHOW_ALL_MSG"));
          permissionsCheck.setSelected(false);
        }
      }
    }
  }


  /**
   * The flag is passed unchanged to the panel's setShowFiles; refreshState passes
   * isOriginalDestination().
   */
  protected void setRestoreOptionsFlag(boolean raw)
  {
    FileSelectionPanel filePanel = currentPanel();
    if (filePanel != null)
    {
      filePanel.setShowFiles(raw);
    }
  }


  /**
   * Each time the dialog is shown, it goes back to the backup set list through previousStep(2).
   */
  protected void refreshOnShow()
  {
    previousStep(2);
  }


  /**
   * Buttons are disabled first. For step 1, showRestorePanel re-enables them through showTabsFor,
   * or through showBackupSetView when the MAPI setup fails.
   */
  protected synchronized void nextStep(int step)
  {
    setButtonsEnabled(false);
    if (step == 1)
    {
      showRestorePanel();
    }
  }


  /**
   * Same pattern as nextStep. Only step 2 leads back to the backup set list.
   */
  protected synchronized void previousStep(int step)
  {
    setButtonsEnabled(false);
    if (step == 2)
    {
      showBackupSetView();
    }
  }


  /**
   * Opens a SearchDialog on the given backup set with an empty initial query.
   */
  protected void showRestoreItems(BackupServer bs)
  {
    SearchDialog sd = new SearchDialog(this, bs, "");
    sd.setVisible(true);
  }


  /**
   * Copies the selected items and paths before the search dialog opens, and reloads and repaints
   * the panel only if either list differs once showRestoreItems returns. Cloning is needed because
   * the lists are compared against the same live objects afterwards.
   */
  protected void editRestoreItems()
  {
    FileSelectionPanel p = currentPanel();
    BackupServer bs = p != null ? p.getSelectedBackupSet() : null;
    if (bs == null)
    {
      return;
    }
    ArrayList itemsBefore = (ArrayList) bs.getSelectedItems().clone();
    ArrayList pathsBefore = (ArrayList) bs.getSelectedPaths().clone();
    showRestoreItems(bs);
    if (!(bs.getSelectedItems().equals(itemsBefore) && bs.getSelectedPaths().equals(pathsBefore)))
    {
      p.reloadFromSelection();
      p.repaint();
    }
  }


  /**
   * Builds the title with the trimmed name in parentheses when one is present. Only a confirm
   * result of 2 lets the caller go on to delete.
   */
  protected boolean confirmDelete(String name)
  {
    String entryName = name != null ? name.trim() : "";
    String msg = UiResources.resources.getString("CONFIRM_DEL_BACKUP_FILE_TITLE")
        + ("".equals(entryName) ? "" : (" (" + entryName + ")"));
    return ConfirmDialog.confirm(this, msg, UiResources.resources.getString(
        "CONFIRM_BSET_DEL_ALL_FILES")) == 2;
  }


  /**
   * Does nothing without a selected set or confirmation. If deletion throws, the trace is printed
   * and the view is not refreshed. Otherwise the cached list is invalidated before
   * showBackupSetView, so the list is fetched again.
   */
  protected void deleteAllFiles()
  {
    BackupSetInfo bset = selectedBackupSet();
    if (bset != null && confirmDelete(bset.getName()))
    {
      try
      {
        DeleteProgressDialog.deleteAllFiles(this, bset);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
      // wiped then load again
      listLoaded = false;
      showBackupSetView();
    }
  }


  /**
   * Returns null when there is no session, when fetchBackupSets returns null, or when it throws;
   * the exception is swallowed.
   */
  protected ArrayList fetchCurrentSets()
  {
    ObcSession session = ServerContext.getServerInfo();
    try
    {
      Collection col = session != null ? fetchBackupSets(session) : null;
      return col != null ? new ArrayList(col) : null;
    }
    catch (Exception ignore)
    {
    }
    return null;
  }


  protected Collection fetchBackupSets(ObcSession session)
  {
    return RestoreListCmd.listBackupSets(session);
  }


  /**
   * Fills the visible list from NodeUtils.getRootChildren, while backupSetList is fetched
   * separately for isNewName. With no root sets, a single placeholder entry with a null backup set
   * carries the "no backup set" message.
   */
  protected void loadBackupSets()
  {
    if (listLoaded)
    {
      return;
    }
    backupSetModel.removeAllElements();
    backupSetList = fetchCurrentSets();

    // Each entry pairs the BackupSetInfo with its name for display.
    ArrayList rootSets = NodeUtils.getRootChildren();
    if (rootSets != null && rootSets.size() > 0)
    {
      for (BackupSetInfo bset : (ArrayList<BackupSetInfo>) rootSets)
      {
        backupSetModel.addElement(new BackupSetEntry(bset, bset.getName()));
      }
    }
    else
    {
      backupSetModel.addElement(new BackupSetEntry(null, noBackupSetMsg));
    }
    listLoaded = true;
  }


  @SneakyThrows
  protected RestoreTarget buildDestination()
  {
    String destPath = "";
    // The destination comes from the first visible widget: chooser text, then a combo key, then
    // the VMware form. When none applies, a RestoreTarget with an empty path is returned.
    if (alternateLocationPanel.isVisible())
    {
      if (destChoicePanel.isVisible())
      {
        if (destChooseButton.isVisible())
        {
          destPath = destChooseButton.getPath().trim();
        }
        else if (destCombo.isVisible())
        {
          Object item = destCombo.getSelectedItem();
          if (item != null && item instanceof ComboItem)
          {
            destPath = ((ComboItem) item).getKey();
            // This key is the placeholder that getExchangeTargets and getLocalDiskTargets put in
            // an otherwise empty combo, so choosing it is rejected.
            if ("NO_ALTERNATE_DEST_FOUND".equals(destPath))
            {
              throw new Exception("The alternate location is invalid.");
            }
          }
        }
      }
      else if (rawOptionsPanel.isVisible())
      {
        // In raw-file mode only the name is filled, with the trimmed raw path; folder, host, pool
        // and datastore stay null.
        if (rawAlternateRadio.isSelected())
        {
          VmEntityRef dest = new VmEntityRef(null, null, null, null, null);
          dest.setName(rawDestChooser.getPath().trim());
          return dest;
        }
        else
        {
          // Each model's selection counts only if it is an ItemHolder. An empty model yields null,
          // which updateStartButton treats as not ready.
          Object item = inventoryModel.getSelectedItem();
          ManagedRef folder = item instanceof ItemHolder ? ((ItemHolder) item).getItem() : null;
          item = hostModel.getSelectedItem();
          ManagedRef host = item instanceof ItemHolder ? ((ItemHolder) item).getItem() : null;
          item = poolModel.getSelectedItem();
          ManagedRef pool = item instanceof ItemHolder ? ((ItemHolder) item).getItem() : null;
          item = storageModel.getSelectedItem();
          ManagedRef store = item instanceof ItemHolder ? ((ItemHolder) item).getItem() : null;

          return new VmEntityRef(nameField.getText().trim(), folder, host, pool, store);
        }
      }
    }
    return new RestoreTarget(destPath);
  }


  /**
   * Returns the three characters after the first "OS=", or null when the text is null, lacks the
   * token or is too short. For example, "ARCH=x86 OS=MAC" has the token at 9, so bgn is 12, the
   * length 15 is enough, and the result is "MAC".
   */
  public static String parseOsName(String info)
  {
    String token = "OS=";
    if (info == null)
    {
      return null;
    }
    int pos = info.indexOf(token);
    if (pos == -1)
    {
      return null;
    }
    int bgn = pos + token.length();
    if (info.length() < bgn + 3)
    {
      return null;
    }
    return info.substring(bgn, bgn + 3);
  }


  /**
   * Uses a copy of the current backup set with an empty filter, so the root listing is not
   * narrowed by the panel's filter.
   */
  protected boolean isMacHost()
  {
    BackupServer bs = currentBackupSet();
    if (bs == null)
    {
      return false;
    }
    BackupServer unfiltered = new BackupServer(ServerContext.getServerInfo(), bs.getServerName());
    unfiltered.setFilter("");

    try
    {
      // Only the entry whose path is "/" is examined, and the loop stops after the first such
      // entry. Any throwable during listing counts as not Mac.
      Collection list = PagedTreeNode.listDirectories(unfiltered, "", "", "");
      for (NodeData nd : (Collection<NodeData>) list)
      {
        // only the root entry is checked
        if (!"/".equals(nd.getPath()))
        {
          continue;
        }
        String info = nd.getOsInfo();
        if ("MAC".equals(parseOsName(info)))
        {
          return true;
        }
        break;
      }
    }
    catch (Throwable any)
    {
      return false;
    }
    // empty or other system type
    return false;
  }


  /**
   * The Mac confirmation is only asked when a session exists, the root entry reports MAC, and
   * RestoreOption.enabled is false. Declining stops the restore.
   */
  protected void confirmRestore()
  {
    if (ServerContext.getServerInfo() != null && isMacHost() && !RestoreOption.enabled)
    {
      if (!ConfirmMacRestoreDialog.confirmMacRestore(RestoreDialog2.this))
      {
        return;
      }
    }
    doRestore();
  }


  /**
   * Checks run in order, and any failure shows a message and returns without starting: a backup
   * set must be selected; MAPI mail cannot be restored in an initialized session; something must
   * be selected; an alternate destination must validate; some Exchange cases need confirmation.
   * Only then are permissions and options applied and the restore window opened.
   */
  protected void doRestore()
  {
    BackupServer backupServer = null;
    CollectOptions filter = null;
    RestoreTarget destination = new RestoreTarget();
    FileSelectionPanel fsp = currentPanel();
    if (fsp != null)
    {
      backupServer = fsp.getSelectedBackupSet();
      filter = fsp.getFilterSelection();
    }

    if (backupServer == null)
    {
      return;
    }

    // MAPI mail sets are refused when the session reports isInitialized, before any destination
    // checks.
    ObcSession session = ServerContext.getServerInfo();
    if (session != null && session.isInitialized())
    {
      if ("Microsoft Exchange Mail (MAPI)".equals(backupServer.getServerType()))
      {
        ActionHandler
            .showInfo(this, UiResources.resources.getString("APPLET_CANNOT_RESTORE_MSEX_MAPIMAIL"));
        return;
      }
    }

    // An empty selection stops here, before the destination is built.
    if (backupServer.getSelectedItems().isEmpty())
    {
      ActionHandler.showInfo(this, UiResources.resources.getString("NO_FILES_SELECTED_RESTORE"));
      return;
    }
    else if (alternateLocationRadio.isSelected() || rawAlternateRadio.isSelected())
    {
      try
      {
        destination = buildDestination();
      }
      catch (Exception e)
      {
        ActionHandler.showInfo(this, e.getMessage());
        return;
      }

      // Only the plain alternate radio with a VMware placement goes through name validation. The
      // raw-file radio and the path-based alternatives fall to the non-empty path check.
      if (alternateLocationRadio.isSelected() && destination instanceof VmEntityRef)
      {
        VmEntityRef vmRef = (VmEntityRef) destination;
        ContainerItem ci = getVmContainer();
        if (ci != null)
        {
          String vmName = vmRef.getName();
          if (vmName == null || "".equals(vmName))
          {
            ActionHandler.showInfo(this,
                UiResources.resources.getString("VMWARE_ENTER_NEW_VM_NAME_MSG"));
            return;
          }

          // The four VMware entities are resolved from the chosen refs through the open container,
          // then validateName checks the name against them. Each non-valid status maps to one
          // warning, and any status not listed shows the unknown-error text.
          com.vmware.vim25.mo.ManagedEntity container = vmRef.findFolder(ci);
          com.vmware.vim25.mo.ManagedEntity hostRef = vmRef.findHost(ci);
          com.vmware.vim25.mo.ManagedEntity poolRef = vmRef.findPool(ci);
          com.vmware.vim25.mo.ManagedEntity dsRef = vmRef.findDatastore(ci);
          VmNameStatus vmNameStatus = ci.validateName(vmName, container, hostRef, poolRef, dsRef, false);
          if (!VmNameStatus.Valid.equals(vmNameStatus))
          {
            if (VmNameStatus.InValidNameLen.equals(vmNameStatus))
            {
              warnVmNameTooLong();
            }
            else if (VmNameStatus.InValidNameChar.equals(vmNameStatus))
            {
              warnVmNameInvalid();
            }
            else if (VmNameStatus.VmExistsInLocation.equals(vmNameStatus))
            {
              warnVmNameExists(vmRef.getName(), vmRef.getFolderRef(), UiResources.resources.getString(
                  "INVENTORY_LOCATION"));
            }
            else if (VmNameStatus.VmExistsInResPool.equals(vmNameStatus))
            {
              warnVmNameExists(vmRef.getName(), vmRef.getPoolRef(), UiResources.resources.getString(
                  "RESOURCE_POOL"));
            }
            else if (VmNameStatus.VmExistsInDatastore.equals(vmNameStatus))
            {
              warnVmNameExists(vmRef.getName(), vmRef.getDatastoreRef(),
                  UiResources.resources.getString("STORAGE"));
            }
            else
            {
              warnUnknownError(vmNameStatus);
            }
            return;
          }
        }
      }
      else
      {
        // A null destination is treated as an empty path, so it is rejected like a blank one.
        String destPath = destination != null ? destination.getPath() : "";
        if (destPath == null || "".equals(destPath.trim()))
        {
          ActionHandler.showInfo(this,
              UiResources.resources.getString("DESTINATION_DIRECTORY_CANNOT_BE_EMPTY"));
          return;
        }
      }

      // An alternate-location restore of MAPI mail always needs an extra OK; any result other than
      // 2 cancels.
      if ("Microsoft Exchange Mail (MAPI)".equals(backupServer.getServerType()))
      {
        int confirmOption = ConfirmDialog.confirm(this, UiResources.resources.getString("CONTINUE"),
            UiResources.resources.getString("CONFIRM_EXMAIL_RESTORE_ALTERNATE_QUESTION"),
            UiResources.resources.getString("OK"), UiResources.resources.getString("CANCEL"));
        if (confirmOption != 2)
        {
          return;
        }
      }
    }
    else
    {
      // An original-location restore of Exchange Server 2010 or later asks for overwrite
      // confirmation first, because it restores over the existing database.
      if ("Microsoft Exchange Server".equals(backupServer.getServerType())
          && ExchangeBackupManager.isExchange2010OrLater(backupServer.getPlatform()))
      {
        int confirmOption = ConfirmDialog.confirm(this, AppFonts.getWarningText(),
            UiResources.resources.getString("CONFIRM_OVERWRITE_EXCHANGE_DB_QUESTION"));
        if (confirmOption != 2)
        {
          return;
        }
      }
    }

    // Permissions are written to the backup server object before the options are built. fsp is
    // non-null here because backupServer came from it.
    backupServer.setPermissions(permissionsCheck.isSelected());
    SyncOptions options = buildRestoreOptions();
    // Skip-unchanged mirrors the panel's show-all-files state.
    options.setSkipUnchanged(fsp.isShowAllFiles());
    RestoreDialog.openRestoreDialog(this, backupServer, destination, filter, options);
  }


  /**
   * Replaces the whole content of the inner panel with one component at the given BorderLayout
   * position, defaulting to CENTER. updateUI refreshes the look so the swap shows up.
   */
  protected void showCard(JPanel newPanel, Object constraint)
  {
    JPanel cp = getInnerPanel();
    if (cp == null)
    {
      return;
    }
    constraint = constraint != null ? constraint : BorderLayout.CENTER;
    cp.removeAll();
    cp.add(newPanel, constraint);
    cp.updateUI();
  }


  protected void showCenter(JPanel newPanel)
  {
    showCard(newPanel, BorderLayout.CENTER);
  }


  /**
   * Step 1 layout: list visible; next, and delete-all if allowed, are shown; search, previous,
   * advanced and start are hidden. Buttons are re-enabled and then adjusted for the placeholder
   * case.
   */
  protected void showBackupSetView()
  {
    loadBackupSets();
    showCenter(backupSetListPanel);
    searchButton.setVisible(false);
    previousButton.setVisible(false);
    nextButton.setVisible(true);
    // delete button
    setDeleteAllVisible(true);
    // options button
    advancedButton.setVisible(false);
    // hide
    setStartVisible(false);

    dialogStep = 1;
    setButtonsEnabled(true);

    // handle noBackupSetMsg
    boolean invalid = true;
    // The list is treated as empty when its first entry has no backup set, which is exactly the
    // placeholder added by loadBackupSets. Next and delete-all are then disabled.
    if (backupSetModel != null && backupSetModel.getSize() >= 1)
    {
      Object obj = backupSetModel.getElementAt(0);
      if (obj instanceof BackupSetEntry)
      {
        invalid = ((BackupSetEntry) obj).getBackupSet() == null;
      }
    }
    if (invalid)
    {
      nextButton.setEnabled(false);
      deleteAllButton.setEnabled(false);
    }
    else if (backupSetListView.getSelectedIndex() == -1)
    {
      // Preselecting the first real set keeps selectedBackupSet non-null when next is pressed.
      backupSetListView.setSelectedIndex(0);
    }
  }


  /**
   * Returns null for no selection or for the placeholder entry, since its backup set is not a
   * BackupSetInfo.
   */
  protected BackupSetInfo selectedBackupSet()
  {
    Object obj = backupSetListView.getSelectedValue();
    if (!(obj instanceof BackupSetEntry))
    {
      return null;
    }
    Object val = ((BackupSetEntry) obj).getBackupSet();
    if (!(val instanceof BackupSetInfo))
    {
      return null;
    }
    return (BackupSetInfo) val;
  }


  /**
   * The cache key is a fixed string and ignores version, so the first user list built is reused
   * for every later call on this instance. Open or read failures are swallowed and give the single
   * placeholder item; a real list is sorted before caching.
   */
  protected ComboItem[] getExchangeTargets(String version)
  {
    ComboItem[] result = null;
    String key = "Microsoft Exchange Mail (MAPI)";
    result = (ComboItem[]) altDestCache.get(key);
    if (result != null)
    {
      return result;
    }

    try
    {
      MapiMessageBackupManager manager = AppFonts.openMapiManager(version);
      if (manager != null)
      {
        ArrayList mbList = manager.getUserList();
        int size = mbList.size();
        if (size > 0)
        {
          result = (ComboItem[]) mbList.toArray(new ComboItem[size]);
        }
      }
    }
    catch (Throwable ignored)
    {
    }
    if (result == null)
    {
      result = new ComboItem[1];
      result[0] = new ComboItem("NO_ALTERNATE_DEST_FOUND", "No user found");
    }
    else
    {
      Arrays.sort(result);
    }
    altDestCache.put(key, result);
    return result;
  }


  /**
   * Lists drive roots, filtered through FileIconProvider, each keyed by its path and labelled with
   * its display name. With no roots, a single placeholder item is cached. Unlike mailbox users,
   * the order is kept as returned.
   */
  protected ComboItem[] getLocalDiskTargets()
  {
    ComboItem[] result = null;
    String key = "Microsoft Windows System Backup";
    result = (ComboItem[]) altDestCache.get(key);
    if (result != null)
    {
      // system partitions do not get sorted
      return result;
    }

    File[] roots = FileIconProvider.filterFiles(FileTreeExplorer.listDriveRoots());
    ArrayList entries = new ArrayList();
    if (roots != null && roots.length > 0)
    {
      for (int i = 0; i < roots.length; i++)
      {
        entries.add(new ComboItem(roots[i].getPath(), FileIconProvider.getDisplayName(roots[i])));
      }
      int size = entries.size();
      if (size > 0)
      {
        result = (ComboItem[]) entries.toArray(new ComboItem[size]);
      }
    }
    if (result == null)
    {
      result = new ComboItem[1];
      result[0] = new ComboItem("NO_ALTERNATE_DEST_FOUND", "No local disk drive found");
    }
    altDestCache.put(key, result);
    return result;
  }


  // update based on backup set app
  protected void updateDestOptions(String appType, String version)
  {
    // destType limits which top-level choices exist: DEST_SHOW_NO_ALT_ONLY removes the original
    // option. altType picks the alternate widget: chooser (ALL), combo of disks or users, or the
    // VMware form (VCENTER). Both start at their ALL value, which is what "FILE" and unknown types
    // keep.
    final int DEST_SHOW_ALL = 0;
    final int DEST_SHOW_NO_ALT = 1;
    final int DEST_SHOW_NO_ALT_ONLY = 2;
    //
    final int ALT_SHOW_ALL = 0;
    final int ALT_SHOW_DISK = 1;
    final int ALT_SHOW_USERS = 2;
    final int ALT_SHOW_VCENTER = 3;
    int destType = DEST_SHOW_ALL;
    int altType = ALT_SHOW_ALL;
    if (!destOptionsVisible)
    {
      // ignore all update calls
      return;
    }
    Object entry = null;
    if ("FILE".equals(appType))
    {
      // leave as shown all above
    }
    else if ("Lotus Domino".equals(appType) || "Lotus Notes".equals(appType)
        || "Microsoft SQL Server".equals(appType) || "MySQL".equals(appType)
        || "Oracle Database Server".equals(appType) || "ShadowProtect Bare Metal".equals(appType))
    {
      destType = DEST_SHOW_NO_ALT_ONLY;
    }
    else if ("Microsoft Exchange Server".equals(appType))
    {
      if (!ExchangeBackupManager.isExchange2010OrLater(version))
      {
        destType = DEST_SHOW_NO_ALT_ONLY;
      }
      // leave as shown all above if 2010 and later
    }
    else if ("Microsoft Exchange Mail".equals(appType) || "Microsoft Exchange Mail (MAPI)".equals(appType))
    {
      altType = ALT_SHOW_USERS;
    }
    else if ("Microsoft Windows System Backup".equals(appType))
    {
      destType = DEST_SHOW_NO_ALT_ONLY;
      altType = ALT_SHOW_DISK;
    }
    else if ("System State".equals(appType))
    {
      destType = DEST_SHOW_NO_ALT_ONLY;
      if (SystemStateUtil.isWindows6OrLater())
      {
        altType = ALT_SHOW_DISK;
      }
    }
    else if ("VMware Virtualization".equals(appType))
    {
      ObcSession session = ServerContext.getServerInfo();
      if (session != null && session.isInitialized())
      {
        destType = DEST_SHOW_NO_ALT_ONLY;
      }
      if (VmwareConnection.isVmware(version))
      {
        altType = ALT_SHOW_VCENTER;
      }
    }
    else if ("Microsoft Windows Virtualization".equals(appType))
    {
      ObcSession session = ServerContext.getServerInfo();
      if (session != null && session.isInitialized())
      {
        destType = DEST_SHOW_NO_ALT_ONLY;
      }
      else
      {
        boolean hyperV = false;
        try
        {
          hyperV = HyperVManager2.isVersionMatch(version);
        }
        catch (HyperVException e)
        {
        }
        if (!hyperV)
        {
          // hide
          destType = DEST_SHOW_NO_ALT_ONLY;
        }
      }
    }

    // For example, "Microsoft Windows System Backup" gives destType NO_ALT_ONLY and altType DISK,
    // so original is disabled and, when alternate is allowed, the alternate radio is forced on
    // with a disk combo and no visible radio.
    boolean originalEnabled = originalAllowed && destType != DEST_SHOW_NO_ALT_ONLY;
    boolean alternateEnabled = alternateAllowed && destType != DEST_SHOW_NO_ALT;
    if (!(originalEnabled || alternateEnabled))
    {
      destinationPane.setVisible(false);
      return;
    }

    // Every type change starts from original selected, with listeners muted so no cascade runs
    // halfway through reconfiguration.
    updatingUi = false;
    originalLocationRadio.setSelected(true);
    updatingUi = true;

    originalLocationRadio.setVisible(originalEnabled);
    if (originalEnabled)
    {
      // The original radio circle is shown only when there is also an alternate to choose from;
      // with no choice, only its label remains.
      originalLocationRadio.setRadioVisible(alternateEnabled);
    }
    // otherwise alternate forced
    alternateLocationPanel.setVisible(alternateEnabled);
    if (!alternateEnabled)
    {
      return;
    }
    // When original is unavailable, alternate is selected silently, since it is the only option.
    if (!originalEnabled)
    {
      updatingUi = false;
      alternateLocationRadio.setSelected(true);
      updatingUi = true;
    }
    // The alternate radio is shown when original is also offered, or for a VMware form that still
    // allows placement. For a disk or user combo without original it stays hidden.
    alternateLocationRadio.setVisible(originalEnabled
        || (altType == ALT_SHOW_VCENTER && destType != DEST_SHOW_NO_ALT_ONLY));

    // Chooser layout: the combo and VMware form are hidden, and the " :" label is shown only next
    // to a visible alternate radio.
    if (altType == ALT_SHOW_ALL)
    {
      // initial state
      destChoicePanel.setVisible(true);
      alternateDestLabel.setVisible(alternateLocationRadio.isVisible());
      destChooseButton.setVisible(true);
      destCombo.setVisible(false);
      rawOptionsPanel.setVisible(false);
    }
    else if (altType != ALT_SHOW_DISK && altType != ALT_SHOW_USERS)
    {
      // VMware form layout. Under DEST_SHOW_NO_ALT_ONLY, only the raw-file chooser remains, with
      // the raw radio selected silently and the form rows hidden. Its indent drops from 15 to 0
      // because no radio precedes it.
      destChoicePanel.setVisible(false);
      rawOptionsPanel.setVisible(true);
      if (destType == DEST_SHOW_NO_ALT_ONLY)
      {
        updatingUi = false;
        rawAlternateRadio.setSelected(true);
        updatingUi = true;
        labelsPanel.setVisible(false);
        fieldsPanel.setVisible(false);
        rawAlternateRadio.setVisible(false);
        rawDestChooser.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
      }
      else
      {
        labelsPanel.setVisible(true);
        fieldsPanel.setVisible(true);
        rawAlternateRadio.setVisible(true);
        rawDestChooser.setBorder(BorderFactory.createEmptyBorder(3, 15, 0, 0));
      }
    }
    else
    {
      // Combo layout for disks or mailbox users. A new model is built from the cached array each
      // time, so the selection resets to its first item.
      destChoicePanel.setVisible(true);
      alternateDestLabel.setVisible(alternateLocationRadio.isVisible());
      destChooseButton.setVisible(false);
      destCombo.setVisible(true);
      rawOptionsPanel.setVisible(false);
      // combo
      ComboItem[] list =
          altType == ALT_SHOW_DISK ? getLocalDiskTargets() : getExchangeTargets(version);
      DefaultComboBoxModel model = new DefaultComboBoxModel(list);
      destCombo.setModel(model);
    }

    // Old VMware placement data is always cleared, so values from a previous backup set cannot
    // reach buildDestination. refreshVmSelection refills them when alternate is chosen.
    nameField.setText("");
    inventoryModel.removeAllElements();
    hostModel.removeAllElements();
    poolModel.removeAllElements();
    storageModel.removeAllElements();
    refreshEnabledState();
  }


  /**
   * Closing releases every cached VMware connection before the superclass closes the dialog.
   */
  @Override
  protected void onClose()
  {
    clearCaches();
    super.onClose();
  }


  /**
   * Close failures are printed and skipped so the remaining containers are still closed. The
   * shared cache is then emptied for all dialog instances.
   */
  protected void clearCaches()
  {
    if (sessionCache != null)
    {
      Collection values = sessionCache.values();
      for (ContainerItem container : (Collection<ContainerItem>) values)
      {
        try
        {
          container.close();
        }
        catch (Throwable ignore)
        {
          ignore.printStackTrace();
        }
      }
      sessionCache.clear();
    }
  }


  /**
   * Trims each part and treats null as empty; for example, (" esx ", "admin", "443") gives
   * "esx+admin+443".
   */
  protected String buildHostKey(String host, String user, String port)
  {
    host = host != null ? host.trim() : "";
    user = user != null ? user.trim() : "";
    port = port != null ? port.trim() : "";
    return host + '+' + user + '+' + port;
  }


  /**
   * Synchronized so two callers cannot both miss the shared cache and connect twice. Blank host,
   * user or port, or a version VmwareConnection rejects, returns null. The password and auth are
   * not part of the key, so a cached connection for the same host, user and port is returned
   * whatever they are.
   */
  protected synchronized ContainerItem openVmConnection(Dialog owner, String host, String user,
      String pwd, String port, String auth, String version)
  {
    ContainerItem vmwareConnection = null;
    if (host == null || "".equals(host = host.trim()) || user == null
        || "".equals(user = user.trim()) || port == null || "".equals(port = port.trim())
        || !VmwareConnection.isVmware(version))
    {
      return null;
    }
    String key = buildHostKey(host, user, port);
    vmwareConnection = (ContainerItem) sessionCache.get(key);
    if (vmwareConnection != null)
    {
      return vmwareConnection;
    }
    try
    {
      // Only a non-null connection is cached. A throwable shows its message over owner and returns
      // null, and callers treat null as having no catalog.
      vmwareConnection =
          (ContainerItem) VmwareConnection.connect(host, port, auth, user, pwd, new ProgressListener(),
              VmwareUtil.getPlatformType(version));

      if (vmwareConnection != null)
      {
        sessionCache.put(key, vmwareConnection);
      }
    }
    catch (Throwable ex)
    {
      ActionHandler.showInfo(owner, ex.getMessage());
      return null;
    }
    return vmwareConnection;
  }


  /**
   * Connection details come from the selected set after applyRestoreOverride, so any restore
   * override wins over what the backup set holds.
   */
  protected ContainerItem getVmContainer()
  {
    BackupSetInfo bs = selectedBackupSet();
    if (bs == null)
    {
      return null;
    }
    VirtualMachineInfo vmInfo = new VirtualMachineInfo(bs, null);
    vmInfo = VirtualMachineHelper.applyRestoreOverride(vmInfo);
    AltRestoreTarget vmware = vmInfo.getVmwareInfo();
    if (vmware == null)
    {
      return null;
    }
    String host = vmware.getHost();
    String user = vmware.getUser();
    String pwd = vmware.getPassword();
    String port = vmware.getPort();
    String auth = vmware.getAuth();
    String vmVer = vmInfo.getVersion();
    return openVmConnection(RestoreDialog2.this, host, user, pwd, port, auth, vmVer);
  }


  /**
   * Every VMware combo handler calls this, so each one goes through the shared connection cache
   * instead of reconnecting.
   */
  protected VmCatalog getCurrentHostSystem()
  {
    ContainerItem vmwareConnection = getVmContainer();
    return vmwareConnection != null ? vmwareConnection.getVmCatalog() : null;
  }


  /**
   * Builds step 2 for the selected set; without one, the type falls back to "FILE" and the version
   * to "".
   */
  protected void showRestorePanel()
  {
    final String version;
    final BackupSetInfo bset = selectedBackupSet();
    final String appType = bset != null ? bset.getSourceType() : "FILE";
    version = bset != null ? bset.getVersion() : "";

    restoreBottomPanel.removeAll();
    // The existing panel is dropped unless its backup set name equals the selected set's id, so
    // returning to the same set keeps its selection state.
    if (restorePanel != null)
    {
      BackupServer bs = restorePanel.getSelectedBackupSet();
      if (bs == null || bset == null || !bs.getBackupSetName().equals(bset.getId()))
      {
        restorePanel = null;
      }
    }
    if (restorePanel == null)
    {
      // For MAPI sets, a manager is opened only when a session exists, is not initialized, and
      // nothing is cached yet. Architecture or library failures open help, a LAN Manager failure
      // asks for authentication, and anything else shows its message; every failure returns to the
      // backup set list.
      if ("Microsoft Exchange Mail (MAPI)".equals(appType))
      {
        ObcSession session = ServerContext.getServerInfo();
        try
        {
          if (session != null && !session.isInitialized())
          {
            if (cachedBackupSet == null)
            {
              cachedBackupSet = AppFonts.openMapiManager(version);
            }
          }
        }
        catch (InvalidArchitectureException cause)
        {
          ActionHandler.openHelp();
          showBackupSetView();
          return;
        }
        catch (LibraryLoadException cause)
        {
          ActionHandler.openHelp();
          showBackupSetView();
          return;
        }
        catch (LanManagerLevelException e)
        {
          ActionHandler.confirmLanManagerAuth(this);
          showBackupSetView();
          return;
        }
        catch (Throwable cause)
        {
          ActionHandler.showInfo(this, cause.getMessage());
          showBackupSetView();
          return;
        }
        restorePanel = new MailTablePanel(cachedBackupSet, this);
      }
      else if ("ShadowProtect Bare Metal".equals(appType))
      {
        restorePanel = new StorageUsagePanel();
      }
      else if ("Microsoft Windows System Backup".equals(appType))
      {
        restorePanel = new FileTablePanel();
      }
      else if ("Microsoft Exchange Server".equals(appType) && ExchangeBackupManager.isExchange2010OrLater(version))
      {
        restorePanel = new ExplorerPanel();
      }
      else if ("Microsoft Windows Virtualization".equals(appType))
      {
        restorePanel = new FileExplorerPanel();
      }
      else if ("VMware Virtualization".equals(appType))
      {
        restorePanel = new BackupSetPanel(this);
      }
      else
      {
        restorePanel = new FileSelectionPanel();
      }
      // A new panel is pointed at the set, told whether original location is chosen, and given the
      // source-name listener and the shared refresh listener. A reused panel skips all of this.
      restorePanel.showLocation(bset);
      restorePanel.setShowFiles(originalLocationRadio.isSelected());
      restorePanel.addListener(new SourceNameListener(this));
      restorePanel.addRefreshListener(restoreListener);
    }

    restoreBottomPanel.add(restorePanel, BorderLayout.CENTER);
    restoreBottomPanel.add(destPanel, BorderLayout.SOUTH);

    // destPanel is re-added under the panel each time, and the destination options are rebuilt for
    // the selected type.
    updateDestOptions(appType, version);

    // The permissions row appears only for "FILE" sets outside limited mode.
    permissionsPanel.setVisible(!ObrFlags.limitedMode && "FILE".equals(appType));

    showCenter(restoreBottomPanel);
    showTabsFor(appType);

    dialogStep = 2;
  }


  /**
   * Step 2 layout: search is hidden for the two Exchange mail types; previous and start are
   * offered; next and delete-all are hidden; advanced only for "FILE" outside limited mode.
   * Buttons are re-enabled at the end.
   */
  protected void showTabsFor(String appType)
  {
    boolean searchEnabled = !("Microsoft Exchange Mail".equals(appType)
        || "Microsoft Exchange Mail (MAPI)".equals(appType));
    setSearchVisible(searchEnabled);
    previousButton.setVisible(true);
    nextButton.setVisible(false);
    setStartVisible(true);
    setDeleteAllVisible(false);
    advancedButton.setVisible(!ObrFlags.limitedMode && "FILE".equals(appType));

    setButtonsEnabled(true);
  }


  /**
   * Sets enablement only. Visibility is managed separately, so a hidden button stays hidden even
   * when enabled.
   */
  protected void setButtonsEnabled(boolean v)
  {
    searchButton.setEnabled(v);
    previousButton.setEnabled(v);
    nextButton.setEnabled(v);
    startRestoreButton.setEnabled(v);
    closeButton.setEnabled(v);

    deleteAllButton.setEnabled(v);
    advancedButton.setEnabled(v);
  }


  /**
   * The delete-all, search and start helpers each AND the requested visibility with the flag from
   * updateAvailability.
   */
  protected void setDeleteAllVisible(boolean v)
  {
    deleteAllButton.setVisible(v && deleteAllAllowed);
  }


  protected void setSearchVisible(boolean v)
  {
    searchButton.setVisible(v && searchAllowed);
  }


  protected void setStartVisible(boolean v)
  {
    startRestoreButton.setVisible(v && startAllowed);
  }


  /**
   * The view is reset before showing, so the list is already in place when the window appears.
   */
  @Override
  public void setVisible(boolean show)
  {
    if (show)
    {
      refreshOnShow();
    }
    super.setVisible(show);
  }


  /**
   * With original location the button is always enabled. Otherwise a VMware placement needs
   * folder, host, pool and datastore all present and usable, and any other non-default target
   * needs a non-blank path.
   */
  private void updateStartButton()
  {
    boolean enabled = true;
    if (alternateLocationRadio.isSelected() || rawAlternateRadio.isSelected())
    {
      try
      {
        RestoreTarget dest = buildDestination();
        enabled = dest != null;
        if (enabled && alternateLocationRadio.isSelected()
            && dest instanceof VmEntityRef)
        {
          VmEntityRef vmRef = (VmEntityRef) dest;
          // For example, a selected host whose status is NotAccessible makes
          // getHostRef().isUsable() false, so start stays disabled even when the other three are
          // fine.
          enabled =
              vmRef.getFolderRef() != null && vmRef.getFolderRef().isUsable()
                  && vmRef.getHostRef() != null
                  && vmRef.getHostRef().isUsable() && vmRef.getPoolRef() != null
                  && vmRef.getPoolRef().isUsable()
                  && vmRef.getDatastoreRef() != null
                  && vmRef.getDatastoreRef().isUsable();
        }
        else if (enabled && !dest.isDefault())
        {
          String destPath = dest.getPath();
          enabled = (destPath != null && !"".equals(destPath.trim()));
        }
      }
      catch (Exception e)
      {
      }
    }
    startRestoreButton.setEnabled(enabled);
  }


  /**
   * Next and delete-all are enabled only when the selected set's id appears in backupSetList; no
   * selection counts as new, so both are disabled.
   */
  protected void refreshNextButton()
  {
    BackupSetInfo bs = selectedBackupSet();
    String backupSetId = bs != null ? bs.getId() : null;
    setNextDeleteEnabled(!isNewName(backupSetId));
  }


  protected void setNextDeleteEnabled(boolean enabled)
  {
    nextButton.setEnabled(enabled);
    deleteAllButton.setEnabled(enabled);
  }


  /**
   * Returns false only when a non-blank name equals the id of a BackupSetInfo in backupSetList. A
   * null list, blank name or no match all return true.
   */
  protected boolean isNewName(String name)
  {
    if (backupSetList != null && name != null && !"".equals(name.trim()))
    {
      for (int i = 0; i < backupSetList.size(); i++)
      {
        Object obj = backupSetList.get(i);
        if (obj instanceof BackupSetInfo)
        {
          if (((BackupSetInfo) obj).getId().equals(name))
          {
            return false;
          }
        }
      }
    }
    return true;
  }


  /**
   * Advanced options apply to the current step-2 panel, which may be null before the first visit.
   */
  protected void showAdvancedOptions()
  {
    advancedDialog.showFor(currentPanel());
  }


  /**
   * The advanced dialog is told whether an alternate destination is in use, which is the negation
   * of the original radio.
   */
  protected SyncOptions buildRestoreOptions()
  {
    return advancedDialog.buildOptions(!originalLocationRadio.isSelected());
  }

}
