package com.ixdaria.obs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The mail settings of the system users that own backup users (the resellers), read from
 * conf/sysUser.xml: &lt;user name= role= contact-name= contact-email= enable-smtp-setting=&gt; with
 * &lt;smtp-server host-name=/&gt; and &lt;report-sender name= email= obm= acb=/&gt;. Users of no
 * reseller, and resellers without their own settings, use the server's settings. The callers name
 * it the account manager and the reseller manager.
 */
public class AccountManager
{
  /**
   * The &lt;user&gt; element of a system user, or null.
   */
  private Element findOwner(String owner)
  {
    if (owner == null || owner.length() == 0)
      return null;
    Element[] users = listOwners();
    for (int i = 0; i < users.length; i++)
      if (owner.equalsIgnoreCase(users[i].getAttribute("name")))
        return users[i];
    return null;
  }

  private Element[] listOwners()
  {
    File file = new File(AppContext.getConfDir(), "sysUser.xml");
    if (!file.exists())
      return new Element[0];
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setExpandEntityReferences(false);
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      NodeList nodes = f.newDocumentBuilder().parse(file).getElementsByTagName("user");
      Element[] users = new Element[nodes.getLength()];
      for (int i = 0; i < users.length; i++)
        users[i] = (Element) nodes.item(i);
      return users;
    }
    catch (Exception e)
    {
      AppContext.getLogger().logError("[AccountManager] Cannot read " + file, e, "", "");
      return new Element[0];
    }
  }

  private static Collection listSmtpServers(Element owner)
  {
    ArrayList l = new ArrayList();
    NodeList nodes = owner.getElementsByTagName("smtp-server");
    for (int i = 0; i < nodes.getLength(); i++)
      l.add(((Element) nodes.item(i)).getAttribute("host-name"));
    return l;
  }

  /**
   * The report sender of an owner for a client type (OBM or ACB), or null.
   */
  private static EmailRecipient findSender(Element owner, String type)
  {
    if (owner == null)
      return null;
    NodeList nodes = owner.getElementsByTagName("report-sender");
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Element e = (Element) nodes.item(i);
      if (type == null || "Y".equals(e.getAttribute("ACB".equalsIgnoreCase(type) ? "acb" : "obm")))
        return new EmailRecipient(e.getAttribute("email"), e.getAttribute("name"));
    }
    return null;
  }

  // ---- the folders of the owners

  public UserFolder getFolder(String owner)
  {
    Element e = findOwner(owner);
    if (e == null)
      return null;
    return new UserFolder(e.getAttribute("contact-name"), e.getAttribute("contact-email"),
                          "Y".equals(e.getAttribute("enable-smtp-setting")), listSmtpServers(e));
  }

  /**
   * The owners of backup users (every system user but the administrator). The flag asks for
   * those with a contact only.
   */
  public Collection getUserSummaries(boolean withContact)
  {
    ArrayList l = new ArrayList();
    Element[] users = listOwners();
    for (int i = 0; i < users.length; i++)
    {
      Element e = users[i];
      if (withContact && e.getAttribute("contact-email").length() == 0)
        continue;
      l.add(new UserSummary(e.getAttribute("name"), e.getAttribute("role"), e.getAttribute("contact-name"),
                            e.getAttribute("contact-email")));
    }
    return l;
  }

  public Collection getResellers(boolean withContact)
  {
    return getUserSummaries(withContact);
  }

  // ---- the mail of the users of an owner

  public Collection getSmtpServers(String owner)
  {
    Element e = findOwner(owner);
    if (e != null && "Y".equals(e.getAttribute("enable-smtp-setting")) && listSmtpServers(e).size() > 0)
      return listSmtpServers(e);
    return AppContext.getServerConfig().getSmtpServers();
  }

  public EmailRecipient getSender(String owner, String userType)
  {
    EmailRecipient sender = findSender(findOwner(owner), userType);
    return sender != null ? sender : AppContext.getServerConfig().getSender();
  }

  public String getSenderAddress(String owner)
  {
    return getSender(owner, null).getEmail();
  }

  public String getSenderName(String owner, String productType)
  {
    return getSender(owner, productType).getName();
  }

  // ---- users

  /**
   * The name of the owner of a backup user: its reseller, or the server's sender name for the
   * users of the administrator.
   */
  public String getOwnerName(String login) throws Exception
  {
    String owner = AppContext.getUserManager().getUser(login, "").getOwner();
    return owner == null || owner.length() == 0 ? AppContext.getServerConfig().getSenderName() : owner;
  }

  public String getDisplayName(String login) throws Exception
  {
    AppContext.getUserManager().getUser(login, "");
    return AppContext.getServerConfig().getDisplayName(login);
  }
}
