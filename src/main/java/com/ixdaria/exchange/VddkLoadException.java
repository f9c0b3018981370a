/*
 * Thrown by VddkLib when no X64 or X86 library folder is found.
 */
package com.ixdaria.exchange;

public class VddkLoadException extends Exception {
  public VddkLoadException(String err) {
    super(err);
  }
}
