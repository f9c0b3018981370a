/*
 * A node tied to a store descriptor and a numeric folder type. Its parent id is the store's text,
 * and its type can fall back to a folder-specific name.
 */
package com.ixdaria.exchange;

public class StoreMailItem extends ExtendedNodeInfo
{
  private SecurityDescriptor store;
  private long folderType;

  public StoreMailItem(String name, String value, String type, String detail, boolean enabled, SecurityDescriptor store, long folderType, String title)
  {
    // Extra is always empty here.
    super(name, value, type, enabled, detail, title, "");
    this.store = store;
    this.folderType = folderType;
  }

  public SecurityDescriptor getStore() {
    return this.store;
  }

  @Override
  public String getParentId() {
    return this.store.toString();
  }

  @Override
  public String getType() {
    // Only an empty type or one starting with IPF.Note is remapped. Folder types 0 to 6 map to
    // fixed names, so 3 gives IPF.SentItems; any other type is returned as stored.
    if (("".equals(this.type)) || (this.type.startsWith("IPF.Note")))
      switch ((int)this.folderType) { case 0:
        return "IPF.Note";
      case 1:
        return "IPF.Inbox";
      case 2:
        return "IPF.Outbox";
      case 3:
        return "IPF.SentItems";
      case 4:
        return "IPF.DeletedItems";
      case 5:
        return "IPF.JunkEmail";
      case 6:
        return "IPF.Drafts"; }
    return this.type;
  }
}
