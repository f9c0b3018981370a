/*
 * Wraps one GlobalProfileHandler reference behind a read-only getter.
 */
package com.ixdaria.config;

/**
 * holds a GlobalProfileHandler instance
 */
public class ProfileHandlerHolder
{
  private GlobalProfileHandler handler;

  public GlobalProfileHandler getHandler()
  {
    return handler;
  }
}
