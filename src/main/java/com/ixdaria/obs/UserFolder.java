package com.ixdaria.obs;

import java.util.Collection;

/**
 * The folder of a system user (a reseller) that owns backup users: its contact, and whether its
 * alerts go to that contact through its own SMTP servers.
 */
public class UserFolder
{
  private final String name;
  private final String email;
  private final boolean alertEnabled;
  private final Collection smtpServers;

  public UserFolder(String name, String email, boolean alertEnabled, Collection smtpServers)
  {
    this.name = name;
    this.email = email;
    this.alertEnabled = alertEnabled;
    this.smtpServers = smtpServers;
  }

  public String getName()
  {
    return name;
  }

  public String getEmail()
  {
    return email;
  }

  public boolean isAlertEnabled()
  {
    return alertEnabled;
  }

  /** The folder's own SMTP servers, "host[:port]" */
  public Collection getSmtpServers()
  {
    return smtpServers;
  }
}
