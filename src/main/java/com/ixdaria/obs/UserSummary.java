package com.ixdaria.obs;

/**
 * A system user that owns backup users, as the reports list it: login name, role and contact.
 */
public class UserSummary
{
  private final String loginName;
  private final String role;
  private final String contactName;
  private final String contactEmail;

  public UserSummary(String loginName, String role, String contactName, String contactEmail)
  {
    this.loginName = loginName;
    this.role = role;
    this.contactName = contactName;
    this.contactEmail = contactEmail;
  }

  public String getLoginName()
  {
    return loginName;
  }

  public String getRole()
  {
    return role;
  }

  public String getName()
  {
    return contactName;
  }

  public String getEmail()
  {
    return contactEmail;
  }

  public String getContactName()
  {
    return contactName;
  }

  public String getContactEmail()
  {
    return contactEmail;
  }
}
