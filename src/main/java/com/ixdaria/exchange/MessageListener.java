package com.ixdaria.exchange;

/** Listener interface for client to get debug messages from FileSysSession */
public interface MessageListener {
  /**
   * @param msg The one or more lines of message from VDDK
   */
  public void log(String msg);
}
