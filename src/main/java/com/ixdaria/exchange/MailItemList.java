/*
 * Collects mailbox and store nodes. It either keeps them in the list itself or, when a collector
 * is set, filters each node, converts it to a MailRecord and hands it to the collector. Upload
 * paths for new nodes come from the session, so a list without a session adds nothing through
 * addMailbox or either addStore. Static helpers turn stored paths into readable ones: joinPath
 * turns unit-separator characters into backslashes, and decodeMailPath decodes name segments and
 * replaces message file names with subjects.
 */
package com.ixdaria.exchange;

import java.util.HashMap;
import java.util.Vector;

public class MailItemList extends Vector
  implements DebugFlags
{
  /**
   * When non-null, addItem sends accepted nodes here instead of into the list; filter must then be
   * set as well, since it is dereferenced.
   */
  public FileSetIndex collector = null;
  public NodeFilter filter;
  private MapiMessageBackupManager session = null;
  /**
   * Static, so the flush after every 128 records counts across all instances.
   */
  private static int counter = 0;

  public static HashMap cache = new HashMap();

  public MailItemList() {
  }

  public MailItemList(MapiMessageBackupManager session) {
    this(64, session);
  }

  /**
   * The Vector grows by capacity each time it fills; the session-only constructor uses 64.
   */
  public MailItemList(int capacity, MapiMessageBackupManager session) {
    super(capacity, capacity);
    this.session = session;
  }

  public void addMailbox(String name, String path, String type, String title, boolean enabled)
  {
    if (this.session != null) {
      // The name is upper-cased both in the upload path and as the node's name.
      String uploadPath = this.session.getUploadPath(path, name.toUpperCase(), "");
      addItem(new NodeInfo(name.toUpperCase(), uploadPath, type, enabled, title));
    }
  }

  public void addStore(String name, String path, String type, String title, boolean enabled)
  {
    addMailbox(name, path, type, title, enabled);
  }

  public void addItem(NodeInfo node)
  {
    if (this.collector != null) {
      if (debugMode)
        System.out.println("isRelated =" + node.getValue());
      // Nodes the filter rejects are dropped entirely, not kept in the list.
      if (this.filter.accept(node.getValue())) {
        MailRecord record = toRecord(node);
        this.collector.addEntry(new ItemChange("Current", record), record);
        // Example: the 128th, 256th and so on accepted record since the class loaded triggers a
        // flush.
        if (++counter % 128 == 0)
          this.collector.flush();
      }
    } else {
      add(node);
    }
  }

  public void addStore(String name, boolean withPublicStore)
  {
    if (this.session != null) {
      String nodeName = name.toUpperCase();
      // The private store node goes first. The public one shares its name and differs in upload
      // root, type and title.
      String mailboxStorePath = this.session.getUploadPath("@PR_IPM_SUBTREE_ENTRYID", nodeName.toUpperCase(), "");
      addItem(new NodeInfo(nodeName, mailboxStorePath, "PRIVATE_STORE_TYPE", true, "Mailbox Store"));
      if (withPublicStore) {
        String publicStorePath = this.session.getUploadPath("IPM_SUBTREE", nodeName.toUpperCase(), "");
        addItem(new NodeInfo(nodeName, publicStorePath, "PUBLIC_STORE_TYPE", true, "Public Folder Store"));
      }
    }
  }

  public void addItem(ExtendedNodeInfo node) {
    // The cast binds the call to the NodeInfo overload instead of calling this method again.
    addItem((NodeInfo)node);
  }

  /**
   * Takes the last '/' segment and drops its first three characters when that segment contains
   * "CN=" and is longer than the prefix. For example, "OU=X/CN=Box1" gives "Box1"; otherwise the
   * input comes back unchanged.
   */
  public static String toCommonName(String distinguishedName) {
    String prefix = "CN=";
    String[] segments = StringUtil.split(distinguishedName, "/");
    int last = segments.length - 1;
    if (last != -1) {
      String segment = segments[last];
      int prefixLength = "CN=".length();
      if (segment.length() > prefixLength) {
        int index = segment.indexOf("CN=");
        if (index >= 0)
          return segment.substring(prefixLength);
      }
    }
    return distinguishedName;
  }

  public static String toCommonNameOnly(String path)
  {
    // An empty subject is passed, so a .msg path ends in "No Subject".
    return decodePathWithType(path, "", "", null);
  }

  public static String decodePath(String path, String type, MapiMessageBackupManager manager)
  {
    return decodePathWithType(path, "", type, manager);
  }

  public static String decodePathWithType(String path, String subject, String type, MapiMessageBackupManager manager)
  {
    // The full subject is always requested, so no truncation takes place on this path.
    return decodeMailPath(path, subject, true, type, manager);
  }

  /**
   * In DAG mode segment 3 is Codec-decoded and then name-decoded. Otherwise, under "Mailbox
   * Store", segment 2 is name-decoded. A ".msg" path has its last segment replaced by the subject.
   * When fullSubject is false, a subject over 32 characters is cut to 31 plus "...", so 40
   * characters become 34. A blank subject becomes "No Subject".
   */
  public static String decodeMailPath(String path, String subject, boolean fullSubject, String type, MapiMessageBackupManager manager)
  {
    String originalPath = path;
    try {
      if (false) {
        throw (ExchangeException) null;
      }
      String[] segments = StringUtil.split(path, "\\");
      if (ExchangeBackupManager.isDagType(type)) {
        int index = 3;
        if ((segments.length > index) && (true)) {
          // Only segment 3 is changed. The joined path goes through joinPath so that unit
          // separators become backslashes.
          segments[index] = MapiMessageBackupManager.decodePathName(new String(PathCodec.decodeBytes(segments[index])), manager);
          path = joinPath(StringUtil.join(segments, "\\"));
        }
      }
      else if ((segments.length > 2) && ("Mailbox Store".equals(segments[1]))) {
        segments[2] = MapiMessageBackupManager.decodePathName(segments[2], manager);
        path = joinPath(StringUtil.join(segments, "\\"));
      }
      if (path.endsWith(".msg")) {
        int maxLength = 32;
        // Built from the possibly decoded segments minus the last one, before the subject is
        // appended.
        String folderPath = joinPath(StringUtil.join(segments, "\\", segments.length - 1));
        if ((!fullSubject) && (subject.length() > maxLength)) {
          String shortened = subject.substring(0, maxLength - 1);
          subject = shortened + "...";
        }
        subject = subject.trim();
        if ("".equals(subject)) {
          subject = "No Subject";
        }
        path = folderPath + "\\" + subject;
      }
    } catch (ExchangeException e) {
      // A decoding failure returns the input path untouched.
      path = originalPath;
    }
    return path;
  }

  public static String joinPath(String path) {
    String unitSeparator = new Character('\u001f').toString();
    String backslash = "\\";
    return StringUtil.replace(path, unitSeparator, backslash);
  }

  /**
   * Copies the node's fields into a MailRecord. A MailNode adds addresses, sizes and flags, while
   * other nodes keep empty strings and zeros. session must be set, since it is dereferenced for
   * the DAG check.
   */
  public MailRecord toRecord(NodeInfo node) {
    if (debugMode)
      System.out.println("Convert =" + node.getValue());
    String value = node.getValue();
    String parentId = node.getParentId();
    boolean enabled = node.isEnabled();
    String type = node.getType();
    String title = node.getTitle();

    String recipient = "";
    String owner = "";
    String sender = "";
    long dataSize = 0L;
    long storedSize = 0L;
    long flags = 0L;
    long headerSize = 0L;
    String extra = node.getExtra();
    if ((node instanceof MailNode)) {
      MailNode mailNode = (MailNode)node;
      recipient = mailNode.getRecipient();
      owner = mailNode.getOwner();
      sender = mailNode.getSender();
      dataSize = mailNode.getDataSize();
      storedSize = mailNode.getStoredSize();
      flags = mailNode.getFlags();
      headerSize = mailNode.getHeaderSize();
    }
    // In DAG mode, mailbox and public folder database nodes carry the configured default owner
    // instead of their own extra.
    if ((this.session.isDagMode()) && (("MAILBOX_DATABASE_TYPE".equals(type)) || ("PUBLIC_FOLDER_DATABASE_TYPE".equals(type)))) {
      extra = AppConfig.getDefaultOwner();
    }
    MailRecord record = new MailRecord(null, enabled ? "T" : "F", "", value, Long.toString(flags), -1L, "", false, "", headerSize, headerSize, "", -1, -1, "", parentId, recipient, owner, sender, Long.toString(dataSize), Long.toString(storedSize), extra, type, Long.toString(headerSize), "", System.currentTimeMillis(), 0L, -1L, false, -1L, title);

    // Flags and status both follow enabled: 0 when enabled, 2 when not.
    record.setFlags(enabled ? (byte) 0 : (byte) 2);
    record.setPath("");
    record.setDisplayName("");
    record.setStatus(enabled ? (byte) 0 : (byte) 2);

    return record;
  }

  public boolean isCollecting() {
    return this.collector != null;
  }
}
