/*
 * An IOException subtype used to signal that a read timeout was exceeded.
 */
package com.ixdaria.exchange;

import java.io.IOException;

public class ReadTimeoutException extends IOException
{
  public ReadTimeoutException(String s)
  {
    super(s);
  }
}
