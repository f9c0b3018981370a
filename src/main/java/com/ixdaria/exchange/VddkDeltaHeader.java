/*
 * Reads and writes a fixed-size header of 23 bytes: 19 bytes holding "vddkFile=" plus the file
 * name, padded with '|', then the payload length as a 4-byte little-endian integer. readHeader
 * allocates the payload array from that length but does not fill it.
 */
package com.ixdaria.exchange;

public class VddkDeltaHeader {
  /**
   * 10 + 9 = 19, leaving room for a file name of up to 10 characters.
   */
  private static final int headerLength = 10 + VddkFileKeys.formatFileKey("").length();

  private static String parseDeltaFile(byte[] buffer) throws VddkStreamException {
    String key = null;

    // A null or short buffer returns null instead of throwing.
    if (buffer != null && buffer.length >= headerLength) {
      String str = new String(buffer, 0, headerLength);
      key = StringUtil.firstField(str, "|");

      if (VddkFileKeys.isFileKey(key) == false) {
        throw new VddkStreamException("VDDK delta file is corrupted");
      }

      key = VddkFileKeys.parseFileName(key);
    }

    return key;
  }

  private static int readInt32(byte[] buffer, int pos) {
    int value = 0;
    if (buffer == null || buffer.length < 4) {
      return value;
    }

    for (int i = 0; i < 4; i++) {
      // Example: bytes 0x10,0x27,0x00,0x00 give 0x2710 = 10000.
      value += (buffer[i + pos] & 0xff) << (8 * i); // least-significant byte at position[0]
    }
    return value;
  }

  private static void writeHeader(String deltaFile, byte[] buffer) {
    String key = VddkFileKeys.formatFileKey(deltaFile);
    while(key.length() < headerLength) {
      key += "|"; //append seperator to make padding
    }
    // Exactly 19 bytes are copied, so "vddkFile=abc" gets seven '|' and a longer name is cut off.
    System.arraycopy(key.getBytes(), 0, buffer, 0, headerLength);
  }

  private static void writeInt32(int value, byte[] buffer, int pos) {
    for (int i = 0; i < 4; i++) {
      buffer[i + pos] = (byte) ((value >> (8 * i)) & 0xff); // least-significant byte at position[0]
    }
  }

  public static int getHeaderSize() {
    return headerLength + 4;
  }

  public static byte[] newHeader() {
    return new byte[getHeaderSize()];
  }

  static VddkHeaderData readHeader(byte[] header) throws VddkStreamException {
    VddkHeaderData data = new VddkHeaderData();

    data.fileKey = parseDeltaFile(header);
    int count = readInt32(header, headerLength);
    if (count > 0) {
      data.payload = new byte[count];
    }

    return data;

  }

  static byte[] buildHeader(VddkHeaderData data) {
    byte[] header = newHeader();

    writeHeader(data.fileKey, header);
    writeInt32((data.payload != null ? data.payload.length : 0), header, headerLength);

    return header;
  }
}
