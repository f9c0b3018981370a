/*
 * Carries a stream error message, optionally with a resolution hint or with a cause whose message
 * is appended in brackets.
 */
package com.ixdaria.exchange;

public class VddkStreamException extends VmException
{
  private Exception cause = null;
  
  public VddkStreamException(String msg)
  {
    super(msg);
  }
  
  public VddkStreamException(String msg, Exception causeEx)
  {
    super(msg);
    this.cause = causeEx;
  }
  
  public VddkStreamException(String msg, String resolution)
  {
    // Example: ("Read failed", "retry") gives "Read failed [retry]"; a null or empty hint adds
    // nothing.
    super(msg + ((resolution == null || "".equals(resolution))? "" : " [" + resolution + "]"));
  }
  
  public String getMessage() {
    String fullMessage = super.getMessage();
    if (cause != null) {
      String message = cause.getMessage();
      if (message == null || "".equals(message)) {
        // A cause with no message is named by its class instead.
        fullMessage += " [" + cause.getClass().getName() + "]";
      } else {
        fullMessage += " [" + cause.getMessage() + "]";
      }
    }
    
    return fullMessage;
  } 
}
