package com.ixdaria.exchange;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A single message under a folder. Its extra text is the serialized recipients, attachments, cc
 * and bcc.
 */
public class MailNode extends StoreMailItem
{
  private String sender = "";
  private String recipient = "";
  private String owner = "";
  private long dataSize;
  private long storedSize;
  private long headerSize;
  private long flags;
  private String cc = "";

  private String bcc = "";

  private ArrayList recipients = new ArrayList();

  private ArrayList attachments = new ArrayList();

  public MailNode()
  {
    super("", "", "", "", false, null, 0L, "");
  } 
  /**
   * The value always ends in ".msg", which decodeMailPath uses to spot messages. Slashes in the
   * store text become "_" so they cannot split the path.
   */
  @Override
  public String getValue() {
    return this.value + "\\" + StringBytes.toText(getStore().getBytes()).replace('/', '_') + ".msg";
  }

  public String getSender()
  {
    return this.sender;
  }
  public void setSender(String paramString) {
    this.sender = paramString;
  }

  public long getHeaderSize() {
    return this.headerSize;
  }

  public String getOwner() {
    return this.owner;
  }
  public void setOwner(String paramString) {
    this.owner = paramString;
  }

  public String getMailboxOwner() {
    return this.owner;
  }

  public long getStoredSize() {
    return this.storedSize;
  }
  public void setStoredSize(long paramLong) {
    this.storedSize = paramLong;
  }

  public String getRecipient() {
    return this.recipient;
  }
  public void setRecipient(String paramString) {
    this.recipient = paramString;
  }

  public long getDataSize() {
    return this.dataSize;
  }
  public void setDataSize(long paramLong) {
    this.dataSize = paramLong;
  }

  public long getFlags() {
    return this.flags;
  }

  public ArrayList getRecipients() {
    return this.recipients;
  }

  public ArrayList getAttachments() {
    return this.attachments;
  }

  public String getCc() {
    return this.cc;
  }
  public String getBcc() {
    return this.bcc;
  }

  /**
   * Any IOException yields an empty string.
   */
  @Override
  public String getExtra() {
    String str = "";
    try {
      if (false) {
        throw (IOException) null;
      }
      int i = byteSize();
      byte[] arrayOfByte = new byte[i];
      writeBytes(arrayOfByte, 0, i);
      str = StringBytes.toText(arrayOfByte);
    } catch (IOException localIOException) {
    }
    return str;
  }

  /**
   * An empty string leaves all fields unchanged. A parse error is swallowed and can leave fields
   * partly replaced.
   */
  public void fromText(String paramString) {
    try {
      if (!"".equals(paramString)) { byte[] arrayOfByte = StringBytes.toBytes(paramString);
        readBytes(arrayOfByte, 0, arrayOfByte.length); }
    }
    catch (IOException localIOException)
    {
    }
  }

  /**
   * Relies on writeBytes with a null buffer only advancing the offset. Starting at 0, the end
   * offset is the byte count.
   */
  public int byteSize()
  {
    return writeBytes(null, 0, 2147483647);
  }

  /**
   * The layout is a recipient count and recipients, an attachment count and attachments, then cc
   * and bcc in UTF8. readBytes must read in exactly this order.
   */
  public int writeBytes(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    int j;
    int i = paramInt1;

    i = NumberIo.writeCount(this.recipients.size(), paramArrayOfByte, i, true);
    for (j = 0; j < this.recipients.size(); j++) {
      MapiProperty localMapiProperty = (MapiProperty)this.recipients.get(j);
      i = localMapiProperty.write(paramArrayOfByte, i, paramInt2);
    }
    i = NumberIo.writeCount(this.attachments.size(), paramArrayOfByte, i, true);
    for (j = 0; j < this.attachments.size(); j++) {
      MapiAttachment localMapiAttachment = (MapiAttachment)this.attachments.get(j);
      i = localMapiAttachment.write(paramArrayOfByte, i, paramInt2);
    }
    try {
      i = StringUtil.writeString(this.cc, "UTF8", paramArrayOfByte, i, true);
      i = StringUtil.writeString(this.bcc, "UTF8", paramArrayOfByte, i, true);
    } catch (java.io.UnsupportedEncodingException e) {
      throw new RuntimeException("[MAPIMailNode.writeBytes] UnsupportedEncodingException=" + e.getMessage());
    }
    return i;
  }

  /**
   * Each count takes 4 bytes. cc and bcc are read only if bytes remain, so data without them still
   * parses and keeps the current cc and bcc. The length is checked only after parsing.
   */
  public int readBytes(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    int i = 0;

    int j = paramInt1;

    i = NumberIo.readCount(paramArrayOfByte, j, true);
    j += 4;
    this.recipients = new ArrayList(i);
    for (int k = 0; k < i; k++) {
      MapiProperty localMapiProperty = new MapiProperty();
      j = localMapiProperty.parse(paramArrayOfByte, j, paramInt2);
      this.recipients.add(localMapiProperty);
    }
    i = NumberIo.readCount(paramArrayOfByte, j, true);
    j += 4;
    this.attachments = new ArrayList(i);
    for (int k = 0; k < i; k++) {
      MapiAttachment localMapiAttachment = new MapiAttachment();
      j = localMapiAttachment.read(paramArrayOfByte, j, paramInt2);
      this.attachments.add(localMapiAttachment);
    }
    if (j < paramInt1 + paramInt2) {
      StringBuffer localStringBuffer = new StringBuffer(1024);
      int k = j;
      k = StringUtil.readString(paramArrayOfByte, k, true, "UTF8", localStringBuffer);
      this.cc = localStringBuffer.toString();
      if (DebugFlags.debugMode) {
        System.out.println("[MAPIMailNode][parseBytes] cc = " + localStringBuffer.toString());
      }
      j = StringUtil.readString(paramArrayOfByte, k, true, "UTF8", localStringBuffer);
      this.bcc = localStringBuffer.toString();
      if (DebugFlags.debugMode) {
        System.out.println("[MAPIMailNode][parseBytes] bcc = " + localStringBuffer.toString());
      }
    }
    if (j > paramInt1 + paramInt2) {
      throw new IOException("[MAPIMailNode.parse] iIdx=" + j + " > iLength+iOffset=" + (paramInt1 + paramInt2));
    }
    return j;
  }
}
