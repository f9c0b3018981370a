/*
 * Static UI actions shared by the exchange screens: saving settings, showing message and confirm
 * dialogs, opening help, and starting a restore. saveSettings writes the current profile, then
 * stamps the session's server info with the UI locale and saves it. startRestore calls
 * saveSettings first, then picks a restore command and runs it on a new thread. The dialog helpers
 * take a Container and act only when it is a Dialog or a Frame, the two owner types the dialog
 * classes accept.
 */
package com.ixdaria.exchange;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;

public class ActionHandler
{
  public ActionHandler() {}
  
  public static void saveSettings()
    throws IOException
  {
    // The profile is written first, so if a session or server info check below fails, the profile
    // is already saved when the NullPointerException reaches the caller.
    ProfileHandler.saveCurrentProfile();
    
    com.ixdaria.obc.core.ObcSession session = ServerContext.getServerInfo();
    
    if (session == null) {
      throw new NullPointerException("[UI][ActionHandler][saveSettings] ProjectInfo = null");
    }
    
    ServerInfo serverInfo = session.getServerInfo();
    
    if (serverInfo == null) {
      throw new NullPointerException("[UI][ActionHandler][saveSettings] ConfigurationFile = null");
    }
    
    // Copies the UI locale onto the server info before saving, so the stored file records the
    // language in use.
    serverInfo.setLocale(ConfigHelper.getLocale());
    
    serverInfo.save();
  }
  
  /**
   * Any other container, including null, shows nothing; the type is passed through unchanged, with
   * 0, 1 and 2 coming from showInfo, showWarning and showError.
   */
  public static void showMessage(Container container, String message, int type) {
    if ((container instanceof Dialog)) {
      new MessageDialog2((Dialog)container, message, type).setVisible(true);
    } else if ((container instanceof Frame)) {
      new MessageDialog2((Frame)container, message, type).setVisible(true);
    }
  }
  
  public static void showInfo(Container container, String message) {
    showMessage(container, message, 0);
  }
  
  public static void showWarning(Container container, String message) {
    showMessage(container, message, 1);
  }
  
  public static void showError(Container container, String message) {
    showMessage(container, message, 2);
  }
  
  /**
   * Hands the help page to cmd.exe to open; the relative file name resolves against the process
   * working directory, and any failure is swallowed, so nothing is shown.
   */
  public static void openHelp() {
    try {
      Runtime rt = Runtime.getRuntime();
      String[] cmd = {"cmd.exe", "/C", "howTo_backup64bitMSExMail.htm"};
      rt.exec(cmd);
    }
    catch (Throwable t) {}
  }
  

  /**
   * Returns early unless the config flag is set and a native bridge exists. Only a ConfirmDialog
   * result of 2 goes on to write the value 3 to the registry key, set AppFonts.authLevelChanged
   * and refresh the main controller.
   */
  public static void confirmLanManagerAuth(Container container)
  {
    if (!AppConfig.checkLanManagerAuth) return;
    NativeBridge nativeBridge = AppFonts.getNativeBridge();
    if (nativeBridge == null) { return;
    }
    
    String title = UiResources.messages.getString("CONFIRM_SET_LAN_MANAGER_AUTH_LEVEL");
    

    String question = UiResources.messages.format("CONFIRM_SET_LAN_MANAGER_AUTH_LEVEL_QUESTION", Long.valueOf(3L));
    

    // Stays -1 when the container is neither a Dialog nor a Frame, which fails the check below, so
    // nothing is written.
    int choice = -1;
    if ((container instanceof Dialog)) {
      Dialog dialog = (Dialog)container;
      
      choice = ConfirmDialog.confirm(dialog, title, question, true);
    } else if ((container instanceof Frame)) {
      Frame frame = (Frame)container;
      
      choice = ConfirmDialog.confirm(frame, title, question, true);
    }
    
    if (choice != 2) { return;
    }
    
    nativeBridge.setRegistryValue("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Lsa\\LmCompatibilityLevel", 3L);
    
    AppFonts.authLevelChanged = true;
    AppFonts.mainController.refresh();
  }
  
  /**
   * Checks its inputs, saves settings, names the restore after the current time and picks a
   * command by set type. "Microsoft Windows Virtualization" gets RestoreVmClusterCmd, "VMware
   * Virtualization" gets RestoreVMwareCmd with a ChoiceDialog owned by dialog, and anything else
   * gets RestoreFilesCmd, the only command given the CollectOptions. The name is returned as soon
   * as the thread starts.
   */
  public static String startRestore(Dialog dialog, BackupServer backupServer, RestoreTarget target, EventBroadcaster eventBroadcaster, CollectOptions option, SyncOptions syncOption) throws InvalidArchitectureException, ExchangeNotFoundException, VersionMismatchException, LibraryLoadException, ExchangeException2, HyperVException, IOException
  {
    ChoiceDialog vmwareChoiceDialog = null;
    Runnable restoreCmd = null;
    
    String restoreName = "";
    if (backupServer == null) {
      throw new NullPointerException("[UI][ActionHandler][startRestore(RestoreSet, String, RestoreEvent, JEncryptingKeyRequestDialog, JFileReplaceConfirmDialog)] RestoreSet = null");
    }
    
    if (eventBroadcaster == null) {
      throw new NullPointerException("[UI][ActionHandler][startRestore(RestoreSet, String, RestoreEvent, JEncryptingKeyRequestDialog, JFileReplaceConfirmDialog)] RestoreEvent = null");
    }
    
    com.ixdaria.obc.core.ObcSession session = ServerContext.getServerInfo();
    
    if (session == null) {
      throw new NullPointerException("[UI][ActionHandler][startRestore(RestoreSet, String, RestoreEvent, JEncryptingKeyRequestDialog, JFileReplaceConfirmDialog)] ProjectInfo = null");
    }
    
    // May throw IOException from either save; if it does, no restore has started.
    saveSettings();
    
    // This timestamp string identifies the restore: it is returned to the caller and passed to
    // each command.
    restoreName = DateUtil.formatTimestamp(System.currentTimeMillis());
    
    String setType = backupServer.getSetType();
    if ("Microsoft Windows Virtualization".equals(setType))
    {
      restoreCmd = new RestoreVmClusterCmd(session, backupServer, restoreName, target, syncOption, eventBroadcaster);
    }
    else if ("VMware Virtualization".equals(setType))
    {
      vmwareChoiceDialog = new ChoiceDialog(dialog, true);
      restoreCmd = new RestoreVMwareCmd(session, backupServer, restoreName, target, syncOption, eventBroadcaster, vmwareChoiceDialog);
    }
    else
    {
      restoreCmd = new RestoreFilesCmd(session, backupServer, restoreName, target, option, syncOption, eventBroadcaster);
    }
    
    // Runs on a plain thread; startRestore neither waits for it nor receives its exceptions, so
    // progress arrives only through eventBroadcaster.
    Thread restoreThread = new Thread(restoreCmd);
    restoreThread.start();
    
    return restoreName;
  }
}
