/*
 * Holds one message's addresses, sizes and flags, plus lists of recipient properties and
 * attachments. It packs the lists, cc and bcc into bytes that are stored as text. getExtra
 * measures with byteSize, writes into a buffer of exactly that size and converts it to text;
 * fromText reverses this through readBytes. The layout is a recipient count and the recipients, an
 * attachment count and the attachments, then cc and bcc as UTF-8 strings.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.util.ArrayList;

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
  @Override
  public String getValue() {
    // Appends the store's bytes as text, with '/' turned into '_' and a .msg suffix; getStore()
    // must be non-null here.
    return this.value + "\\" + StringBytes.toText(getStore().getBytes()).replace('/', '_') + ".msg";
  }

  public String getSender()
  {
    return this.sender;
  }
  public void setSender(String sender) {
    this.sender = sender;
  }

  public long getHeaderSize() {
    return this.headerSize;
  }

  public String getOwner() {
    return this.owner;
  }
  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getMailboxOwner() {
    return this.owner;
  }

  public long getStoredSize() {
    return this.storedSize;
  }
  public void setStoredSize(long storedSize) {
    this.storedSize = storedSize;
  }

  public String getRecipient() {
    return this.recipient;
  }
  public void setRecipient(String recipient) {
    this.recipient = recipient;
  }

  public long getDataSize() {
    return this.dataSize;
  }
  public void setDataSize(long dataSize) {
    this.dataSize = dataSize;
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

  @Override
  public String getExtra() {
    String text = "";
    try {
      if (false) {
        throw (IOException) null;
      }
      // A sizing pass comes first, then a real write into a buffer of that size; any IOException
      // caught here yields an empty string.
      int size = byteSize();
      byte[] bytes = new byte[size];
      writeBytes(bytes, 0, size);
      text = StringBytes.toText(bytes);
    } catch (IOException e) {
    }
    return text;
  }

  public void fromText(String text) {
    try {
      // Empty text leaves every field as it is.
      if (!"".equals(text)) { byte[] bytes = StringBytes.toBytes(text);
        readBytes(bytes, 0, bytes.length); }
    }
    catch (IOException e)
    {
    }
  }

  public int byteSize()
  {
    // Runs a write with a null buffer and the largest length, and returns the end position as the
    // size.
    return writeBytes(null, 0, Integer.MAX_VALUE);
  }

  public int writeBytes(byte[] buffer, int offset, int length)
  {
    int j;
    int position = offset;

    // Each count precedes its items so that readBytes can size its lists; the order here must
    // match readBytes exactly.
    position = NumberIo.writeCount(this.recipients.size(), buffer, position, true);
    for (j = 0; j < this.recipients.size(); j++) {
      MapiProperty recipient = (MapiProperty)this.recipients.get(j);
      position = recipient.write(buffer, position, length);
    }
    position = NumberIo.writeCount(this.attachments.size(), buffer, position, true);
    for (j = 0; j < this.attachments.size(); j++) {
      MapiAttachment attachment = (MapiAttachment)this.attachments.get(j);
      position = attachment.write(buffer, position, length);
    }
    try {
      position = StringUtil.writeString(this.cc, "UTF8", buffer, position, true);
      position = StringUtil.writeString(this.bcc, "UTF8", buffer, position, true);
    } catch (java.io.UnsupportedEncodingException e) {
      throw new RuntimeException("[MAPIMailNode.writeBytes] UnsupportedEncodingException=" + e.getMessage());
    }
    return position;
  }

  public int readBytes(byte[] buffer, int offset, int length)
    throws IOException
  {
    int count = 0;

    int position = offset;

    count = NumberIo.readCount(buffer, position, true);
    // Each count takes four bytes, so the position is advanced by hand after reading it.
    position += 4;
    // The lists are replaced, not appended to.
    this.recipients = new ArrayList(count);
    for (int k = 0; k < count; k++) {
      MapiProperty recipient = new MapiProperty();
      position = recipient.parse(buffer, position, length);
      this.recipients.add(recipient);
    }
    count = NumberIo.readCount(buffer, position, true);
    position += 4;
    this.attachments = new ArrayList(count);
    for (int k = 0; k < count; k++) {
      MapiAttachment attachment = new MapiAttachment();
      position = attachment.read(buffer, position, length);
      this.attachments.add(attachment);
    }
    // cc and bcc are read only when bytes remain, so data that ends after the attachments leaves
    // them unchanged.
    if (position < offset + length) {
      StringBuffer text = new StringBuffer(1024);
      int cursor = position;
      cursor = StringUtil.readString(buffer, cursor, true, "UTF8", text);
      this.cc = text.toString();
      if (DebugFlags.debugMode) {
        System.out.println("[MAPIMailNode][parseBytes] cc = " + text.toString());
      }
      position = StringUtil.readString(buffer, cursor, true, "UTF8", text);
      this.bcc = text.toString();
      if (DebugFlags.debugMode) {
        System.out.println("[MAPIMailNode][parseBytes] bcc = " + text.toString());
      }
    }
    // The fields are already set when reading past the range raises this IOException.
    if (position > offset + length) {
      throw new IOException("[MAPIMailNode.parse] iIdx=" + position + " > iLength+iOffset=" + (offset + length));
    }
    return position;
  }
}
