/*
 * Each handler logs the event message through the owner's logger or updates the owner's shared
 * options, where handleStatus later reads the status. A fail can only lower success to warning,
 * while a retry always sets error, so a later fail never lowers an error.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;

/**
 * Turns broadcaster events into log entries and the job status that handleStatus reports.
 */
class RestoreEventListener
  extends EventAdapter
{
  final RestoreFilesCmd owner;
  
  RestoreEventListener(RestoreFilesCmd restoreFilesCmd)
  {
    this.owner = restoreFilesCmd;
  }
  
  @Override
  public void onComplete(SessionEvent event)
  {
    String message = event.toString();
    if (DebugLog.debugEnabled) {
      DebugLog.debug("Info", message);
    }
    this.owner.logger.writeInfo(message);
  }
  
  @Override
  public void onFail(SessionEvent event)
  {
    String message = event.toString();
    if (DebugLog.debugEnabled) {
      DebugLog.debug("Warn", message);
    }
    this.owner.logger.writeWarning(message);
    // Only a success status becomes a warning; an error, interrupt or load status set earlier is
    // kept.
    if (this.owner.options.status.equals(this.owner.options.STOP_SUCCESS_STATUS)) {
      this.owner.options.status = this.owner.options.WARN_STATUS;
    }
  }
  
  @Override
  public void onRetry(SessionEvent event)
  {
    Object data = event.getData();
    
    // An exception payload contributes just its message; any other payload uses the event's text.
    String message = (data instanceof Exception) ? ((Exception)data).getMessage() : event.toString();
    if (DebugLog.debugEnabled) {
      DebugLog.debug("Error", message);
    }
    this.owner.logger.writeError(message);
    this.owner.options.status = this.owner.options.ERROR_STATUS;
  }
  
  @Override
  public void onInterrupt(SessionEvent event)
  {
    // the tree download (RestoreListCmd.startRestore) checks RestoreStatus
    RestoreStatus.setInterrupted(true);
    this.owner.options.interrupted = true;
    this.owner.options.status = this.owner.options.INTERRUPT_STATUS;
    this.owner.options.progressListener.stop("");
  }
  
  @Override
  public void onLoad(SessionEvent event)
  {
    // Load is handled like an interrupt, except that RestoreStatus is left unchanged.
    this.owner.options.interrupted = true;
    this.owner.options.status = this.owner.options.LOAD_STATUS;
    this.owner.options.progressListener.stop("");
  }
}
