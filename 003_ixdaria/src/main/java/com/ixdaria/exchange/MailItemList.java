package com.ixdaria.exchange;

import java.util.HashMap;
import java.util.Vector;

/**
 * Either stores NodeInfo items itself or, once collector is set, turns accepted items into
 * MailRecords for the collector and keeps nothing.
 */
public class MailItemList extends Vector
  implements DebugFlags
{
  public FileSetIndex collector = null;
  public NodeFilter filter;
  private MapiMessageBackupManager session = null;
  /**
   * Static, so the flush interval counts items across every list instance.
   */
  private static int counter = 0;

  public static HashMap cache = new HashMap();

  public MailItemList() {
  }

  public MailItemList(MapiMessageBackupManager paramExchangeBackupManager) {
    this(64, paramExchangeBackupManager);
  }

  /**
   * Capacity and growth increment are the same value, 64 for the session-only constructor.
   */
  public MailItemList(int paramInt, MapiMessageBackupManager paramExchangeBackupManager) {
    super(paramInt, paramInt);
    this.session = paramExchangeBackupManager;
  }

  /**
   * The mailbox name is upper-cased both as the node name and inside the upload path. Nothing is
   * added without a session.
   */
  public void addMailbox(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean)
  {
    if (this.session != null) {
      String str = this.session.getUploadPath(paramString2, paramString1.toUpperCase(), "");
      addItem(new NodeInfo(paramString1.toUpperCase(), str, paramString3, paramBoolean, paramString4));
    }
  }

  public void addStore(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean)
  {
    addMailbox(paramString1, paramString2, paramString3, paramString4, paramBoolean);
  }

  public void addItem(NodeInfo paramNodeInfo)
  {
    if (this.collector != null) {
      if (debugMode)
        System.out.println("isRelated =" + paramNodeInfo.getValue());
      // filter must be set whenever collector is set. Rejected items are dropped, not stored in
      // the list.
      if (this.filter.accept(paramNodeInfo.getValue())) {
        MailRecord localMailRecord = toRecord(paramNodeInfo);
        this.collector.addEntry(new ItemChange("Current", localMailRecord), localMailRecord);
        // Flushes after every 128th accepted item, for example after items 128 and 256.
        if (++counter % 128 == 0)
          this.collector.flush();
      }
    } else {
      add(paramNodeInfo);
    }
  }

  /**
   * The mailbox store entry is always added. The public folder store entry is added only when the
   * flag is true.
   */
  public void addStore(String paramString, boolean paramBoolean)
  {
    if (this.session != null) {
      String str1 = paramString.toUpperCase();
      String str2 = this.session.getUploadPath("@PR_IPM_SUBTREE_ENTRYID", str1.toUpperCase(), "");
      addItem(new NodeInfo(str1, str2, "PRIVATE_STORE_TYPE", true, "Mailbox Store"));
      if (paramBoolean) {
        String str3 = this.session.getUploadPath("IPM_SUBTREE", str1.toUpperCase(), "");
        addItem(new NodeInfo(str1, str3, "PUBLIC_STORE_TYPE", true, "Public Folder Store"));
      }
    }
  }

  public void addItem(ExtendedNodeInfo paramExtendedNodeInfo) {
    addItem((NodeInfo)paramExtendedNodeInfo);
  }

  /**
   * Takes the last "/" segment. If it is longer than "CN=" and contains it, the first three
   * characters are cut: "/O=Org/CN=Bob" gives "Bob". Otherwise the input comes back unchanged.
   */
  public static String toCommonName(String paramString) {
    String str1 = "CN=";
    String[] arrayOfString = StringUtil.split(paramString, "/");
    int i = arrayOfString.length - 1;
    if (i != -1) {
      String str2 = arrayOfString[i];
      int j = "CN=".length();
      if (str2.length() > j) {
        int k = str2.indexOf("CN=");
        if (k >= 0)
          return str2.substring(j);
      }
    }
    return paramString;
  }

  public static String toCommonNameOnly(String paramString)
  {
    return decodePathWithType(paramString, "", "", null);
  }

  public static String decodePath(String paramString1, String paramString2, MapiMessageBackupManager paramExchangeBackupManager)
  {
    return decodePathWithType(paramString1, "", paramString2, paramExchangeBackupManager);
  }

  public static String decodePathWithType(String paramString1, String paramString2, String paramString3, MapiMessageBackupManager paramExchangeBackupManager)
  {
    return decodeMailPath(paramString1, paramString2, true, paramString3, paramExchangeBackupManager);
  }

  /**
   * In DAG mode segment 3 is Codec-decoded and then name-decoded. Otherwise, under "Mailbox
   * Store", segment 2 is name-decoded. A ".msg" path has its last segment replaced by the subject.
   * When paramBoolean is false, a subject over 32 characters is cut to 31 plus "...", so 40
   * characters become 34. A blank subject becomes "No Subject".
   */
  public static String decodeMailPath(String paramString1, String paramString2, boolean paramBoolean, String paramString3, MapiMessageBackupManager paramExchangeBackupManager)
  {
    String str1 = paramString1;
    try {
      if (false) {
        throw (ExchangeException) null;
      }
      String[] arrayOfString = StringUtil.split(paramString1, "\\");
      if (ExchangeBackupManager.isDagType(paramString3)) {
        int i = 3;
        if ((arrayOfString.length > i) && (true)) {
          arrayOfString[i] = MapiMessageBackupManager.decodePathName(new String(PathCodec.decodeBytes(arrayOfString[i])), paramExchangeBackupManager);
          paramString1 = joinPath(StringUtil.join(arrayOfString, "\\"));
        }
      }
      else if ((arrayOfString.length > 2) && ("Mailbox Store".equals(arrayOfString[1]))) {
        arrayOfString[2] = MapiMessageBackupManager.decodePathName(arrayOfString[2], paramExchangeBackupManager);
        paramString1 = joinPath(StringUtil.join(arrayOfString, "\\"));
      }
      if (paramString1.endsWith(".msg")) {
        int j = 32;
        String str2 = joinPath(StringUtil.join(arrayOfString, "\\", arrayOfString.length - 1));
        if ((!paramBoolean) && (paramString2.length() > j)) {
          String str3 = paramString2.substring(0, j - 1);
          paramString2 = str3 + "...";
        }
        paramString2 = paramString2.trim();
        if ("".equals(paramString2)) {
          paramString2 = "No Subject";
        }
        paramString1 = str2 + "\\" + paramString2;
      }
    } catch (ExchangeException localExchangeException) {
      // Any ExchangeException returns the path exactly as given.
      paramString1 = str1;
    }
    return paramString1;
  }

  /**
   * Turns every U+001F character into a backslash path separator.
   */
  public static String joinPath(String paramString) {
    String str1 = new Character('\u001f').toString();
    String str2 = "\\";
    return StringUtil.replace(paramString, str1, str2);
  }

  /**
   * Needs a session, since isDagMode is read unconditionally. Enabled maps to flags and status 0,
   * disabled to 2. Size fields stay 0 unless the node is a MailNode.
   */
  public MailRecord toRecord(NodeInfo paramNodeInfo) {
    if (debugMode)
      System.out.println("Convert =" + paramNodeInfo.getValue());
    String str1 = paramNodeInfo.getValue();
    String str2 = paramNodeInfo.getParentId();
    boolean bool = paramNodeInfo.isEnabled();
    String str3 = paramNodeInfo.getType();
    String str4 = paramNodeInfo.getTitle();

    String str5 = "";
    String str6 = "";
    String str7 = "";
    long l1 = 0L;
    long l2 = 0L;
    long l3 = 0L;
    long l4 = 0L;
    String str8 = paramNodeInfo.getExtra();
    if ((paramNodeInfo instanceof MailNode)) {
      MailNode localMailNode = (MailNode)paramNodeInfo;
      str5 = localMailNode.getRecipient();
      str6 = localMailNode.getOwner();
      str7 = localMailNode.getSender();
      l1 = localMailNode.getDataSize();
      l2 = localMailNode.getStoredSize();
      l3 = localMailNode.getFlags();
      l4 = localMailNode.getHeaderSize();
    }
    // DAG database entries carry the default owner in place of their own extra data.
    if ((this.session.isDagMode()) && (("MAILBOX_DATABASE_TYPE".equals(str3)) || ("PUBLIC_FOLDER_DATABASE_TYPE".equals(str3)))) {
      str8 = AppConfig.getDefaultOwner();
    }
    MailRecord localMailRecord = new MailRecord(null, bool ? "T" : "F", "", str1, Long.toString(l3), -1L, "", false, "", l4, l4, "", -1, -1, "", str2, str5, str6, str7, Long.toString(l1), Long.toString(l2), str8, str3, Long.toString(l4), "", System.currentTimeMillis(), 0L, -1L, false, -1L, str4);

    localMailRecord.setFlags(bool ? (byte) 0 : (byte) 2);
    localMailRecord.setPath("");
    localMailRecord.setDisplayName("");
    localMailRecord.setStatus(bool ? (byte) 0 : (byte) 2);

    return localMailRecord;
  }

  public boolean isCollecting() {
    return this.collector != null;
  }
}
